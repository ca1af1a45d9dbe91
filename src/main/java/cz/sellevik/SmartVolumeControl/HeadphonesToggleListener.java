/*
 * Starts or stops the headphones service from its switch on the controls screen after logging an
 * analytics click. It skips changes made while the fragment refreshes toggles.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.Intent;
import android.widget.CompoundButton;

class HeadphonesToggleListener implements CompoundButton.OnCheckedChangeListener
{
	final ControlsFragment fragment;

	HeadphonesToggleListener(ControlsFragment fragment)
	{
		this.fragment = fragment;
	}
  
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    if (!this.fragment.updatingToggles)
    {
      com.google.analytics.tracking.android.GoogleAnalytics.getInstance(this.fragment.getActivity()).getTracker(ServiceUtils.trackingId).sendEvent("Button", "ControlsFragment - Headphones", "click", Long.valueOf(0L));
      // headphonesRunning is updated before the service call, so later events with the same state
      // are ignored.
      if (this.fragment.headphonesRunning != isChecked)
      {
        this.fragment.headphonesRunning = isChecked;
        if (isChecked)
        {
          this.fragment.getActivity().startService(new Intent(this.fragment.getActivity(), HeadphonesService.class));
          return;
        }
        this.fragment.getActivity().stopService(new Intent(this.fragment.getActivity(), HeadphonesService.class));
      }
    }
  }
}

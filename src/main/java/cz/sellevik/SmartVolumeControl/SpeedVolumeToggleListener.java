/*
 * Starts or stops the speed volume service from its switch after logging an analytics click. It
 * ignores changes the fragment makes while refreshing toggles.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.Intent;
import android.widget.CompoundButton;

class SpeedVolumeToggleListener implements CompoundButton.OnCheckedChangeListener
{
	final ControlsFragment fragment;

	SpeedVolumeToggleListener(ControlsFragment fragment)
	{
		this.fragment = fragment;
	}
  
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    if (!this.fragment.updatingToggles)
    {
      com.google.analytics.tracking.android.GoogleAnalytics.getInstance(this.fragment.getActivity()).getTracker(ServiceUtils.trackingId).sendEvent("Button", "ControlsFragment - speed volume", "click", Long.valueOf(0L));
      // speedVolumeRunning tracks the last requested state. Equal events skip the start or stop
      // call.
      if (this.fragment.speedVolumeRunning != isChecked)
      {
    	  this.fragment.speedVolumeRunning = isChecked;
        if (isChecked)
        {
          this.fragment.getActivity().startService(new Intent(this.fragment.getActivity(), SpeedVolumeService.class));
          return;
        }
        this.fragment.getActivity().stopService(new Intent(this.fragment.getActivity(), SpeedVolumeService.class));
      }
    }
  }
}

/*
 * Starts or stops the GPS profiles service from the location switch on the controls screen. It
 * ignores changes made while the fragment refreshes toggles, and refuses to switch on when the
 * limiter lists the GPS profile. The fragment's locationServiceRunning flag mirrors the switch and
 * prevents repeated starts or stops.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.Intent;
import android.widget.CompoundButton;

import cz.sellevik.SmartVolumeControl.crypto.ProfileLimiter;

class GpsToggleListener implements CompoundButton.OnCheckedChangeListener
{
	final ControlsFragment fragment;

	GpsToggleListener(ControlsFragment fragment)
	{
		this.fragment = fragment;
	}
  
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    if (!this.fragment.updatingToggles)
    {
      com.google.analytics.tracking.android.GoogleAnalytics.getInstance(this.fragment.getActivity()).getTracker(ServiceUtils.trackingId).sendEvent("Button", "ControlsFragment - GPS toggle", "click", Long.valueOf(0L));
      if ((ProfileLimiter.isListed("limiter_gp_profile")) && (isChecked))
      {
        this.fragment.locationToggle.setChecked(false);
        MainTabsActivity.finishOnLeave = false;
        this.fragment.startActivity(new Intent(this.fragment.getActivity(), LimitedDialogActivity.class));
        return;
      }
      // Only a real change acts, so a repeated event with the same state does nothing.
      if (this.fragment.locationServiceRunning != isChecked)
      {
        this.fragment.locationServiceRunning = isChecked;
        if (isChecked)
        {
          // Starting is skipped if the service already runs. Stopping is sent without that check.
          if (!ServiceUtils.isServiceRunning(this.fragment.getActivity(), GPSProfilesService.class.getName())) {
            this.fragment.getActivity().startService(new Intent(this.fragment.getActivity(), GPSProfilesService.class));
          }
        }
        else
        {
        	this.fragment.getActivity().stopService(new Intent(this.fragment.getActivity(), GPSProfilesService.class));
          return;
        }
      }
    }
  }
}

/*
 * Re-applies the profile currently selected in the spinner and refreshes the toggles after logging
 * an analytics click.
 */
package cz.sellevik.SmartVolumeControl;

import android.view.View;

class ResetClickListener implements View.OnClickListener
{
	final ControlsFragment fragment;

	ResetClickListener(ControlsFragment fragment)
	{
		this.fragment = fragment;
	}
  
  public void onClick(View view)
  {
    com.google.analytics.tracking.android.GoogleAnalytics.getInstance(this.fragment.getActivity()).getTracker(ServiceUtils.trackingId).sendEvent("Button", "ControlsFragment - reset", "click", Long.valueOf(0L));
    // No selection yields null, in which case nothing is applied.
    Profile profile = (Profile)this.fragment.profilesSpinner.getSelectedItem();
    if (profile != null)
    {
      profile.apply(this.fragment.getActivity(), true);
      this.fragment.refreshToggles();
    }
  }
}

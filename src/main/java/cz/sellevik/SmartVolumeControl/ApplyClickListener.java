/*
 * Handles the apply button: it sends a click event to Google Analytics, calls
 * AppRater.countLaunch, and then has the fragment save and apply the current profile.
 */
package cz.sellevik.SmartVolumeControl;

import android.view.View;

class ApplyClickListener implements View.OnClickListener {
	final ProfilesFragment fragment;

	ApplyClickListener(ProfilesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		com.google.analytics.tracking.android.GoogleAnalytics.getInstance(fragment.context).getTracker(ServiceUtils.trackingId).sendEvent("Button","ProfilesFragment - apply", "click", Long.valueOf(0L));
		AppRater.countLaunch(fragment.context);
		fragment.saveAndApplyProfile();
	}
}

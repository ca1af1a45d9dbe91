/*
 * Resets the profile's brightness setting through the fragment's clearBrightness, after logging
 * the tap to analytics and counting it toward the rating prompt.
 */
package cz.sellevik.SmartVolumeControl;

import android.view.View;

class BrightnessCancelClickListener
        implements View.OnClickListener {
    final ProfilesFragment fragment;

    BrightnessCancelClickListener(ProfilesFragment profilesFragment) {
        this.fragment = profilesFragment;
    }


    @Override
    public void onClick(View view) {
        com.google.analytics.tracking.android.GoogleAnalytics.getInstance(this.fragment.context).getTracker(ServiceUtils.trackingId).sendEvent("Button", "ProfilesFragment - brightness cancel", "click", Long.valueOf(0L));
        AppRater.countLaunch(this.fragment.context);
        // The reset runs without any limiter check or confirmation.
        this.fragment.clearBrightness();
    }
}

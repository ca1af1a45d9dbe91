/*
 * Clears the profile's tag through the fragment's clearTag after logging the tap to analytics and
 * counting it toward the rating prompt; nothing is confirmed first.
 */
package cz.sellevik.SmartVolumeControl;

import android.view.View;

class TagCancelClickListener
        implements View.OnClickListener {
    final ProfilesFragment fragment;

    TagCancelClickListener(ProfilesFragment profilesFragment) {
        this.fragment = profilesFragment;
    }


    @Override
    public void onClick(View view) {
        com.google.analytics.tracking.android.GoogleAnalytics.getInstance(this.fragment.context).getTracker(ServiceUtils.trackingId).sendEvent("Button", "ProfilesFragment - tag cancel", "click", Long.valueOf(0L));
        AppRater.countLaunch(this.fragment.context);
        this.fragment.clearTag();
    }
}

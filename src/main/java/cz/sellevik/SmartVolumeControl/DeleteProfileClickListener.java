package cz.sellevik.SmartVolumeControl;

import android.view.View;

/**
 * On-click listener for delete profile button.
 *
 */
class DeleteProfileClickListener implements View.OnClickListener {
    final ProfilesFragment fragment;

    /**
     * Constructor.
     *
     * @param fragment owning fragment
     */
    DeleteProfileClickListener(ProfilesFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * A launch is counted for the rating prompt before deleteProfile runs, so the count rises on
     * every press.
     */
    @Override
    public void onClick(View v) {
        com.google.analytics.tracking.android.GoogleAnalytics.getInstance(fragment.context).getTracker(ServiceUtils.trackingId)
                .sendEvent("Button", "ProfilesFragment - delete", "click", Long.valueOf(0L));

        // launch counting for rating prompt
        AppRater.countLaunch(fragment.context);

        fragment.confirmDeleteProfile();
    }
}

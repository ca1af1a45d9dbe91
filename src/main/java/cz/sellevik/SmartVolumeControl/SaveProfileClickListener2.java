package cz.sellevik.SmartVolumeControl;

import android.view.View;

/**
 * On-click listener for save profile button.
 *
 */
class SaveProfileClickListener2 implements View.OnClickListener {
    final ProfilesFragment fragment;

    /**
     * Constructor.
     *
     * @param fragment owning fragment
     */
    SaveProfileClickListener2(ProfilesFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Every press counts toward the rating prompt before the edit-name dialog opens, even if no
     * name is then confirmed.
     */
    @Override
    public void onClick(View v) {
        com.google.analytics.tracking.android.GoogleAnalytics.getInstance(fragment.context).getTracker(ServiceUtils.trackingId)
                .sendEvent("Button", "ProfilesFragment - save", "click", Long.valueOf(0L));

        // launch counting for rating prompt
        AppRater.countLaunch(fragment.context);

        fragment.showSaveAsDialog();
    }
}

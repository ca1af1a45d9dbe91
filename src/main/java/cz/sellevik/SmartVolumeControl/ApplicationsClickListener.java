/*
 * Opens the app picker for the profile being edited, or the limited-feature screen when
 * "limiter_launch_app" is listed; each click is first sent as an analytics event and counted
 * toward the rating prompt.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.Intent;
import android.view.View;

import cz.sellevik.SmartVolumeControl.crypto.ProfileLimiter;
import cz.sellevik.SmartVolumeControl.launcher.AppPickerListActivity;

class ApplicationsClickListener
        implements View.OnClickListener {
    final ProfilesFragment fragment;

    ApplicationsClickListener(ProfilesFragment profilesFragment) {
        this.fragment = profilesFragment;
    }


    @Override
    public void onClick(View view) {
        com.google.analytics.tracking.android.GoogleAnalytics.getInstance(this.fragment.context).getTracker(ServiceUtils.trackingId).sendEvent("Button", "ProfilesFragment - applications", "click", Long.valueOf(0L));
        AppRater.countLaunch(this.fragment.context);
        if (ProfileLimiter.isListed("limiter_launch_app")) {
            // Cleared before every outgoing activity start, in both branches.
            MainTabsActivity.finishOnLeave = false;
            this.fragment.startActivity(new Intent(this.fragment.getActivity(), LimitedDialogActivity.class));
        } else {
            MainTabsActivity.finishOnLeave = false;
            Intent intent = new Intent(this.fragment.getActivity(), AppPickerListActivity.class);
            // Picker opens in multi-choice mode, pre-filled with the profile's current launch
            // apps; its result returns to the fragment under request code 14712.
            intent.putExtra("extra_multichoise", true);
            intent.putExtra("PROFILE_ID", this.fragment.currentProfileId);
            intent.putParcelableArrayListExtra("extra_aps", this.fragment.launchApps);
            this.fragment.startActivityForResult(intent, 14712);
        }
    }
}

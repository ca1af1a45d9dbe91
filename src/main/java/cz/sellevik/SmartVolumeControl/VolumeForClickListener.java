/*
 * Opens a multi-choice contact picker for the profile, pre-filled with the fragment's contacts
 * list, or the limited-feature screen when "limiter_raise_mute" is listed; every click is first
 * logged and counted toward the rating prompt.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.Intent;
import android.view.View;

import cz.sellevik.SmartVolumeControl.crypto.ProfileLimiter;

class VolumeForClickListener
        implements View.OnClickListener {
    final ProfilesFragment fragment;

    VolumeForClickListener(ProfilesFragment profilesFragment) {
        this.fragment = profilesFragment;
    }

    @Override
    public void onClick(View view) {
        com.google.analytics.tracking.android.GoogleAnalytics.getInstance(this.fragment.context).getTracker(ServiceUtils.trackingId).sendEvent("Button", "ProfilesFragment - volume for", "click", Long.valueOf(0L));
        AppRater.countLaunch(this.fragment.context);
        if (ProfileLimiter.isListed("limiter_raise_mute")) {
            // finishOnLeave is cleared in both branches before an activity starts.
            MainTabsActivity.finishOnLeave = false;
            this.fragment.startActivity(new Intent(this.fragment.getActivity(), LimitedDialogActivity.class));
        } else {
            MainTabsActivity.finishOnLeave = false;
            Intent i = new Intent(this.fragment.getActivity(), ContactPickerListActivity.class);
            i.putExtra("extra_multichoise", true);
            i.putExtra("PROFILE_ID", this.fragment.currentProfileId);
            i.putParcelableArrayListExtra("extra_contacts", this.fragment.contacts);
            // The result comes back to the fragment under request code 18712, distinct from the
            // 18711 used by the forwarding contact picker.
            this.fragment.startActivityForResult(i, 18712);
        }
    }
}

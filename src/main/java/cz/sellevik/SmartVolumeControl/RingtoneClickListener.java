/*
 * Opens the system ringtone picker for the profile's ringtone, or LimitedDialogActivity when
 * ProfileLimiter lists the ringtone key. The picked ringtone returns to the fragment's
 * onActivityResult under request code 61482.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.RingtoneManager;
import android.view.View;
import android.widget.Toast;

import com.google.analytics.tracking.android.GoogleAnalytics;

import cz.sellevik.SmartVolumeControl.crypto.ProfileLimiter;

class RingtoneClickListener implements View.OnClickListener {
    final ProfilesFragment fragment;

    RingtoneClickListener(ProfilesFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(final View v) {
        GoogleAnalytics.getInstance(fragment.context).getTracker(ServiceUtils.trackingId).sendEvent("Button", "ProfilesFragment - ringtone", "click", (long) 0);

        AppRater.countLaunch(fragment.context);
        // The limiter check runs after the analytics event and launch count, so refused presses
        // are still counted.
        if (ProfileLimiter.isListed("limiter_ringtone")) {
            MainTabsActivity.finishOnLeave = false;
            Intent intent = new Intent(fragment.getActivity(), LimitedDialogActivity.class);
            fragment.startActivity(intent);
        } else {
            final Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE,
                    fragment.getString(R.string.pref_profile_ringtone_picker_title));
            // Unlike the notification picker, this one offers a silent entry, so a profile can
            // choose silence as its ringtone. The default entry is hidden, and only ringtones are
            // listed.
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, false);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_RINGTONE);
            // With a stored ringtoneUri the picker opens on that ringtone. Without one, nothing is
            // preselected.
            if (fragment.ringtoneUri != null) {
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, fragment.ringtoneUri);
            }
            try {
                MainTabsActivity.finishOnLeave = false;
                // 61482 differs from the 61483 of the notification picker, which keeps the two
                // results apart in the fragment. finishOnLeave stays cleared even if this launch
                // fails.
                fragment.startActivityForResult(intent, 61482);
            } catch (final ActivityNotFoundException ignored) {
                // No app handles ACTION_RINGTONE_PICKER in this case, so a long toast is the only
                // outcome.
                Toast.makeText(fragment.getActivity(), R.string.pref_profile_ringtone_picker_not_found_msg,
                        Toast.LENGTH_LONG).show();
            }
        }
    }
}

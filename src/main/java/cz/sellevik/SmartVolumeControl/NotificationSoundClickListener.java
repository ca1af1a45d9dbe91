/*
 * Opens the system ringtone picker for the profile's notification sound, or LimitedDialogActivity
 * when ProfileLimiter lists the notification-sound key. The chosen sound returns to the fragment's
 * onActivityResult under request code 61483.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.RingtoneManager;
import android.view.View;
import android.widget.Toast;

import com.google.analytics.tracking.android.GoogleAnalytics;

import cz.sellevik.SmartVolumeControl.crypto.ProfileLimiter;

class NotificationSoundClickListener implements View.OnClickListener {
    final ProfilesFragment fragment;

    NotificationSoundClickListener(ProfilesFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(final View v) {
        GoogleAnalytics.getInstance(fragment.context).getTracker(ServiceUtils.trackingId).sendEvent("Button", "ProfilesFragment - notification sound", "click", (long) 0);

        AppRater.countLaunch(fragment.context);
        // The limiter check runs after the analytics event and launch count, so refused presses
        // are still counted.
        if (ProfileLimiter.isListed("limiter_sms_notif")) {
            MainTabsActivity.finishOnLeave = false;
            Intent intent = new Intent(fragment.getActivity(), LimitedDialogActivity.class);
            fragment.startActivity(intent);
        } else {
            final Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE,
                    fragment.getString(R.string.pref_profile_notification_picker_title));
            // The picker shows neither a silent entry nor the default sound, and lists only
            // notification sounds.
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, false);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
            // With a stored notificationUri the picker opens on that sound. Without one, nothing
            // is preselected.
            if (fragment.notificationUri != null) {
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, fragment.notificationUri);
            }
            try {
                // finishOnLeave is cleared before the launch and stays cleared even if the launch
                // fails.
                MainTabsActivity.finishOnLeave = false;
                // 61483 differs from the 61482 used by the ringtone picker, which lets the
                // fragment tell the two results apart.
                fragment.startActivityForResult(intent, 61483);
            } catch (final ActivityNotFoundException ignored) {
                // No app handles ACTION_RINGTONE_PICKER in this case, so the user sees a long
                // toast and nothing else changes.
                Toast.makeText(fragment.getActivity(), R.string.pref_profile_notification_picker_not_found_msg,
                        Toast.LENGTH_LONG).show();
            }
        }
    }
}

/*
 * Keeps the device volumes in line with a lock stored in shared preferences, and runs on its own
 * thread after each settings change. When the lock is on, each locked stream, the ringer mode and
 * vibrate-on-ring are put back to the values saved under the backup_* keys. Otherwise the current
 * values, with ring and notification optionally linked, become the new backup. It also copies the
 * current volumes into the pref_current_* keys while HeadphonesUnplugService runs, and cancels the
 * raise-volume alarm once the ring volume is above zero.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.preference.PreferenceManager;

class VolumeLockSyncThread extends Thread {

    final SystemSettingsObserver observer;

    VolumeLockSyncThread(SystemSettingsObserver observer) {
        this.observer = observer;
    }

    @Override
    public void run() {
        AudioManager audioManager = (AudioManager) observer.service.getSystemService(Context.AUDIO_SERVICE);

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(observer.service.context);
        SharedPreferences.Editor editor = pref.edit();

        // Setting volume_lock_svc_change to true lets one change through the lock: the else branch
        // saves the new volumes as the backup and clears the flag, so the next change is locked
        // again.
        if (pref.getBoolean("volume_lock", false) && !pref.getBoolean("volume_lock_svc_change", false)) {
            // Each stream is locked unless its own flag is off, and a missing backup restores 0;
            // the final argument 0 sets the volume without showing the volume panel or playing a
            // sound.
            if (pref.getBoolean("volume_lock_ring", true)) {
                // LOCK THE RING
                audioManager.setStreamVolume(AudioManager.STREAM_RING, pref.getInt("backup_volume_ring", 0), 0);
            }

            if (pref.getBoolean("volume_lock_notif", true)) {
                // LOCK THE NOTIFICATION
                audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, pref.getInt("backup_volume_notification", 0), 0);
            }

            if (pref.getBoolean("volume_lock_media", true)) {
                // LOCK THE MEDIA
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, pref.getInt("backup_volume_music", 0), 0);
            }

            if (pref.getBoolean("volume_lock_alarm", true)) {
                // LOCK THE ALARM
                audioManager.setStreamVolume(AudioManager.STREAM_ALARM, pref.getInt("backup_volume_alarm", 0), 0);
            }

            if (pref.getBoolean("volume_lock_system", true)) {
                // LOCK THE SYSTEM
                audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, pref.getInt("backup_volume_system", 0), 0);
            }

            if (pref.getBoolean("volume_lock_incall", true)) {
                // LOCK THE IN-CALL
                audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, pref.getInt("backup_volume_call", 0), 0);
            }

            if (pref.getBoolean("volume_lock_bt", true)) {
                // LOCK THE BT
                audioManager.setStreamVolume(AudioManager.STREAM_BLUETOOTH_SCO, pref.getInt("backup_volume_bt", 0), 0);
            }

            // While locked, ringer mode and vibrate are restored with no separate flag; when no
            // mode has been saved, the value 0 is passed.
            audioManager.setRingerMode(pref.getInt("backup_volume_ringer_mode", 0));
            ServiceUtils.setVibrateOnRing(observer.service.context, audioManager, pref.getBoolean("vibrate_ringer", false));
        } else {

            if(pref.getBoolean("pref_link_programmatically", false)) {
                // Compares against the backup from the last run, checking ring first so that ring
                // wins if both changed. For example, with both backups at 5 and ring changed to 3,
                // notification becomes 3 and both are saved as 3 below.
                if(pref.getInt("backup_volume_ring", 0) != audioManager.getStreamVolume(AudioManager.STREAM_RING)) {
                    // If ringer was changed, the notification volume should be linked to it
                    audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, audioManager.getStreamVolume(AudioManager.STREAM_RING), 0);
                } else if(pref.getInt("backup_volume_notification", 0) != audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION)) {
                    // If notification volume was changed, the ringer should be linked to it
                    audioManager.setStreamVolume(AudioManager.STREAM_RING, audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION), 0);
                }
            }

            // Reads the volumes again after any linking above, so the backup holds the linked
            // values.
            editor.putInt("backup_volume_ring", audioManager.getStreamVolume(AudioManager.STREAM_RING));
            editor.putInt("backup_volume_notification", audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
            editor.putInt("backup_volume_music", audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            editor.putInt("backup_volume_alarm", audioManager.getStreamVolume(AudioManager.STREAM_ALARM));
            editor.putInt("backup_volume_system", audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM));
            editor.putInt("backup_volume_call", audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
            editor.putInt("backup_volume_bt", audioManager.getStreamVolume(AudioManager.STREAM_BLUETOOTH_SCO));
            editor.putInt("backup_volume_ringer_mode", audioManager.getRingerMode());
            editor.putBoolean("vibrate_ringer", ServiceUtils.shouldVibrateOnRing(observer.service.context, audioManager));
            editor.putBoolean("volume_lock_svc_change", false);

            editor.commit();
        }

        // Save the current volumes if the HeadphonesUnplugService is running
        if(ServiceUtils.isServiceRunning(observer.service, HeadphonesUnplugService.class.getName())) {

            // Written through the same editor and committed separately, in both the locked and
            // unlocked cases.
            editor.putInt("pref_current_ringer_vol", audioManager.getStreamVolume(AudioManager.STREAM_RING));
            editor.putInt("pref_current_notif_vol", audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
            editor.putInt("pref_current_media_vol", audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            editor.putInt("pref_current_alarm_vol", audioManager.getStreamVolume(AudioManager.STREAM_ALARM));
            editor.putInt("pref_current_system_vol", audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM));
            editor.putInt("pref_current_incall_vol", audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
            editor.putInt("pref_current_system_ring_mode", audioManager.getRingerMode());
            if(observer.service.context != null) {
                editor.putBoolean("pref_current_system_vibrate", ServiceUtils.shouldVibrateOnRing(observer.service.context, audioManager));
            }
            editor.commit();

        }

        // IF THE RINGER VOLUME IS ABOVE ZERO, CANCEL THE RAISE VOLUME ALARM
        if(audioManager.getStreamVolume(AudioManager.STREAM_RING) > 0) {
            // Checked on every run, whether the lock is on or not.
            RaiseVolumeInActivity.cancelAlarm(observer.service);
        }
    }
}

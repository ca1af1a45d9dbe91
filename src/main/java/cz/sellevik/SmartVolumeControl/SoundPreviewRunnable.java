package cz.sellevik.SmartVolumeControl;

import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.Settings;

/**
 * <p/>
 * This runnable plays the profile change sound at the chosen volume level.
 */
class SoundPreviewRunnable implements Runnable {

    final SoundPreviewTimerTask task;

    SoundPreviewRunnable(SoundPreviewTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(task.myParent);
        // With no stored choice the built-in sound plays; the URI branch runs only after the user
        // turns the default sound off.
        boolean usedefaultsound = settings.getBoolean("pref_change_profile_sound_default_sound_enabled",true);
        if(usedefaultsound){
            // play the built-in default sound
            task.myParent.mediaPlayer = ServiceUtils.playSound(task.myParent, R.raw.hammer,
                    task.myParent.volumeSeekBar.getProgress());
        } else {
            // play the chosen sound stored in preferences
            String uri = settings.getString("pref_change_profile_sound_uri",
                    Settings.System.DEFAULT_NOTIFICATION_URI.toString());
            // A missing URI falls back to the system default notification sound. The player is
            // kept so the dialogs and seekbar can stop it.
            task.myParent.mediaPlayer = ServiceUtils.playSound(task.myParent, Uri.parse(uri),
                    task.myParent.volumeSeekBar.getProgress());
        }
    }
}

/*
 * Completion handler for a MediaPlayer. For mode 0 or 1 it first stores true under
 * "pref_raise_volume_in_dont_show" through the supplied editor. It then releases the player and
 * resets the music stream to the saved volume with no flags.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;

class VolumeRestoreOnCompletion implements MediaPlayer.OnCompletionListener {
    private final int mode;
    private final SharedPreferences.Editor editor;
    private final AudioManager audioManager;
    private final int volume;

    VolumeRestoreOnCompletion(int mode, SharedPreferences.Editor editor, AudioManager audioManager, int selectedVolume) {
        this.mode = mode;
        this.editor = editor;
        this.audioManager = audioManager;
        volume = selectedVolume;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Any other mode leaves the preference untouched; the player is still released and the
        // volume restored.
        if (mode == 0 || mode == 1) {
            editor.putBoolean("pref_raise_volume_in_dont_show", true);
            editor.commit();
        }

        mp.release();
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }
}

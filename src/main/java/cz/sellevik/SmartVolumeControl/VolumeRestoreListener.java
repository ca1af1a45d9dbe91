/*
 * When a MediaPlayer finishes, releases it and sets the music stream back to the volume given at
 * construction. Flags 0 means no volume UI or sound is shown.
 */
package cz.sellevik.SmartVolumeControl;

import android.media.AudioManager;
import android.media.MediaPlayer;

class VolumeRestoreListener implements MediaPlayer.OnCompletionListener {
    private final AudioManager audioManager;
    private final int volume;

    VolumeRestoreListener(AudioManager audioManager, int selectedVolume) {
        this.audioManager = audioManager;
        volume = selectedVolume;
    }

	public void onCompletion(MediaPlayer mp) {
		mp.release();
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
	}
}

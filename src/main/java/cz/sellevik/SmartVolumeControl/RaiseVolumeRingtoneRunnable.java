/*
 * Runnable that plays a preview of the raise volume setting and stores the returned player on the
 * Preferences screen, where the stop listeners reach it.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.Context;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;

/**
 * <p/>
 * This runnable plays a ringtone or preview at desired volume level.
 */
class RaiseVolumeRingtoneRunnable implements Runnable {

    final RaiseVolumeSoundTimerTask task;

    RaiseVolumeRingtoneRunnable(RaiseVolumeSoundTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Progress counts tens of percent, so progress 8 gives the fraction 0.8.
        float f = task.myParent.raiseVolumeSeekBar.getProgress() / (float) 10;

        AudioManager am = (AudioManager) task.myParent.getSystemService(Context.AUDIO_SERVICE);
        int soundVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        // With a music stream maximum of 15 and a fraction of 0.8, the volume is round(12.0) = 12.
        int volume = Math.round(soundVolume * f);
        // When no default ringtone URI is set, the bundled raw sound is played instead.
        Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(task.myParent, RingtoneManager.TYPE_RINGTONE);
        // try to get default ringtone
        if (ringtone != null) {
            task.myParent.mediaPlayer = ServiceUtils.playSound(task.myParent, ringtone, volume);
        } else {
            // play fallback sound
            task.myParent.mediaPlayer = ServiceUtils.playSound(task.myParent, R.raw.hammer, volume);
        }
    }
}

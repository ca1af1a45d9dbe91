/*
 * Lets the hardware volume keys move the dialog's seek bar and the stream volume one step per
 * press, and consumes those keys.
 */
package cz.sellevik.SmartVolumeControl.widgets;

import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

class VolumeKeyListener implements DialogInterface.OnKeyListener {

    final WidgetVolumeDialogActivity activity;

    VolumeKeyListener(WidgetVolumeDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode,
                         KeyEvent event) {
        // Only key-down acts, so one press moves one step rather than two. Key-up returns false.
        if(event.getAction() != KeyEvent.ACTION_DOWN)
            return false;

        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            int progress = activity.volumeSeekBar.getProgress();
            // Steps stop at the seek bar's bounds: at progress 7 with max 7 nothing changes, but
            // the key is still consumed by returning true.
            if(progress < activity.volumeSeekBar.getMax()) {
                activity.volumeSeekBar.setProgress(++progress);
                // The flag is committed synchronously before the volume changes, the same write
                // the seek bar listener makes for user drags.
                PreferenceManager.getDefaultSharedPreferences(activity.context).edit().putBoolean("volume_lock_svc_change", true).commit();
                activity.audioManager.setStreamVolume(activity.streamType, progress, activity.soundFlags);
            }
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            int progress = activity.volumeSeekBar.getProgress();
            if(progress > 0) {
                activity.volumeSeekBar.setProgress(--progress);
                PreferenceManager.getDefaultSharedPreferences(activity.context).edit().putBoolean("volume_lock_svc_change", true).commit();
                activity.audioManager.setStreamVolume(activity.streamType, progress, activity.soundFlags);
            }
            return true;
        }

        return false;
    }

}

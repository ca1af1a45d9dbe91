/*
 * Cancel handler that stops the preview player stored on the Preferences screen while it is
 * playing.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.DialogInterface;

/**
 * <p/>
 * Stops the preview sound when the dialog is cancelled.
 */
class StopSoundOnCancelListener implements DialogInterface.OnCancelListener {

    final Preferences parent;

    StopSoundOnCancelListener(Preferences parent) {
        this.parent = parent;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // stop the ringtone
        try {
            if (parent.mediaPlayer != null && parent.mediaPlayer.isPlaying()) {
                parent.mediaPlayer.stop();
            }
        } catch (Exception e) {
            // When isPlaying or stop throws, for example in a player state that rejects the call,
            // stop is tried once more and a second failure is ignored.
            try {
                parent.mediaPlayer.stop();
            } catch (Exception e2) {
            }
        }
    }
}

package cz.sellevik.SmartVolumeControl;

import android.content.DialogInterface;

/**
 * <p/>
 * Stops the preview sound when a dialog button is clicked.
 */
class StopSoundOnOkListener implements DialogInterface.OnClickListener {

    final Preferences parent;

    StopSoundOnOkListener(Preferences parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // stop the ringtone
        try {
            // isPlaying can throw on a player in a bad state; the catch then tries one plain stop
            // and swallows any error.
            if (parent.mediaPlayer != null && parent.mediaPlayer.isPlaying()) {
                parent.mediaPlayer.stop();
            }
        } catch (Exception e) {
            try {
                parent.mediaPlayer.stop();
            } catch (Exception e2) {
            }
        }
    }
}

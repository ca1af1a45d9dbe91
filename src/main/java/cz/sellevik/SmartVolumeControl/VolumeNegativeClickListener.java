/*
 * On the dialog's negative button, it stops the sound preview held by the preferences screen. It
 * leaves the stored volume untouched.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.DialogInterface;

class VolumeNegativeClickListener implements DialogInterface.OnClickListener {
    final Preferences preferences;

    VolumeNegativeClickListener(Preferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        try {
            // If the player was already released, isPlaying throws. The catch then tries stop once
            // more and ignores any second error.
            if (preferences.mediaPlayer != null && preferences.mediaPlayer.isPlaying()) {
                preferences.mediaPlayer.stop();
            }
        } catch (Exception e) {
            try {
                preferences.mediaPlayer.stop();
            } catch (Exception e1) {
            }
        }
    }
}

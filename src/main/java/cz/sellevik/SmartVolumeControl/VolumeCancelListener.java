/*
 * On dialog cancel, it stops the sound preview held by the preferences screen. It does not read or
 * store the volume value.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.DialogInterface;

class VolumeCancelListener implements DialogInterface.OnCancelListener {
    final Preferences preferences;

    VolumeCancelListener(Preferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        try {
            // A player released by VolumeSeekBarListener throws IllegalStateException from
            // isPlaying. That lands in the catch, where a second stop attempt fails quietly.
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

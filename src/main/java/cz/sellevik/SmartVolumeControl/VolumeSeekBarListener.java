/*
 * Updates the volume label on every seek bar change. For changes made by the user, it stops the
 * current preview and plays a new one 250 ms after the last move.
 */
package cz.sellevik.SmartVolumeControl;

import android.widget.SeekBar;

class VolumeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final Preferences preferences;

    VolumeSeekBarListener(Preferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The label updates for changes made in code as well as by the user, so it always matches
        // the bar.
        preferences.volumeLabel.setText(new StringBuilder(String.valueOf(progress)).append(" / ").append(preferences.volumeSeekBar.getMax()).toString());
        if (fromUser) {
            // Cancelling the pending task means quick drags trigger only one preview, 250 ms after
            // the final move.
            if (preferences.timer != null) {
                preferences.timer.cancel();
            }
            if (preferences.mediaPlayer != null) {
                // The player is released but the field is not cleared. An IllegalStateException
                // from an already released player is ignored.
                try {
                    preferences.mediaPlayer.stop();
                    preferences.mediaPlayer.release();
                } catch (IllegalStateException e) {
                }
            }
            // A cancelled java.util.Timer cannot schedule again, so a new one is created each
            // time.
            this.preferences.timer = new java.util.Timer();
            this.preferences.timer.schedule(this.preferences.createSoundVolumeTask(), 250);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}

package cz.sellevik.SmartVolumeControl;

import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

import java.util.Timer;

/**
 * <p/>
 * Called on raise volume seekbar change; updates the label and plays a sample.
 */
class VolumeSeekBarListener2 implements OnSeekBarChangeListener {

    final Preferences parent;

    VolumeSeekBarListener2(Preferences parent) {
        this.parent = parent;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress counts tens of percent, so progress 7 shows as 70 %.
        parent.raiseVolumeLabel.setText(String.valueOf(progress * 10) + " %");
        // Programmatic changes, such as restoring the saved value, only update the label and play
        // nothing.
        if (fromUser) {
            // if there is running task or an ongoing ringtone, cancel both.
            if (parent.timer != null) {
                parent.timer.cancel();
            }
            if (parent.mediaPlayer != null) {
                try {
                    parent.mediaPlayer.stop();
                    parent.mediaPlayer.release();
                } catch (IllegalStateException ex) {
                    // player in an invalid state, ignore
                }
            }
            // run audio sample 250ms after the last seekbar value change
            parent.timer = new Timer();
            // A cancelled Timer cannot schedule again, so every move gets a fresh one and only the
            // last pending preview survives.
            parent.timer.schedule(parent.createRaiseVolumeTask(), 250);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}

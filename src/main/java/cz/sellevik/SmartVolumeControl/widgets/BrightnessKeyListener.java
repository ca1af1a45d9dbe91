/*
 * Lets the hardware volume keys step the brightness bar while the brightness dialog has key focus.
 * Each press moves the bar by one and applies the matching brightness at once. Both keys are
 * consumed on key-down, so those presses do not reach the system volume.
 */
package cz.sellevik.SmartVolumeControl.widgets;

import android.content.DialogInterface;
import android.view.KeyEvent;

import cz.sellevik.SmartVolumeControl.BrightnessUtils;

class BrightnessKeyListener implements DialogInterface.OnKeyListener {
    final WidgetBrightnessDialogActivity activity;

    BrightnessKeyListener(WidgetBrightnessDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        final int action = event.getAction();

        // Only key-down events act. A held key repeats key-down events and keeps stepping, while
        // releases fall through to the final false.
        if (action == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                // In automatic mode the key is still consumed, but the bar does not move.
                if (activity.autoCheckBox.isChecked()) {
                    return true;
                }

                int progress = activity.brightnessSeekBar.getProgress();

                // Stops at the bar's maximum; a press there is consumed with no change.
                if (progress < activity.brightnessSeekBar.getMax()) {
                    progress++;
                    activity.brightnessSeekBar.setProgress(progress);

                    // setProgress reports fromUser as false, so the seek bar listener only
                    // refreshes the label and the brightness must be applied here.
                    final int curBrightness = Math.round(((float) activity.brightnessSeekBar.getProgress()) / 100.0f * ((float) (255 - activity.minBrightness)) + activity.minBrightness);

                    BrightnessUtils.setBrightness(activity, curBrightness);
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                if (activity.autoCheckBox.isChecked()) {
                    return true;
                }

                int progress = activity.brightnessSeekBar.getProgress();

                // Stops at zero, and zero maps to minBrightness rather than to the lowest system
                // level.
                if (progress > 0) {
                    progress--;
                    activity.brightnessSeekBar.setProgress(progress);

                    final int curBrightness = Math.round(((float) activity.brightnessSeekBar.getProgress()) / 100.0f * ((float) (255 - activity.minBrightness)) + activity.minBrightness);

                    BrightnessUtils.setBrightness(activity, curBrightness);
                }
                return true;
            }
        }

        return false;
    }
}

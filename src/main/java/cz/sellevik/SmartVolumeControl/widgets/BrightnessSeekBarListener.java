/*
 * Keeps the percent label and screen brightness in step with the seek bar. Live drags apply
 * brightness as the thumb moves. Releasing the thumb applies the final level and closes the
 * dialog.
 */
package cz.sellevik.SmartVolumeControl.widgets;

import android.widget.SeekBar;

import cz.sellevik.SmartVolumeControl.BrightnessUtils;

class BrightnessSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final WidgetBrightnessDialogActivity activity;

    BrightnessSeekBarListener(WidgetBrightnessDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStartTrackingTouch(SeekBar arg0) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar arg0) {
        final int curBrightness = Math.round(((float) activity.brightnessSeekBar.getProgress()) / 100.0f * ((float) (255 - activity.minBrightness)) + activity.minBrightness);

        BrightnessUtils.setBrightness(activity, curBrightness);

        // Releasing the thumb ends the interaction, so the dialog closes after a single drag.
        activity.dialog.dismiss();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.valueView.setText(progress + " " + "%");

        // Only user moves set brightness here. Programmatic setProgress calls, such as those from
        // the volume keys, set it themselves.
        if (fromUser) {
            final int curBrightness = Math.round(((float) progress) / 100.0f * ((float) (255 - activity.minBrightness)) + activity.minBrightness);

            BrightnessUtils.setBrightness(activity, curBrightness);
        }
    }
}

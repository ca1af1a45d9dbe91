/*
 * Tracks the brightness seek bar: every change rewrites the percent label, and user drags also
 * preview the level on the activity window while the preview checkbox is ticked.
 */
package cz.sellevik.SmartVolumeControl;

import android.view.WindowManager;
import android.widget.SeekBar;

class BrightnessSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final ProfilesFragment fragment;

    BrightnessSeekBarListener(ProfilesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(final SeekBar seekBar, int progress,
            boolean fromUser) {

        // show percent label
        fragment.brightnessValueLabel.setText(progress + " %");

        // if checked -> preview selected brightness level
        if (fromUser && fragment.brightnessPreviewCheck.isChecked()) {

            // convert brightness back - from <0-100> to <minBrightness-255>
            float brightnessFraction = (float)progress / 100.0f;
            // Maps 0 to 100 onto minBrightness to 255; with minBrightness 20 and progress 50 this
            // gives 0.5 × 235 + 20 = 137.5, which rounds to 138.
            int brightness = Math.round(brightnessFraction * (255 - fragment.minBrightness) + fragment.minBrightness);

            // preview selected brightness
            WindowManager.LayoutParams params = fragment.getActivity().getWindow().getAttributes();
            // Window brightness is a 0 to 1 fraction, so 138 becomes about 0.54.
            params.screenBrightness = brightness / 255.0f;
            fragment.getActivity().getWindow().setAttributes(params);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // nothing
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        fragment.brightnessPreviewCheck.isChecked();
    }
}

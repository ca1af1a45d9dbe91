/*
 * Switches the system between automatic and manual brightness when the dialog's checkbox changes.
 * While automatic mode is on, it locks the seek bar. When manual mode returns, it reapplies the
 * level the bar shows.
 */
package cz.sellevik.SmartVolumeControl.widgets;

import android.widget.CompoundButton;

import cz.sellevik.SmartVolumeControl.BrightnessUtils;
import cz.sellevik.SmartVolumeControl.R;

class AutoBrightnessCheckListener implements CompoundButton.OnCheckedChangeListener {
    final WidgetBrightnessDialogActivity activity;

    AutoBrightnessCheckListener(WidgetBrightnessDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // When checked, automatic mode is turned on first. The bar then stops accepting touch,
        // click and focus, and the label icon changes, so no manual level can be dragged in.
        if (checked) {
            BrightnessUtils.setAutoBrightness(activity, true);

            activity.brightnessSeekBar.setEnabled(false);
            activity.brightnessSeekBar.setClickable(false);
            activity.brightnessSeekBar.setFocusable(false);

            activity.labelView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_small_auto_brightness, 0, 0, 0);

            // In automatic mode a fixed -1 is passed to setBrightness instead of a level from the
            // bar.
            BrightnessUtils.setBrightness(activity, -1);
        } else {
            BrightnessUtils.setAutoBrightness(activity, false);

            activity.brightnessSeekBar.setEnabled(true);
            activity.brightnessSeekBar.setClickable(true);
            activity.brightnessSeekBar.setFocusable(true);

            activity.labelView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_small_brightness, 0, 0, 0);

            // Maps percent progress onto the range minBrightness..255. For example, minBrightness
            // 20 and progress 50 give 0.5 * 235 + 20 = 137.5, which rounds to 138.
            final int curBrightness = Math.round(((float) activity.brightnessSeekBar.getProgress()) / 100.0f * ((float) (255 - activity.minBrightness)) + activity.minBrightness);

            BrightnessUtils.setBrightness(activity, curBrightness);
        }
    }
}

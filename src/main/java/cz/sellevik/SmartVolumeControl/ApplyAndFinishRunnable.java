/*
 * Runnable that applies its stored brightness value through BrightnessUtils.setBrightness, using
 * the activity as the Context. Only after that does it finish the activity.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.Context;

class ApplyAndFinishRunnable implements Runnable {
    final AdjustBrightnessHelperActivity activity;
    private final int value;

    ApplyAndFinishRunnable(AdjustBrightnessHelperActivity activity, int value) {
        this.activity = activity;
        this.value = value;
    }

    public void run() {
        BrightnessUtils.setBrightness((Context) activity, value);
        activity.finish();
    }
}

/*
 * Runs on the UI thread after the long-press delay and puts the brightness dialog into drag mode.
 * It sets the dragging flag, shows the move handle and vibrates for 40 ms.
 */
package cz.sellevik.SmartVolumeControl.widgets;

import android.view.View;

class BrightnessLongPressRunnable implements Runnable {
    final BrightnessLongPressTask task;

    BrightnessLongPressRunnable(BrightnessLongPressTask brightnessLongPressTask) {
        this.task = brightnessLongPressTask;
    }

    @Override
    public void run() {
        task.activity.dragging = true;
        task.activity.moveButton.setVisibility(View.VISIBLE);

        task.activity.vibrator.vibrate(40);
    }
}

/*
 * UI-thread step of the volume dialog's long press: it enters drag mode, reveals the move handle
 * and vibrates for 40 ms.
 */
package cz.sellevik.SmartVolumeControl.widgets;

import android.view.View;

class VolumeLongPressRunnable implements Runnable {
    final VolumeLongPressTask task;

    VolumeLongPressRunnable(VolumeLongPressTask volumeLongPressTask) {
        this.task = volumeLongPressTask;
    }

    @Override
    public void run() {
        task.activity.dragging = true;
        task.activity.moveButton.setVisibility(View.VISIBLE);

        task.activity.vibrator.vibrate(40);
    }
}

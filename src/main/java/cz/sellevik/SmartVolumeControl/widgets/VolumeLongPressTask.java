/*
 * Fires on the Timer thread after the hold delay and hands the view changes to the activity's
 * main-thread handler.
 */
package cz.sellevik.SmartVolumeControl.widgets;

import java.util.TimerTask;

class VolumeLongPressTask extends TimerTask {
    final WidgetVolumeDialogActivity activity;

    VolumeLongPressTask(WidgetVolumeDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.post(new VolumeLongPressRunnable(this));
    }
}

/*
 * Timer callback for the long press. Timer runs it on a background thread, so it only posts the
 * view work to the activity's handler.
 */
package cz.sellevik.SmartVolumeControl.widgets;

import java.util.TimerTask;

class BrightnessLongPressTask extends TimerTask {
    final WidgetBrightnessDialogActivity activity;

    BrightnessLongPressTask(WidgetBrightnessDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.post(new BrightnessLongPressRunnable(this));
    }
}

/*
 * Routes touches to the volume activity's handleTouch, which runs the drag and long-press logic.
 */
package cz.sellevik.SmartVolumeControl.widgets;

import android.view.MotionEvent;
import android.view.View;

class VolumeTouchListener implements View.OnTouchListener {
    final WidgetVolumeDialogActivity activity;

    VolumeTouchListener(WidgetVolumeDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return activity.handleTouch(view, event);
    }
}

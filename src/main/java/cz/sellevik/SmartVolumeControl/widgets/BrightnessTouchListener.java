/*
 * Forwards every touch to the activity's handleTouch, whose boolean result tells Android whether
 * the event was consumed.
 */
package cz.sellevik.SmartVolumeControl.widgets;

import android.view.MotionEvent;
import android.view.View;

class BrightnessTouchListener implements View.OnTouchListener {
    final WidgetBrightnessDialogActivity activity;

    BrightnessTouchListener(WidgetBrightnessDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return activity.handleTouch(view, event);
    }
}

/*
 * Consumes every touch on the timers toggle while it is checked, so touch cannot uncheck it. While
 * it is unchecked, touches pass through.
 */
package cz.sellevik.SmartVolumeControl;

import android.view.MotionEvent;
import android.view.View;

class TimersToggleTouchListener implements View.OnTouchListener {
    final OverviewActivity activity;

    TimersToggleTouchListener(OverviewActivity overviewActivity) {
        this.activity = overviewActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return activity.timersToggle.isChecked();
    }
}

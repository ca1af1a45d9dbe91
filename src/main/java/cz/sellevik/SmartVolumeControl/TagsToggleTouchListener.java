/*
 * Consumes every touch on the tags toggle while it is checked, so touch cannot uncheck it. While
 * it is unchecked, touches pass through.
 */
package cz.sellevik.SmartVolumeControl;

import android.view.MotionEvent;
import android.view.View;

class TagsToggleTouchListener implements View.OnTouchListener {
    final OverviewActivity activity;

    TagsToggleTouchListener(OverviewActivity overviewActivity) {
        this.activity = overviewActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return activity.tagsToggle.isChecked();
    }
}

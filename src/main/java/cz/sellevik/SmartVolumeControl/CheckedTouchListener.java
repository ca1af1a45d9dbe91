/*
 * Consumes every touch on the view while the fragment's allTab is checked, so the view ignores
 * touches in that state.
 */
package cz.sellevik.SmartVolumeControl;

import android.view.MotionEvent;
import android.view.View;

class CheckedTouchListener implements View.OnTouchListener {
    final TimersWeekListFragment fragment;

    CheckedTouchListener(TimersWeekListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return fragment.allTab.isChecked();
    }
}

/*
 * Consumes every touch on the view while the fragment's oddTab is checked, which stops the view
 * from reacting in that state.
 */
package cz.sellevik.SmartVolumeControl;

import android.view.MotionEvent;
import android.view.View;

class SecondCheckedTouchListener implements View.OnTouchListener {
    final TimersWeekListFragment fragment;

    SecondCheckedTouchListener(TimersWeekListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return fragment.oddTab.isChecked();
    }
}

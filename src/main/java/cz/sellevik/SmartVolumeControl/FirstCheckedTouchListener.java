/*
 * Consumes every touch on the view while the fragment's evenTab is checked, which stops the view
 * from reacting in that state.
 */
package cz.sellevik.SmartVolumeControl;

import android.view.MotionEvent;
import android.view.View;

class FirstCheckedTouchListener implements View.OnTouchListener {
    final TimersWeekListFragment fragment;

    FirstCheckedTouchListener(TimersWeekListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return fragment.evenTab.isChecked();
    }
}

/*
 * Forwards every click on the view to the fragment's toggleTimeFormat.
 */
package cz.sellevik.SmartVolumeControl;

import android.view.View;

class WeekListClickRelay implements View.OnClickListener {
    final TimersWeekListFragment fragment;

    WeekListClickRelay(TimersWeekListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.toggleTimeFormat();
    }
}

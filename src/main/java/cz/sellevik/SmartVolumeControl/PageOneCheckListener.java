/*
 * When its button becomes checked, it highlights tab 1 and moves the overview pager to page 1, the
 * timers page. Unchecking does nothing.
 */
package cz.sellevik.SmartVolumeControl;

import android.widget.CompoundButton;

class PageOneCheckListener implements CompoundButton.OnCheckedChangeListener {
    final OverviewActivity activity;

    PageOneCheckListener(OverviewActivity overviewActivity) {
        this.activity = overviewActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        if (z) {
            activity.highlightTab(1);
            activity.pager.setCurrentItem(1);
        }
    }
}

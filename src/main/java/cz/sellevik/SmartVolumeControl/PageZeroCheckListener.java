/*
 * When its button becomes checked, it highlights tab 0 and moves the overview pager to page 0, the
 * location page. Unchecking does nothing.
 */
package cz.sellevik.SmartVolumeControl;

import android.widget.CompoundButton;

class PageZeroCheckListener implements CompoundButton.OnCheckedChangeListener {
    final OverviewActivity activity;

    PageZeroCheckListener(OverviewActivity overviewActivity) {
        this.activity = overviewActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton arg0, boolean checked) {
        if (checked) {
            activity.highlightTab(0);
            activity.pager.setCurrentItem(0);
        }
    }
}

/*
 * When its button becomes checked, it highlights tab 2 and moves the overview pager to page 2, the
 * tags page. Unchecking does nothing.
 */
package cz.sellevik.SmartVolumeControl;

import android.widget.CompoundButton;

class PageTwoCheckListener implements CompoundButton.OnCheckedChangeListener {
    final OverviewActivity activity;

    PageTwoCheckListener(OverviewActivity overviewActivity) {
        this.activity = overviewActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton arg0, boolean checked) {
        if (checked) {
            activity.highlightTab(2);
            activity.pager.setCurrentItem(2);
        }
    }
}

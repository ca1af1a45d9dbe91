/*
 * When its button becomes checked, it highlights tab 4 and moves the overview pager to page 4, the
 * Bluetooth page. Unchecking does nothing.
 */
package cz.sellevik.SmartVolumeControl;

import android.widget.CompoundButton;

class PageFourCheckListener implements CompoundButton.OnCheckedChangeListener {
    final OverviewActivity activity;

    PageFourCheckListener(OverviewActivity overviewActivity) {
        this.activity = overviewActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        if (z) {
            activity.highlightTab(4);
            activity.pager.setCurrentItem(4);
        }
    }
}

/*
 * When its button becomes checked, it highlights tab 5 and moves the overview pager to page 5.
 * That page exists only when the adapter has six pages.
 */
package cz.sellevik.SmartVolumeControl;

import android.widget.CompoundButton;

class PageFiveCheckListener implements CompoundButton.OnCheckedChangeListener {
    final OverviewActivity activity;

    PageFiveCheckListener(OverviewActivity overviewActivity) {
        this.activity = overviewActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        if (z) {
            activity.highlightTab(5);
            activity.pager.setCurrentItem(5);
        }
    }
}

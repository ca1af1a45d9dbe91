/*
 * When its button becomes checked, it highlights tab 3 and moves the overview pager to page 3, the
 * Wi-Fi page. Unchecking does nothing.
 */
package cz.sellevik.SmartVolumeControl;

import android.widget.CompoundButton;

class PageThreeCheckListener implements CompoundButton.OnCheckedChangeListener {
    final OverviewActivity activity;

    PageThreeCheckListener(OverviewActivity overviewActivity) {
        this.activity = overviewActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        if (z) {
            activity.highlightTab(3);
            activity.pager.setCurrentItem(3);
        }
    }
}

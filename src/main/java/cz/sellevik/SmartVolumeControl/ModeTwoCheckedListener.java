/*
 * When its button becomes checked, shows tab 2 and records 2 as the fragment's selectedTab.
 * Unchecking does nothing, so the selection changes only when another button is checked.
 */
package cz.sellevik.SmartVolumeControl;

import android.widget.CompoundButton;

class ModeTwoCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final TimersWeekListFragment fragment;

    ModeTwoCheckedListener(TimersWeekListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            fragment.showTab(2);
            fragment.selectedTab = 2;
        }
    }
}

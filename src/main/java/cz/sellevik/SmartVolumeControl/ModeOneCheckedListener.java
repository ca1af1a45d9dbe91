/*
 * When its button becomes checked, shows tab 1 and records 1 as the fragment's selectedTab.
 * Unchecking does nothing, so the selection changes only when another button is checked.
 */
package cz.sellevik.SmartVolumeControl;

import android.widget.CompoundButton;

class ModeOneCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final TimersWeekListFragment fragment;

    ModeOneCheckedListener(TimersWeekListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            fragment.showTab(1);
            fragment.selectedTab = 1;
        }
    }
}

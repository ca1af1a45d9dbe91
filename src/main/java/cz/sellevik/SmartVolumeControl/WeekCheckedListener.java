/*
 * When the button becomes checked, shows the fragment's tab 0 and then records it as selectedTab;
 * unchecking changes nothing.
 */
package cz.sellevik.SmartVolumeControl;

import android.widget.CompoundButton;

class WeekCheckedListener implements CompoundButton.OnCheckedChangeListener {

	final TimersWeekListFragment f;

	WeekCheckedListener(TimersWeekListFragment fragment) {
		this.f = fragment;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		if (isChecked) {
			f.showTab(0);
			f.selectedTab = 0;
		}
	}
}

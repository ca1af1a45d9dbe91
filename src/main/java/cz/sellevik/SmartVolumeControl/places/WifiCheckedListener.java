/*
 * When the Wi-Fi toggle becomes checked, shows page 1 by syncing all three toggles through
 * setActivePage and moving the pager there.
 */
package cz.sellevik.SmartVolumeControl.places;

import android.widget.CompoundButton;

class WifiCheckedListener implements CompoundButton.OnCheckedChangeListener {

	final PlacesActivity activity;
	
	WifiCheckedListener(final PlacesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecking is ignored here, because setActivePage unchecks this toggle whenever another
		// page is chosen.
		if (isChecked) {
			activity.setActivePage(1);
			activity.pager.setCurrentItem(1);
		}
	}
}

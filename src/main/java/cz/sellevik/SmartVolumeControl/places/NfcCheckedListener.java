/*
 * When the NFC toggle becomes checked, shows page 2 by syncing all three toggles through
 * setActivePage and moving the pager there.
 */
package cz.sellevik.SmartVolumeControl.places;

import android.widget.CompoundButton;

class NfcCheckedListener implements CompoundButton.OnCheckedChangeListener {

	final PlacesActivity activity;
	
	NfcCheckedListener(final PlacesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecking is ignored here, because setActivePage unchecks this toggle whenever another
		// page is chosen.
		if (isChecked) {
			activity.setActivePage(2);
			activity.pager.setCurrentItem(2);
		}
	}
}

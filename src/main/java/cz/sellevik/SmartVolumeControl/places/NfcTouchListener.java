/*
 * Consumes every touch on the NFC toggle while it is checked, so tapping the selected toggle
 * cannot uncheck it.
 */
package cz.sellevik.SmartVolumeControl.places;

import android.view.MotionEvent;
import android.view.View;

class NfcTouchListener implements View.OnTouchListener {

	final PlacesActivity activity;
	
	NfcTouchListener(final PlacesActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (activity.nfcToggle.isChecked()) {
			return true;
		}

		return false;
	}

}

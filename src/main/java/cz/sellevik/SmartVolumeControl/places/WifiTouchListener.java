/*
 * Consumes every touch on the Wi-Fi toggle while it is checked, so tapping the selected toggle
 * cannot uncheck it.
 */
package cz.sellevik.SmartVolumeControl.places;

import android.view.MotionEvent;
import android.view.View;

class WifiTouchListener implements View.OnTouchListener {

	final PlacesActivity activity;
	
	WifiTouchListener(final PlacesActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (activity.wifiToggle.isChecked()) {
			return true;
		}

		return false;
	}

}

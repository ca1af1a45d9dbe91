/*
 * Swallows the D-pad center key while the GPS toggle is checked, so the key cannot uncheck the
 * toggle of the page shown.
 */
package cz.sellevik.SmartVolumeControl.places;

import android.view.KeyEvent;
import android.view.View;

class GpsKeyListener implements View.OnKeyListener {

	final PlacesActivity activity;
	
	GpsKeyListener(final PlacesActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER) && activity.gpsToggle.isChecked()) {
			return true;
		}

		return false;
	}

}

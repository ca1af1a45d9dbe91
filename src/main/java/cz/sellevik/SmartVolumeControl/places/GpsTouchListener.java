/*
 * Consumes every touch on the GPS toggle while it is checked, so tapping the selected toggle
 * cannot uncheck it.
 */
package cz.sellevik.SmartVolumeControl.places;

import android.view.MotionEvent;
import android.view.View;

class GpsTouchListener implements View.OnTouchListener {

	final PlacesActivity activity;
	
	GpsTouchListener(final PlacesActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (activity.gpsToggle.isChecked()) {
			return true;
		}

		return false;
	}

}

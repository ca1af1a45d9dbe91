package cz.sellevik.SmartVolumeControl;

import android.view.MotionEvent;
import android.view.View;

class SkinToggleTouchListener implements View.OnTouchListener {
	final SkinsActivity activity;

	SkinToggleTouchListener(SkinsActivity skinsActivity) {
		activity = skinsActivity;
	}

	/**
	 * Returning true while checked consumes every touch, so the selected skin cannot be cleared by
	 * touch.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		return ((CustomToggleButton) v).isChecked();
	}
}

package cz.sellevik.SmartVolumeControl;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touching the indicator preview scrolls to the colour section, which sets the indicators' skin.
 */
class VolumeIndicatorsTouchListener implements View.OnTouchListener {
	final SkinsActivity activity;

	VolumeIndicatorsTouchListener(SkinsActivity skinsActivity) {
		activity = skinsActivity;
	}

	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			activity.scrollView.smoothScrollTo(0, activity.sectionColorLayout.getTop());
		}
		return true;
	}
}

package cz.sellevik.SmartVolumeControl;

import android.view.MotionEvent;
import android.view.View;

/**
 * The preview seek bar only shows the skin, so every touch on it is consumed and it never moves.
 */
class DialogSeekBarTouchListener implements View.OnTouchListener {
	final SkinsActivity activity;

	DialogSeekBarTouchListener(SkinsActivity skinsActivity) {
		activity = skinsActivity;
	}

	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}

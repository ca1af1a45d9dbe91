package cz.sellevik.SmartVolumeControl;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touching the dialog preview scrolls to the background section.
 */
class DialogPreviewTouchListener implements View.OnTouchListener {
	final SkinsActivity activity;

	DialogPreviewTouchListener(SkinsActivity skinsActivity) {
		activity = skinsActivity;
	}

	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			activity.scrollView.smoothScrollTo(0, activity.sectionBackgroundLayout.getTop());
		}
		return true;
	}
}

package cz.sellevik.SmartVolumeControl;

import android.view.View;
import android.widget.Button;

/**
 * Moves the pressed volume type button to its next skin.
 */
class ButtonTypeClickListener implements View.OnClickListener {
	final SkinsActivity activity;

	ButtonTypeClickListener(SkinsActivity skinsActivity) {
		activity = skinsActivity;
	}

	public void onClick(View v) {
		activity.cycleButtonType((Button) v);
	}
}

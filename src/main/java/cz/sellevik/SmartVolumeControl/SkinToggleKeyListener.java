package cz.sellevik.SmartVolumeControl;

import android.view.KeyEvent;
import android.view.View;

class SkinToggleKeyListener implements View.OnKeyListener {
	final SkinsActivity activity;

	SkinToggleKeyListener(SkinsActivity skinsActivity) {
		activity = skinsActivity;
	}

	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// swallow the D-pad center key while the toggle is already checked
		return keyCode == KeyEvent.KEYCODE_DPAD_CENTER && ((CustomToggleButton) v).isChecked();
	}
}

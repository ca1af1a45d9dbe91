package cz.sellevik.SmartVolumeControl;

import android.content.SharedPreferences;
import android.view.View;

/**
 * "No" on the rate prompt: the prompt is never shown again.
 */
class RateNoClickListener implements View.OnClickListener {
	private final SharedPreferences.Editor editor;

	RateNoClickListener(SharedPreferences.Editor editor) {
		this.editor = editor;
	}

	@Override
	public void onClick(View v) {
		AppRater.dialog.dismiss();
		editor.putBoolean("dontshowagain", true);
		editor.commit();
	}
}

/*
 * Handles the rate button of AppRater's dialog. It closes that dialog, stores "dontshowagain" as
 * true through the preferences editor, and opens the app's store listing through a market URI.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

class RateDialogClickListener implements View.OnClickListener {
	private final Context context;
	private final SharedPreferences.Editor editor;

	RateDialogClickListener(SharedPreferences.Editor editor, Context context) {
		this.editor = editor;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		AppRater.dialog.dismiss();
		editor.putBoolean("dontshowagain", true);
		// commit writes the flag synchronously, so it is saved before the store activity is
		// started.
		editor.commit();
		context.startActivity(new Intent(
				Intent.ACTION_VIEW,
				Uri.parse("market://details?id=cz.sellevik.SmartVolumeControlPlus")));

	}
}

package cz.sellevik.SmartVolumeControl.launcher;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

class DontShowAgainClickListener implements View.OnClickListener {
	
	final AppPickerListActivity activity;
	private final Dialog dialog;
	
	DontShowAgainClickListener(AppPickerListActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity.context);
		SharedPreferences.Editor editor = prefs.edit();
		// Clears the flag onCreate checks, so the tutorial no longer appears. commit writes
		// synchronously on the UI thread.
		editor.putBoolean("pref_apps_tutor_enabled", false);
		editor.commit();
	}
}

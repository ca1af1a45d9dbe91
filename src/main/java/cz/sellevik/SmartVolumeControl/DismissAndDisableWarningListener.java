/*
 * On click, closes the dialog and then stores false under "pref_elsewhere_warning_enable" in the
 * default shared preferences. Any code that reads that flag then sees the warning as switched off.
 */
package cz.sellevik.SmartVolumeControl;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

class DismissAndDisableWarningListener implements View.OnClickListener {
	private final Dialog dialog2;
	private final Context context;

	DismissAndDisableWarningListener(Dialog dialog2, Context context) {
		this.dialog2 = dialog2;
		this.context = context;
	}

    @Override
    public void onClick(View v) {
		dialog2.dismiss();
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("pref_elsewhere_warning_enable", false);
		editor.commit();
    }
}

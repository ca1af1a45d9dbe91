/*
 * Lets the user pick the call-forwarding number from contacts. onCreate launches
 * ContactPickerListActivity for a result; onActivityResult stores the returned number in
 * pref_call_forwarding_number, redraws the widgets and closes. A cancelled pick or a result
 * without extras only closes.
 */
package cz.sellevik.SmartVolumeControl.widgets;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import cz.sellevik.SmartVolumeControl.AppRater;
import cz.sellevik.SmartVolumeControl.ContactPickerListActivity;
import cz.sellevik.SmartVolumeControl.MainTabsActivity;
import cz.sellevik.SmartVolumeControl.Widget4x1CallForwardingToggleProvider;
import cz.sellevik.SmartVolumeControl.Widget4x4BigControllerProvider;
import cz.sellevik.SmartVolumeControl.LanguageHelper;

public class WidgetCallForwardingContactsDialogActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		AppRater.countLaunch(this);
		LanguageHelper.applySavedLanguage(this);

		Intent intent = new Intent(this, ContactPickerListActivity.class) ;
		MainTabsActivity.finishOnLeave = false;
		// 18711 is only a request code; onActivityResult ignores results with any other code.
		startActivityForResult(intent, 18711);
    }
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 18711) {
			if (resultCode == Activity.RESULT_OK) {
	        	Bundle extras = data.getExtras();
	        	if (extras != null) {
	        		// The number comes from the extra_phone_number extra; if the picker left that
	        		// extra out, null is stored.
	        		saveNumber(extras.getString("extra_phone_number"));
	        	} else {
	        		finish();
	        	}
	    	} else {
	    		finish();
	    	}
		}
	}
	
	private void saveNumber(String number) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("pref_call_forwarding_number", number);
		editor.commit();
		
		// Redraws the call-forwarding toggle widgets and the big controller widgets, so they read
		// the newly committed preference.
		Widget4x1CallForwardingToggleProvider.updateAllWidgets(this);
		Widget4x4BigControllerProvider.refreshWidgets(this);
		finish();
	}
}

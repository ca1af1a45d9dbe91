/*
 * Started service that toggles the WiFi profiles feature once and then stops. All the work happens
 * in onCreate, which first checks ProfileLimiter. When the feature is listed there, the service
 * opens LimitedDialogActivity; otherwise it flips the stored flag and pushes the new state to the
 * 1x1 toggle widgets and the 4x4 controller widget.
 */
package cz.sellevik.SmartVolumeControl.wifischedule;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;

import cz.sellevik.SmartVolumeControl.LimitedDialogActivity;
import cz.sellevik.SmartVolumeControl.crypto.ProfileLimiter;
import cz.sellevik.SmartVolumeControl.MainTabsActivity;
import cz.sellevik.SmartVolumeControl.Widget4x4BigControllerProvider;
import cz.sellevik.SmartVolumeControl.widgets.Widget1x1WifiProfilesToggleProvider;

public class WifiProfilesToggleService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported, so clients get null.
		return null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// check limiter state
		if(ProfileLimiter.isListed("limiter_wifi_profile")){
			// This function has been limited. Show appropriate message
			MainTabsActivity.finishOnLeave = false;
			Intent newIntent = new Intent(WifiProfilesToggleService.this, LimitedDialogActivity.class);
			// NEW_TASK is required when starting an activity from a Service context, because a
			// Service has no task of its own.
			newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(newIntent);
			stopSelf();
		}else{
		    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		    SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
	
		    // Flips pref_wifi_service_enable, where a missing value counts as true, as in the
		    // receiver. commit() writes synchronously before both widget kinds get the new state.
		    if (!sharedPreferences.getBoolean("pref_wifi_service_enable", true)) {
		        prefsEditor.putBoolean("pref_wifi_service_enable", true);
				prefsEditor.commit();
				
				Widget1x1WifiProfilesToggleProvider.updateAllWithState(this, true);
		        Widget4x4BigControllerProvider.setWifiProfilesState(this, true);
		    } else {
		        prefsEditor.putBoolean("pref_wifi_service_enable", false);
				prefsEditor.commit();
				
				Widget1x1WifiProfilesToggleProvider.updateAllWithState(this, false);
		        Widget4x4BigControllerProvider.setWifiProfilesState(this, false);
		    }
	
		    // Stopping right after the toggle lets a later start create the service again and run
		    // onCreate, where the work is done.
		    stopSelf();
        }
	}
}

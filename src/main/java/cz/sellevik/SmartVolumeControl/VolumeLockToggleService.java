/*
 * Flips the stored "volume_lock" preference each time the service is created and pushes the new
 * state to the 1x1 and 4x4 widget providers, then stops itself; binding is refused. First,
 * ProfileLimiter is checked with the key limiter_volume_lock. If isListed returns true, the lock
 * is forced off, both widgets are set to off, LimitedDialogActivity is launched, and the service
 * stops without toggling. Otherwise decrementLimiter runs with that key before the toggle.
 */
package cz.sellevik.SmartVolumeControl;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;

import cz.sellevik.SmartVolumeControl.crypto.ProfileLimiter;
import cz.sellevik.SmartVolumeControl.widgets.Widget1x1VolumeLockToggleProvider;

public class VolumeLockToggleService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();

		SharedPreferences prefs;
		SharedPreferences.Editor prefs_editor;
		
		if (ProfileLimiter.isListed("limiter_volume_lock")) {
			prefs = PreferenceManager.getDefaultSharedPreferences(this);
			prefs_editor = prefs.edit();
			prefs_editor.putBoolean("volume_lock", false);
			prefs_editor.commit();
			
			Widget1x1VolumeLockToggleProvider.updateAllWithState(this, false);
			Widget4x4BigControllerProvider.setVolumeLockState(this, false);
			
			MainTabsActivity.finishOnLeave = false;
			
			Intent next1 = new Intent(this, LimitedDialogActivity.class);
			// FLAG_ACTIVITY_NEW_TASK is required to start an activity from a Service context.
			next1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(next1);
			
			stopSelf();
			
			return;
		} else {
			ProfileLimiter.decrementLimiter(this, "limiter_volume_lock");
		}
		
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefs_editor = prefs.edit();
		
		if (!prefs.getBoolean("volume_lock", false)) {
			// volume lock is inactive; turn on
			prefs_editor.putBoolean("volume_lock", true);
			prefs_editor.commit();
			
			//widget update
            Widget1x1VolumeLockToggleProvider.updateAllWithState(this, true);
            Widget4x4BigControllerProvider.setVolumeLockState(this, true);
		} else {
			// volume lock is active; turn off
			prefs_editor.putBoolean("volume_lock", false);
			prefs_editor.commit();
			
			//widget update
            Widget1x1VolumeLockToggleProvider.updateAllWithState(this, false);
            Widget4x4BigControllerProvider.setVolumeLockState(this, false);
		}
		
		stopSelf();
	}

}

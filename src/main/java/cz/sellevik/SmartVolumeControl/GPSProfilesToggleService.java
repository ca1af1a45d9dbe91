/*
 * Toggles the GPS profiles service on or off when started, unless ProfileLimiter lists
 * "limiter_gp_profile". In that case it opens LimitedDialogActivity instead; either way it then
 * stops itself.
 */
package cz.sellevik.SmartVolumeControl;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cz.sellevik.SmartVolumeControl.crypto.ProfileLimiter;

public class GPSProfilesToggleService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onCreate() {
		super.onCreate();

		if(ProfileLimiter.isListed("limiter_gp_profile")) {
			MainTabsActivity.finishOnLeave = false;
			Intent i = new Intent(this, LimitedDialogActivity.class);
			// Starting an activity from a service context needs FLAG_ACTIVITY_NEW_TASK because
			// there is no calling task.
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);

			stopSelf();
			return;
		}
		
		// stopService returns false when GPSProfilesService was not running, so one call both
		// detects the state and stops it if it was running.
		if(!stopService(new Intent(this, GPSProfilesService.class))) {
			startService(new Intent(this, GPSProfilesService.class));
		}
		
		stopSelf();
		return;
	}
}

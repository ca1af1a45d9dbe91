/*
 * Holds a full wake lock for exactly the lifetime of the service: it is acquired in onCreate and
 * released in onDestroy. Starting and stopping the service therefore brackets the period in which
 * the screen and CPU stay on.
 */
package cz.sellevik.SmartVolumeControl;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;

public class WakeLockService extends Service {

	private PowerManager.WakeLock wakeLock;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		
		PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		
		wakeLock = powerManager.newWakeLock(
				PowerManager.FULL_WAKE_LOCK,
				"SVC WAKELOCK");
		wakeLock.acquire();
		super.onCreate();
	}
	
	@Override
	public void onDestroy() {
		if (wakeLock != null)
			wakeLock.release();
		super.onDestroy();
	}

}

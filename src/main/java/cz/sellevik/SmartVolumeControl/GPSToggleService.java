/*
 * Flips the system GPS provider each time this service starts, unless ProfileLimiter lists
 * "limiter_gps", in which case LimitedDialogActivity is shown. All work happens in onCreate, which
 * ends with stopSelf, so each start runs one toggle.
 */
package cz.sellevik.SmartVolumeControl;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.IBinder;

import cz.sellevik.SmartVolumeControl.crypto.ProfileLimiter;

public class GPSToggleService extends Service {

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
		
		if(ProfileLimiter.isListed("limiter_gps")) {
			MainTabsActivity.finishOnLeave = false;
			Intent i = new Intent(this, LimitedDialogActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);

			stopSelf();
			return;
		}

		// The counter is decremented before the toggle, once for each toggle that passes the
		// limiter check.
		ProfileLimiter.decrementLimiter(this, "limiter_gps");

		final LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		
		// The current provider state picks the direction: off leads to ServiceUtils.enableGps, on
		// leads to disableGps.
		if(!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			ServiceUtils.enableGps(this);
		} else {
			ServiceUtils.disableGps(this);
		}
		
		stopSelf();
		return;
	}

}

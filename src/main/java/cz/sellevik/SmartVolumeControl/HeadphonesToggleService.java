package cz.sellevik.SmartVolumeControl;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by the widgets: flips HeadphonesService and stops itself.
 */
public class HeadphonesToggleService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// stopService returns false when the service was not running, so it is started.
		if(!stopService(new Intent(this, HeadphonesService.class))) {
			startService(new Intent(this, HeadphonesService.class));
		}

		stopSelf();
	}
}

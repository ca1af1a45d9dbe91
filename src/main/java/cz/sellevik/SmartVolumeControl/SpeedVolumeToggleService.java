package cz.sellevik.SmartVolumeControl;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by the widgets: flips SpeedVolumeService and stops itself.
 */
public class SpeedVolumeToggleService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// stopService returns false when the service was not running, so it is started.
		if(!stopService(new Intent(this, SpeedVolumeService.class))) {
			startService(new Intent(this, SpeedVolumeService.class));
		}

		stopSelf();
	}
}

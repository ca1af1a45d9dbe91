package cz.sellevik.SmartVolumeControl;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by the 1x1 multi widget: moves to the next of its modes (none, headphones mode, speed
 * volume, then none again) and stops itself. The widget is redrawn by the services.
 */
public class MultiToggleService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		if(stopService(new Intent(this, SpeedVolumeService.class))) {
			// speed volume -> none
		} else if(stopService(new Intent(this, HeadphonesService.class))) {
			// headphones mode -> speed volume
			startService(new Intent(this, SpeedVolumeService.class));
		} else {
			// none -> headphones mode
			startService(new Intent(this, HeadphonesService.class));
		}

		stopSelf();
	}
}

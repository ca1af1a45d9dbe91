package cz.sellevik.SmartVolumeControl;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Re-checks the events of the chosen calendars off the main thread. CalendarProfilesRescheduler
 * arms the next run and stops the service; the sync notification shows while it runs.
 */
public class CalendarProfilesService extends Service {

	Context context;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
		VolumeNotifier.setCalendarSyncNotification(context, true);
		new Thread(new CalendarProfilesRescheduler(this)).start();
	}

	@Override
	public void onDestroy() {
		VolumeNotifier.setCalendarSyncNotification(context, false);
		super.onDestroy();
	}
}

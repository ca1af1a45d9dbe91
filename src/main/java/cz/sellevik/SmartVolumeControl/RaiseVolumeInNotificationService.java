/*
 * Runs a background thread for a scheduled volume raise, but only while a scheduled time is saved
 * in preferences. A value of -1 makes the service stop itself at once. Otherwise a
 * NotificationWorker is started on its own thread, and destroying the service interrupts that
 * thread.
 */
package cz.sellevik.SmartVolumeControl;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;

public class RaiseVolumeInNotificationService extends Service {

	long startTime;

	Thread worker = null;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RaiseVolumeInNotificationService.this);

		// -1 is the value written by cancelAlarm and by the receiver, meaning no timer is pending.
		startTime = prefs.getLong("pref_raise_volume_in_time", -1);

		if (startTime == -1) {
			this.stopSelf();
		} else {
			startWorker();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// The worker is null when the service stopped itself without starting it.
		if (worker != null) worker.interrupt();

		startTime = -1;
	}

	private void startWorker() {

		worker = new Thread(new NotificationWorker(RaiseVolumeInNotificationService.this));

		worker.start();
	}
}

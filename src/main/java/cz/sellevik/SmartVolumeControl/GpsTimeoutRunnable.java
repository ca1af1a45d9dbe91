/*
 * Runs on the UI thread after the GPS search times out. It stops the finder, then moves to the
 * network provider with its own 10-second timer if that provider was enabled at start. Otherwise
 * it reports the last known location, possibly null, to the callback.
 */
package cz.sellevik.SmartVolumeControl;

import android.location.LocationManager;

class GpsTimeoutRunnable implements Runnable {
	final GpsTimeoutTask2 task;

	GpsTimeoutRunnable(GpsTimeoutTask2 gpsTimeoutTask2) {
		this.task = gpsTimeoutTask2;
	}

	public void run() {
		task.owner.stop();

		// try network only if it was not searched previously
		if (task.owner.networkEnabled) {
			task.owner.statusView.setText(task.owner.activity.getString(R.string.location_network_search_msg));
			task.owner.locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, task.owner.locationListener);

			// A new Timer is needed because stop() cancelled the old one, and a cancelled Timer
			// refuses new tasks.
			task.owner.timeoutTimer = new java.util.Timer();
			task.owner.timeoutTimer.schedule(task.owner.networkTimeout, 10000);
		} else {
			task.owner.statusView.setText(task.owner.activity.getString(R.string.location_last_search_msg));
			task.owner.callback.onLocation(task.owner.findLastKnownLocation(task.owner.context));
		}
	}
}

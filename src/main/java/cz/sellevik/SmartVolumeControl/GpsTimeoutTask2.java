package cz.sellevik.SmartVolumeControl;

import java.util.TimerTask;

/**
 * Fires on the Timer thread 15 seconds after a GPS search starts. The fallback itself runs on the
 * UI thread.
 */
class GpsTimeoutTask2 extends TimerTask {
	final LocationFinder owner;

	GpsTimeoutTask2(LocationFinder locationFinder) {
		owner = locationFinder;
	}

	@Override
	public void run() {
		/*
		 * In case of permanent timeout, next provider will be started,
		 * in case there is no provider, last known location will be
		 * asked for
		 */
		owner.activity.runOnUiThread(new GpsTimeoutRunnable(this));
	}
};

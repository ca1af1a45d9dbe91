package cz.sellevik.SmartVolumeControl;

import java.util.TimerTask;

/**
 * Runs on the Timer thread, so the fallback is handed to the UI thread before any view is touched.
 */
class NetworkTimeoutTask extends TimerTask {
	final LocationFinder owner;

	NetworkTimeoutTask(LocationFinder locationFinder) {
		owner = locationFinder;
	}

	@Override
	public void run() {
		/*
		 * In case of permanent timeout, last known location will be
		 * asked for
		 */
		owner.activity.runOnUiThread(new NetworkTimeoutRunnable(this));
	}
}

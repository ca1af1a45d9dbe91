/*
 * Runs on the UI thread after the network search times out. It stops the finder, shows the
 * last-location message and passes findLastKnownLocation's result, possibly null, to the callback.
 */
package cz.sellevik.SmartVolumeControl;

class NetworkTimeoutRunnable implements Runnable {
	final NetworkTimeoutTask task;

	NetworkTimeoutRunnable(NetworkTimeoutTask networkTimeoutTask) {
		this.task = networkTimeoutTask;
	}

	public void run() {
		task.owner.stop();

		task.owner.statusView.setText(task.owner.activity.getString(R.string.location_last_search_msg));
		task.owner.callback.onLocation(task.owner.findLastKnownLocation(task.owner.context));
	}
}

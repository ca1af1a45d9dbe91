/*
 * Runs a location search as an AsyncTask. onPreExecute starts the LocationFinder on the UI thread
 * with a LocationResultHandler. doInBackground then polls every 100 ms until that handler sets
 * done or the task is cancelled. onPostExecute stops the finder and reports the outcome to the
 * listener.
 */
package cz.sellevik.SmartVolumeControl;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.os.AsyncTask;
import android.widget.TextView;

public class LocationTask extends AsyncTask<Void, Void, Void> {

	boolean done = false;
	Location location = null;
	Context context;
	private Activity activity;
	LocationFinder finder;
	private LocationTaskListener listener;
	private TextView statusView;

	public LocationTask(Context context, Activity activity, LocationTaskListener listener) {
		super();
		this.context = context;
		this.activity = activity;
		this.listener = listener;
		finder = new LocationFinder();
	}

	@Override
	protected void onPreExecute() {
		statusView = listener.getStatusView();
		finder.start(context, activity, statusView, new LocationResultHandler(this));
	}

	@Override
	protected Void doInBackground(Void... params) {
		// async task - work in background here
		while (!done && !isCancelled()) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				// do nothing, we are waiting for location
			}
		}

		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		finish(result);
	}

	/**
	 * onSearchStarted is always called first, followed by onLocationFound for a non-null location
	 * or onSearchFailed otherwise. The listener is cleared afterwards so it is never called again.
	 */
	protected void finish(Void result) {
		finder.stop();

		listener.onSearchStarted();

		if (done && location != null)
			listener.onLocationFound(location);
		else
			listener.onSearchFailed();

		listener = null;
	}
	
	/**
	 * Cancelling stops the finder and drops the listener without notifying it.
	 */
	@Override
	protected void onCancelled() {
		// async task - interrupt here
		finder.stop();
		listener = null;
	}

}

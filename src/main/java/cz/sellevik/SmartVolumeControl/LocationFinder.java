/*
 * Finds a device location in stages. start() checks which providers are enabled and registers one
 * shared listener: on GPS with a 15-second timeout, or else on network with a 10-second timeout.
 * When neither provider is enabled, it reports the newest last known fix at once. Timeout tasks
 * switch to the activity's UI thread: a GPS timeout moves on to network, and a network timeout
 * ends with the last known fix. stop() cancels the timer and unregisters the listener, and each
 * later stage calls it before starting.
 */
package cz.sellevik.SmartVolumeControl;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.widget.TextView;

import java.util.TimerTask;

public class LocationFinder {

	LocationCallback callback;
	Context context;
	Activity activity;
	TextView statusView;
	boolean networkEnabled;
	private boolean gpsEnabled;

	LocationManager locationManager = null;
	java.util.Timer timeoutTimer = null;
	LocationListener locationListener = new LocationUpdateListener(this);
	TimerTask networkTimeout = new NetworkTimeoutTask(this);
	private TimerTask gpsTimeout = new GpsTimeoutTask2(this);
	
	public void start(Context context, Activity activity, TextView statusView, LocationCallback resultHandler2) {
		this.callback = resultHandler2;
		this.context = context;
		this.activity = activity;
		this.statusView = statusView;

		if (locationManager == null)
			locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);

		// Fresh tasks are built on every start because a TimerTask can be scheduled only once.
		networkTimeout = new NetworkTimeoutTask(this);
		gpsTimeout = new GpsTimeoutTask2(this);

		gpsEnabled = false;
		networkEnabled = false;
		try {
			// exceptions will be thrown if provider is not permitted.
			gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		} catch (Exception ex) {
			gpsEnabled = false;
		}

		try {
			networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		} catch (Exception ex) {
			networkEnabled = false;
		}

		// With both providers off, the result is delivered synchronously inside start().
		if (!gpsEnabled && !networkEnabled) {
			this.statusView.setText(this.activity.getString(R.string.location_last_search_msg));
			this.callback.onLocation(findLastKnownLocation(this.context));

		} else if (gpsEnabled) {
			// GPS is preferred when both providers are enabled; network is tried only after the
			// GPS timeout fires.
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);

			this.statusView.setText(this.activity.getString(R.string.location_gps_search_msg));
			timeoutTimer = new java.util.Timer();
			timeoutTimer.schedule(gpsTimeout, 15000);

		} else if (networkEnabled) {
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);

			this.statusView.setText(this.activity.getString(R.string.location_network_search_msg));
			timeoutTimer = new java.util.Timer();
			timeoutTimer.schedule(networkTimeout, 10000);
		}
	}

	/**
	 * Can be called from first response - location find, or from timeouts.
	 */
	public void stop() {
		if (timeoutTimer != null) {
			timeoutTimer.cancel();
		}
		if (locationManager != null && locationListener != null)
			locationManager.removeUpdates(locationListener);
	}

	/**
	 * Returns the newer of the GPS and network last known fixes by getTime(), or whichever one
	 * exists. For example, GPS at 1000 and network at 2000 gives network, and equal times also
	 * give network. It returns null when neither fix exists or no LocationManager can be obtained.
	 */
	public Location findLastKnownLocation(Context context) {
		if (locationManager == null) {
			locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			if (locationManager == null)
				return null;
		}

		Location locGps = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		Location locNet = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

		if (locGps != null && locNet != null) {
			if (locGps.getTime() > locNet.getTime())
				return locGps;
			else
				return locNet;
		}
		if (locGps != null) {
			return locGps;
		}
		if (locNet != null) {
			return locNet;
		}

		return null;
	}

}

package cz.sellevik.SmartVolumeControl;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Ends the finder's search with the first fix it gets.
 */
class LocationUpdateListener implements LocationListener {
	final LocationFinder owner;

	LocationUpdateListener(LocationFinder locationFinder) {
		owner = locationFinder;
	}

	public void onLocationChanged(Location location) {
		owner.stop();
		owner.callback.onLocation(location);
	}

	public void onProviderDisabled(String provider) {}

	public void onProviderEnabled(String provider) {}

	public void onStatusChanged(String provider, int status, Bundle extras) {}
}

/*
 * Receives the outcome of a location search; the location passed in may be null.
 */
package cz.sellevik.SmartVolumeControl;

import android.location.Location;

public interface LocationCallback {
	void onLocation(Location location);
}

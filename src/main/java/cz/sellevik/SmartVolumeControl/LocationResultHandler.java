/*
 * Stores the finder's result in the owning LocationTask and sets done, which ends the task's
 * polling loop. A null result is first retried with findLastKnownLocation.
 */
package cz.sellevik.SmartVolumeControl;

import android.location.Location;

class LocationResultHandler implements LocationCallback {
	final LocationTask owner;

	LocationResultHandler(LocationTask locationTask) {
		owner = locationTask;
	}

	public void onLocation(Location location) {

		if (location == null)
			location = owner.finder.findLastKnownLocation(owner.context);

		this.owner.location = location;
		this.owner.done = true;
	}
}

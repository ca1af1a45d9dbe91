/*
 * Tracks whether the GPS location provider is on and pushes that state to every 1x1 GPS toggle
 * widget each time this receiver fires.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import cz.sellevik.SmartVolumeControl.widgets.Widget1x1GpsToggleProvider;

public class GPSEnableBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent i) {
		boolean isEnabled = false;
		
		// The state is read fresh from LocationManager on every broadcast, so the intent's extras
		// are not used.
		final LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		
		if(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			isEnabled = true;
		}
		
		// Only the provider's current on/off state is passed, so widgets show what the system
		// reports even if the broadcast came from an unrelated change.
		Widget1x1GpsToggleProvider.updateAllWithState(context, isEnabled);
		
		return;
	}
}

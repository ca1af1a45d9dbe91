/*
 * Passes the speed of each GPS fix to the speed volume service, converted from metres per second
 * to km/h, and stops that service when the provider is turned off.
 */
package cz.sellevik.SmartVolumeControl;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.widget.Toast;

class SpeedLocationListener implements LocationListener {

    final SpeedVolumeService service;

    SpeedLocationListener(SpeedVolumeService s) {
        service = s;
    }

    public void onLocationChanged(Location location) {
        // Location.getSpeed returns 0 when the fix carries no speed, so the service then gets 0
        // km/h.
        float speedMS = location.getSpeed();

        service.adjustVolume(ServiceUtils.msToKmh(speedMS));
    }

    public void onProviderDisabled(String provider) {
        Toast.makeText(service, R.string.speed_volume_stop_on_gps_disabled_msg, Toast.LENGTH_LONG).show();
        service.stopSelf();
    }

    public void onProviderEnabled(String provider) {
    }

    public void onStatusChanged(String provider, int status, Bundle extras) {}
}

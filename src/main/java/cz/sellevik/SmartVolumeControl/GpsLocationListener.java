/*
 * Receives a single location fix for the GPS profiles service, then schedules the next check and
 * passes the fix on for handling.
 */
package cz.sellevik.SmartVolumeControl;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import java.util.Timer;

class GpsLocationListener
  implements LocationListener
{
  final GPSProfilesService service;

  GpsLocationListener(GPSProfilesService service)
  {
    this.service = service;
  }
  
  public void onLocationChanged(Location location)
  {
    // Unregistering on the first fix makes each request one-shot. The timer then starts the next
    // request after the service's frequency delay in milliseconds.
    this.service.locationManager.removeUpdates(this);
    if (this.service.timer != null) {
      this.service.timer.cancel();
    }
    // A cancelled java.util.Timer cannot schedule again, so a new one replaces it.
    this.service.timer = new Timer();
    this.service.timer.schedule(this.service.createServiceTimerTask(), this.service.frequency);
    this.service.handleLocation(location);
  }
  
  public void onProviderDisabled(String provider) {}
  
  public void onProviderEnabled(String provider) {}
  
  public void onStatusChanged(String provider, int status, Bundle extras) {}
}

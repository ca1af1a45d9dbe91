/*
 * Receives one location fix for the GPS profiles service. It may switch Wi-Fi back off, then
 * schedules the next check and hands the fix on.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.net.wifi.WifiManager;
import android.os.Bundle;

import java.util.Timer;

class WifiGpsLocationListener implements LocationListener
{
	final GPSProfilesService service;

	WifiGpsLocationListener(GPSProfilesService service)
	{
		this.service = service;
	}
  
  public void onLocationChanged(Location location)
  {
    // Removing the listener makes the request one-shot. The next request comes from the timer
    // below.
    this.service.locationManager.removeUpdates(this);
    if (this.service.timer != null) {
      this.service.timer.cancel();
    }
    // Wi-Fi is switched back off only when the Wi-Fi fallback is used and Wi-Fi was off beforehand.
    if ((this.service.wifiFallback) && (!this.service.wifiEnabled)) {
      ((WifiManager)this.service.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
    }
    // A new Timer is needed because a cancelled Timer cannot be reused. The delay is the service's
    // frequency in milliseconds.
    this.service.timer = new Timer();
    this.service.timer.schedule(this.service.createServiceTimerTask(), this.service.frequency);
    this.service.handleLocation(location);
  }
  
  public void onProviderDisabled(String provider) {}
  
  public void onProviderEnabled(String provider) {}
  
  public void onStatusChanged(String provider, int status, Bundle extras) {}
}

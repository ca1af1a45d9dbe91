/*
 * Starts a location fix for the owning service: GPS when the service allows it and the device has
 * the GPS feature, otherwise network location, optionally after turning Wi-Fi on. It shares the
 * service's timer, listeners and wifiEnabled field with GpsTimeoutTask and NetworkFallbackTask,
 * which it schedules.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;

import java.util.Timer;

// Inner runnable class for GPS updates
class GpsLocationRunnable implements Runnable {
    final ServiceTimerTask owner;

    GpsLocationRunnable(ServiceTimerTask t) {
        owner = t;
    }

    public void run() {
        PackageManager packageManager = owner.service.context.getPackageManager();
        if (owner.service.useGps && packageManager.hasSystemFeature("android.hardware.location.gps")) {
            // With network also allowed, a 20-second GpsTimeoutTask is armed before GPS starts so
            // it can later fall back to network location; any earlier timer is cancelled first so
            // only one task is pending.
            if (owner.service.useNetwork) {
                if (owner.service.timer != null) {
                    owner.service.timer.cancel();
                }
                owner.service.timer = new Timer();
                owner.service.timer.schedule(owner.service.createGpsTimeoutTask(), 20000L);
            }
            owner.service.locationManager.requestLocationUpdates("gps", 1000L, 0.0F, owner.service.gpsListener);
        } else if (owner.service.useNetwork) {
            // The Wi-Fi state before enabling is kept in wifiEnabled, and network updates are
            // requested by NetworkFallbackTask 10 seconds later instead of here.
            if (owner.service.wifiFallback) {
                WifiManager wifiManager = (WifiManager) owner.service.getSystemService(Context.WIFI_SERVICE);
                // store previous wifi enable state
                owner.service.wifiEnabled = wifiManager.isWifiEnabled();
                // enable wifi
                wifiManager.setWifiEnabled(true);

                if (owner.service.timer != null) {
                    owner.service.timer.cancel();
                }
                owner.service.timer = new Timer();
                // request network location after 10 seconds
                owner.service.timer.schedule(owner.service.createNetworkFallbackTask(),
                        10000);
            } else {
                owner.service.locationManager.requestLocationUpdates("network", 1000L, 0.0F, owner.service.wifiListener);
            }
        }
    }
}

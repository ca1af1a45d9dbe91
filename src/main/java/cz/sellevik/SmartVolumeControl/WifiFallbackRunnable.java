/*
 * Runs on the service's handler when the GPS timer fires. It stops GPS updates, then either turns
 * Wi-Fi on and schedules NetworkFallbackTask 10 seconds later, or requests network updates at
 * once.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.Context;
import android.net.wifi.WifiManager;

import java.util.Timer;

class WifiFallbackRunnable implements Runnable {
    final GpsTimeoutTask task;

    WifiFallbackRunnable(GpsTimeoutTask t) {
        task = t;
    }

    public void run() {
        task.service.locationManager.removeUpdates(task.service.gpsListener);

        if (task.service.wifiFallback) {
            WifiManager wifiManager = (WifiManager) task.service.getSystemService(Context.WIFI_SERVICE);
            // store previous wifi enable state
            task.service.wifiEnabled = wifiManager.isWifiEnabled();
            // enable wifi
            try {
                wifiManager.setWifiEnabled(true);
            } catch (Exception ex) {
            }

            // Cancels any pending timer so that only the new fallback task is pending.
            if (task.service.timer != null) {
                task.service.timer.cancel();
            }
            task.service.timer = new Timer();
            // request network location after 10 seconds
            task.service.timer.schedule(task.service.createNetworkFallbackTask(),
                    10000);
        } else {
            task.service.locationManager.requestLocationUpdates("network", 1000L, 0.0F, task.service.wifiListener);
        }
    }
}

/*
 * Requests network location updates every second with no minimum distance, delivered to the
 * service's wifiListener.
 */
package cz.sellevik.SmartVolumeControl;

class NetworkRequestRunnable implements Runnable {
    final NetworkFallbackTask task;

    NetworkRequestRunnable(NetworkFallbackTask t) {
        task = t;
    }

    public void run() {
        task.service.locationManager.requestLocationUpdates("network", 1000L, 0.0F, task.service.wifiListener);
    }
}

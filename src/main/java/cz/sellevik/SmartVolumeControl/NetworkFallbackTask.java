/*
 * Fires on the timer thread and posts a NetworkRequestRunnable to the service's handler, which
 * requests network location.
 */
package cz.sellevik.SmartVolumeControl;

import java.util.TimerTask;

// Inner task class for default network
class NetworkFallbackTask extends TimerTask {
    final GPSProfilesService service;

    NetworkFallbackTask(GPSProfilesService gpsProfilesService) {
        super();
        service = gpsProfilesService;
    }

    public void run() {
        service.handler.post(new NetworkRequestRunnable(this));
    }
}

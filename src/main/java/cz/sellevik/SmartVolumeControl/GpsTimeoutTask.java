/*
 * Fires on the java.util.Timer thread and posts a WifiFallbackRunnable to the service's handler,
 * which does the fallback work.
 */
package cz.sellevik.SmartVolumeControl;

import java.util.TimerTask;

// Inner task class for GPS
class GpsTimeoutTask extends TimerTask {
    final GPSProfilesService service;

    GpsTimeoutTask(GPSProfilesService gpsProfilesService) {
        super();
        service = gpsProfilesService;
    }

    public void run() {
        service.handler.post(new WifiFallbackRunnable(this));
    }
}

package cz.sellevik.SmartVolumeControl;

import java.util.TimerTask;

// Inner task class for stopping service on timer
class ServiceStopTask extends TimerTask {
    final HeadphonesService service;

    ServiceStopTask(HeadphonesService headphonesService) {
        super();
        service = headphonesService;
    }

    /**
     * This runs on the Timer thread, so stopSelf is posted to the service handler.
     */
    public void run() {
        service.handler.post(new ServiceStopRunnable(this));
    }
}

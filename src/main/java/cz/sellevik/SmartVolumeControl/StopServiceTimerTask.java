/*
 * Timer callback that stops the speed volume service by posting a stop to the service's handler,
 * so stopSelf runs on that handler's thread and not on the timer's.
 */
package cz.sellevik.SmartVolumeControl;

import java.util.TimerTask;

class StopServiceTimerTask extends TimerTask {

    final SpeedVolumeService service;

    StopServiceTimerTask(SpeedVolumeService s) {
        service = s;
    }

    @Override
    public void run() {
        service.handler.post(new StopServiceRunnable(this));
    }
}

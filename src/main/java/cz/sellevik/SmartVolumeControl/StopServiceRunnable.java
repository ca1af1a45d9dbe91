/*
 * Stops the speed volume service that belongs to the timer task; the task posts this runnable to
 * the service's handler.
 */
package cz.sellevik.SmartVolumeControl;

class StopServiceRunnable implements Runnable {

    final StopServiceTimerTask task;

    StopServiceRunnable(StopServiceTimerTask t) {
        task = t;
    }

    @Override
    public void run() {
        task.service.stopSelf();
    }
}

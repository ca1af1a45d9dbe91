/*
 * Stops the headphones service; posted by ServiceStopTask so stopSelf runs on the handler's
 * thread.
 */
package cz.sellevik.SmartVolumeControl;

class ServiceStopRunnable implements Runnable {
    final ServiceStopTask task;

    ServiceStopRunnable(ServiceStopTask serviceStopTask) {
        task = serviceStopTask;
    }

    public void run() {
        task.service.stopSelf();
    }
}

package cz.sellevik.SmartVolumeControl;

/**
 * Keeps the raise volume countdown notification current once a minute until the service's
 * startTime passes or the service interrupts it, then removes the notification.
 */
class NotificationWorker implements Runnable {
	final RaiseVolumeInNotificationService service;

	NotificationWorker(RaiseVolumeInNotificationService service) {
		this.service = service;
	}

	@Override
	public void run() {
		try {
			long left = service.startTime - System.currentTimeMillis();
			while (left > 0 && !Thread.currentThread().isInterrupted()) {
				// Whole minutes rounded up, so 30 seconds left shows as 0 hours 1 minute.
				long minutes = (left + 59999) / 60000;
				VolumeNotifier.showRaiseVolumeNotification(service, minutes / 60, minutes % 60);
				// Wakes when the shown minute count drops by one.
				Thread.sleep(left - (minutes - 1) * 60000);
				left = service.startTime - System.currentTimeMillis();
			}
		} catch (InterruptedException e) {
		}
		VolumeNotifier.cancelRaiseVolumeNotification(service);
	}
}

/*
 * Timer task that moves each GPS check from the timer thread onto the service's handler.
 */
package cz.sellevik.SmartVolumeControl;

import java.util.TimerTask;

class ServiceTimerTask extends TimerTask
{
	final GPSProfilesService service;

	ServiceTimerTask(GPSProfilesService service)
	{
		super();
		this.service = service;
	}
  
  public void run()
  {
    // The posted runnable runs on the handler's thread, not the timer thread.
    this.service.handler.post(new GpsLocationRunnable(this));
  }
}

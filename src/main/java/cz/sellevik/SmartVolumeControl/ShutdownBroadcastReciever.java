/*
 * At shutdown, stores the current time truncated to the minute. Then stores, for each of three
 * services, whether it is running. It checks the services before stopping any of them, so the
 * saved flags describe the state at shutdown. Finally it stops the settings observer service, and
 * the headphones service if it is running.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Calendar;

public class ShutdownBroadcastReciever extends BroadcastReceiver { 

	@Override
    public void onReceive(Context context, Intent intent) {
			
        Calendar cal = Calendar.getInstance();
        
        // Zeroing seconds and milliseconds keeps only whole minutes. For example, 10:15:42.318 is
        // stored as 10:15:00.000.
        cal.set(Calendar.SECOND,0);
		cal.set(Calendar.MILLISECOND,0);
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor prefedit = prefs.edit();
		
	    prefedit.putLong("pref_device_shutdown_time_ms", cal.getTimeInMillis());
	    prefedit.commit();
        
	    
		// A second editor on the same default preferences; its changes are committed separately
		// below.
		SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
	
	    // Each flag is written in both cases, so a true left from an earlier shutdown is
	    // overwritten.
	    if (ServiceUtils.isServiceRunning(context, "cz.sellevik.SmartVolumeControl.GPSProfilesService")) {
	    	prefsEditor.putBoolean("pref_gps_prof_service_runningonshutdown", true);
		  } else{
			  prefsEditor.putBoolean("pref_gps_prof_service_runningonshutdown", false);
		  }
	    
	    if (ServiceUtils.isServiceRunning(context, "cz.sellevik.SmartVolumeControl.HeadphonesService")) {
	    	prefsEditor.putBoolean("pref_headphones_service_runningonshutdown", true);
		  } else{
			  prefsEditor.putBoolean("pref_headphones_service_runningonshutdown", false);
		  }
	    
	    if (ServiceUtils.isServiceRunning(context, "cz.sellevik.SmartVolumeControl.SpeedVolumeService")) {
	    	prefsEditor.putBoolean("pref_speedvolume_service_runningonshutdown", true);
		  } else{
			  prefsEditor.putBoolean("pref_speedvolume_service_runningonshutdown", false);
		  }
	    
	    prefsEditor.commit();
	       
	    // Runs after the flags are committed, so stopping services cannot change what was
	    // recorded.
	    context.stopService(new Intent(context, SystemSettingsChangeObserverService.class));
	    
	    // The running state is queried again here rather than reusing the earlier result.
	    if (ServiceUtils.isServiceRunning(context, "cz.sellevik.SmartVolumeControl.HeadphonesService")) {
	    	context.stopService(new Intent(context, HeadphonesService.class));
	    }
	    
    }
}

/*
 * Refreshes the calendar alarms, then schedules the calendar profiles service to start again one
 * interval from now, and stops the current service run. It works on the service it was built with,
 * using that service's context field and alarm manager.
 */
package cz.sellevik.SmartVolumeControl;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Calendar;

class CalendarProfilesRescheduler implements Runnable {
	final CalendarProfilesService service;
	
	CalendarProfilesRescheduler(CalendarProfilesService service) {
		this.service = service;
	}
	
	@Override
	public void run() {
    	final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.service.context);
    	CalendarAlarmScheduler.refreshCalendarAlarms(this.service.context);
		// The interval is stored as a string in milliseconds; the default 1800000 is 30 minutes.
		long time = Long.parseLong(prefs.getString("pref_calendar_profiles_frequency", "1800000"));
		final AlarmManager alarmManager = (AlarmManager)service.getSystemService(Context.ALARM_SERVICE);
		final Intent intent = new Intent(service.context, CalendarProfilesService.class);
		PendingIntent pendingIntent = PendingIntent.getService(service.context, 0, intent, 0);
		// Cancelling the matching PendingIntent first drops any run already queued, so only the
		// new time stays set.
		alarmManager.cancel(pendingIntent);
		alarmManager.set(AlarmManager.RTC_WAKEUP, time + Calendar.getInstance().getTimeInMillis(), pendingIntent);
		// The service is stopped only after the next start is queued.
		service.stopSelf();
	}
}

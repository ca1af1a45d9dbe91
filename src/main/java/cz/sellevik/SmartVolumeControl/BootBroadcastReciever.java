/*
 * At boot, restarts services according to the saved autostart and was-running flags and
 * reschedules all profile alarms. When pref_apply_missed_timer is on and a shutdown time was
 * saved, it also applies the profile called for by the missed window from shutdown to now.
 * findTimerEntry finds the latest timer start or end in that window, and findProfileEntry finds a
 * calendar event instance that began in it and is still running, or one that ended in it; when
 * both exist, the later moment wins. The static nextCycle, set by findTimerEntry, tells onReceive
 * whether the timer moment was an end, so findTimerEntry must run first.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

public class BootBroadcastReciever extends BroadcastReceiver {
	
	/**
	 * True when the latest timer moment picked by findTimerEntry was an end rather than a start.
	 * It is static and changes only when findTimerEntry picks a candidate.
	 */
	private static boolean nextCycle = false;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
				
		// Either the autostart flag or the flag saying the service was running at shutdown
		// restarts HeadphonesService; with neither set, HeadphonesUnplugService is started
		// instead.
		if(prefs.getBoolean("pref_headphones_autostart", false) || prefs.getBoolean("pref_headphones_service_runningonshutdown", false)) {
			context.startService(new Intent(context, HeadphonesService.class));
		} else {
			context.startService(new Intent(context, HeadphonesUnplugService.class));
		}
		
		if(prefs.getBoolean("pref_speed_volume_autostart", false) || prefs.getBoolean("pref_speedvolume_service_runningonshutdown", false)) {
			context.startService(new Intent(context, SpeedVolumeService.class));
		}
		
		if(prefs.getBoolean("pref_gps_prof_service_runningonshutdown", false)) {
			context.startService(new Intent(context, GPSProfilesService.class));
		}
		
		//set this device timers
		ProfileAlarmScheduler.scheduleAllAlarms(context, (SQLiteDatabase) null);
		
		//only enabled profiles with timers or scheduler events should be activated at overtime bootup
		if(prefs.getBoolean("pref_apply_missed_timer", true)) {	
		
			//find out the time the device was shut down
			long lastCheckTimeMs = prefs.getLong("pref_device_shutdown_time_ms", -1L);
			
			// -1 means no shutdown time was stored, so no missed timers or events are replayed.
			if(lastCheckTimeMs != -1L) {
				
				//get this device date and time
				Calendar scheduleNow = Calendar.getInstance();
				// Zeroing the seconds ends the window at the start of the current minute. A boot
				// at 08:15:42 gives 08:15:00, so a timer due at 08:15 counts as missed.
				scheduleNow.set(Calendar.SECOND, 0);
				scheduleNow.set(Calendar.MILLISECOND, 0);
				
				long thisTimeMs = scheduleNow.getTimeInMillis();
				
				//candidates variables
				Object[] timerCandidate = findTimerEntry(context, lastCheckTimeMs, thisTimeMs);
				// Stays null when the calendar setting is off, which leaves only the timer-only
				// branch below able to apply a profile.
				Object[] schedulerCandidate = null;
				
				//calendar events are searched only when the calendar setting is on
				if(prefs.getBoolean("pref_apply_missed_calendar", true)) {
					schedulerCandidate = findProfileEntry(context, lastCheckTimeMs, thisTimeMs);
				}
				
				//now will be activated profile determined
				if(timerCandidate != null && schedulerCandidate != null) {
					
					//the later of both candidates wins
					Timer activatedTimer = (Timer) timerCandidate[1];
					VolumeState activatedVolumeState = (VolumeState) schedulerCandidate[1];
					Calendar shutdownTime = Calendar.getInstance();
					shutdownTime.setTimeInMillis(lastCheckTimeMs);

					// The timer moment is recomputed from the shutdown time: the start trigger
					// when nextCycle is false, the end trigger when it is true. It must be
					// strictly later than the event start to win, so a tie goes to the calendar
					// profile. Example: shutdown at 08:00, timer start at 09:00, event start at
					// 08:30; 09:00 > 08:30, so the timer profile is applied.
					if(!nextCycle) {
					
						if(ProfileAlarmScheduler.computeNextTrigger(activatedTimer, shutdownTime, true, context) > (activatedVolumeState.startTime)) {
							Profile timerProfile = (Profile) timerCandidate[0];
							
							timerProfile.apply(context, activatedTimer, false);
							
							// For a start, the remembered timer time is its start hour and minute;
							// the end branch below stores endHour and endMinute instead.
							SharedPreferences.Editor sp = PreferenceManager.getDefaultSharedPreferences(context).edit();
							sp.putString("pref_last_active_timer_profile_name", timerProfile.name);
							sp.putInt("pref_last_active_timer_day", activatedTimer.day);
							sp.putInt("pref_last_active_timer_hours", activatedTimer.hour);
							sp.putInt("pref_last_active_timer_mins", activatedTimer.minute);
							sp.commit();
							
							Intent bCast = new Intent("cz.sellevik.Profile.PROFILE_CHANGED_ALARM_ACTION");
							context.sendBroadcast(bCast);
						} else {
							Profile schedulerProfile = (Profile) schedulerCandidate[0];
							
							schedulerProfile.apply(context, false);
							
							Intent bCast = new Intent("cz.sellevik.Profile.PROFILE_CHANGED_ALARM_ACTION");
							context.sendBroadcast(bCast);
						}
					
					} else {
						if(ProfileAlarmScheduler.computeNextTrigger(activatedTimer, shutdownTime, false, context) > (activatedVolumeState.startTime)) {
							Profile timerProfile = (Profile) timerCandidate[0];
							
							// Here timerProfile is the first or default profile that
							// findTimerEntry picks for a timer end, not the timer's own profile.
							timerProfile.apply(context, activatedTimer, false);

							SharedPreferences.Editor sp = PreferenceManager.getDefaultSharedPreferences(context).edit();
							sp.putString("pref_last_active_timer_profile_name", timerProfile.name);
							sp.putInt("pref_last_active_timer_day", activatedTimer.day);
							sp.putInt("pref_last_active_timer_hours", activatedTimer.endHour);
							sp.putInt("pref_last_active_timer_mins", activatedTimer.endMinute);
							sp.commit();
							
							Intent bCast = new Intent("cz.sellevik.Profile.PROFILE_CHANGED_ALARM_ACTION");
							context.sendBroadcast(bCast);
						} else {
							Profile schedulerProfile = (Profile) schedulerCandidate[0];
							
							schedulerProfile.apply(context, false);
							
							Intent bCast = new Intent("cz.sellevik.Profile.PROFILE_CHANGED_ALARM_ACTION");
							context.sendBroadcast(bCast);
						}
					}
					
				} else if(timerCandidate != null && schedulerCandidate == null) {
					Profile timerProfile = (Profile)timerCandidate[0];
					Timer activatedTimer = (Timer) timerCandidate[1];
					
					timerProfile.apply(context, activatedTimer, false);
					
					SharedPreferences.Editor sp = PreferenceManager.getDefaultSharedPreferences(context).edit();
					
					if(nextCycle) {
						sp.putString("pref_last_active_timer_profile_name", timerProfile.name);
						sp.putInt("pref_last_active_timer_day", activatedTimer.day);
						sp.putInt("pref_last_active_timer_hours", activatedTimer.endHour);
						sp.putInt("pref_last_active_timer_mins", activatedTimer.endMinute);
					} else {
						sp.putString("pref_last_active_timer_profile_name", timerProfile.name);
						sp.putInt("pref_last_active_timer_day", activatedTimer.day);
						sp.putInt("pref_last_active_timer_hours", activatedTimer.hour);
						sp.putInt("pref_last_active_timer_mins", activatedTimer.minute);
					}
					
					sp.commit();
					
					Intent bCast = new Intent("cz.sellevik.Profile.PROFILE_CHANGED_ALARM_ACTION");
					context.sendBroadcast(bCast);
				} else if(schedulerCandidate != null) {
					Profile schedulerProfile = (Profile) schedulerCandidate[0];
					
					schedulerProfile.apply(context, false);
					Intent bCast = new Intent("cz.sellevik.Profile.PROFILE_CHANGED_ALARM_ACTION");
					context.sendBroadcast(bCast);
				}
			}
		}
		
		// Runs on every boot, whether or not a missed profile was applied.
		VolumeNotifier.refreshAll(context);
		
		context.startService(new Intent(context, SystemSettingsChangeObserverService.class));
		context.startService(new Intent(context, CalendarProfilesService.class));
		
		//clear the remembered callers
		prefs.edit().putString("last_callers", "").commit();
	}
	
	//find the latest timer start or end between the shutdown time and now
	private Object[] findTimerEntry(Context context, long lastCheckTimeMs, long thisTimeMs) {
		ArrayList<Profile> profiles;
		Object[] res = null;
		Profile lastProfile = null;
		Timer lastTimer = null;
		// Long.MIN_VALUE lets the first start or end in the window be taken; a later candidate
		// replaces it only when it is strictly later.
		long lastTime = Long.MIN_VALUE;
		
		// A database error yields null, which onReceive treats as no timer candidate.
		try {
			profiles = DatabaseHelper.getProfiles(context);
		} catch(SQLiteException e) {
			return res;
		}
		
		Calendar scheduleNow = Calendar.getInstance();
		// Both triggers of every timer are computed from the shutdown time; those at or before
		// thisTimeMs and later than the current best become candidates.
		scheduleNow.setTimeInMillis(lastCheckTimeMs);
		
		
		long startTime;
		long endTime;
		
		for(Profile profile : profiles) {
			for(Timer timer : profile.timers) {
				startTime = ProfileAlarmScheduler.computeNextTrigger(timer, scheduleNow, true, context);
				endTime = ProfileAlarmScheduler.computeNextTrigger(timer, scheduleNow, false, context);
			
				// A start of -1 means no trigger, and the whole timer is skipped, including its
				// end.
				if(startTime != -1L) {
					
					if(startTime > lastTime && startTime <= thisTimeMs) {
						lastTime = startTime;
						lastProfile = profile;
						lastTimer = timer;
						nextCycle = false;
					}
					
					// The start is checked before the end, so an end at exactly the same moment as
					// the start does not replace it.
					if(timer.hasEnd) {
						if(endTime > lastTime && endTime <= thisTimeMs) {
							lastTime = endTime;
							// An end selects the first or default profile rather than the timer's
							// own profile, and sets nextCycle so that onReceive stores the end
							// time.
							lastProfile = DatabaseHelper.getProfile(context, DatabaseHelper.getFirstProfileIdOrDefault(context));
							lastTimer = timer;
							nextCycle = true;
						}
					}
				}
				
			}
		}
		
		if(lastTimer != null) {
			// Element 0 is the Profile and element 1 the Timer; onReceive casts them in that
			// order.
			res = new Object[] {lastProfile, lastTimer};
		}
		
		return res;
	}
	
	//find the calendar event instance whose profile should be active after bootup
	private Object[] findProfileEntry(Context context, long lastCheckTimeMs, long thisTimeMs) {
		ArrayList<Profile> profiles = null;
		Object[] res = null;
		
		
		try {
			profiles = DatabaseHelper.getCachedProfiles(context, true, null);
		} catch(SQLiteException e) {
			return res;
		}
		
		// With no profiles no word can match, so the calendar lookup is skipped.
		if(profiles.isEmpty()) {
			return null;
		}
		
		ArrayList<ListItem> syncedCalendars;
		
		syncedCalendars = CalendarAlarmScheduler.getSyncedCalendars(context);
		Iterator<ListItem> calendarsIterator = syncedCalendars.iterator();
				
		while(calendarsIterator.hasNext()) {
			ListItem calendar = calendarsIterator.next();
						
			ArrayList<ProfileEntry> calendarEntries = CalendarAlarmScheduler.getCalendarEvents(context, calendar.position);	
			for(ProfileEntry entry : calendarEntries) {
				
				String[] summaryYields;
				String[] descYields;
				
				Profile callProfile = null;
				boolean foundAtSign = false;
				
				if(entry.name != null) {
					// Summary and description are split on whitespace into words; a null field
					// gives no words.
					summaryYields = entry.name.split("\\s+");
				} else {
					summaryYields = new String[] {};
				}
				
				if(entry.description != null) {
					descYields = entry.description.split("\\s+");
				} else {
					descYields = new String[] {};
				}
				
				// Profiles are tried in list order, and for each one summary words are checked
				// before description words; the first profile matching any word wins. A word equal
				// to the description matches plainly, and the description followed by "@" also
				// matches and sets foundAtSign. Example: description Work and summary "Team Work@"
				// match with foundAtSign true.
				for(Profile profile : profiles) {
					for(String word : summaryYields) {
						if(profile.description.equals(word)) {
							callProfile = profile;
							break;
						} else if(new StringBuilder(profile.description).append("@").toString().equals(word)) {
							foundAtSign = true;
							callProfile = profile;
							break;
						}
					}
					
					if(callProfile != null) {
						break;
					}
					
					for(String word : descYields) {
						if(profile.description.equals(word)) {
							callProfile = profile;
							break;
						} else if(new StringBuilder(profile.description).append("@").toString().equals(word)) {
							foundAtSign = true;
							callProfile = profile;
							break;
						}
					}
					
					if(callProfile != null) {
						break;
					}
				}
				
				if(callProfile != null) {
					// Instances are fetched from the shutdown time onward and tested in the order
					// returned; the first qualifying instance is returned, not the latest.
					ArrayList<VolumeState> instances = CalendarAlarmScheduler.getEventInstancesFrom(context, entry.code, lastCheckTimeMs);
					for(VolumeState instance : instances) {
						// The instance started within the window and has not ended before now, so
						// the event's own profile applies.
						if(lastCheckTimeMs <= instance.startTime && thisTimeMs >= instance.startTime && instance.endTime >= thisTimeMs) {
							res = new Object[] {callProfile, instance};
							return res;
						} else if(foundAtSign && (lastCheckTimeMs <= instance.endTime && thisTimeMs >= instance.endTime)) {
							callProfile = DatabaseHelper.getProfile(context, DatabaseHelper.getFirstProfileIdOrDefault(context));
							res = new Object[] {callProfile, instance};
							return res;
						}
					}
				}
			}
		}
		
		// Null when no event matched a profile word or no instance fell in the window.
		return null;
	}
}

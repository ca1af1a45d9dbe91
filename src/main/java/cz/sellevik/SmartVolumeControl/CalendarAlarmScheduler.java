/*
 * Turns events from the device calendars into wake-up broadcasts that carry a profile id to
 * ProfileAlarmReciever. refreshCalendarAlarms loads the cached profiles and clears earlier
 * calendar alarms. It then reads the calendars kept by ProfileStore, their events and the events'
 * instances over the next 31 days. Each event is matched to a profile by text in its title or
 * description, or by a profile whose description starts with '*'. A match gets a start alarm and,
 * when an end profile applies, an end alarm. Start alarms record their instance in DatabaseHelper,
 * and cancelCalendarAlarms rebuilds the same intents from those records, so scheduling and
 * cancelling must build identical intents.
 */
package cz.sellevik.SmartVolumeControl;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;

public class CalendarAlarmScheduler {
	// refresh calendar alarms
	public static void refreshCalendarAlarms(Context con) {
		
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(con);
		ArrayList<ProfileEntry> events;

		ArrayList<Profile> profList;
		Calendar timeNow = Calendar.getInstance();
		// Taken once before any querying, so every instance in this run is compared against the
		// same moment.
		long timeNowMillis = timeNow.getTimeInMillis();

		// If the profile list is empty or cannot be read, the method returns before cancelling, so
		// alarms from the previous run stay in place.
		try {
			profList = DatabaseHelper.getCachedProfiles(con,true,null);

			if (profList.isEmpty())
				return;

		} catch (SQLiteException e) {
			return;
		}
		
		// Old alarms are cancelled only after profiles are known to exist, and the rest of the
		// method then rebuilds the set from the provider.
		cancelCalendarAlarms(con);	

		ArrayList<ListItem> calendars = getSyncedCalendars(con);

		for (ListItem currentCalendar : calendars) {
			// position carries the calendar's provider _id, filled in by getCalendars.
			events = getCalendarEvents(con, currentCalendar.position);

			for (ProfileEntry e : events) {
				// Per-event state: timerProfileId 0 means only a start alarm and any other value
				// also schedules an end alarm; toProfileName stays null when no end profile was
				// found, which later makes the first profile the end target.
				int timerProfileId = 0;
				Profile foundProfile = null;
				Profile foundProfileToPrefix = null;
				String toProfileName = null;
				boolean eventToPrefixUseArbitraryProfile = false;
				boolean isEventToPrefix = false;
				// Profiles are tried in list order and the first match wins, so a profile whose
				// description is contained in a later one's text can take the event first.
				for (Profile p : profList) {

					if (e.name!=null) {

						// "profile description@end profile description" in the event title
						if (e.name.contains(p.description + "@")) {
							// search for "@end profile decription"
							for (Profile toProf : profList) {

								// The end profile is found by "@" or "@#" followed by a profile
								// description, and the first profile in list order that fits wins.
								// Example: title "Meeting Silent@Loud" with profiles Silent and
								// Loud: p=Silent matches "Silent@" and the search picks Loud,
								// giving a start alarm for Silent and an end alarm for Loud.
								if (e.name.contains("@" + toProf.description)||e.name.contains("@#" + toProf.description)) {

									toProfileName = toProf.description;
									foundProfileToPrefix = toProf;
									isEventToPrefix = false;
									eventToPrefixUseArbitraryProfile = false;
									break;
								}
							}
							// Set even when no end profile was found; the end alarm then goes to
							// the first profile.
							timerProfileId = 1;
							foundProfile = p;
							break;
						} else if (e.name.contains(p.description)&&!e.name.contains("@" + p.description)) {

							// A plain mention not preceded by "@" gives a start alarm only.
							timerProfileId = 0;
							foundProfile = p;
							isEventToPrefix = false;
							eventToPrefixUseArbitraryProfile = false;
							break;
						}

					}

					// For each profile the title is tested and then the description, so an earlier
					// profile that matches only the description beats a later profile that matches
					// the title.
					if (foundProfile!=null)
						break;

					if (e.description!=null) {

						// "profile description@end profile description" in the event description
						if (e.description.contains(p.description + "@")) {
							// search for "@end profile decription"
							for (Profile toProf : profList) {

								// Same end-profile search as for the title, run on the description
								// text.
								if (e.description.contains("@" + toProf.description)||e.description.contains("@#" + toProf.description)) {
									toProfileName = toProf.description;
									foundProfileToPrefix = toProf;
									isEventToPrefix = false;
									eventToPrefixUseArbitraryProfile = false;
									break;
								}
							}
							timerProfileId = 1;
							foundProfile = p;
							break;

						} else if (e.description.contains(p.description)&&!e.description.contains("@" + p.description)) {

							timerProfileId = 0;
							foundProfile = p;
							isEventToPrefix = false;
							eventToPrefixUseArbitraryProfile = false;


							break;
						}


					}

					// profiles marked with * apply to all events
					if (p.description.charAt(0) == '*') {

						// Star profiles match every event, and isEventToPrefix also turns on the
						// busy-hours filter in getEventInstances. This branch does not break, so
						// on the next profile the title test still runs before the found-profile
						// check and can replace this result.
						isEventToPrefix = true;

						// search for "*profile description@#end profile decription" or "*profile description@end profile decription"
						if (p.description.contains("@")) {
							boolean foundTOProf = false;
							// search for "@end profile decription"
							for (Profile toProf : profList) {

								// Here the end profile must appear inside the star profile's own
								// description, and a profile whose description equals it is
								// skipped; "*Quiet@Loud" picks Loud.
								if ((p.description.contains("@" + toProf.description)||p.description.contains("@#" + toProf.description))&&!p.description.equals(toProf.description)) {

									foundTOProf = true;

									eventToPrefixUseArbitraryProfile = false;

									toProfileName = toProf.description;
									foundProfileToPrefix = toProf;
									foundProfile = p;

									// With an end profile found, timerProfileId stays 0, so this
									// case schedules only the start alarm.
									timerProfileId = 0;

									break;
								}
							}
							// Without a matching end profile, the end alarm goes to the first
							// profile.
							if (!foundTOProf) {
								foundProfile = p;

								timerProfileId = 1;
							}


						} else {

							// no end profile given: use the back profile setting
							int lastProfile = Integer.parseInt(settings.getString("pref_calender_back_profile", "-2"));

							// The back-profile setting is stored as a string and parsed as an int,
							// so a non-numeric value throws NumberFormatException out of this
							// method; -2, the default, schedules only the start alarm.
							if (lastProfile == -2) {
								foundProfile = p;
								eventToPrefixUseArbitraryProfile = false;
								timerProfileId = 0;
							} else if (lastProfile == -1) {
								// -1 looks up profile -1 as the end target, and toProfileName is
								// set only after that lookup returns.
								eventToPrefixUseArbitraryProfile = false;
								try {
									foundProfile = p;

									foundProfileToPrefix = DatabaseHelper.getProfile(con, lastProfile);
									toProfileName = "default";
									timerProfileId = 1;
								} catch (Exception E) {
									foundProfile = p;
									timerProfileId = 1;
								}

							} else {
								// Any other value ends at the first profile, with calender_starTo
								// true in the end intent.
								foundProfile = p;
								eventToPrefixUseArbitraryProfile = true;
								timerProfileId = 1;
							}

						}

					}



				}

				// Events that matched no profile get no alarms.
				if (foundProfile != null) {
					
					// Only star matches pass true, so only they are filtered by the busy-hours
					// setting.
					ArrayList<VolumeState> calendarTimers = getEventInstances(con, e.code, isEventToPrefix);
					for (VolumeState cal : calendarTimers) {
						Calendar calend = Calendar.getInstance();
						calend.setTimeInMillis(cal.startTime);

						calend = Calendar.getInstance();
						calend.setTimeInMillis(cal.endTime);

						// Future instances get a start alarm and, when timerProfileId is nonzero,
						// an end alarm.
						if (timeNowMillis <= cal.startTime) {

							// set alarm on start timer
							setStartAlarm(con, cal, foundProfile, isEventToPrefix);
							// set alarm on stop timer
							if (timerProfileId != 0) {
								// With no end profile name recorded, the target is the profile id
								// from getFirstProfileIdOrDefault.
								if (toProfileName==null)
									setEndAlarm(con, cal, DatabaseHelper.getProfile(con, DatabaseHelper.getFirstProfileIdOrDefault(con)), isEventToPrefix, eventToPrefixUseArbitraryProfile);
								else
									setEndAlarm(con, cal, foundProfileToPrefix, isEventToPrefix, eventToPrefixUseArbitraryProfile);
							}
							
							
						} else { 
							
							// An instance already under way gets only its end alarm; one that has
							// already ended gets nothing.
							if (timeNowMillis <= cal.endTime && timerProfileId != 0) {
								if (toProfileName==null)
									setEndAlarm(con, cal, DatabaseHelper.getProfile(con, DatabaseHelper.getFirstProfileIdOrDefault(con)), isEventToPrefix, eventToPrefixUseArbitraryProfile);
								else
									setEndAlarm(con, cal, foundProfileToPrefix, isEventToPrefix, eventToPrefixUseArbitraryProfile);
							}
						}

					}

				}

			}
			
		}
		
		// Runs once, after all calendars have been processed.
		VolumeNotifier.refreshAll(con);

	}

	/**
	 * Records the instance in DatabaseHelper first so that cancelCalendarAlarms can find its id
	 * later, then sets an RTC_WAKEUP alarm at the instance's start time.
	 */
	private static void setStartAlarm(Context con, VolumeState cal, Profile foundProfile, boolean starTo) {
		try {
			DatabaseHelper.insertEventInstance(con, cal);
			AlarmManager am = (AlarmManager) con.getSystemService(Context.ALARM_SERVICE);

			// The data URI "calendar_timer:<instance id>" keeps each instance's PendingIntent
			// distinct, since all use request code 0 and extras take no part in PendingIntent
			// matching.
			Intent intent = new Intent("cz.sellevik.SmartVolumeControlPlus.PROFILE_ALARM_ACTION",
					Uri.parse("calendar_timer:" + cal.mode),
					con, ProfileAlarmReciever.class);

			intent.putExtra("profile_id", foundProfile.profileId);
			intent.putExtra("tag_last_name", foundProfile.description);
			intent.putExtra("calendar_timer_id", cal.mode);
			intent.putExtra("calender_start_event", true);

			// FLAG_UPDATE_CURRENT makes an existing matching PendingIntent take the extras given
			// here.
			PendingIntent pintent =
					PendingIntent.getBroadcast(con, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

			am.set(AlarmManager.RTC_WAKEUP,
					cal.startTime, pintent);
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the intent like setStartAlarm, but appends "to" to the URI so that an instance's
	 * start and end alarms do not replace each other; foundProfile is the profile sent when the
	 * instance ends.
	 */
	private static void setEndAlarm(Context con, VolumeState cal, Profile foundProfile, boolean starTo, boolean starTo2) {
		try {
			AlarmManager am = (AlarmManager) con.getSystemService(Context.ALARM_SERVICE);

			Intent intent = new Intent("cz.sellevik.SmartVolumeControlPlus.PROFILE_ALARM_ACTION",
					Uri.parse("calendar_timer:" + cal.mode+"to"),
					con, ProfileAlarmReciever.class);

			intent.putExtra("profile_id", foundProfile.profileId);
			intent.putExtra("tag_last_name", foundProfile.description);
			intent.putExtra("calendar_timer_id", cal.mode);
			intent.putExtra("calender_start_event", false);

			// Only end intents carry this flag, taken from the second boolean.
			intent.putExtra("calender_starTo", starTo2);

			PendingIntent pintent =
					PendingIntent.getBroadcast(con, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

			am.set(AlarmManager.RTC_WAKEUP, cal.endTime, pintent);
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds both intents for every recorded instance id. cancel matches them by action, data
	 * URI and component, so the URI formats here must stay identical to those in setStartAlarm and
	 * setEndAlarm.
	 */
	private static void cancelCalendarAlarms(Context con) {
		try {
			AlarmManager am = (AlarmManager) con.getSystemService(Context.ALARM_SERVICE);

			for (int timerId : (ArrayList<Integer>) DatabaseHelper.getEventInstanceIds(con)) {
				Intent intent = new Intent("cz.sellevik.SmartVolumeControlPlus.PROFILE_ALARM_ACTION",
						Uri.parse("calendar_timer:" + timerId),
						con, ProfileAlarmReciever.class);

				// Extras are left out because they take no part in matching.
				PendingIntent pintent =
						PendingIntent.getBroadcast(con, 0, intent, 0);
				am.cancel(pintent);

				intent = new Intent("cz.sellevik.SmartVolumeControlPlus.PROFILE_ALARM_ACTION",
						Uri.parse("calendar_timer:" + timerId+"to"),
						con, ProfileAlarmReciever.class);

				pintent =
						PendingIntent.getBroadcast(con, 0, intent, 0);

				am.cancel(pintent);
			}
			// Records are cleared after the cancel loop, and setStartAlarm refills them during the
			// next scheduling pass.
			DatabaseHelper.clearEventInstances(con);
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Lists the calendars as ListItems with position set to _id and label set to the display name;
	 * returns an empty list when the query yields no cursor.
	 */
	public static ArrayList getCalendars(Context con) {
		Cursor cursor;
		ContentResolver resolver = con.getContentResolver();

		// The display name column is "displayName" before Ice Cream Sandwich and
		// "calendar_displayName" from it on.
		String[] fields = { "_id",
				android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH ?
						"displayName" : "calendar_displayName" };

		// API level 7 and below use the "calendar" provider authority, and later levels use
		// "com.android.calendar".
		if(android.os.Build.VERSION.SDK_INT <= 7)
			cursor = resolver.query(Uri.parse("content://calendar/calendars"), fields, null, null, null);
		else
			cursor = resolver.query(Uri.parse("content://com.android.calendar/calendars"), fields, null, null, null);

		if (cursor != null) {
			ArrayList<ListItem> calendars = new ArrayList<ListItem>();
			while (cursor.moveToNext()) {
				ListItem curCal = new ListItem();
				curCal.position = cursor.getInt(0);
				curCal.label = cursor.getString(1);

				calendars.add(curCal);
			}
			cursor.close();
			return calendars;
		}
		return new ArrayList();
	}
	/**
	 * Keeps the provider calendars that equal, by ListItem.equals, an entry from
	 * ProfileStore.loadProfiles, in provider order; the break stops a calendar being added twice
	 * when stored entries repeat.
	 */
	public static ArrayList getSyncedCalendars(Context con) {
		ArrayList<ListItem> calendars = getCalendars(con);
		ArrayList<ListItem> syncedCalendars = ProfileStore.loadProfiles(con);

		ArrayList<ListItem> result = new ArrayList<ListItem>();
		for (ListItem calendar : calendars)
			for (ListItem curSynced : syncedCalendars) {
				if (calendar.equals(curSynced)) {
					result.add(calendar);
					break;
				}
			}

		return result;
	}
	/**
	 * Returns one calendar's events as ProfileEntry objects (code = event _id, name = title, plus
	 * description), with null for missing text so the matching loop can skip it.
	 */
	public static ArrayList getCalendarEvents(Context con, int calendarId) {
		ContentResolver resolver = con.getContentResolver();
		Cursor cursor;

		String[] fields = { "_id", "title", "description" };
		if (android.os.Build.VERSION.SDK_INT <= 7)
			cursor = resolver.query(Uri.parse("content://calendar/events"),
					fields, "calendar_id=?", new String[] { String.valueOf(calendarId) }, null);
		else
			cursor = resolver.query(Uri.parse("content://com.android.calendar/events"),
					fields, "calendar_id=?", new String[] { String.valueOf(calendarId) }, null);

		if (cursor!=null) {
			ArrayList<ProfileEntry> eventsList = new ArrayList<ProfileEntry>();
			while (cursor.moveToNext()) {
				ProfileEntry event = new ProfileEntry();
				event.code = cursor.getInt(0);

				if (!cursor.isNull(1))
					event.name = cursor.getString(1);
				else
					event.name = null;

				if (!cursor.isNull(2))
					event.description = cursor.getString(2);
				else
					event.description = null;

				eventsList.add(event);
			}
			cursor.close();
			return eventsList;
		}
		return new ArrayList();
	}
	/**
	 * Returns one event's instances from now to 31 days ahead; when onlyToday is true, only
	 * instances that overlap the busy-hours preferences are kept. Each VolumeState holds the
	 * instance _id in mode, begin and end in startTime and endTime, and the event id in
	 * lastUpdate.
	 */
	public static ArrayList getEventInstances(Context con, int eventId,
												  boolean onlyToday) {
		ContentResolver resolver = con.getContentResolver();
		Cursor cursor;

		String[] fields = { "_id",
				"begin",
				"end",
				"event_id" };
		Uri.Builder builder;

		if (android.os.Build.VERSION.SDK_INT <= 7)
			builder = Uri.parse("content://calendar/instances/when").buildUpon();
		else
			builder = Uri.parse("content://com.android.calendar/instances/when").buildUpon();

		long ts = Calendar.getInstance().getTimeInMillis();

		ContentUris.appendId(builder, ts);
		// The 1000l literal makes the product a long: 31 days is 2,678,400,000 ms, more than
		// Integer.MAX_VALUE (2,147,483,647), so int arithmetic would overflow.
		ContentUris.appendId(builder, ts + 1000l * 60 * 60 * 24 * 31);

		cursor = resolver.query(builder.build(), fields,
				"event_id" + "=" + eventId, null, null);

		if (cursor != null) {
			ArrayList<VolumeState> calList = new ArrayList<VolumeState>();

			SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(con);

			while (cursor.moveToNext()) {
				VolumeState volumeCal = new VolumeState();
				volumeCal.mode = cursor.getInt(0);
				volumeCal.startTime = cursor.getLong(1);
				volumeCal.endTime = cursor.getLong(2);
				volumeCal.lastUpdate = eventId;

				if (onlyToday) {
					// keep only instances overlapping the busy hours setting

					int busyFrom = sharedPref.getInt("pref_calender_star_hours", -1);
					int busyTo = sharedPref.getInt("pref_calender_star_hours_to", -1);
					int busyFromMins = sharedPref.getInt("pref_calender_star_mins", -1);
					int busyToMins = sharedPref.getInt("pref_calender_star_mins_to", -1);

					// A busyFrom of -1 means the setting is unset, and every instance is kept.
					if (busyFrom != -1) {

						Calendar busyFromCall = Calendar.getInstance();
						busyFromCall.setTimeInMillis(volumeCal.startTime);

						Calendar busyToCall = Calendar.getInstance();
						busyToCall.setTimeInMillis(volumeCal.endTime);


						// Only the hour of day is compared, not the date: the instance passes when
						// it starts at or before the busy end hour and ends at or after the busy
						// start hour. Example: busy 9:00-17:30 and an instance 17:45-18:30 pass,
						// since 17 <= 17 and 9 <= 18.
						if ((busyTo >= busyFromCall.get(Calendar.HOUR_OF_DAY)) && (busyFrom <= busyToCall.get(Calendar.HOUR_OF_DAY))) {

							// the event overlap the time setting
							if ((busyTo == busyFromCall.get(Calendar.HOUR_OF_DAY)) || (busyFrom == busyToCall.get(Calendar.HOUR_OF_DAY))) {

								// When an hour bound is shared, the minutes decide: the example
								// above is dropped because it starts at minute 45, after
								// busyToMins 30, within the shared hour 17.
								Log.i("SVC", "udalost od: "+busyFromCall.get(Calendar.MINUTE)+" busy do min: "+busyToMins);

								Log.i("SVC", "udalost do: "+busyToCall.get(Calendar.MINUTE)+" busy od min: "+busyFromMins);
								// check if minutes overlap too
								if (!(((busyToMins < busyFromCall.get(Calendar.MINUTE)) && (busyTo == busyFromCall.get(Calendar.HOUR_OF_DAY))) ||
										((busyFromMins > busyToCall.get(Calendar.MINUTE)) && (busyFrom == busyToCall.get(Calendar.HOUR_OF_DAY))))) {

									calList.add(volumeCal);

								}
							} else {
								calList.add(volumeCal);
							}
						}

					} else calList.add(volumeCal);

					
				} else {

					calList.add(volumeCal);
				}

				
			}
			cursor.close();
			return calList;
		}
		return new ArrayList();
	}
	/**
	 * Returns one event's instances between from and the current time, with no busy-hours filter
	 * and with lastUpdate left unset.
	 */
	public static ArrayList getEventInstancesFrom(Context con, int eventId,
													  long from) {
		ContentResolver resolver = con.getContentResolver();
		Cursor cursor;

		String[] fields = { "_id",
				"begin",
				"end",
				"event_id" };
		Uri.Builder builder;

		if (android.os.Build.VERSION.SDK_INT <= 7)
			builder = Uri.parse("content://calendar/instances/when").buildUpon();
		else
			builder = Uri.parse("content://com.android.calendar/instances/when").buildUpon();

		long ts = Calendar.getInstance().getTimeInMillis();

		ContentUris.appendId(builder, from);
		ContentUris.appendId(builder, ts);

		cursor = resolver.query(builder.build(), fields,
				"event_id" + "=" + eventId, null, null);

		if (cursor != null) {
			ArrayList<VolumeState> calList = new ArrayList<VolumeState>();
			while (cursor.moveToNext()) {
				VolumeState volumeCal = new VolumeState();
				volumeCal.mode = cursor.getInt(0);
				volumeCal.startTime = cursor.getLong(1);
				volumeCal.endTime = cursor.getLong(2);
				calList.add(volumeCal);
			}
			cursor.close();
			return calList;
		}
		return new ArrayList();
	}
}

/*
 * Builds and posts the app's ongoing status notifications and works out what text they show.
 * showNotification and cancelNotification read two preferences that choose between separate
 * notifications per feature and one combined notification. buildContent gives each feature's
 * content, or null when its service is not running. postNotification then posts that content under
 * an id taken from the type. For the profile content, buildContent calls findNextTimer and
 * findActiveEvent to find the next timer or calendar-driven profile change and describe when it
 * happens. The raise-volume countdown and calendar-sync notifications are posted directly under
 * their own fixed ids, 6 and 7.
 */
package cz.sellevik.SmartVolumeControl;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteException;
import android.media.AudioManager;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Notification types: 0 speed volume, 1 profile, 2 headphones, 3 headphones plugged,
 * 4 headphones unplugged, 5 all in one, 6 raise volume countdown, 7 calendar sync.
 */
public class VolumeNotifier {

	/**
	 * Starts a new thread running VolumeResetRunnable and returns at once, so each call spawns its
	 * own thread and the caller never waits for the refresh.
	 */
	public static void refreshAll(Context context) {
		Thread thread = new Thread(new VolumeResetRunnable(context));
		thread.start();
	}
	
	/**
	 * Same pattern as refreshAll: the work for one notification type runs on a fresh thread, and
	 * the caller does not wait for it.
	 */
	public static void refreshNotification(Context context, int notificationType) {
		Thread thread = new Thread(new VolumeApplyRunnable(context, notificationType));
		thread.start();
	}

	/**
	 * Entry point for posting. In split mode only the requested type is built and posted. In
	 * combined mode all three feature parts are rebuilt and merged under id 5, so the combined
	 * text always reflects the current state of every feature.
	 */
	static void showNotification(Context context, int notificationType, boolean ticker) {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);		
		// Both preferences default to true when unset, so a fresh install shows separate
		// notifications.
		final boolean notificationsEnabled = sharedPref.getBoolean("pref_notifications_enabled", true);
		final boolean splitNotifications = sharedPref.getBoolean("pref_split_notifications_enabled", true);
		
		if(notificationsEnabled) {
			if(splitNotifications) {
				// A null config means the feature's service is not running or the type has no
				// content, and then nothing is posted.
				final NotificationConfig config = buildContent(context, notificationType);			
				if(config != null) {
					if(!ticker) {
						// subtext becomes the ticker text in postNotification, so clearing it
						// updates the notification without a ticker.
						config.subtext = null;
					}
					
					postNotification(context, config, notificationType);
				}
			} else {
				final NotificationConfig speedVolumeNotification = buildContent(context, 0);
				final NotificationConfig headphoneNotification = buildContent(context, 2);
				final NotificationConfig profileNotification = buildContent(context, 1);
				
				final NotificationConfig config = new NotificationConfig();
				//take the title from profile notification
				if(profileNotification != null) {
					config.title = profileNotification.title;
					//take the icon from profile notification
					config.iconResId = profileNotification.iconResId;
				}				
				//the speed volume title starts the content
				if(speedVolumeNotification != null) {
					// The null check on the next part avoids a literal "null" prefix. Speed volume
					// only gives "Speed. ", headphones only gives "Headphones.", and both give
					// "Speed. Headphones.".
					config.text = speedVolumeNotification.title+". ";
				}				
				//add headphone title
				if(headphoneNotification != null) {
					config.text = (config.text != null ? config.text : "")+headphoneNotification.title+".";
				}				
				//add ticker if needed
				if(ticker) {
					// The ticker comes from the part that matches the type that triggered the
					// update. A type with no matching part, or whose part is null, leaves subtext
					// null.
					if(notificationType == 0 && speedVolumeNotification != null) {
						config.subtext = speedVolumeNotification.subtext;
					} else if((notificationType == 3
							|| notificationType == 4
							|| notificationType == 2)
								&& headphoneNotification != null) {
						config.subtext = headphoneNotification.subtext;
					} else if(notificationType == 1 && profileNotification != null) {
						config.subtext = profileNotification.subtext;
					}
				} else {
					config.subtext = null;
				}				
				
				// The combined notification always uses id 5, whatever type caused the update.
				postNotification(context, config, 5);
			}
		}
	}

	private static void postNotification(Context context, NotificationConfig config, int notificationType) {		
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);			
		long when = System.currentTimeMillis();
		
		// subtext is passed as the ticker text, so a null subtext posts without a ticker.
		Notification notification = new Notification(config.iconResId, config.subtext, when);
		// Ongoing plus no-clear means the user cannot dismiss the notification; only the cancel
		// methods in this class remove it.
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		notification.flags |= Notification.FLAG_NO_CLEAR;
		
		Intent intent = new Intent(context, MainTabsActivity.class);
		// Request code 0 and flags 0 are the same on every call, so every notification posted here
		// reuses one PendingIntent to MainTabsActivity.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
		
		notification.setLatestEventInfo(context, config.title, config.text, pendingIntent);
		
		//plugged and unplugged headphones share the headphones notification
		if(notificationType == 3 
				|| notificationType == 4)
		{
			// Posting types 3 and 4 under id 2 makes plugged and unplugged updates replace the
			// headphones notification instead of stacking.
			notificationManager.notify(2, notification);
		} 		
		else 
		{
			notificationManager.notify(notificationType, notification);
		}
	}
	
	/**
	 * In split mode this cancels the matching id, again folding 3 and 4 into 2. In combined mode
	 * it rebuilds notification 5 without the cancelled feature rather than removing it.
	 */
	public static void cancelNotification(Context context, int notificationType) {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);		
		final boolean notificationsEnabled = sharedPref.getBoolean("pref_notifications_enabled", true);
		final boolean splitNotifications = sharedPref.getBoolean("pref_split_notifications_enabled", true);
		
		if(!notificationsEnabled) {
			// With notifications disabled, every notification of the app is cleared, including the
			// raise-volume and calendar-sync ones.
			cancelAll2(context);
		} else if(splitNotifications) {			
			NotificationManager notifManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			if(notificationType == 3 
					|| notificationType == 4)
			{
				notifManager.cancel(2);
			} 			
			else 
			{
				notifManager.cancel(notificationType);
			}		
		} else {
			
			// Type 1 is ignored here because the profile part supplies the title and icon of the
			// combined notification.
			if(notificationType != 1) {
				//create new config and post it out
				final NotificationConfig profileNotification = buildContent(context, 1);		
				final NotificationConfig remainingNotification;
				// Only one other part is kept. Cancelling speed volume keeps headphones,
				// cancelling any headphones type keeps speed volume, and any other type keeps the
				// profile part alone.
				if(notificationType == 0) {
					remainingNotification = buildContent(context, 2);
				} else if(notificationType == 3
						|| notificationType == 4
						|| notificationType == 2) {
					remainingNotification = buildContent(context, 0);
				} else {
					remainingNotification = null;
				}
				
				final NotificationConfig config = new NotificationConfig();
				//take the title and the icon from profile notification
				if(profileNotification != null) {
					config.title = profileNotification.title;
					config.iconResId = profileNotification.iconResId;
				}				
				//the title of the notification left over is the content
				if(remainingNotification != null) {
					// If the remaining feature's service is also stopped, buildContent returned
					// null and the text stays null, leaving only the profile title.
					config.text = remainingNotification.title+".";
				}				
				
				postNotification(context, config, 5);
			} 		
		}
	}
	
	/**
	 * Clears every notification this app has posted through NotificationManager, whatever its id.
	 */
	public static void cancelAll2(Context context) {
		NotificationManager notifManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notifManager.cancelAll();
	}	
	
	/**
	 * Returns null for speed volume or headphones when their service is not running, and for any
	 * type other than 0 to 4. Callers rely on null to mean "leave this part out".
	 */
	private static NotificationConfig buildContent(Context context, int notificationType) {
		final NotificationConfig config;
		if(notificationType == 0) {
			if(ServiceUtils.isServiceRunning(context, SpeedVolumeService.class.getName())) {
				config = new NotificationConfig();
				final SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
				final String sPresetName = sharedPref.getString("pref_preset_name", context.getString(R.string.preset_default_label));
				// Example: preset "Car" gives a ticker of the ticker string, a space and "Car",
				// and a content line ending in "Car.".
				config.subtext = context.getString(R.string.notif_speed_volume_preset_ticker)+" "+sPresetName;
				config.title = context.getString(R.string.notif_speed_volume_title);
				config.text = context.getString(R.string.notif_speed_volume_content)+" "+sPresetName+".";		
				config.iconResId = R.drawable.ic_notif_speed_volume;
			} else {
				return null;
			}
		} else if(notificationType == 2
				|| notificationType == 3
				|| notificationType == 4) {
			if(ServiceUtils.isServiceRunning(context, HeadphonesService.class.getName())) {
				config = new NotificationConfig();					
				
				// Only type 2 gets a ticker. Types 3 and 4 get plugged or unplugged text, and type
				// 2 leaves text null.
				if(notificationType == 2) {
					config.subtext = context.getString(R.string.notif_headphones_ticker);
				}
				config.title = context.getString(R.string.notif_headphones_title);
				
				if(notificationType == 3) {
					config.text = context.getString(R.string.notif_headphones_plugged_content);
				} else if(notificationType == 4) {
					config.text = context.getString(R.string.notif_headphones_unplugged_content);						
				}
				
				config.iconResId = R.drawable.ic_notif_headphones;
			} else {
				return null;
			}
		} else if(notificationType == 1) {
			config = new NotificationConfig();
			config.subtext = null;
			
			SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
			final String sProfileNameTemp = sharedPref.getString("pref_profile_name", context.getString(R.string.profile_default_label));
			config.title = context.getString(R.string.notif_profile_title)+" "+sProfileNameTemp;
		
			// findNextTimer zeroes the seconds of the Calendar it is given, so a fresh instance is
			// passed here.
			TimerHolder nextTimer = findNextTimer(context, Calendar.getInstance());
			VolumeState volumeEvent = findActiveEvent(context);
			
			// Four cases: timer only, calendar event only, or both, where the earlier change wins.
			// When both are null, text stays null and only the title shows.
			if(volumeEvent == null && nextTimer != null) {
				config.text = context.getString(R.string.notif_profile_pre_content);
				config.text += " "+nextTimer.tag;
				config.text += " "+context.getString(R.string.notif_profile_post_content);
				config.text += " "+ServiceUtils.getTimerDayLabel(context, nextTimer.timer.day);
				
				// Format 1 is the 12 hour clock; the default 0 and any other value give the 24
				// hour form.
				final int timeFormat = sharedPref.getInt("pref_time_format", 0);
				StringBuilder sb = new StringBuilder();					
				//1 is the 12 hour clock
				if(timeFormat == 1) {
					sb.append(ServiceUtils.to12HourClock(nextTimer.timer.hour)[0]);
					sb.append(":");						
					// Minutes below 10 are zero padded, so 7 becomes "07".
					if(nextTimer.timer.minute < 10) {
						sb.append("0");
					}
					sb.append(nextTimer.timer.minute);
					sb.append(" ");
					// Hours 12 to 23 take the pm label and 0 to 11 the am label, so 12:30 is pm
					// and 11:59 is am.
					if(nextTimer.timer.hour > 11) {
						sb.append(context.getString(R.string.pref_profiles_timer_pm_label));
					} else {
						sb.append(context.getString(R.string.pref_profiles_timer_am_label));
					}
				} else {
					// 24 hour form: hour 9, minute 5 gives "9:05", with no padding on the hour.
					sb.append(nextTimer.timer.hour);
					sb.append(":");
					if(nextTimer.timer.minute < 10) {
						sb.append("0");
					}
					sb.append(nextTimer.timer.minute);
				}
				config.text += " "+sb+".";					
				
			} else if(volumeEvent != null && nextTimer == null) {
				// findActiveEvent stores a profile id in level, so this looks up the profile the
				// event will apply.
				Profile profile = DatabaseHelper.getProfile(context, volumeEvent.level);
				
				config.text = context.getString(R.string.notif_profile_pre_content_calendar);
				config.text += " "+profile.name;
				config.text += " "+context.getString(R.string.notif_profile_post_content);
				
				// startTime is the moment of the change; findActiveEvent overwrites it with the
				// end time when the change is a restore at the event's end.
				Calendar closeDate = Calendar.getInstance();
				closeDate.setTimeInMillis(volumeEvent.startTime);
				
				final int minute = closeDate.get(Calendar.MINUTE);
				final int hour = closeDate.get(Calendar.HOUR_OF_DAY);
				
				config.text += " "+ServiceUtils.getTimerDayLabel(context, closeDate.get(Calendar.DAY_OF_WEEK));
				
				final int timeFormat = sharedPref.getInt("pref_time_format", 0);
				StringBuilder sb = new StringBuilder();					
				if(timeFormat == 1) {
					sb.append(ServiceUtils.to12HourClock(hour)[0]);
					sb.append(":");						
					if(minute < 10) {
						sb.append("0");
					}
					sb.append(minute);
					sb.append(" ");
					if(hour > 11) {
						sb.append(context.getString(R.string.pref_profiles_timer_pm_label));
					} else {
						sb.append(context.getString(R.string.pref_profiles_timer_am_label));
					}
				} else {
					sb.append(hour);
					sb.append(":");
					if(minute < 10) {
						sb.append("0");
					}
					sb.append(minute);
				}
				config.text += " "+sb+".";					
			} else if(volumeEvent != null && nextTimer != null) {
				Calendar cal = Calendar.getInstance();
				// Trigger time in milliseconds of the next timer start, for comparison with the
				// calendar change.
				long nextTimerDate = ProfileAlarmScheduler.computeNextTrigger(nextTimer.timer,cal, true, context);
				
				long eventDate;
				// An inactive event changes the profile when it starts; an active one changes it
				// at its end.
				if(!volumeEvent.active) {
					eventDate = volumeEvent.startTime;
				} else {
					eventDate = volumeEvent.endTime;
				}
				
				// The earlier change is described; on a tie the calendar branch wins.
				if(nextTimerDate < eventDate) {
					config.text = context.getString(R.string.notif_profile_pre_content);
					config.text += " "+nextTimer.tag;
					config.text += " "+context.getString(R.string.notif_profile_post_content);
					config.text += " "+ServiceUtils.getTimerDayLabel(context, nextTimer.timer.day);
					
					final int timeFormat = sharedPref.getInt("pref_time_format", 0);
					StringBuilder sb = new StringBuilder();					
					if(timeFormat == 1) {
						sb.append(ServiceUtils.to12HourClock(nextTimer.timer.hour)[0]);
						sb.append(":");						
						if(nextTimer.timer.minute < 10) {
							sb.append("0");
						}
						sb.append(nextTimer.timer.minute);
						sb.append(" ");
						if(nextTimer.timer.hour > 11) {
							sb.append(context.getString(R.string.pref_profiles_timer_pm_label));
						} else {
							sb.append(context.getString(R.string.pref_profiles_timer_am_label));
						}
					} else {
						sb.append(nextTimer.timer.hour);
						sb.append(":");
						if(nextTimer.timer.minute < 10) {
							sb.append("0");
						}
						sb.append(nextTimer.timer.minute);
					}
					config.text += " "+sb+".";	
				} else {
					Profile profile = DatabaseHelper.getProfile(context, volumeEvent.level);
					
					config.text = context.getString(R.string.notif_profile_pre_content_calendar);
					config.text += " "+profile.name;
					config.text += " "+context.getString(R.string.notif_profile_post_content);
					
					// Reuses cal after computeNextTrigger, overwriting its time with the event
					// start.
					Calendar closeDate = cal;
					closeDate.setTimeInMillis(volumeEvent.startTime);
					
					final int minute = closeDate.get(Calendar.MINUTE);
					final int hour = closeDate.get(Calendar.HOUR_OF_DAY);
					
					config.text += " "+ServiceUtils.getTimerDayLabel(context, closeDate.get(Calendar.DAY_OF_WEEK));
					
					final int timeFormat = sharedPref.getInt("pref_time_format", 0);
					StringBuilder sb = new StringBuilder();					
					if(timeFormat == 1) {
						sb.append(ServiceUtils.to12HourClock(hour)[0]);
						sb.append(":");						
						if(minute < 10) {
							sb.append("0");
						}
						sb.append(minute);
						sb.append(" ");
						if(hour > 11) {
							sb.append(context.getString(R.string.pref_profiles_timer_pm_label));
						} else {
							sb.append(context.getString(R.string.pref_profiles_timer_am_label));
						}
					} else {
						sb.append(hour);
						sb.append(":");
						if(minute < 10) {
							sb.append("0");
						}
						sb.append(minute);
					}
					config.text += " "+sb+".";	
				}
			}
			
			// Profile id 0 gets the generic profiles icon, and so does an id whose profile is not
			// found.
			final int profileId = sharedPref.getInt("pref_profile_id", 0);
			if(profileId == 0) {
				config.iconResId = R.drawable.ic_notif_profiles;
			} else {				
				int defaultProfileId = DatabaseHelper.getFirstProfileIdOrDefault(context);
				
				final int selectedProfileId = sharedPref.getInt("pref_profile_id", defaultProfileId);

				Profile profile = DatabaseHelper.getProfile(context, selectedProfileId);
				
				if(profile == null) {
					config.iconResId = R.drawable.ic_notif_profiles;
				} else {
					config.iconResId = ServiceUtils.getProfileIconRes(profile.iconId);
				}
			}
					
		} else {
			// Types outside 0 to 4, such as the combined type 5, have no content of their own.
			config = null;
		}
		
		return config;
	}
	
	/**
	 * Finds the next profile change coming from a calendar event and sets the profile it applies.
	 */
	public static VolumeState findActiveEvent(Context context) {
		// The current time is the reference; only changes strictly after it are candidates.
		final Calendar left = Calendar.getInstance();
		final long leftTime = left.getTimeInMillis();

        ArrayList<Profile> events;
        
        try {
        	// These profiles are matched against event titles and descriptions. An empty list or a
        	// database error means no calendar change can be found.
        	events = DatabaseHelper.getCachedProfiles(context, true, null);
        	if(events.isEmpty()) {
        		return null;
        	}
        } catch(SQLiteException e) {        	
        	return null;
        }
        
        // Events from all synced calendars are gathered into one list, so matching and selection
        // do not depend on which calendar an event came from.
        ArrayList<ListItem> syncedCalendars = CalendarAlarmScheduler.getSyncedCalendars(context);
		ArrayList<ProfileEntry> allCalendarEvents = new ArrayList<ProfileEntry>();
		// Holds at most one snapshot per event, keyed by the event code in timestamp. It says what
		// happens when the event ends: level is the profile id to restore, -1 means the first
		// profile, -2 means none, and -3 means the back profile preference. enabled false means
		// nothing is restored.
		ArrayList<VolumeSnapshot> eventTimeline2 = new ArrayList<VolumeSnapshot>();
		
		for(ListItem calendar : syncedCalendars) {
			ArrayList<ProfileEntry> calendarEvents = CalendarAlarmScheduler.getCalendarEvents(context, calendar.position);
			allCalendarEvents.addAll(calendarEvents);
		}
		
		ArrayList<VolumeState> changeList2 = new ArrayList<VolumeState>();
		for(ProfileEntry event : allCalendarEvents) {
			Profile defaultEventProfile = null;
			Profile eventProfile = null;
			boolean wildCard = false;
			boolean containsSpecificProfile = false;
			
			// Profiles are tried in list order, and for each one the title is checked before the
			// description. The first profile named by the title or description ends the scan for
			// this event.
			for(Profile p : events) {
				//a wildcard profile is kept as the default one, a profile named in the event wins over it
				
				if(event.name != null && event.name.contains(p.description+"@")) {
					//specific calendar with back restore parameter
					wildCard = false;
					boolean found = false;
					for(Profile p2 : events) {
						// The back profile is the first profile in list order whose description
						// follows "@" or "@#". With profiles "Quiet" and "Loud", the title
						// "Quiet@Loud" selects Quiet and restores Loud's id at the end.
						if(event.name.contains("@"+p2.description) || event.name.contains("@#"+p2.description)) {
							//we have it
							VolumeSnapshot vs = new VolumeSnapshot();
							vs.level = p2.profileId;
							vs.timestamp = event.code;
							vs.enabled = true;
							
							//replace the entry added for a wildcard profile
							if(containsSpecificProfile) {
								// Drops the snapshot added earlier for this same event, so an
								// explicitly named profile replaces the wildcard's restore rule.
								eventTimeline2.remove(eventTimeline2.size()-1);
							}
							
							eventTimeline2.add(vs);
			            	containsSpecificProfile = true;
							found = true;
							break;
						}
					}
					
					if(!found) {
						VolumeSnapshot vs = new VolumeSnapshot();
						// A title that names a profile with "@" but no known back profile restores
						// with -1, which later resolves to the first profile.
						vs.level = -1;
						vs.timestamp = event.code;
						vs.enabled = true;
						
						//replace the entry added for a wildcard profile
						if(containsSpecificProfile) {
							eventTimeline2.remove(eventTimeline2.size()-1);
						}
						
						eventTimeline2.add(vs);	
		            	containsSpecificProfile = true;
					}					
					
					eventProfile = p;
					break;
				} else if(event.name != null && event.name.contains(p.description)
						&& !event.name.contains("@"+p.description)) {					
					wildCard = false;
					VolumeSnapshot vs = new VolumeSnapshot();
					vs.level = -1;
					vs.timestamp = event.code;
					vs.enabled = false;
					
					//replace the entry added for a wildcard profile
					if(containsSpecificProfile) {
						eventTimeline2.remove(eventTimeline2.size()-1);
					}
					
					eventTimeline2.add(vs);	
	            	containsSpecificProfile = true;
					eventProfile = p;
					break;
				} else if (defaultEventProfile != null) {
					//a wildcard profile was found before, it is used
					break;
				} else {
					// The description is searched by the same rules as the title, but only for a
					// profile whose description the title does not contain.
					if(event.description != null && event.description.contains(p.description+"@")) {
						//default profile and back profile is specified in calendar event
						wildCard = false;
						boolean found = false;
						for(Profile p2 : events) {
			            	if(event.description.contains("@"+p2.description) || event.description.contains("@#"+p2.description)) {
			            		//we have it
			            		VolumeSnapshot vs = new VolumeSnapshot();
			            		vs.level = p2.profileId;
			            		vs.timestamp = event.code;
			            		vs.enabled = true;
			            		
			            		//replace the entry added for a wildcard profile
			            		if(containsSpecificProfile) {
			            			eventTimeline2.remove(eventTimeline2.size()-1);
			            		}
			            		
			            		eventTimeline2.add(vs);
				            	containsSpecificProfile = true;
			            		found = true;
			            		break;
			            	}
			            }
						
						if(!found) {
							VolumeSnapshot vs = new VolumeSnapshot();
							vs.level = -1;
							vs.timestamp = event.code;
							vs.enabled = true;
							
							//replace the entry added for a wildcard profile
		            		if(containsSpecificProfile) {
		            			eventTimeline2.remove(eventTimeline2.size()-1);
		            		}
		            		
		            		eventTimeline2.add(vs);	
			            	containsSpecificProfile = true;
						}
						
						eventProfile = p;
						break;
					} else if(event.description != null && event.description.contains(p.description)
							&& !event.description.contains("@"+p.description)) {
						//only profile for default is specified, no back profile, so it defaults to no profile
						wildCard = false;
						VolumeSnapshot vs = new VolumeSnapshot();
						vs.level = -1;
						vs.timestamp = event.code;
						vs.enabled = false;
						
						//replace the entry added for a wildcard profile
						if(containsSpecificProfile) {
							eventTimeline2.remove(eventTimeline2.size()-1);
						}
						
						eventTimeline2.add(vs);	
		            	containsSpecificProfile = true;
						eventProfile = p;
						break;
					} else if(p.description.charAt(0) == '*') {
						wildCard = true;
						if(p.description.contains("@")) {
		            		for(Profile p2 : events) {
			            		//backProfile
			            		if((p.description.contains("@"+p2.description) || p.description.contains("@#"+p2.description))
			            				&& !p.description.equals(p2.description)) {
			            			VolumeSnapshot vs = new VolumeSnapshot();
			            			vs.level = p2.profileId;
			            			vs.timestamp = event.code;
			            			vs.enabled = true;
			            			eventTimeline2.add(vs);
			            			containsSpecificProfile = true;
	        						break;
			            		}			            		
				            }
		            		defaultEventProfile = p;
		            	} else {
		            		//its wildcard and without specific back profile, so check the back profile out
		            		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);		
		            		// The preference must hold a numeric string, because parseInt throws
		            		// otherwise. When it is unset, the value -2 means no restore.
		            		int backProfile = Integer.parseInt(sharedPref.getString("pref_calender_back_profile", "-2"));
		            		switch(backProfile)
		            		{
			            		case -1:
			            		{
			            			VolumeSnapshot vs = new VolumeSnapshot();
			            			//the last profile is restored
			            			vs.enabled = true;
			            			vs.level = -1;							            			
			            			vs.timestamp = event.code;
			            			eventTimeline2.add(vs);
			            			containsSpecificProfile = true;
			            			defaultEventProfile = p;
			            			break;
			            		}
			            		case -2:
			            		{	
			            			VolumeSnapshot vs = new VolumeSnapshot();
			            			//no profile is restored
			            			vs.enabled = false;
			            			vs.level = -2;							            			
			            			vs.timestamp = event.code;
			            			eventTimeline2.add(vs);
			            			containsSpecificProfile = true;
			            			defaultEventProfile = p;
			            			break;
			            		}
			            		default: //use it straight as id of profile to restore
			            		{			            			
				            		VolumeSnapshot vs = new VolumeSnapshot();
				            		vs.enabled = true;
				            		// -3 defers the choice: the back profile preference is read
				            		// again when the event end is evaluated.
				            		vs.level = -3;	
				            		vs.timestamp = event.code;
				            		eventTimeline2.add(vs);
				            		containsSpecificProfile = true;
				            		defaultEventProfile = p;
				            		break;
			            		} 
		            		}		
		            	}
					}
				}
			}
			
			// A profile named by the event takes priority; otherwise the wildcard, if any,
			// applies.
			if(eventProfile == null) {
				eventProfile = defaultEventProfile;
			}
			
			if(eventProfile != null) {
				// Each instance of the event gets the matched profile id as its level, overwriting
				// whatever level it came with.
				ArrayList<VolumeState> valid = CalendarAlarmScheduler.getEventInstances(context, event.code, wildCard);
				for(VolumeState vs : valid) {
					vs.level = eventProfile.profileId;
				}
				changeList2.addAll(valid);
			}
		}
	
		// Picks the earliest future change. A start time is a candidate, and so is an event end
		// that restores a profile. The loop keeps one running candidate in found.
		VolumeState found = null;
		
		for(VolumeState vs : changeList2) {
			if(found == null) {
				// The first instance starting after now becomes the candidate, marked inactive
				// because the change is its start.
				if(leftTime < vs.startTime) {
					vs.active = false;
					found = vs;
				}					
			} else {
				// A later instance replaces the candidate only if it starts earlier and still in
				// the future.
				if(vs.startTime < found.startTime && leftTime < vs.startTime) {
					vs.active = false;
					found = vs;
				}
			}
			//check whether the end of this event comes earlier and restores a profile
			if(found != null) {
				// If this instance ends after now but before the candidate's start, and its event
				// restores a profile, the end wins. startTime is overwritten with endTime, so
				// later comparisons and buildContent use the end. Example: now 10:00, candidate
				// starts 12:00, this instance ends 11:00, so the 11:00 restore is chosen.
				if(vs.endTime < found.startTime && leftTime < vs.endTime) {
					for(VolumeSnapshot snapshot : eventTimeline2) {
						// Snapshots are matched by comparing the event code stored in timestamp
						// with the instance's lastUpdate.
						if(snapshot.timestamp == vs.lastUpdate) {
							if(snapshot.enabled) {
								int defaultProfile;
				            	//handle the calendar profile back special settings
				            	if(snapshot.level == -3) {
				            		//the back profile set in the preferences
				            		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);		
				            		// The unset default here is "1", unlike the "-2" used when the
				            		// snapshot was created. Any value of zero or below is raised
				            		// to 1, so "-2" resolves to profile 1.
				            		String selected = sharedPref.getString("pref_calender_back_profile", "1");
				            		defaultProfile = Integer.parseInt(selected);
				            		
				            		if(defaultProfile <= 0) {
				            			defaultProfile = 1;
				            		}				            		
				            	} else if(snapshot.level == -1) {		        	    				
			            			// -1 restores the first profile, or the default that
			            			// getFirstProfileIdOrDefault returns.
			            			defaultProfile = DatabaseHelper.getFirstProfileIdOrDefault(context);
				            	} else {
				            		defaultProfile = snapshot.level;
				            	}
				            	
								vs.active = true;
								vs.level = defaultProfile;
								//the change happens at the end of the event
								vs.startTime = vs.endTime;
								found = vs;
							}
							// Stops at the first matching snapshot, even when it is disabled and
							// changes nothing.
							break;
						}
					}
				}
			} else {
				//no start found yet, check the end of the event
				if(leftTime < vs.endTime) {
					for(VolumeSnapshot snapshot : eventTimeline2) {
						if(snapshot.timestamp == vs.lastUpdate) {
							if(snapshot.enabled) {
								int defaultProfile;
				            	//handle the calendar profile back special settings
				            	if(snapshot.level == -3) {
				            		//the back profile set in the preferences
				            		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);		
				            		String selected = sharedPref.getString("pref_calender_back_profile", "1");
				            		defaultProfile = Integer.parseInt(selected);
				            		
				            		if(defaultProfile <= 0) {
				            			defaultProfile = 1;
				            		}				            		
				            	} else if(snapshot.level == -1) {		        	    				
			            			defaultProfile = DatabaseHelper.getFirstProfileIdOrDefault(context);
				            	} else {
				            		defaultProfile = snapshot.level;
				            	}
				            	
								vs.active = true;
								vs.level = defaultProfile;
								//the change happens at the end of the event
								vs.startTime = vs.endTime;
								found = vs;
							}
							break;
						}
					}
				}
			}
		}
		// Null means there is no future start and no restoring end in any synced event.
		if(found == null) {
			Log.e("SVC","zadny event");
			return null;
		}
		
		return found;
	}
	
	/**
	 * Returns the timer start or timer end that comes next across all profiles, with tag set to
	 * the profile name that change applies. Returns null when there is none or the database fails.
	 */
	public static TimerHolder findNextTimer(Context context, Calendar today) {
        //then check the timers
        ArrayList<Profile> profiles = null;
        
        try {
	        profiles = DatabaseHelper.getProfiles(context);
        } catch(SQLiteException e) {
        	return null;
        }
        
		long nextTimer = Long.MAX_VALUE;
		TimerHolder nextRealTimer = null;
		
		// This mutates the caller's Calendar. Now becomes the start of the current minute, and a
		// trigger must be strictly after it to count.
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		
		long millis = today.getTimeInMillis();
		for(Profile p : profiles) {
			for(Timer t : p.timers) {
				long currentTimer = ProfileAlarmScheduler.computeNextTrigger(t, today, true, context);				
				// -1 means the timer has no next trigger. On equal times the first one seen is
				// kept.
				if(currentTimer != -1 && currentTimer > millis && currentTimer < nextTimer) {
					//find out whats the next alarm
					nextTimer = currentTimer;
					nextRealTimer = new TimerHolder();
					nextRealTimer.tag = p.name;
					nextRealTimer.timer = t;
				}
								
				// A timer with an end also offers its end as a candidate change, labelled with the
				// profile named by t.profileId.
				if(t.hasEnd) {
					long currentTimer2 = ProfileAlarmScheduler.computeNextTrigger(t, today, false, context);				
					if(currentTimer2 != -1 && currentTimer2 > millis && currentTimer2 < nextTimer) {
						//find out whats the next alarm
						nextTimer = currentTimer2;
						nextRealTimer = new TimerHolder();
						try {
							Profile dp = DatabaseHelper.getProfile(context, t.profileId);
							nextRealTimer.tag = dp.name;
						} catch(SQLiteException e) {
							nextRealTimer.tag = "unknown";
						}
						
						//the end of the timer, moved to the next day if needed
						Timer rt = new Timer(t);
						rt.hour = t.endHour;
						rt.minute = t.endMinute;
						// The copy's day is advanced when the end falls after midnight. Saturday
						// wraps to Sunday because Calendar.SATURDAY is 7 and Calendar.SUNDAY is 1.
						if(t.endsNextDay(context)) {
							if(t.day == Calendar.SATURDAY) {
								rt.day = Calendar.SUNDAY;
							} else {
								rt.day = t.day+1;
							}
						}
						nextRealTimer.timer = rt;
					}					
				}
			}				
		}

		return nextRealTimer;
	}
	
	/**
	 * Posts the countdown for the pending volume raise under fixed id 6, so repeated calls replace
	 * the same notification.
	 */
	public static void showRaiseVolumeNotification(Context context, long hours, long minutes) {
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);			
		long when = System.currentTimeMillis();
		
		//pick the icon by the vibrate setting
		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// The icon shows whether the ringer will vibrate.
		boolean vibrate = ServiceUtils.shouldVibrateOnRing(context, am);
		int notificationIcon;
		
		if(vibrate) {
			notificationIcon = R.drawable.ic_notif_raise_vib;
		} else {
			notificationIcon = R.drawable.ic_notif_raise_quiet;
		}
		
		Notification notification = new Notification(notificationIcon, null, when);
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		notification.flags |= Notification.FLAG_NO_CLEAR;
		
		
		Intent intent = new Intent(context, RaiseVolumeInCancelActivity.class);
		// NEW_TASK is required to start an activity from a non-activity context. MULTIPLE_TASK
		// asks Android to start the activity as a new task each time.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
		
		StringBuilder sb = new StringBuilder();
		
		sb.append(context.getString(R.string.notif_raise_volume_in_pre_title));
		// Example: hours 1 and minutes 5 give the pre-title, " 1" with the hours label, and " 5"
		// with the minutes label. Minutes are not zero padded.
		sb.append(" ").append(hours).append(context.getString(R.string.notif_raise_volume_in_hours_label));
		sb.append(" ").append(minutes).append(context.getString(R.string.notif_raise_volume_in_mins_label));
		
		notification.setLatestEventInfo(context, sb.toString(), null, pendingIntent);
		
		notificationManager.notify(6, notification);
	}
	
	public static void cancelRaiseVolumeNotification(Context context) {
		NotificationManager notifManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Removes only the countdown, leaving the status notifications in place.
		notifManager.cancel(6);
	}
	
	/**
	 * true posts the ongoing sync notification under id 7, and false cancels it.
	 */
	public static void setCalendarSyncNotification(Context context, boolean turn) {
		NotificationManager notifManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if(turn) {
			Intent intent = new Intent();
			// The intent names no target component, and FLAG_UPDATE_CURRENT makes it replace any
			// existing PendingIntent with the same request code.
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			
			long when = Calendar.getInstance().getTimeInMillis();
			
			Notification n = new Notification(android.R.drawable.stat_notify_sync, null, when);
			n.setLatestEventInfo(context, context.getString(R.string.app_name_short), context.getString(R.string.notif_calendar_sync_text), pendingIntent);
			n.flags |= Notification.FLAG_ONGOING_EVENT;
			n.flags |= Notification.FLAG_NO_CLEAR;
			notifManager.notify(7, n);
		} else {
			notifManager.cancel(7);
		}
	}
	
}

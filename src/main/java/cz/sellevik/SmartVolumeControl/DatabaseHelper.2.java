package cz.sellevik.SmartVolumeControl;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.media.AudioManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Opens the profile database and migrates it forward step by step in onUpgrade. Each step is gated
 * on the version the database is coming from.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	
	/**
	 * These caches are static, so they are shared by every instance. Every upgrade resets both to
	 * null in its finally block.
	 */
	private static ArrayList cachedItems = null;
	private static ArrayList cacheExtra = null;
	
	/**
	 * onUpgrade reads string labels and the audio service through this context, so it must be set
	 * before the database is first opened.
	 */
	private Context context;
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Every step below runs in this one transaction. If any statement throws, endTransaction
		// in the finally block rolls back all steps together, and the stored version stays at
		// oldVersion, so the next open retries the whole upgrade.
		db.beginTransaction();
		try {
		// This step adds notification_iconid and gives each known default profile a fixed icon id.
		// Any other name falls through to 0.
		if (oldVersion < 2) {
			Log.v("Database handler", "Updating to version 2");
			db.execSQL("ALTER TABLE profile ADD COLUMN notification_iconid INTEGER");
			
			// modify default profiles
			ContentValues values = new ContentValues();
			// These rows are read after the ALTER above, from the db being upgraded and inside the
			// open transaction.
			ArrayList profiles = getCachedProfiles(context, false, db);
			for (Iterator<Profile> it_profiles = profiles.iterator(); it_profiles.hasNext();) {
				
				final Profile profile = it_profiles.next();
				
				// The same ContentValues is reused for every profile, so it is cleared first.
				// Otherwise a key from the previous profile would be written to this one.
				values.clear();
				
				// Default profiles are found by comparing the stored name with the label in the
				// current locale. A profile saved under another language, or renamed, matches none
				// of these and gets icon 0.
				if (profile.name.equals(context.getString(R.string.profile_silent_label)))
				{
					values.put("notification_iconid", 1);
				}
				else if (profile.name.equals(context.getString(R.string.profile_loud_label)))
				{
					values.put("notification_iconid", 2);
				}
				else if (profile.name.equals(context.getString(R.string.profile_normal_label)))
				{
					values.put("notification_iconid", 11);
				}
				else if (profile.name.equals(context.getString(R.string.profile_balanced_label)))
				{
					values.put("notification_iconid", 4);
				}
				else if (profile.name.equals(context.getString(R.string.profile_default_label)))
				{
					values.put("notification_iconid", 0);
				}
				else if (profile.name.equals(context.getString(R.string.profile_aeroplane_label)))
				{
					values.put("notification_iconid", 12);
				}
				else if (profile.name.equals(context.getString(R.string.profile_free_time_label)))
				{
					values.put("notification_iconid", 9);
				}
				else if (profile.name.equals(context.getString(R.string.profile_lunch_label)))
				{
					values.put("notification_iconid", 8);
				}
				else if (profile.name.equals(context.getString(R.string.profile_on_the_way_label)))
				{
					values.put("notification_iconid", 13);
				}
				else if (profile.name.equals(context.getString(R.string.profile_sleep_label)))
				{
					values.put("notification_iconid", 10);
				}
				else if (profile.name.equals(context.getString(R.string.profile_to_home_label)))
				{
					values.put("notification_iconid", 6);
				}
				else if (profile.name.equals(context.getString(R.string.profile_to_work_label)))
				{
					values.put("notification_iconid", 5);
				}
				else if (profile.name.equals(context.getString(R.string.profile_vibration_label)))
				{
					values.put("notification_iconid", 3);
				}
				else if (profile.name.equals(context.getString(R.string.profile_work_label)))
				{
					values.put("notification_iconid", 7);
				}
				else
				{
					// A name that matches no label gets the same id as the default profile.
					values.put("notification_iconid", 0);	// default icon id
				}

				
				// The row is addressed by its profileId, passed as a string argument. Each
				// profile's update writes only the keys put since the clear above.
				db.update("profile",
					values,
					"_id=?",
					new String[] {String.valueOf(profile.profileId)});
			}
		}
		
		// This runs only when starting exactly at version 3. A database coming from 1 already got
		// icon 11 for "normal" in the step above. Here values is never cleared, but it only ever
		// holds this one key with the same value.
		if (oldVersion == 3)
		{
			// set only the icon of the "normal" profile
			ArrayList profiles = getCachedProfiles(context, false, db);
			ContentValues values = new ContentValues();
			for (Iterator<Profile> it_profiles = profiles.iterator(); it_profiles.hasNext();) {
				final Profile profile = it_profiles.next();
				// Only the profile whose name equals the "normal" label in the current locale is
				// touched. With no such profile, nothing is updated.
				if (profile.name.equals(context.getString(R.string.profile_normal_label))) {
					values.put("notification_iconid", 11);	// for icon "normal"
					db.update("profile",
							values,
							"_id=?",
							new String[] {String.valueOf(profile.profileId)});
				}
			}	
		}
		
		// ALTER TABLE ADD COLUMN throws if the column already exists, which aborts and rolls back
		// the whole upgrade. Unlike the CREATE TABLE IF NOT EXISTS statements, these steps cannot
		// be replayed on a schema that already has them.
		if (oldVersion < 7) {
			// Every table in this step is created with IF NOT EXISTS, so a table already present
			// is left as it is, including its columns.
			db.execSQL("CREATE TABLE IF NOT EXISTS apps " +
					"(_id INTEGER PRIMARY KEY, " +
					"package_name TEXT, " +
					"name TEXT, " +
					"profile_id INTEGER);"
							);
			db.execSQL("CREATE TABLE IF NOT EXISTS contact " +
					"(_id INTEGER PRIMARY KEY, " +
					"profile_id INTEGER, " +
					"contact_id INTEGER, " +
					"selected INTEGER, " +
					"selected_vib INTEGER, " +
					"name TEXT);"
							);
			db.execSQL("CREATE TABLE IF NOT EXISTS contact_wl " +
					"(_id INTEGER PRIMARY KEY, " +
					"profile_id INTEGER, " +
					"contact_id INTEGER, " +
					"selected INTEGER, " +
					"selected_vib INTEGER, " +
					"name TEXT);"
							);
			db.execSQL("CREATE TABLE IF NOT EXISTS contact_number " +
					"(_id INTEGER PRIMARY KEY, " +
					"profile_id INTEGER, " +
					"contact_id INTEGER, " +			
					"custom_ring TEXT, " +
					"number TEXT);"
							);
			db.execSQL("CREATE TABLE IF NOT EXISTS timer " +
					"(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
					"profile_id INTEGER, " +
					"day INTEGER, " +
					"hours INTEGER, " +
					"mins INTEGER, " +
					"odd_even_week INTEGER, " +
					"is_enabled INTEGER," +
					"hours_to INTEGER, " +
					"mins_to INTEGER, " +
					"profile_to_id INTEGER, " +
					"is_enabled_to INTEGER);"
							);
			db.execSQL("CREATE TABLE IF NOT EXISTS location " +
					"(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
					"name TEXT, " +
					"latitude REAL, " +
					"longitude REAL, " +
					"radius INTEGER);"
							);
			db.execSQL("CREATE TABLE IF NOT EXISTS profile_location " +
					"(profile_id INTEGER, " +
					"location_id INTEGER, " +
					"is_enabled INTEGER, " +
					"PRIMARY KEY(profile_id, location_id));"
							);
			db.execSQL("CREATE TABLE IF NOT EXISTS wifi " +
					"(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
					"ssid TEXT, " +
					"bssid TEXT);"
							);
			db.execSQL("CREATE TABLE IF NOT EXISTS profile_wifi " +
					"(profile_id INTEGER, " +
					"wifi_id INTEGER, " +
					"is_enabled INTEGER, " +
					"PRIMARY KEY(profile_id, wifi_id));"
							);
			db.execSQL("CREATE TABLE IF NOT EXISTS nfc " +
					"(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
					"name TEXT, " +
					"tech TEXT, " +
					"key TEXT);"
							);
			db.execSQL("CREATE TABLE IF NOT EXISTS profile_nfc " +
					"(profile_id INTEGER, " +
					"nfc_id INTEGER, " +
					"is_enabled INTEGER, " +
					"PRIMARY KEY(profile_id, nfc_id));"
							);
			db.execSQL("CREATE TABLE IF NOT EXISTS bt " +
					"(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
					"mac TEXT, " +
					"name TEXT, " +
					"alias TEXT);"
							);
			db.execSQL("CREATE TABLE IF NOT EXISTS profile_bt " +
					"(profile_id INTEGER, " +
					"bt_id INTEGER, " +
					"is_enabled INTEGER, " +
					"PRIMARY KEY(profile_id, bt_id));"
							);
			db.execSQL("CREATE TABLE IF NOT EXISTS profile_widget_conf " +
					"(widget_id INTEGER PRIMARY KEY, " +
					"profile_id INTEGER, " +
					"profile_name TEXT);"
							);
			db.execSQL("CREATE TABLE IF NOT EXISTS preference_backup " +
					"(_id INTEGER PRIMARY KEY, " +
					"pref_lang TEXT, " +
					"pref_default_tab TEXT, " +
					"pref_charger_mode_enabled INTEGER, " +
					"pref_charger_mode_wifi_enabled INTEGER, " +
					"pref_aeroplane_mode_charger_exception_enabled INTEGER, " +
					"dontshowagain INTEGER, " +
					"device_id TEXT, " +
					"pref_skin_bg INTEGER, " +
					"pref_skin_transparent_widgets_enabled INTEGER, " +
					"pref_skin_type INTEGER, " +
					"pref_skin_same_skin_enabled INTEGER, " +
					"pref_skin_type_brightness INTEGER, " +
					"pref_skin_type_ringer INTEGER, " +
					"pref_skin_type_notif INTEGER, " +
					"pref_skin_type_media INTEGER, " +
					"pref_skin_type_alarm INTEGER, " +
					"pref_skin_type_system INTEGER, " +
					"pref_skin_type_incall INTEGER, " +
					"pref_raise_volume_in_enabled INTEGER, " +
					"pref_raise_volume_in_headphones_enabled INTEGER, " +
					"pref_raise_volume_in_volume INTEGER, " +
					"pref_raise_volume_in_notification_enabled INTEGER, " +
					"pref_volume_change_sound_enabled INTEGER, " +
					"pref_change_profile_sound_enabled INTEGER, " +
					"pref_change_profile_sound_silent_enabled INTEGER, " +
					"pref_change_profile_sound_volume INTEGER, " +
					"pref_change_profile_sound_default_sound_enabled INTEGER, " +
					"pref_change_profile_sound_uri TEXT, " +
					"pref_smooth_volume_raise_enabled INTEGER, " +
					"pref_override_custom_contact_ringtone_enabled INTEGER, " +
					"pref_notifications_enabled INTEGER, " +
					"pref_split_notifications_enabled INTEGER, " +
					"pref_odd_eve_week_timer_enabled INTEGER, " +
					"pref_first_week_day TEXT, " +
					"pref_apply_missed_timer INTEGER, " +
					"default_timer INTEGER, " +
					"pref_gps_profiles_frequency TEXT, " +
					"pref_gps_profiles_use_gps INTEGER, " +
					"pref_gps_profiles_use_network INTEGER, " +
					"pref_gps_profiles_use_network_wifi INTEGER, " +
					"default_position INTEGER, " +
					"pref_calendar_profiles_enabled INTEGER, " +
					"pref_calendar_profiles_frequency TEXT, " +
					"pref_gps_profiles_radius_units INTEGER, " +
					"pref_speed_units INTEGER, " +
					"pref_time_format INTEGER, " +
					"pref_forwarding_enabled INTEGER, " +
					"pref_forwarding_prefix TEXT, " +
					"pref_forwarding_one_star_enabled INTEGER, " +
					"pref_forwarding_prefix_disable_enabled INTEGER, " +
					"pref_forwarding_prefix_disable TEXT, " +
					"pref_apply_missed_calendar INTEGER, " +
					"pref_timer_to_enabled INTEGER, " +
					"switch_profile_dialog INTEGER, " +
					"pref_switch_profile_time_key TEXT, " +
					"pref_units_distance_str TEXT, "+
					"pref_units_speed_str TEXT, "+
					"pref_units_time_str TEXT, "+
					"pref_stream_ring_en INTEGER, "+
					"pref_stream_notif_en INTEGER, "+
					"pref_stream_music_en INTEGER, "+
					"pref_stream_alarm_en INTEGER, "+
					"pref_stream_system_en INTEGER, "+
					"pref_stream_ring_head INTEGER, "+
					"pref_stream_notif_head INTEGER, "+
					"pref_stream_music_head INTEGER, "+
					"pref_stream_alarm_head INTEGER, "+
					"pref_stream_system_head INTEGER, "+
					"pref_link_programmatically INTEGER, "+
					"pref_controls_profile_scheduling INTEGER, "+
					"pref_calender_back_profile INTEGER, "+
					"pref_calender_star_am_pm INTEGER, "+
					"pref_calender_star_am_pm_to INTEGER, "+
					"pref_calender_star_hours INTEGER, "+
					"pref_calender_star_hours_to INTEGER, " +
					"pref_calender_star_mins INTEGER, " +
					"pref_calender_star_mins_to INTEGER, "+
					"pref_wifi_change_by INTEGER, "+
					"pref_raise_volume_in_manual INTEGER, "+
					"pref_volume_change_sound_headphones_enabled INTEGER, "+
					"pref_delay_mute_for_enabled INTEGER, "+
					"pref_volume_lock_profile INTEGER, "+
					"pref_auto_backup_enabled INTEGER);"
							);
			
			db.execSQL("CREATE TABLE IF NOT EXISTS pref_calendar " +
					"(_id INTEGER PRIMARY KEY, " +
					"name TEXT);"
							);
			db.execSQL("CREATE TABLE IF NOT EXISTS calendar_event_instance " +
					"(_id INTEGER PRIMARY KEY);"
							);
			
			// placeholder calendar row
			ContentValues values = new ContentValues();
			// This placeholder uses _id -1 with an empty name. If a row with _id -1 already
			// exists, insert does not throw; it returns -1 and the upgrade goes on.
			values.put("_id", -1);	// no calendar
			values.put("name", "");
			db.insert("pref_calendar", null, values);
			
			// audio manager for the default stream volumes; stream 6 is the Bluetooth SCO stream
			AudioManager audiom = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			
			// The new profile columns must be added before the profiles are updated or inserted
			// below. Writing a column the table lacks fails, so moving these lines lower breaks
			// the step.
			db.execSQL("ALTER TABLE profile ADD COLUMN tag TEXT;");
			db.execSQL("ALTER TABLE profile ADD COLUMN bt_vol INTEGER;");
			db.execSQL("ALTER TABLE profile ADD COLUMN wifi INTEGER;");
			db.execSQL("ALTER TABLE profile ADD COLUMN gps INTEGER;");
			db.execSQL("ALTER TABLE profile ADD COLUMN ap INTEGER;");
			db.execSQL("ALTER TABLE profile ADD COLUMN bluetooth INTEGER;");
			db.execSQL("ALTER TABLE profile ADD COLUMN mobile_data INTEGER;");
			db.execSQL("ALTER TABLE profile ADD COLUMN ringtone_uri TEXT;");
			db.execSQL("ALTER TABLE profile ADD COLUMN ringtone_title TEXT;");
			db.execSQL("ALTER TABLE profile ADD COLUMN notification_sound_uri TEXT;");
			db.execSQL("ALTER TABLE profile ADD COLUMN notification_sound_title TEXT;");
			db.execSQL("ALTER TABLE profile ADD COLUMN brightness INTEGER;");
			db.execSQL("ALTER TABLE profile ADD COLUMN disable_lock_screen INTEGER;");
			db.execSQL("ALTER TABLE profile ADD COLUMN forwarding TEXT;");
			
			// modify default profiles
			ArrayList profiles = getCachedProfiles(context, false, db);
			for (Iterator<Profile> it_profiles = profiles.iterator(); it_profiles.hasNext();) {
				
				final Profile profile = it_profiles.next();
				
				// The same ContentValues left over from the calendar insert is cleared before each
				// profile. Only the five names below are updated; other profiles keep NULL in the
				// new columns.
				values.clear();
				
				// The default and loud profiles keep the current stream 6 volume. Silent,
				// vibration and aeroplane get 80 percent of its maximum instead.
				if (profile.name.equals(context.getString(R.string.profile_default_label)))
				{
					values.putNull("tag");
					values.put("bt_vol", audiom.getStreamVolume(6));
					values.put("wifi", 0);
					values.put("ap", 0);
					values.put("bluetooth", 0);
					values.put("mobile_data", 0);
					values.putNull("ringtone_uri");
					values.put("ringtone_title", "");
					values.putNull("notification_sound_uri");
					values.put("notification_sound_title", "");
					values.put("brightness", -1);
					values.put("forwarding", "1_!$;");	// default
					values.put("disable_lock_screen", 0); // do not disable lock screen by default
					
					db.update("profile",
						values,
						"_id=?",
						new String[] {String.valueOf(profile.profileId)});
				}
				else if (profile.name.equals(context.getString(R.string.profile_silent_label)))
				{
					// The result is rounded to the nearest step, for example a maximum of 15 gives
					// 0.8 * 15 = 12 and a maximum of 7 gives 5.6, rounded to 6.
					final int bt_vol = Math.round(0.8F * audiom.getStreamMaxVolume(6));
					
					values.putNull("tag");
					values.put("bt_vol", bt_vol);
					values.put("wifi", 0);
					values.put("ap", 0);
					values.put("bluetooth", 0);
					values.put("mobile_data", 0);
					values.putNull("ringtone_uri");
					values.put("ringtone_title", "");
					values.putNull("notification_sound_uri");
					values.put("notification_sound_title", "");
					values.put("brightness", -1);
					values.put("forwarding", "1_!$;");	// default
					values.put("disable_lock_screen", 0); // do not disable lock screen by default
					
					db.update("profile",
						values,
						"_id=?",
						new String[] {String.valueOf(profile.profileId)});
				}
				else if (profile.name.equals(context.getString(R.string.profile_loud_label)))
				{
					values.putNull("tag");
					values.put("bt_vol", audiom.getStreamVolume(6));
					values.put("wifi", 0);
					values.put("ap", 0);
					values.put("bluetooth", 0);
					values.put("mobile_data", 0);
					values.putNull("ringtone_uri");
					values.put("ringtone_title", "");
					values.putNull("notification_sound_uri");
					values.put("notification_sound_title", "");
					values.put("brightness", -1);
					values.put("forwarding", "1_!$;");	// default
					values.put("disable_lock_screen", 0); // do not disable lock screen by default
					
					db.update("profile",
						values,
						"_id=?",
						new String[] {String.valueOf(profile.profileId)});
				}
				else if (profile.name.equals(context.getString(R.string.profile_vibration_label)))
				{
					final int bt_vol = Math.round(0.8F * audiom.getStreamMaxVolume(6));
					
					values.putNull("tag");
					values.put("bt_vol", bt_vol);
					values.put("wifi", 0);
					values.put("ap", 0);
					values.put("bluetooth", 0);
					values.put("mobile_data", 0);
					values.putNull("ringtone_uri");
					values.put("ringtone_title", "");
					values.putNull("notification_sound_uri");
					values.put("notification_sound_title", "");
					values.put("brightness", -1);
					values.put("forwarding", "1_!$;");	// default
					values.put("disable_lock_screen", 0); // do not disable lock screen by default
					
					db.update("profile",
						values,
						"_id=?",
						new String[] {String.valueOf(profile.profileId)});
				}
				else if (profile.name.equals(context.getString(R.string.profile_aeroplane_label)))
				{
					final int bt_vol = Math.round(0.8F * audiom.getStreamMaxVolume(6));
					
					values.putNull("tag");
					values.put("bt_vol", bt_vol);
					values.put("wifi", 0);
					values.put("ap", 0);
					values.put("bluetooth", 0);
					values.put("mobile_data", 0);
					values.putNull("ringtone_uri");
					values.put("ringtone_title", "");
					values.putNull("notification_sound_uri");
					values.put("notification_sound_title", "");
					values.put("brightness", -1);
					values.put("forwarding", "1_!$;");	// default
					values.put("disable_lock_screen", 0); // do not disable lock screen by default
					
					db.update("profile",
						values,
						"_id=?",
						new String[] {String.valueOf(profile.profileId)});
				}
			}
			
			// insert new default profiles
			values.clear();
			// This insert also writes ringer_vol, notif_vol, media_vol, alarm_vol, system_vol,
			// incall_vol, ringer_vib, notif_vib, preset_id, the speed and headphones flags, and
			// aeroplane_mode. None of them is added in this upgrade, so they must already exist in
			// profile.
			values.putNull("_id");
			values.put("name", context.getString(R.string.profile_balanced_label));
			values.putNull("tag");
			// Each volume is a fraction of that stream's own maximum, rounded to the nearest step.
			// For example, with a maximum of 7, 0.5 * 7 = 3.5 rounds up to 4. With a maximum of
			// 15, 0.5 * 15 = 7.5 rounds up to 8.
			final int ringer_vol = Math.round(0.5F * audiom.getStreamMaxVolume(AudioManager.STREAM_RING));
			values.put("ringer_vol", ringer_vol);
			final int notif_vol = Math.round(0.5F * audiom.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION));
			values.put("notif_vol", notif_vol);
			final int media_vol = Math.round(0.5F * audiom.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
			values.put("media_vol", media_vol);
			final int alarm_vol = Math.round(0.5F * audiom.getStreamMaxVolume(AudioManager.STREAM_ALARM));
			values.put("alarm_vol", alarm_vol);
			final int system_vol = Math.round(0.5F * audiom.getStreamMaxVolume(AudioManager.STREAM_SYSTEM));
			values.put("system_vol", system_vol);
			final int incall_vol = Math.round(0.5F * audiom.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL));
			values.put("incall_vol", incall_vol);
			final int bt_vol = Math.round(0.5F * audiom.getStreamMaxVolume(6));
			values.put("bt_vol", bt_vol);
			values.put("ringer_vib", true);
			values.put("notif_vib", true);
			values.put("preset_id", -1);
			values.put("speed_volume_enabled", 0);
			values.put("speed_volume_autostart_enabled", 0);
			values.put("headphones_enabled", 0);
			values.put("headphones_autostart_enabled", 0);
			values.put("wifi", 0);
			values.put("ap", 0);
			values.put("bluetooth", 0);
			values.put("mobile_data", 0);
			values.put("aeroplane_mode", 0);
			values.putNull("ringtone_uri");
			values.put("ringtone_title", "");
			values.putNull("notification_sound_uri");
			values.put("notification_sound_title", "");
			values.put("brightness", -1);
			values.put("forwarding", "1_!$;");	// default
			values.put("notification_iconid", 4);
			values.put("disable_lock_screen", 0); // do not disable lock screen by default
			db.insert("profile", null, values);
			
			values.clear();
			values.putNull("_id");
			values.put("name", context.getString(R.string.profile_to_work_label));
			values.putNull("tag");
			final int ringer_vol1 = Math.round(0.8F * audiom.getStreamMaxVolume(AudioManager.STREAM_RING));
			values.put("ringer_vol", ringer_vol1);
			final int notif_vol1 = Math.round(0.8F * audiom.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION));
			values.put("notif_vol", notif_vol1);
			final int media_vol1 = Math.round(0.3F * audiom.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
			values.put("media_vol", media_vol1);
			final int alarm_vol1 = Math.round(0.8F * audiom.getStreamMaxVolume(AudioManager.STREAM_ALARM));
			values.put("alarm_vol", alarm_vol1);
			final int system_vol1 = Math.round(0.3F * audiom.getStreamMaxVolume(AudioManager.STREAM_SYSTEM));
			values.put("system_vol", system_vol1);
			// Here the in-call volume is the stream's full maximum, with no fraction or rounding.
			final int incall_vol1 = audiom.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
			values.put("incall_vol", incall_vol1);
			final int bt_vol1 = Math.round(0.5F * audiom.getStreamMaxVolume(6));
			values.put("bt_vol", bt_vol1);
			values.put("ringer_vib", true);
			values.put("notif_vib", true);
			values.put("preset_id", -1);
			values.put("speed_volume_enabled", 0);
			values.put("speed_volume_autostart_enabled", 0);
			values.put("headphones_enabled", 0);
			values.put("headphones_autostart_enabled", 0);
			values.put("wifi", 0);
			values.put("ap", 0);
			values.put("bluetooth", 1);
			values.put("mobile_data", 0);
			values.put("aeroplane_mode", 0);
			values.putNull("ringtone_uri");
			values.put("ringtone_title", "");
			values.putNull("notification_sound_uri");
			values.put("notification_sound_title", "");
			values.put("brightness", -1);
			values.put("forwarding", "1_!$;");	// default
			values.put("notification_iconid", 5);
			values.put("disable_lock_screen", 0); // do not disable lock screen by default
			db.insert("profile", null, values);
			
			values.clear();
			values.putNull("_id");
			values.put("name", context.getString(R.string.profile_to_home_label));
			values.putNull("tag");
			final int ringer_vol2 = Math.round(0.6F * audiom.getStreamMaxVolume(AudioManager.STREAM_RING));
			values.put("ringer_vol", ringer_vol2);
			final int notif_vol2 = Math.round(0.6F * audiom.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION));
			values.put("notif_vol", notif_vol2);
			final int media_vol2 = Math.round(0.8F * audiom.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
			values.put("media_vol", media_vol2);
			final int alarm_vol2 = Math.round(0.6F * audiom.getStreamMaxVolume(AudioManager.STREAM_ALARM));
			values.put("alarm_vol", alarm_vol2);
			final int system_vol2 = Math.round(0.3F * audiom.getStreamMaxVolume(AudioManager.STREAM_SYSTEM));
			values.put("system_vol", system_vol2);
			final int incall_vol2 = audiom.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
			values.put("incall_vol", incall_vol2);
			final int bt_vol2 = Math.round(0.5F * audiom.getStreamMaxVolume(6));
			values.put("bt_vol", bt_vol2);
			values.put("ringer_vib", true);
			values.put("notif_vib", true);
			values.put("preset_id", -1);
			values.put("speed_volume_enabled", 0);
			values.put("speed_volume_autostart_enabled", 0);
			values.put("headphones_enabled", 0);
			values.put("headphones_autostart_enabled", 0);
			values.put("wifi", 2);
			values.put("ap", 0);
			values.put("bluetooth", 2);
			values.put("mobile_data", 0);
			values.put("aeroplane_mode", 0);
			values.putNull("ringtone_uri");
			values.put("ringtone_title", "");
			values.putNull("notification_sound_uri");
			values.put("notification_sound_title", "");
			values.put("brightness", -1);
			values.put("forwarding", "1_!$;");	// default
			values.put("notification_iconid", 6);
			values.put("disable_lock_screen", 0); // do not disable lock screen by default
			db.insert("profile", null, values);
			
			values.clear();
			values.putNull("_id");
			values.put("name", context.getString(R.string.profile_work_label));
			values.putNull("tag");
			final int ringer_vol3 = Math.round(0.8F * audiom.getStreamMaxVolume(AudioManager.STREAM_RING));
			values.put("ringer_vol", ringer_vol3);
			final int notif_vol3 = Math.round(0.8F * audiom.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION));
			values.put("notif_vol", notif_vol3);
			// A factor of 0.0F always yields 0, whatever the stream's maximum is.
			final int media_vol3 = Math.round(0.0F * audiom.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
			values.put("media_vol", media_vol3);
			final int alarm_vol3 = Math.round(0.7F * audiom.getStreamMaxVolume(AudioManager.STREAM_ALARM));
			values.put("alarm_vol", alarm_vol3);
			final int system_vol3 = Math.round(0.5F * audiom.getStreamMaxVolume(AudioManager.STREAM_SYSTEM));
			values.put("system_vol", system_vol3);
			final int incall_vol3 = Math.round(0.8F * audiom.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL));
			values.put("incall_vol", incall_vol3);
			final int bt_vol3 = Math.round(0.8F * audiom.getStreamMaxVolume(6));
			values.put("bt_vol", bt_vol3);
			values.put("ringer_vib", true);
			values.put("notif_vib", true);
			values.put("preset_id", -1);
			values.put("speed_volume_enabled", 0);
			values.put("speed_volume_autostart_enabled", 0);
			values.put("headphones_enabled", 0);
			values.put("headphones_autostart_enabled", 0);
			values.put("wifi", 1);
			values.put("ap", 0);
			values.put("bluetooth", 1);
			values.put("mobile_data", 0);
			values.put("aeroplane_mode", 2);
			values.putNull("ringtone_uri");
			values.put("ringtone_title", "");
			values.putNull("notification_sound_uri");
			values.put("notification_sound_title", "");
			values.put("brightness", -1);
			values.put("forwarding", "1_!$;");	// default
			values.put("notification_iconid", 7);
			values.put("disable_lock_screen", 0); // do not disable lock screen by default
			db.insert("profile", null, values);
			
			values.clear();
			values.putNull("_id");
			values.put("name", context.getString(R.string.profile_lunch_label));
			values.putNull("tag");
			final int ringer_vol4 = Math.round(0.0F * audiom.getStreamMaxVolume(AudioManager.STREAM_RING));
			values.put("ringer_vol", ringer_vol4);
			final int notif_vol4 = Math.round(0.0F * audiom.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION));
			values.put("notif_vol", notif_vol4);
			final int media_vol4 = Math.round(0.5F * audiom.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
			values.put("media_vol", media_vol4);
			final int alarm_vol4 = Math.round(0.0F * audiom.getStreamMaxVolume(AudioManager.STREAM_ALARM));
			values.put("alarm_vol", alarm_vol4);
			final int system_vol4 = Math.round(0.5F * audiom.getStreamMaxVolume(AudioManager.STREAM_SYSTEM));
			values.put("system_vol", system_vol4);
			final int incall_vol4 = Math.round(0.8F * audiom.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL));
			values.put("incall_vol", incall_vol4);
			final int bt_vol4 = Math.round(0.8F * audiom.getStreamMaxVolume(6));
			values.put("bt_vol", bt_vol4);
			values.put("ringer_vib", true);
			values.put("notif_vib", true);
			values.put("preset_id", -1);
			values.put("speed_volume_enabled", 0);
			values.put("speed_volume_autostart_enabled", 0);
			values.put("headphones_enabled", 0);
			values.put("headphones_autostart_enabled", 0);
			values.put("wifi", 2);
			values.put("ap", 0);
			values.put("bluetooth", 2);
			values.put("mobile_data", 0);
			values.put("aeroplane_mode", 0);
			values.putNull("ringtone_uri");
			values.put("ringtone_title", "");
			values.putNull("notification_sound_uri");
			values.put("notification_sound_title", "");
			values.put("brightness", -1);
			values.put("forwarding", "1_!$;");	// default
			values.put("notification_iconid", 8);
			values.put("disable_lock_screen", 0); // do not disable lock screen by default
			db.insert("profile", null, values);
			
			values.clear();
			values.putNull("_id");
			values.put("name", context.getString(R.string.profile_free_time_label));
			values.putNull("tag");
			final int ringer_vol5 = Math.round(0.6F * audiom.getStreamMaxVolume(AudioManager.STREAM_RING));
			values.put("ringer_vol", ringer_vol5);
			final int notif_vol5 = Math.round(0.6F * audiom.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION));
			values.put("notif_vol", notif_vol5);
			final int media_vol5 = Math.round(0.7F * audiom.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
			values.put("media_vol", media_vol5);
			final int alarm_vol5 = Math.round(0.6F * audiom.getStreamMaxVolume(AudioManager.STREAM_ALARM));
			values.put("alarm_vol", alarm_vol5);
			final int system_vol5 = Math.round(0.5F * audiom.getStreamMaxVolume(AudioManager.STREAM_SYSTEM));
			values.put("system_vol", system_vol5);
			final int incall_vol5 = Math.round(0.8F * audiom.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL));
			values.put("incall_vol", incall_vol5);
			final int bt_vol5 = Math.round(0.8F * audiom.getStreamMaxVolume(6));
			values.put("bt_vol", bt_vol5);
			values.put("ringer_vib", false);
			values.put("notif_vib", false);
			values.put("preset_id", -1);
			values.put("speed_volume_enabled", 0);
			values.put("speed_volume_autostart_enabled", 0);
			values.put("headphones_enabled", 0);
			values.put("headphones_autostart_enabled", 0);
			values.put("wifi", 0);
			values.put("ap", 0);
			values.put("bluetooth", 0);
			values.put("mobile_data", 0);
			values.put("aeroplane_mode", 0);
			values.putNull("ringtone_uri");
			values.put("ringtone_title", "");
			values.putNull("notification_sound_uri");
			values.put("notification_sound_title", "");
			values.put("brightness", -1);
			values.put("forwarding", "1_!$;");	// default
			values.put("notification_iconid", 9);
			values.put("disable_lock_screen", 0); // do not disable lock screen by default
			db.insert("profile", null, values);
			
			values.clear();
			values.putNull("_id");
			values.put("name", context.getString(R.string.profile_sleep_label));
			values.putNull("tag");
			final int ringer_vol6 = Math.round(0.0F * audiom.getStreamMaxVolume(AudioManager.STREAM_RING));
			values.put("ringer_vol", ringer_vol6);
			final int notif_vol6 = Math.round(0.0F * audiom.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION));
			values.put("notif_vol", notif_vol6);
			final int media_vol6 = Math.round(0.0F * audiom.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
			values.put("media_vol", media_vol6);
			final int alarm_vol6 = Math.round(0.6F * audiom.getStreamMaxVolume(AudioManager.STREAM_ALARM));
			values.put("alarm_vol", alarm_vol6);
			final int system_vol6 = Math.round(0.0F * audiom.getStreamMaxVolume(AudioManager.STREAM_SYSTEM));
			values.put("system_vol", system_vol6);
			final int incall_vol6 = Math.round(0.8F * audiom.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL));
			values.put("incall_vol", incall_vol6);
			final int bt_vol6 = Math.round(0.8F * audiom.getStreamMaxVolume(6));
			values.put("bt_vol", bt_vol6);
			values.put("ringer_vib", false);
			values.put("notif_vib", false);
			values.put("preset_id", -1);
			values.put("speed_volume_enabled", 0);
			values.put("speed_volume_autostart_enabled", 0);
			values.put("headphones_enabled", 0);
			values.put("headphones_autostart_enabled", 0);
			values.put("wifi", 2);
			values.put("ap", 0);
			values.put("bluetooth", 2);
			values.put("mobile_data", 0);
			// Unlike the other new profiles, this row puts no aeroplane_mode, so the column takes
			// its table default.
			values.putNull("ringtone_uri");
			values.put("ringtone_title", "");
			values.putNull("notification_sound_uri");
			values.put("notification_sound_title", "");
			values.put("brightness", -1);
			values.put("forwarding", "1_!$;");	// default
			values.put("notification_iconid", 10);
			values.put("disable_lock_screen", 0); // do not disable lock screen by default
			db.insert("profile", null, values);
			
			values.clear();
			values.putNull("_id");
			values.put("name", context.getString(R.string.profile_normal_label));
			values.putNull("tag");
			final int ringer_vol7 = Math.round(0.6F * audiom.getStreamMaxVolume(AudioManager.STREAM_RING));
			values.put("ringer_vol", ringer_vol7);
			final int notif_vol7 = Math.round(0.6F * audiom.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION));
			values.put("notif_vol", notif_vol7);
			final int media_vol7 = Math.round(0.4F * audiom.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
			values.put("media_vol", media_vol7);
			final int alarm_vol7 = Math.round(0.5F * audiom.getStreamMaxVolume(AudioManager.STREAM_ALARM));
			values.put("alarm_vol", alarm_vol7);
			final int system_vol7 = Math.round(0.5F * audiom.getStreamMaxVolume(AudioManager.STREAM_SYSTEM));
			values.put("system_vol", system_vol7);
			final int incall_vol7 = Math.round(0.8F * audiom.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL));
			values.put("incall_vol", incall_vol7);
			final int bt_vol7 = Math.round(0.8F * audiom.getStreamMaxVolume(6));
			values.put("bt_vol", bt_vol7);
			values.put("ringer_vib", true);
			values.put("notif_vib", true);
			values.put("preset_id", -1);
			values.put("speed_volume_enabled", 0);
			values.put("speed_volume_autostart_enabled", 0);
			values.put("headphones_enabled", 0);
			values.put("headphones_autostart_enabled", 0);
			values.put("wifi", 0);
			values.put("ap", 0);
			values.put("bluetooth", 0);
			values.put("mobile_data", 0);
			values.put("aeroplane_mode", 0);
			values.putNull("ringtone_uri");
			values.put("ringtone_title", "");
			values.putNull("notification_sound_uri");
			values.put("notification_sound_title", "");
			values.put("brightness", -1);
			values.put("forwarding", "1_!$;");	// default
			values.put("notification_iconid", 11);
			values.put("disable_lock_screen", 0); // do not disable lock screen by default
			db.insert("profile", null, values);
			
			values.clear();
			values.putNull("_id");
			values.put("name", context.getString(R.string.profile_on_the_way_label));
			values.putNull("tag");
			// The "on the way" profile copies the device's current volumes and vibrate settings at
			// the moment of the upgrade, not fixed fractions.
			values.put("ringer_vol", audiom.getStreamVolume(AudioManager.STREAM_RING));
			values.put("notif_vol", audiom.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
			values.put("media_vol", audiom.getStreamVolume(AudioManager.STREAM_MUSIC));
			values.put("alarm_vol", audiom.getStreamVolume(AudioManager.STREAM_ALARM));
			values.put("system_vol", audiom.getStreamVolume(AudioManager.STREAM_SYSTEM));
			values.put("incall_vol", audiom.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
			values.put("bt_vol", audiom.getStreamVolume(6));
			values.put("ringer_vib", ServiceUtils.shouldRingerVibrate(context, audiom));
			values.put("notif_vib", audiom.shouldVibrate(AudioManager.VIBRATE_TYPE_NOTIFICATION));
			values.put("preset_id", -1);
			values.put("speed_volume_enabled", 0);
			values.put("speed_volume_autostart_enabled", 0);
			values.put("headphones_enabled", 0);
			values.put("headphones_autostart_enabled", 0);
			values.put("wifi", 0);
			values.put("ap", 0);
			values.put("bluetooth", 0);
			values.put("mobile_data", 0);
			values.put("aeroplane_mode", 0);
			values.putNull("ringtone_uri");
			values.put("ringtone_title", "");
			values.putNull("notification_sound_uri");
			values.put("notification_sound_title", "");
			values.put("brightness", -1);
			values.put("forwarding", "1_!$;");	// default
			values.put("notification_iconid", 13);
			values.put("disable_lock_screen", 0); // do not disable lock screen by default
			// insert returns the new row id, or -1 if the row could not be written; it does not
			// throw. This id becomes profile_id in the three link rows below.
			long on_the_way_id = db.insert("profile", null, values);
			
			values.clear();
			values.putNull("_id");
			values.put("name", context.getString(R.string.location_elswhere));
			// The "elsewhere" location stores -2 in latitude, longitude and radius, the same -2
			// that bssid and mac get below.
			values.put("latitude", -2);
			values.put("longitude", -2);
			values.put("radius", -2);
			// location declares _id AUTOINCREMENT and _id was put as null, so the database assigns
			// the id returned here.
			long ph_elswhere_id = db.insert("location", null, values);
			
			values.clear();
			// This links the "on the way" profile to the "elsewhere" location. The link is stored
			// with is_enabled 0. profile_location's key is the (profile_id, location_id) pair, so
			// a second insert of the same pair fails.
			values.put("profile_id", on_the_way_id);
			values.put("location_id", ph_elswhere_id);
			values.put("is_enabled", 0);
			db.insert("profile_location", null, values);
			
			values.clear();
			values.putNull("_id");
			values.put("ssid", context.getString(R.string.location_wifi_elsewhere));
			// bssid is a TEXT column, so with SQLite's column affinity the integer -2 is stored as
			// the text "-2".
			values.put("bssid", -2);
			long wifi_elswhere_id = db.insert("wifi", null, values);
			
			values.clear();
			values.put("profile_id", on_the_way_id);
			values.put("wifi_id", wifi_elswhere_id);
			values.put("is_enabled", 0);
			db.insert("profile_wifi", null, values);
			
			values.clear();
			values.putNull("_id");
			values.put("name", context.getString(R.string.location_wifi_elsewhere));
			values.put("alias", context.getString(R.string.location_wifi_elsewhere));
			// mac is a TEXT column as well, so -2 is stored as text here too.
			values.put("mac", -2);
			long bt_elswhere_id = db.insert("bt", null, values);
			
			values.clear();
			values.put("profile_id", on_the_way_id);
			values.put("bt_id", bt_elswhere_id);
			values.put("is_enabled", 0);
			db.insert("profile_bt", null, values);
		}
		
		// This step runs after the "< 7" step, which creates preference_backup when it is missing.
		// A database coming from below 7 therefore gets the table first and these columns second.
		if (oldVersion < 8) {
			db.execSQL("ALTER TABLE preference_backup ADD COLUMN volume_lock_svc_change INTEGER;");
			db.execSQL("ALTER TABLE preference_backup ADD COLUMN volume_lock INTEGER;");
			db.execSQL("ALTER TABLE preference_backup ADD COLUMN volume_lock_ring INTEGER;");
			db.execSQL("ALTER TABLE preference_backup ADD COLUMN volume_lock_notif INTEGER;");
			db.execSQL("ALTER TABLE preference_backup ADD COLUMN volume_lock_media INTEGER;");
			db.execSQL("ALTER TABLE preference_backup ADD COLUMN volume_lock_alarm INTEGER;");
			db.execSQL("ALTER TABLE preference_backup ADD COLUMN volume_lock_system INTEGER;");
			db.execSQL("ALTER TABLE preference_backup ADD COLUMN volume_lock_incall INTEGER;");
			db.execSQL("ALTER TABLE preference_backup ADD COLUMN volume_lock_bt INTEGER;");
		}
		
		// This is reached only after every step has run without throwing. Any exception skips it,
		// so endTransaction rolls back instead of committing.
		db.setTransactionSuccessful();
		}
		finally {
			// Both static caches are dropped on commit and on rollback alike, so no list built
			// before or during the upgrade outlives it.
			cachedItems = null;
			cacheExtra = null;
			// This must stay last, so the caches are already cleared when the transaction ends.
			db.endTransaction();
		}
	}
}

package cz.sellevik.SmartVolumeControl;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.media.AudioManager;
import android.util.Log;

import java.util.ArrayList;

/**
 * Database definition and helper functions
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	// database version
	private static final int DB_VERSION = 8;
	// database name
	private static final String DB_NAME = "svc.db";
	// single instance of database
	private static DatabaseHelper instance;
	// cached list, reset when the helper is closed
	private static ArrayList cachedItems = null;
	// second cached list, reset when the helper is closed
	private static ArrayList cacheExtra = null;
	// application context
	private Context context;
	
	/**
	 * Clears the caches, closes database helper and releases the instance
	 */
	static public void closeInstance(){
		cachedItems = null;
		cacheExtra = null;
		// instance is dereferenced without a check, so this requires a helper from getInstance
		// that has not been closed since. Both caches are null afterwards, and the next
		// getInstance starts with an empty cache and a new helper.
		instance.close();
		instance = null;		
	}
	
	
	/**
	 * Returns the single shared database handler, creating it if needed
	 * 
	 * @param context
	 * @return database - INSTANCE
	 */
	public static DatabaseHelper getInstance(Context context) {
		// The context argument is used only when no helper exists. Later calls get the same helper
		// whatever context they pass, until closeInstance or release drops it.
		if (instance == null) {
			Log.e("SVC","db handler novy!!");
			instance = new DatabaseHelper(context);
		}
		return instance;
	}
	
	/**
	 * Closes the database through closeInstance and releases the instance. 
	 */
	public static void release() {
		closeInstance();
		// closeInstance has already set instance to null, so the next getInstance builds a new
		// helper on a fresh connection.
		instance = null;
	}
	
	
	/**
	 * Call parent SQLiteOpenHelper constructor
	 * 
	 * @param context
	 * 
	 */
	public DatabaseHelper(Context context) {
		// SQLiteOpenHelper opens svc.db lazily and compares DB_VERSION with the version stored in
		// the file. onCreate runs only when the file has no schema yet, so changes to the tables
		// or seeded rows below reach only newly created databases.
		super(context, DB_NAME, null, DB_VERSION);
		// The context is kept because onCreate, which runs later on first open, needs it for the
		// localized names and the AudioManager.
		this.context = context;
	}

	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// All tables and seeded rows go in one transaction. If anything throws before
		// setTransactionSuccessful, endTransaction rolls everything back, so no half-built schema
		// is left behind.
		db.beginTransaction();
		try {
			
			db.execSQL("CREATE TABLE IF NOT EXISTS preset (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, volume_min INTEGER, volume_max INTEGER, speed_min INTEGER, speed_max INTEGER, ringer_opt INTEGER, media_opt INTEGER, speed_streshold_idx INTEGER, speed_streshold INTEGER);");
			db.execSQL("CREATE TABLE IF NOT EXISTS profile (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, tag TEXT, ringer_vol INTEGER, notif_vol INTEGER, media_vol INTEGER, alarm_vol INTEGER, system_vol INTEGER, incall_vol INTEGER, bt_vol INTEGER, ringer_vib INTEGER, notif_vib INTEGER, preset_id INTEGER, speed_volume_enabled INTEGER, speed_volume_autostart_enabled INTEGER, headphones_enabled INTEGER, headphones_autostart_enabled INTEGER, wifi INTEGER, gps INTEGER, ap INTEGER, bluetooth INTEGER, mobile_data INTEGER, aeroplane_mode INTEGER, ringtone_uri TEXT, ringtone_title TEXT, notification_sound_uri TEXT, notification_sound_title TEXT, brightness INTEGER, notification_iconid INTEGER,disable_lock_screen INTEGER,forwarding TEXT);");
			// apps and the contact tables use a plain INTEGER PRIMARY KEY, so SQLite may reuse the
			// rowid of a deleted row. Tables declared AUTOINCREMENT never hand out an id again.
			db.execSQL("CREATE TABLE IF NOT EXISTS apps (_id INTEGER PRIMARY KEY, package_name TEXT, name TEXT, profile_id INTEGER);");
			db.execSQL("CREATE TABLE IF NOT EXISTS contact (_id INTEGER PRIMARY KEY, profile_id INTEGER, contact_id INTEGER, selected INTEGER, selected_vib INTEGER, name TEXT);");
			db.execSQL("CREATE TABLE IF NOT EXISTS contact_wl (_id INTEGER PRIMARY KEY, profile_id INTEGER, contact_id INTEGER, selected INTEGER, selected_vib INTEGER, name TEXT);");
			db.execSQL("CREATE TABLE IF NOT EXISTS contact_number (_id INTEGER PRIMARY KEY, profile_id INTEGER, contact_id INTEGER, custom_ring TEXT, number TEXT);");
			db.execSQL("CREATE TABLE IF NOT EXISTS timer (_id INTEGER PRIMARY KEY AUTOINCREMENT, profile_id INTEGER, day INTEGER, hours INTEGER, mins INTEGER, odd_even_week INTEGER, is_enabled INTEGER,hours_to INTEGER, mins_to INTEGER, profile_to_id INTEGER, is_enabled_to INTEGER);");
			db.execSQL("CREATE TABLE IF NOT EXISTS location (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, latitude REAL, longitude REAL, radius INTEGER);");
			// The link tables profile_location, profile_wifi, profile_nfc and profile_bt key on
			// the pair of ids, so each profile can be linked to a given element at most once.
			db.execSQL("CREATE TABLE IF NOT EXISTS profile_location (profile_id INTEGER, location_id INTEGER, is_enabled INTEGER, PRIMARY KEY(profile_id, location_id));");


			db.execSQL("CREATE TABLE IF NOT EXISTS wifi (_id INTEGER PRIMARY KEY AUTOINCREMENT, ssid TEXT, bssid TEXT);");
			
			db.execSQL("CREATE TABLE IF NOT EXISTS profile_wifi (profile_id INTEGER, wifi_id INTEGER, is_enabled INTEGER, PRIMARY KEY(profile_id, wifi_id));");
			db.execSQL("CREATE TABLE IF NOT EXISTS nfc (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, tech TEXT, key TEXT);");
			db.execSQL("CREATE TABLE IF NOT EXISTS profile_nfc (profile_id INTEGER, nfc_id INTEGER, is_enabled INTEGER, PRIMARY KEY(profile_id, nfc_id));");
			db.execSQL("CREATE TABLE IF NOT EXISTS bt (_id INTEGER PRIMARY KEY AUTOINCREMENT, mac TEXT, name TEXT, alias TEXT);");
			db.execSQL("CREATE TABLE IF NOT EXISTS profile_bt (profile_id INTEGER, bt_id INTEGER, is_enabled INTEGER, PRIMARY KEY(profile_id, bt_id));");
			
			// information for widgets
			db.execSQL("CREATE TABLE IF NOT EXISTS profile_widget_conf (widget_id INTEGER PRIMARY KEY, profile_id INTEGER, profile_name TEXT);");
			// widget_id is the key, so each widget holds at most one configuration row, and a
			// second insert for the same widget fails.
			db.execSQL("CREATE TABLE IF NOT EXISTS indicator_widget_conf (widget_id INTEGER PRIMARY KEY, x_pos INTEGER, y_pos INTEGER);");
			
			// back up preference <-- key is _id
			db.execSQL("CREATE TABLE IF NOT EXISTS preference_backup (_id INTEGER PRIMARY KEY, pref_lang TEXT, pref_default_tab TEXT, pref_charger_mode_enabled INTEGER, pref_charger_mode_wifi_enabled INTEGER, pref_aeroplane_mode_charger_exception_enabled INTEGER, dontshowagain INTEGER, device_id TEXT, pref_skin_bg INTEGER, pref_skin_transparent_widgets_enabled INTEGER, pref_skin_type INTEGER, pref_skin_same_skin_enabled INTEGER, pref_skin_type_brightness INTEGER, pref_skin_type_ringer INTEGER, pref_skin_type_notif INTEGER, pref_skin_type_media INTEGER, pref_skin_type_alarm INTEGER, pref_skin_type_system INTEGER, pref_skin_type_incall INTEGER, pref_raise_volume_in_enabled INTEGER, pref_raise_volume_in_headphones_enabled INTEGER, pref_raise_volume_in_volume INTEGER, pref_raise_volume_in_notification_enabled INTEGER, pref_volume_change_sound_enabled INTEGER, pref_change_profile_sound_enabled INTEGER, pref_change_profile_sound_silent_enabled INTEGER, pref_change_profile_sound_volume INTEGER, pref_change_profile_sound_default_sound_enabled INTEGER, pref_change_profile_sound_uri TEXT, pref_smooth_volume_raise_enabled INTEGER, pref_override_custom_contact_ringtone_enabled INTEGER, pref_notifications_enabled INTEGER, pref_split_notifications_enabled INTEGER, pref_odd_eve_week_timer_enabled INTEGER, pref_first_week_day TEXT, pref_apply_missed_timer INTEGER, default_timer INTEGER, pref_gps_profiles_frequency TEXT, pref_gps_profiles_use_gps INTEGER, pref_gps_profiles_use_network INTEGER, pref_gps_profiles_use_network_wifi INTEGER, default_position INTEGER, pref_calendar_profiles_enabled INTEGER, pref_calendar_profiles_frequency TEXT, pref_gps_profiles_radius_units INTEGER, pref_speed_units INTEGER, pref_time_format INTEGER, pref_forwarding_enabled INTEGER, pref_forwarding_prefix TEXT, pref_forwarding_one_star_enabled INTEGER, pref_forwarding_prefix_disable_enabled INTEGER, pref_forwarding_prefix_disable TEXT, pref_apply_missed_calendar INTEGER, pref_timer_to_enabled INTEGER, switch_profile_dialog INTEGER, pref_switch_profile_time_key TEXT, pref_units_distance_str TEXT, pref_units_speed_str TEXT, pref_units_time_str TEXT, pref_stream_ring_en INTEGER, pref_stream_notif_en INTEGER, pref_stream_music_en INTEGER, pref_stream_alarm_en INTEGER, pref_stream_system_en INTEGER, pref_stream_ring_head INTEGER, pref_stream_notif_head INTEGER, pref_stream_music_head INTEGER, pref_stream_alarm_head INTEGER, pref_stream_system_head INTEGER, pref_link_programmatically INTEGER, pref_controls_profile_scheduling INTEGER, pref_calender_back_profile INTEGER, pref_calender_star_am_pm INTEGER, pref_calender_star_am_pm_to INTEGER, pref_calender_star_hours INTEGER, pref_calender_star_hours_to INTEGER, pref_calender_star_mins INTEGER, pref_calender_star_mins_to INTEGER, pref_wifi_change_by INTEGER, pref_raise_volume_in_manual INTEGER, pref_volume_change_sound_headphones_enabled INTEGER, pref_delay_mute_for_enabled INTEGER, pref_volume_lock_profile INTEGER, volume_lock_svc_change INTEGER, volume_lock INTEGER, volume_lock_ring INTEGER, volume_lock_notif INTEGER, volume_lock_media INTEGER, volume_lock_alarm INTEGER, volume_lock_system INTEGER, volume_lock_incall INTEGER, volume_lock_bt INTEGER, pref_auto_backup_enabled INTEGER);");
			// calendar names for manual calendar selection
			db.execSQL("CREATE TABLE IF NOT EXISTS pref_calendar (_id INTEGER PRIMARY KEY, name TEXT);");
			// mirror of calendar instances table
			db.execSQL("CREATE TABLE IF NOT EXISTS calendar_event_instance (_id INTEGER PRIMARY KEY);");
			
			ContentValues values = new ContentValues();
			// add nothing as calendar
			values.put("_id", -1);
			values.put("name", "");
			db.insert("pref_calendar", null, values);
			values.clear();
			
			// preset Default
			values.put("_id",1);
			// Names are stored in the locale active at creation time. A later language change does
			// not rename rows already in the table.
			values.put("name", context.getString(R.string.preset_default_label));
			// In every preset volume_min is below volume_max and speed_min is below speed_max.
			values.put("volume_min",50);
			values.put("volume_max",100);
			values.put("speed_min",0);
			values.put("speed_max",100);
			values.put("ringer_opt",1);
			values.put("media_opt",1);
			// speed_streshold_idx and speed_streshold move together in every preset: index 1 pairs
			// with 2, 2 with 5, 3 with 7 and 4 with 10. Changing one without the other breaks that
			// pairing.
			values.put("speed_streshold_idx",2);
			values.put("speed_streshold",5);
			db.insert("preset", null, values);
			values.clear();

			// preset Highway
			values.putNull("_id");
			values.put("name", context.getString(R.string.preset_highway_label));
			values.put("volume_min",60);
			values.put("volume_max",90);
			values.put("speed_min",50);
			values.put("speed_max",130);
			values.put("ringer_opt",1);
			values.put("media_opt",1);
			values.put("speed_streshold_idx",4);
			values.put("speed_streshold",10);
			db.insert("preset", null, values);
			values.clear();

			// preset Subway
			values.putNull("_id");
			values.put("name", context.getString(R.string.preset_subway_label));
			values.put("volume_min",60);
			values.put("volume_max",100);
			values.put("speed_min",20);
			values.put("speed_max",90);
			values.put("ringer_opt",1);
			values.put("media_opt",1);
			values.put("speed_streshold_idx",2);
			values.put("speed_streshold",5);
			db.insert("preset", null, values);
			values.clear();

			// preset Running
			values.putNull("_id");
			values.put("name", context.getString(R.string.preset_running_label));
			values.put("volume_min",40);
			values.put("volume_max",80);
			values.put("speed_min",0);
			values.put("speed_max",30);
			values.put("ringer_opt",1);
			values.put("media_opt",1);
			values.put("speed_streshold_idx",1);
			values.put("speed_streshold",2);
			db.insert("preset", null, values);
			values.clear();

			// preset Train
			values.putNull("_id");
			values.put("name", context.getString(R.string.preset_train_label));
			values.put("volume_min",60);
			values.put("volume_max",100);
			values.put("speed_min",0);
			values.put("speed_max",150);
			values.put("ringer_opt",1);
			values.put("media_opt",1);
			values.put("speed_streshold_idx",4);
			values.put("speed_streshold",10);
			db.insert("preset", null, values);
			values.clear();
			
			// preset Tram
			values.putNull("_id");
			values.put("name", context.getString(R.string.preset_tram_label));
			values.put("volume_min",60);
			values.put("volume_max",100);
			values.put("speed_min",0);
			values.put("speed_max",70);
			values.put("ringer_opt",1);
			values.put("media_opt",1);
			values.put("speed_streshold_idx",3);
			values.put("speed_streshold",7);
			db.insert("preset", null, values);
			values.clear();
			
			// preset Bus
			values.putNull("_id");
			values.put("name", context.getString(R.string.preset_bus_label));
			values.put("volume_min",50);
			values.put("volume_max",90);
			values.put("speed_min",10);
			values.put("speed_max",90);
			values.put("ringer_opt",1);
			values.put("media_opt",1);
			values.put("speed_streshold_idx",2);
			values.put("speed_streshold",5);
			db.insert("preset", null, values);
			values.clear();

			// preset Cycling
			values.putNull("_id");
			values.put("name", context.getString(R.string.preset_cycling_label));
			values.put("volume_min",50);
			values.put("volume_max",90);
			values.put("speed_min",0);
			values.put("speed_max",50);
			values.put("ringer_opt",1);
			values.put("media_opt",1);
			values.put("speed_streshold_idx",2);
			values.put("speed_streshold",5);
			db.insert("preset", null, values);
			
			// The Cycling preset's keys are still in values here and are cleared before the first
			// profile. A leftover preset key such as volume_min names a column that profile lacks,
			// and that insert would not write the row. Stream ranges differ per device, so
			// profiles are built from this device's current or maximum levels rather than fixed
			// numbers.
			AudioManager audioMgr = (AudioManager) context
					.getSystemService(Context.AUDIO_SERVICE);
			
			// profile Default
			values.clear();
			// Profiles follow the same numbering as presets: Default is 1, then Silent 2, Loud 3,
			// Vibration 4, Balanced 5, To work 6, To home 7, Work 8, Lunch 9, Free time 10, Sleep
			// 11, Normal 12, Aeroplane 13 and On the way 14. Every seeded profile has
			// notification_iconid one less than its id, so inserting or moving a block means
			// renumbering both.
			values.put("_id", 1);
			values.put("name", context.getString(R.string.profile_default_label));
			values.putNull("tag");
			// Default and On the way copy the volumes the device has when the database is created,
			// so these rows differ between installs.
			values.put("ringer_vol", audioMgr.getStreamVolume(AudioManager.STREAM_RING));
			values.put("notif_vol", audioMgr.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
			values.put("media_vol", audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC));
			values.put("alarm_vol", audioMgr.getStreamVolume(AudioManager.STREAM_ALARM));
			values.put("system_vol", audioMgr.getStreamVolume(AudioManager.STREAM_SYSTEM));
			values.put("incall_vol", audioMgr.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
			// stream 6 is the bluetooth SCO stream
			values.put("bt_vol", audioMgr.getStreamVolume(6));
			values.put("ringer_vib", ServiceUtils.shouldVibrateOnRing(context, audioMgr));
			values.put("notif_vib", audioMgr.shouldVibrate(AudioManager.VIBRATE_TYPE_NOTIFICATION));
			// preset_id -1 links to no preset. Seeded preset ids start at 1, so it never matches a
			// preset row.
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
			// forwarding type + prefix
			values.put("forwarding", "1_!$;");
			values.put("notification_iconid",0);
			values.put("disable_lock_screen",0);
			db.insert("profile", null, values);
			values.clear();
			
			// profile Silent
			values.putNull("_id");
			values.put("name", context.getString(R.string.profile_silent_label));
			values.putNull("tag");
			values.put("ringer_vol", 0);
			values.put("notif_vol", 0);
			values.put("media_vol", 0);
			values.put("alarm_vol", 0);
			values.put("system_vol", 0);
			// Scaled levels are rounded to the nearest step. With a voice-call maximum of 5, 0.8F
			// * 5 = 4.0 gives 4; with a maximum of 7, 5.6 gives 6.
			values.put("incall_vol", Math.round(0.8F * audioMgr.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL)));
			values.put("bt_vol", Math.round(0.8F * audioMgr.getStreamMaxVolume(6)));
			// Booleans go into INTEGER columns, and SQLite stores them as 1 and 0, the same values
			// the flag columns beside them use.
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
			values.put("forwarding", "1_!$;");
			values.put("notification_iconid",1);
			values.put("disable_lock_screen",0);
			db.insert("profile", null, values);
			values.clear();
			
			// profile Loud
			values.putNull("_id");
			values.put("name", context.getString(R.string.profile_loud_label));
			values.putNull("tag");
			values.put("ringer_vol", audioMgr.getStreamMaxVolume(AudioManager.STREAM_RING));
			values.put("notif_vol", audioMgr.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION));
			values.put("media_vol", audioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
			values.put("alarm_vol", audioMgr.getStreamMaxVolume(AudioManager.STREAM_ALARM));
			values.put("system_vol", audioMgr.getStreamMaxVolume(AudioManager.STREAM_SYSTEM));
			values.put("incall_vol", audioMgr.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL));
			values.put("bt_vol", audioMgr.getStreamMaxVolume(6));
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
			values.put("forwarding", "1_!$;");
			values.put("notification_iconid",2);
			values.put("disable_lock_screen",0);
			db.insert("profile", null, values);
			values.clear();
			
			// profile Vibration
			values.putNull("_id");
			values.put("name", context.getString(R.string.profile_vibration_label));
			values.putNull("tag");
			values.put("ringer_vol", 0);
			values.put("notif_vol", 0);
			values.put("media_vol", 0);
			values.put("alarm_vol", 0);
			values.put("system_vol", 0);
			values.put("incall_vol", Math.round(0.8F * audioMgr.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL)));
			values.put("bt_vol", Math.round(0.8F * audioMgr.getStreamMaxVolume(6)));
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
			values.put("forwarding", "1_!$;");
			values.put("notification_iconid",3);
			values.put("disable_lock_screen",0);
			db.insert("profile", null, values);
			values.clear();
			
			// profile Balanced
			values.putNull("_id");
			values.put("name", context.getString(R.string.profile_balanced_label));
			values.putNull("tag");
			// Math.round rounds halves up. A maximum of 15 gives 0.5F * 15 = 7.5, stored as 8, and
			// a maximum of 7 gives 3.5, stored as 4. The result is an int and never exceeds the
			// maximum for factors up to 1.
			values.put("ringer_vol", Math.round(0.5F * audioMgr.getStreamMaxVolume(AudioManager.STREAM_RING)));
			values.put("notif_vol", Math.round(0.5F * audioMgr.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION)));
			values.put("media_vol", Math.round(0.5F * audioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC)));
			values.put("alarm_vol", Math.round(0.5F * audioMgr.getStreamMaxVolume(AudioManager.STREAM_ALARM)));
			values.put("system_vol", Math.round(0.5F * audioMgr.getStreamMaxVolume(AudioManager.STREAM_SYSTEM)));
			values.put("incall_vol", Math.round(0.5F * audioMgr.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL)));
			values.put("bt_vol", Math.round(0.5F * audioMgr.getStreamMaxVolume(6)));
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
			values.put("forwarding", "1_!$;");
			values.put("notification_iconid",4);
			values.put("disable_lock_screen",0);
			db.insert("profile", null, values);
			values.clear();
			
			// profile To work
			values.putNull("_id");
			values.put("name", context.getString(R.string.profile_to_work_label));
			values.putNull("tag");
			values.put("ringer_vol", Math.round(0.8F * audioMgr.getStreamMaxVolume(AudioManager.STREAM_RING)));
			values.put("notif_vol", Math.round(0.8F * audioMgr.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION)));
			values.put("media_vol", Math.round(0.3F * audioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC)));
			values.put("alarm_vol", Math.round(0.8F * audioMgr.getStreamMaxVolume(AudioManager.STREAM_ALARM)));
			values.put("system_vol", Math.round(0.3F * audioMgr.getStreamMaxVolume(AudioManager.STREAM_SYSTEM)));
			values.put("incall_vol", audioMgr.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL));
			values.put("bt_vol", Math.round(0.5F * audioMgr.getStreamMaxVolume(6)));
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
			values.put("forwarding", "1_!$;");
			values.put("notification_iconid",5);
			values.put("disable_lock_screen",0);
			db.insert("profile", null, values);
			values.clear();
			
			// profile To Home
			values.putNull("_id");
			values.put("name", context.getString(R.string.profile_to_home_label));
			values.putNull("tag");
			values.put("ringer_vol", Math.round(0.6F * audioMgr.getStreamMaxVolume(AudioManager.STREAM_RING)));
			values.put("notif_vol", Math.round(0.6F * audioMgr.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION)));
			values.put("media_vol", Math.round(0.8F * audioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC)));
			values.put("alarm_vol", Math.round(0.6F * audioMgr.getStreamMaxVolume(AudioManager.STREAM_ALARM)));
			values.put("system_vol", Math.round(0.3F * audioMgr.getStreamMaxVolume(AudioManager.STREAM_SYSTEM)));
			values.put("incall_vol", audioMgr.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL));
			values.put("bt_vol", Math.round(0.5F * audioMgr.getStreamMaxVolume(6)));
			values.put("ringer_vib", true);
			values.put("notif_vib", true);
			values.put("preset_id", -1);
			values.put("speed_volume_enabled", 0);
			values.put("speed_volume_autostart_enabled", 0);
			values.put("headphones_enabled", 0);
			values.put("headphones_autostart_enabled", 0);
			// wifi and bluetooth take 0, 1 or 2 across the seeded profiles, as do mobile_data and
			// aeroplane_mode. Code reading these columns has to handle all three values.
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
			values.put("forwarding", "1_!$;");
			values.put("notification_iconid",6);
			values.put("disable_lock_screen",0);
			db.insert("profile", null, values);
			values.clear();
			
			// profile Work
			values.putNull("_id");
			values.put("name", context.getString(R.string.profile_work_label));
			values.putNull("tag");
			values.put("ringer_vol", Math.round(0.8F * audioMgr.getStreamMaxVolume(AudioManager.STREAM_RING)));
			values.put("notif_vol", Math.round(0.8F * audioMgr.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION)));
			// A factor of 0.0F always yields 0, whatever the stream's maximum.
			values.put("media_vol", Math.round(0.0F * audioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC)));
			values.put("alarm_vol", Math.round(0.7F * audioMgr.getStreamMaxVolume(AudioManager.STREAM_ALARM)));
			values.put("system_vol", Math.round(0.5F * audioMgr.getStreamMaxVolume(AudioManager.STREAM_SYSTEM)));
			values.put("incall_vol", Math.round(0.8F * audioMgr.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL)));
			values.put("bt_vol", Math.round(0.8F * audioMgr.getStreamMaxVolume(6)));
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
			values.put("forwarding", "1_!$;");
			values.put("notification_iconid",7);
			values.put("disable_lock_screen",0);
			db.insert("profile", null, values);
			values.clear();
			
			// profile Lunch
			values.putNull("_id");
			values.put("name", context.getString(R.string.profile_lunch_label));
			values.putNull("tag");
			values.put("ringer_vol", Math.round(0.0F * audioMgr.getStreamMaxVolume(AudioManager.STREAM_RING)));
			values.put("notif_vol", Math.round(0.0F * audioMgr.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION)));
			values.put("media_vol", Math.round(0.5F * audioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC)));
			values.put("alarm_vol", Math.round(0.0F * audioMgr.getStreamMaxVolume(AudioManager.STREAM_ALARM)));
			values.put("system_vol", Math.round(0.5F * audioMgr.getStreamMaxVolume(AudioManager.STREAM_SYSTEM)));
			values.put("incall_vol", Math.round(0.8F * audioMgr.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL)));
			values.put("bt_vol", Math.round(0.8F * audioMgr.getStreamMaxVolume(6)));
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
			values.put("forwarding", "1_!$;");
			values.put("notification_iconid",8);
			values.put("disable_lock_screen",0);
			db.insert("profile", null, values);
			values.clear();
			
			// profile Free time
			values.putNull("_id");
			values.put("name", context.getString(R.string.profile_free_time_label));
			values.putNull("tag");
			values.put("ringer_vol", Math.round(0.6F * audioMgr.getStreamMaxVolume(AudioManager.STREAM_RING)));
			values.put("notif_vol", Math.round(0.6F * audioMgr.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION)));
			values.put("media_vol", Math.round(0.7F * audioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC)));
			values.put("alarm_vol", Math.round(0.6F * audioMgr.getStreamMaxVolume(AudioManager.STREAM_ALARM)));
			values.put("system_vol", Math.round(0.5F * audioMgr.getStreamMaxVolume(AudioManager.STREAM_SYSTEM)));
			values.put("incall_vol", Math.round(0.8F * audioMgr.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL)));
			values.put("bt_vol", Math.round(0.8F * audioMgr.getStreamMaxVolume(6)));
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
			values.put("forwarding", "1_!$;");
			values.put("notification_iconid",9);
			values.put("disable_lock_screen",0);
			db.insert("profile", null, values);
			values.clear();
			
			// profile Sleep
			values.putNull("_id");
			values.put("name", context.getString(R.string.profile_sleep_label));
			values.putNull("tag");
			values.put("ringer_vol", Math.round(0.0F * audioMgr.getStreamMaxVolume(AudioManager.STREAM_RING)));
			values.put("notif_vol", Math.round(0.0F * audioMgr.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION)));
			values.put("media_vol", Math.round(0.0F * audioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC)));
			values.put("alarm_vol", Math.round(0.6F * audioMgr.getStreamMaxVolume(AudioManager.STREAM_ALARM)));
			values.put("system_vol", Math.round(0.0F * audioMgr.getStreamMaxVolume(AudioManager.STREAM_SYSTEM)));
			values.put("incall_vol", Math.round(0.8F * audioMgr.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL)));
			values.put("bt_vol", Math.round(0.8F * audioMgr.getStreamMaxVolume(6)));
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
			values.putNull("ringtone_uri");
			values.put("ringtone_title", "");
			values.putNull("notification_sound_uri");
			values.put("notification_sound_title", "");
			values.put("brightness", -1);
			values.put("forwarding", "1_!$;");
			values.put("notification_iconid",10);
			values.put("disable_lock_screen",0);
			db.insert("profile", null, values);
			values.clear();
			
			// profile Normal
			values.putNull("_id");
			values.put("name", context.getString(R.string.profile_normal_label));
			values.putNull("tag");
			values.put("ringer_vol", Math.round(0.6F * audioMgr.getStreamMaxVolume(AudioManager.STREAM_RING)));
			values.put("notif_vol", Math.round(0.6F * audioMgr.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION)));
			values.put("media_vol", Math.round(0.4F * audioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC)));
			values.put("alarm_vol", Math.round(0.5F * audioMgr.getStreamMaxVolume(AudioManager.STREAM_ALARM)));
			values.put("system_vol", Math.round(0.5F * audioMgr.getStreamMaxVolume(AudioManager.STREAM_SYSTEM)));
			values.put("incall_vol", Math.round(0.8F * audioMgr.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL)));
			values.put("bt_vol", Math.round(0.8F * audioMgr.getStreamMaxVolume(6)));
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
			values.put("forwarding", "1_!$;");
			values.put("notification_iconid",11);
			values.put("disable_lock_screen",0);
			db.insert("profile", null, values);
			values.clear();
			
			// profile Aeroplane
			values.putNull("_id");
			values.put("name", context.getString(R.string.profile_aeroplane_label));
			values.putNull("tag");
			values.put("ringer_vol", Math.round(0.5F * audioMgr.getStreamMaxVolume(AudioManager.STREAM_RING)));
			values.put("notif_vol", Math.round(0.5F * audioMgr.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION)));
			values.put("media_vol", Math.round(0.5F * audioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC)));
			values.put("alarm_vol", Math.round(0.5F * audioMgr.getStreamMaxVolume(AudioManager.STREAM_ALARM)));
			values.put("system_vol", Math.round(0.5F * audioMgr.getStreamMaxVolume(AudioManager.STREAM_SYSTEM)));
			values.put("incall_vol", Math.round(0.8F * audioMgr.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL)));
			values.put("bt_vol", Math.round(0.8F * audioMgr.getStreamMaxVolume(6)));
			values.put("ringer_vib", true);
			values.put("notif_vib", true);
			values.put("preset_id", -1);
			values.put("speed_volume_enabled", 0);
			values.put("speed_volume_autostart_enabled", 0);
			values.put("headphones_enabled", 1);
			values.put("headphones_autostart_enabled", 0);
			values.put("wifi", 2);
			values.put("ap", 0);
			values.put("bluetooth", 2);
			values.put("mobile_data", 2);
			values.put("aeroplane_mode", 1);
			values.putNull("ringtone_uri");
			values.put("ringtone_title", "");
			values.putNull("notification_sound_uri");
			values.put("notification_sound_title", "");
			values.put("brightness", -1);
			values.put("forwarding", "1_!$;");
			values.put("notification_iconid",12);
			values.put("disable_lock_screen",0);
			db.insert("profile", null, values);
			values.clear();
			
			// profile On the way
			values.putNull("_id");
			values.put("name", context.getString(R.string.profile_on_the_way_label));
			values.putNull("tag");
			values.put("ringer_vol", audioMgr.getStreamVolume(AudioManager.STREAM_RING));
			values.put("notif_vol", audioMgr.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
			values.put("media_vol", audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC));
			values.put("alarm_vol", audioMgr.getStreamVolume(AudioManager.STREAM_ALARM));
			values.put("system_vol", audioMgr.getStreamVolume(AudioManager.STREAM_SYSTEM));
			values.put("incall_vol", audioMgr.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
			values.put("bt_vol", audioMgr.getStreamVolume(6));
			values.put("ringer_vib", ServiceUtils.shouldVibrateOnRing(context, audioMgr));
			values.put("notif_vib", audioMgr.shouldVibrate(AudioManager.VIBRATE_TYPE_NOTIFICATION));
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
			values.put("forwarding", "1_!$;");
			values.put("notification_iconid",13);
			values.put("disable_lock_screen",0);
			// insert returns the new rowid, or -1 if the row was not written. All three link rows
			// below store this value as profile_id.
			long onTheWayId = db.insert("profile", null, values);
			values.clear();
			
			// default element - global location based profile (state)
			values.putNull("_id");
			values.put("name", context.getString(R.string.location_elswhere));
			// The same -2 marks the catch-all wifi and bluetooth rows below.
			values.put("latitude", -2);
			values.put("longitude", -2);
			values.put("radius", -2);
			// The location id comes from insert's return value rather than being assumed, so the
			// link row points at whatever rowid AUTOINCREMENT assigned.
			long loc_id = db.insert("location", null, values);
			values.clear();
			// Each catch-all entry is linked to On the way with is_enabled 0. The (profile_id,
			// location_id) pair is the primary key, so a second link between the same two rows
			// would be rejected.
			values.put("profile_id", onTheWayId);
			values.put("location_id", loc_id);
			values.put("is_enabled",0);
			db.insert("profile_location", null, values);
			values.clear();
			
			// default elements for any wifi network - default wifi based profile
			values.putNull("_id");
			values.put("ssid", context.getString(R.string.location_wifi_elsewhere));
			// bssid is a TEXT column, so SQLite's type affinity stores the integer -2 as the text
			// "-2". Lookups have to compare against that text.
			values.put("bssid", -2);
			long wifi_id = db.insert("wifi", null, values);
			values.clear();
			values.put("profile_id", onTheWayId);
			values.put("wifi_id", wifi_id);
			values.put("is_enabled",0);
			db.insert("profile_wifi", null, values);
			values.clear();
			
			// default elements for any bluetooth device - global bluetooth profile
			values.putNull("_id");
			values.put("name", context.getString(R.string.location_wifi_elsewhere));
			values.put("alias", context.getString(R.string.location_wifi_elsewhere));
			// As with bssid, mac has TEXT affinity and holds "-2" as text.
			values.put("mac", -2);
			long bt_id = db.insert("bt", null, values);
			values.clear();
			values.put("profile_id", onTheWayId);
			values.put("bt_id", bt_id);
			values.put("is_enabled",0);
			db.insert("profile_bt", null, values);
			// The transaction is marked successful only after the last link row. endTransaction in
			// the finally then commits; after any earlier exception it rolls back instead.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
}

/*
 * Stores sound profiles, speed volume presets, profile triggers (timers, locations, Wi-Fi
 * networks, Bluetooth devices, NFC tags, launch apps, contact lists), widget settings, calendar
 * choices and a preferences backup in one SQLite file. Callers use static methods that take a
 * Context and reach the lazily created shared helper through getInstance. onCreate builds the
 * schema and seeds defaults, and onUpgrade brings older files forward step by step. Full profile
 * lists come from two static caches that getCachedProfiles fills on demand, and many write methods
 * null both caches so the next read reloads. Profile writes also go through ProfileAlarmScheduler,
 * call VolumeNotifier.refreshNotification, and restart or refresh GPSProfilesService when it is
 * running.
 */
package cz.sellevik.SmartVolumeControl;

import android.app.AlarmManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.media.AudioManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.util.Log;

import cz.sellevik.SmartVolumeControl.btschedule.BTItem;
import cz.sellevik.SmartVolumeControl.launcher.AppInfo;
import cz.sellevik.SmartVolumeControl.nfcschedule.NFCItem;
import cz.sellevik.SmartVolumeControl.wifischedule.WiFiItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

//database handling
/**
 * Database definition and helper functions
 *
 * Opens the profile database and migrates it forward step by step in onUpgrade. Each step is gated
 * on the version the database is coming from.
 *
 * Static helpers over one shared SQLiteOpenHelper from getInstance(context). Every write that goes
 * through insertPreset, deletePreset, insertProfile or updateProfile clears cachedItems and
 * cacheExtra, so readers of the cache must treat null as "reload".
 *
 * SQLiteOpenHelper subclass used through static helpers. Profile lists are cached in two static
 * fields, and every write to profile data must null both of them so the next read reloads from the
 * database.
 *
 * Database manager.
 *
 * Static data-access helpers. Every write runs in its own transaction and clears both caches in an
 * outer finally, so the caches are reset even when the write throws.
 *
 * Static helpers over the shared instance from getInstance. Every method that writes clears
 * cachedItems and cacheExtra in a finally block, so the caches are dropped even when the write
 * throws.
 *
 * Static helpers over the nfc, wifi and bt tables and their profile_nfc, profile_wifi and
 * profile_bt link tables. Every method that writes here clears cachedItems and cacheExtra.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	// database version
	private static final int DB_VERSION = 8;
	// database name
	private static final String DB_NAME = "svc.db";
	// single instance of database
	// class instance
    private static DatabaseHelper instance;
	// cached list, reset when the helper is closed
	/**
	 * These caches are static, so they are shared by every instance. Every upgrade resets both to
	 * null in its finally block.
	 */
	// cache
    //cached data to speed-up profiles queries

    private static ArrayList cachedItems = null;
	// second cached list, reset when the helper is closed
    private static ArrayList cacheExtra = null;
	// application context
	
	private Context context;
	
	/**
	 * Clears the caches, closes database helper and releases the instance
	 */
	static public void closeInstance(){
		// Drops both caches before closing, so no profile list read through this helper outlives
		// it. Requires a live helper: instance is dereferenced without a null check, so
		// getInstance must have run since the last close.
		cachedItems = null;
		cacheExtra = null;
		// SQLiteOpenHelper.close() closes the open database handle; the next getInstance builds a
		// fresh helper, which reopens the file on its first database call.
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
		// Lazy creation with the first caller's Context, which the new helper keeps for labels and
		// the audio service; later callers' contexts are ignored until the instance is released.
		// The log line is written at error level each time a helper is built, so re-creation after
		// closeInstance shows up in the log.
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
		// closeInstance has already cleared instance; this repeats it, so release and
		// closeInstance leave exactly the same state.
		instance = null;
	}
	
	
	/**
	 * Call parent SQLiteOpenHelper constructor
	 * 
	 * @param context
	 * 
	 */
	public DatabaseHelper(Context context) {
		// Passing DB_VERSION makes SQLiteOpenHelper compare it with the version stored in the file
		// on first open. Nothing is opened here: onCreate or onUpgrade run only when a method
		// first asks for a readable or writable database.
		super(context, DB_NAME, null, DB_VERSION);
		// Kept for onCreate, onUpgrade and queryProfileNames, which need localized labels and the
		// audio service while the database is being built or migrated.
		this.context = context;
	}

	
	/**
	 * Runs once, on the first open of a file with no stored version. Builds every table with IF
	 * NOT EXISTS and seeds one calendar row, eight speed presets, fourteen profiles, and catch-all
	 * location, Wi-Fi and Bluetooth entries linked to the On the way profile.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Every statement shares one transaction: an exception before setTransactionSuccessful
		// makes endTransaction in the finally roll all of it back, so no half-built schema
		// remains. SQLiteOpenHelper then records no version, and the next open runs onCreate
		// again.
		db.beginTransaction();
		try {
			
			// The two speed_streshold columns carry PresetItem.speedThreshold and PresetItem.extra
			// through presetToValues and the preset loaders; volume_min, volume_max, speed_min and
			// speed_max are plain integers with no check between them.
			db.execSQL("CREATE TABLE IF NOT EXISTS preset (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, volume_min INTEGER, volume_max INTEGER, speed_min INTEGER, speed_max INTEGER, ringer_opt INTEGER, media_opt INTEGER, speed_streshold_idx INTEGER, speed_streshold INTEGER);");
			// One row per profile. toContentValues writes these columns by name and queryProfiles
			// and loadProfile read them by name, so column order here does not matter but the
			// names must match those helpers.
			db.execSQL("CREATE TABLE IF NOT EXISTS profile (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, tag TEXT, ringer_vol INTEGER, notif_vol INTEGER, media_vol INTEGER, alarm_vol INTEGER, system_vol INTEGER, incall_vol INTEGER, bt_vol INTEGER, ringer_vib INTEGER, notif_vib INTEGER, preset_id INTEGER, speed_volume_enabled INTEGER, speed_volume_autostart_enabled INTEGER, headphones_enabled INTEGER, headphones_autostart_enabled INTEGER, wifi INTEGER, gps INTEGER, ap INTEGER, bluetooth INTEGER, mobile_data INTEGER, aeroplane_mode INTEGER, ringtone_uri TEXT, ringtone_title TEXT, notification_sound_uri TEXT, notification_sound_title TEXT, brightness INTEGER, notification_iconid INTEGER,disable_lock_screen INTEGER,forwarding TEXT);");
			// One row per launch app per profile, replaced wholesale by updateProfile. _id is
			// INTEGER PRIMARY KEY without AUTOINCREMENT, so a null _id gets the next rowid, and
			// the id of a deleted highest row can be handed out again.
			db.execSQL("CREATE TABLE IF NOT EXISTS apps (_id INTEGER PRIMARY KEY, package_name TEXT, name TEXT, profile_id INTEGER);");
			// contact and contact_wl share one layout, and a profile uses only one of them, picked
			// by ring volume: contact_wl when ringer_vol is 0, contact otherwise. contact_id holds
			// a system contact id, or the negative synthetic id updateProfile gives starred
			// entries.
			db.execSQL("CREATE TABLE IF NOT EXISTS contact (_id INTEGER PRIMARY KEY, profile_id INTEGER, contact_id INTEGER, selected INTEGER, selected_vib INTEGER, name TEXT);");
			db.execSQL("CREATE TABLE IF NOT EXISTS contact_wl (_id INTEGER PRIMARY KEY, profile_id INTEGER, contact_id INTEGER, selected INTEGER, selected_vib INTEGER, name TEXT);");
			// contact_id here is the _id of a row in contact or contact_wl, not a system contact
			// id. Loaders fetch a contact's numbers by that row id, and updateContactRingtone and
			// loadCustomRing go through the contact table to turn a system id into it.
			db.execSQL("CREATE TABLE IF NOT EXISTS contact_number (_id INTEGER PRIMARY KEY, profile_id INTEGER, contact_id INTEGER, custom_ring TEXT, number TEXT);");
			// day, hours and mins set the start; hours_to, mins_to, profile_to_id and
			// is_enabled_to are read into Timer.endHour, endMinute, profileId and hasEnd.
			// AUTOINCREMENT keeps ids from being reused, and updateProfile gives timers new ids on
			// every save.
			db.execSQL("CREATE TABLE IF NOT EXISTS timer (_id INTEGER PRIMARY KEY AUTOINCREMENT, profile_id INTEGER, day INTEGER, hours INTEGER, mins INTEGER, odd_even_week INTEGER, is_enabled INTEGER,hours_to INTEGER, mins_to INTEGER, profile_to_id INTEGER, is_enabled_to INTEGER);");
			// Shared library of places. Profiles reach them only through profile_location, so one
			// location row can serve several profiles, each with its own enabled flag.
			db.execSQL("CREATE TABLE IF NOT EXISTS location (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, latitude REAL, longitude REAL, radius INTEGER);");
			// The composite primary key allows one link per profile and location pair; a second
			// insertOrThrow for the same pair throws SQLiteConstraintException, which
			// insertProfile and addLocationToProfile let propagate, rolling back their
			// transaction.
			db.execSQL("CREATE TABLE IF NOT EXISTS profile_location (profile_id INTEGER, location_id INTEGER, is_enabled INTEGER, PRIMARY KEY(profile_id, location_id));");


			// Library of Wi-Fi networks shared across profiles; wifiExists and getWifiItemId look
			// rows up by ssid and bssid, both TEXT.
			db.execSQL("CREATE TABLE IF NOT EXISTS wifi (_id INTEGER PRIMARY KEY AUTOINCREMENT, ssid TEXT, bssid TEXT);");
			
			// Per-profile link for a Wi-Fi row with its own is_enabled flag; the same composite
			// key rule as profile_location applies.
			db.execSQL("CREATE TABLE IF NOT EXISTS profile_wifi (profile_id INTEGER, wifi_id INTEGER, is_enabled INTEGER, PRIMARY KEY(profile_id, wifi_id));");
			// NFC library: name, tech and key are filled from NFCItem.name, payload and tagUid,
			// and nfcKeyExists searches by key.
			db.execSQL("CREATE TABLE IF NOT EXISTS nfc (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, tech TEXT, key TEXT);");
			db.execSQL("CREATE TABLE IF NOT EXISTS profile_nfc (profile_id INTEGER, nfc_id INTEGER, is_enabled INTEGER, PRIMARY KEY(profile_id, nfc_id));");
			// Bluetooth library with its own _id; mac, name and alias map to BTItem.address, name
			// and displayName, and getBtItemId looks devices up by mac alone.
			db.execSQL("CREATE TABLE IF NOT EXISTS bt (_id INTEGER PRIMARY KEY AUTOINCREMENT, mac TEXT, name TEXT, alias TEXT);");
			// Per-profile link for a Bluetooth row, following the same pattern as profile_wifi and
			// profile_nfc.
			db.execSQL("CREATE TABLE IF NOT EXISTS profile_bt (profile_id INTEGER, bt_id INTEGER, is_enabled INTEGER, PRIMARY KEY(profile_id, bt_id));");
			
			// information for widgets
			db.execSQL("CREATE TABLE IF NOT EXISTS profile_widget_conf (widget_id INTEGER PRIMARY KEY, profile_id INTEGER, profile_name TEXT);");
			// widget_id is the primary key, so insertWidgetPosition throws for a widget that
			// already has a row; Position.row and column are stored as x_pos and y_pos.
			db.execSQL("CREATE TABLE IF NOT EXISTS indicator_widget_conf (widget_id INTEGER PRIMARY KEY, x_pos INTEGER, y_pos INTEGER);");
			
			// back up preference <-- key is _id
			db.execSQL("CREATE TABLE IF NOT EXISTS preference_backup (_id INTEGER PRIMARY KEY, pref_lang TEXT, pref_default_tab TEXT, pref_charger_mode_enabled INTEGER, pref_charger_mode_wifi_enabled INTEGER, pref_aeroplane_mode_charger_exception_enabled INTEGER, dontshowagain INTEGER, device_id TEXT, pref_skin_bg INTEGER, pref_skin_transparent_widgets_enabled INTEGER, pref_skin_type INTEGER, pref_skin_same_skin_enabled INTEGER, pref_skin_type_brightness INTEGER, pref_skin_type_ringer INTEGER, pref_skin_type_notif INTEGER, pref_skin_type_media INTEGER, pref_skin_type_alarm INTEGER, pref_skin_type_system INTEGER, pref_skin_type_incall INTEGER, pref_raise_volume_in_enabled INTEGER, pref_raise_volume_in_headphones_enabled INTEGER, pref_raise_volume_in_volume INTEGER, pref_raise_volume_in_notification_enabled INTEGER, pref_volume_change_sound_enabled INTEGER, pref_change_profile_sound_enabled INTEGER, pref_change_profile_sound_silent_enabled INTEGER, pref_change_profile_sound_volume INTEGER, pref_change_profile_sound_default_sound_enabled INTEGER, pref_change_profile_sound_uri TEXT, pref_smooth_volume_raise_enabled INTEGER, pref_override_custom_contact_ringtone_enabled INTEGER, pref_notifications_enabled INTEGER, pref_split_notifications_enabled INTEGER, pref_odd_eve_week_timer_enabled INTEGER, pref_first_week_day TEXT, pref_apply_missed_timer INTEGER, default_timer INTEGER, pref_gps_profiles_frequency TEXT, pref_gps_profiles_use_gps INTEGER, pref_gps_profiles_use_network INTEGER, pref_gps_profiles_use_network_wifi INTEGER, default_position INTEGER, pref_calendar_profiles_enabled INTEGER, pref_calendar_profiles_frequency TEXT, pref_gps_profiles_radius_units INTEGER, pref_speed_units INTEGER, pref_time_format INTEGER, pref_forwarding_enabled INTEGER, pref_forwarding_prefix TEXT, pref_forwarding_one_star_enabled INTEGER, pref_forwarding_prefix_disable_enabled INTEGER, pref_forwarding_prefix_disable TEXT, pref_apply_missed_calendar INTEGER, pref_timer_to_enabled INTEGER, switch_profile_dialog INTEGER, pref_switch_profile_time_key TEXT, pref_units_distance_str TEXT, pref_units_speed_str TEXT, pref_units_time_str TEXT, pref_stream_ring_en INTEGER, pref_stream_notif_en INTEGER, pref_stream_music_en INTEGER, pref_stream_alarm_en INTEGER, pref_stream_system_en INTEGER, pref_stream_ring_head INTEGER, pref_stream_notif_head INTEGER, pref_stream_music_head INTEGER, pref_stream_alarm_head INTEGER, pref_stream_system_head INTEGER, pref_link_programmatically INTEGER, pref_controls_profile_scheduling INTEGER, pref_calender_back_profile INTEGER, pref_calender_star_am_pm INTEGER, pref_calender_star_am_pm_to INTEGER, pref_calender_star_hours INTEGER, pref_calender_star_hours_to INTEGER, pref_calender_star_mins INTEGER, pref_calender_star_mins_to INTEGER, pref_wifi_change_by INTEGER, pref_raise_volume_in_manual INTEGER, pref_volume_change_sound_headphones_enabled INTEGER, pref_delay_mute_for_enabled INTEGER, pref_volume_lock_profile INTEGER, volume_lock_svc_change INTEGER, volume_lock INTEGER, volume_lock_ring INTEGER, volume_lock_notif INTEGER, volume_lock_media INTEGER, volume_lock_alarm INTEGER, volume_lock_system INTEGER, volume_lock_incall INTEGER, volume_lock_bt INTEGER, pref_auto_backup_enabled INTEGER);");
			// calendar names for manual calendar selection
			db.execSQL("CREATE TABLE IF NOT EXISTS pref_calendar (_id INTEGER PRIMARY KEY, name TEXT);");
			// mirror of calendar instances table
			db.execSQL("CREATE TABLE IF NOT EXISTS calendar_event_instance (_id INTEGER PRIMARY KEY);");
			
			// One ContentValues is reused for every seed row and cleared after each insert so no
			// column carries into the next row; where a block puts fewer columns, the rest of that
			// row stays NULL.
			ContentValues values = new ContentValues();
			// add nothing as calendar
			values.put("_id", -1);
			// The -1 row is created on every new file; restorePreferences rebuilds exactly this
			// row when it resets the calendar selection.
			values.put("name", "");
			db.insert("pref_calendar", null, values);
			values.clear();
			
			// preset Default
			values.put("_id",1);
			// The default preset is pinned to _id 1: deletePreset refuses that id, and
			// loadAllPresets and loadPreset show the current localized label for it instead of the
			// stored name, so a change of language is reflected.
			values.put("name", context.getString(R.string.preset_default_label));
			values.put("volume_min",50);
			values.put("volume_max",100);
			values.put("speed_min",0);
			values.put("speed_max",100);
			values.put("ringer_opt",1);
			values.put("media_opt",1);
			// Stored as given and read back into speedThreshold and extra. Default, Subway, Bus
			// and Cycling use the pair 2 and 5, Highway and Train 4 and 10, Running 1 and 2, and
			// Tram 3 and 7.
			values.put("speed_streshold_idx",2);
			values.put("speed_streshold",5);
			db.insert("preset", null, values);
			values.clear();

			// preset Highway
			values.putNull("_id");
			// From here each preset puts a null _id, so AUTOINCREMENT numbers them after the
			// default in insertion order: on a new file Highway gets 2 and Cycling gets 8.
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
			
			// Several seed profiles copy current or maximum stream levels, so the stored numbers
			// depend on the device the file is created on; getStreamMaxVolume differs per stream
			// and per device.
			AudioManager audioMgr = (AudioManager) context
					.getSystemService(Context.AUDIO_SERVICE);
			
			// profile Default
			values.clear();
			// Profile 1 is treated as the default throughout: deleteProfile ignores it,
			// queryProfiles and loadProfile replace its name with the localized label and list it
			// first, and getFirstProfileIdOrDefault falls back to 1.
			values.put("_id", 1);
			values.put("name", context.getString(R.string.profile_default_label));
			values.putNull("tag");
			// The Default profile takes the levels in effect when the file is created rather than
			// fixed fractions, so its stored volumes equal the device's settings at that moment.
			values.put("ringer_vol", audioMgr.getStreamVolume(AudioManager.STREAM_RING));
			values.put("notif_vol", audioMgr.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
			values.put("media_vol", audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC));
			values.put("alarm_vol", audioMgr.getStreamVolume(AudioManager.STREAM_ALARM));
			values.put("system_vol", audioMgr.getStreamVolume(AudioManager.STREAM_SYSTEM));
			values.put("incall_vol", audioMgr.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
			// stream 6 is the bluetooth SCO stream
			values.put("bt_vol", audioMgr.getStreamVolume(6));
			// ringer_vib and notif_vib take booleans here; SQLite stores them as 1 or 0, and the
			// loaders turn them back with getInt != 0.
			values.put("ringer_vib", ServiceUtils.shouldVibrateOnRing(context, audioMgr));
			values.put("notif_vib", audioMgr.shouldVibrate(AudioManager.VIBRATE_TYPE_NOTIFICATION));
			// preset_id -1 stands for no speed preset; deletePreset writes the same -1 into
			// profiles that pointed to a removed preset.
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
			// A NULL ringtone_uri is the form toContentValues also writes for a profile without
			// its own ringtone, and the loaders turn it back into a null Uri by checking isNull.
			values.putNull("ringtone_uri");
			values.put("ringtone_title", "");
			values.putNull("notification_sound_uri");
			values.put("notification_sound_title", "");
			values.put("brightness", -1);
			// forwarding type + prefix
			values.put("forwarding", "1_!$;");
			// Icon ids run 0 to 13, one per seed profile in insertion order; the version-2 upgrade
			// hands out the same numbers by matching profile names.
			values.put("notification_iconid",0);
			values.put("disable_lock_screen",0);
			// insert, unlike insertOrThrow, returns -1 instead of throwing when a row fails, so
			// the transaction still commits without that row.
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
			// Silent leaves in-call and stream 6 audible at 80 percent of their maximum: a maximum
			// of 5 gives Math.round(4.0) = 4, and a maximum of 7 gives Math.round(5.6) = 6.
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
			values.put("notification_iconid",1);
			values.put("disable_lock_screen",0);
			db.insert("profile", null, values);
			values.clear();
			
			// profile Loud
			values.putNull("_id");
			values.put("name", context.getString(R.string.profile_loud_label));
			values.putNull("tag");
			// Loud takes each stream's maximum as reported by getStreamMaxVolume and switches both
			// vibration flags on.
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
			// Half of each maximum, rounded by Math.round, which rounds .5 up: a ring maximum of 7
			// gives 3.5 and stores 4, and a music maximum of 15 gives 7.5 and stores 8.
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
			// To work mixes fractions per stream: 0.8 of ring, notification and alarm, 0.3 of
			// music and system, the full in-call maximum, and half of stream 6.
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
			// wifi, ap, bluetooth, mobile_data and aeroplane_mode hold small action codes (0, 1 or
			// 2 in these seeds) that the loaders copy into Profile.wifiAction, hotspotAction,
			// bluetoothAction, mobileDataAction and airplaneAction unchanged.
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
			// A 0.0F factor always yields 0, so Work seeds music at zero on every device.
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
			// Lunch mutes ring, notification and alarm through 0.0F factors and keeps music and
			// system at half of their maximum.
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
			// Sleep keeps only alarm (0.6 of its maximum), in-call and stream 6 above zero, and
			// turns both vibration flags off.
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
			// Aeroplane is the only seed with aeroplane_mode 1 and with headphones_enabled 1; Work
			// is the only one with aeroplane_mode 2.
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
			// On the way copies the current levels and vibration settings, like Default, but its
			// generated id is kept so the catch-all rows below can be linked to it.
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
			// insert returns the new rowid, or -1 if the row failed; the three link rows below
			// store this value as profile_id.
			long onTheWayId = db.insert("profile", null, values);
			values.clear();
			
			// default element - global location based profile (state)
			values.putNull("_id");
			// The catch-all location uses -2 for latitude, longitude and radius. updateLocation,
			// removeLocationFromProfile and deleteLocation return at once for a record whose
			// radius is -2, so this row cannot be edited, unlinked or deleted through them.
			values.put("name", context.getString(R.string.location_elswhere));
			values.put("latitude", -2);
			values.put("longitude", -2);
			values.put("radius", -2);
			long loc_id = db.insert("location", null, values);
			values.clear();
			// is_enabled 0 links the catch-all location to On the way with the link switched off.
			values.put("profile_id", onTheWayId);
			values.put("location_id", loc_id);
			values.put("is_enabled",0);
			db.insert("profile_location", null, values);
			values.clear();
			
			// default elements for any wifi network - default wifi based profile
			values.putNull("_id");
			values.put("ssid", context.getString(R.string.location_wifi_elsewhere));
			// bssid has TEXT affinity, so SQLite stores the integer -2 as the text '-2', which
			// WiFiItem.bssid later reads back as a String.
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
			// The catch-all Bluetooth entry reuses the Wi-Fi elsewhere label for both name and
			// alias, and its mac of -2 is stored as text for the same affinity reason as bssid.
			values.put("name", context.getString(R.string.location_wifi_elsewhere));
			values.put("alias", context.getString(R.string.location_wifi_elsewhere));
			values.put("mac", -2);
			long bt_id = db.insert("bt", null, values);
			values.clear();
			values.put("profile_id", onTheWayId);
			values.put("bt_id", bt_id);
			values.put("is_enabled",0);
			db.insert("profile_bt", null, values);
			// Reached only if nothing above threw; it marks the transaction so the endTransaction
			// in the finally commits rather than rolls back.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	
	/**
	 * Called by SQLiteOpenHelper when the stored version is below DB_VERSION, inside the helper's
	 * own transaction, so the one begun here is nested in it. Each step tests only oldVersion;
	 * newVersion is never read.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Because this transaction is nested in the helper's, an exception in any step rolls back
		// every step, the stored version stays old, and the next open retries the whole migration.
		db.beginTransaction();
		try {
		// Steps run oldest first in one pass: a version-1 file runs this step, then the version-7
		// step, then the version-8 step, so each step may rely on what earlier ones created.
		if (oldVersion < 2) {
			Log.v("Database handler", "Updating to version 2");
			// The column has to exist before the loop below writes icon ids into it; rows hold
			// NULL in it until updated.
			db.execSQL("ALTER TABLE profile ADD COLUMN notification_iconid INTEGER");
			
			// modify default profiles
			ContentValues values = new ContentValues();
			// Names are compared with the labels for the current locale, so a default profile that
			// was renamed, or created under another language, falls through to the final else and
			// gets icon 0.
			ArrayList profiles = queryProfileNames(db);
			for (Iterator<Profile> it_profiles = profiles.iterator(); it_profiles.hasNext();) {
				
				final Profile profile = it_profiles.next();
				
				// values is cleared per profile so each update carries only the icon chosen for
				// that profile.
				values.clear();
				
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
					values.put("notification_iconid", 0);	// default icon id
				}

				
				// One update per profile, matched by the _id from queryProfileNames, so two
				// profiles with the same name still get separate updates.
				db.update("profile",
					values,
					"_id=?",
					new String[] {String.valueOf(profile.profileId)});
			}
		}
		
		// Runs only for a file exactly at version 3; a version-1 file already got icon 11 for
		// Normal in the step above, and files at versions 2 and 4 to 6 skip this step.
		if (oldVersion == 3)
		{
			// set only the icon of the "normal" profile
			ArrayList profiles = queryProfileNames(db);
			// values is built once and only ever holds notification_iconid 11, so every profile
			// named Normal receives that one column.
			ContentValues values = new ContentValues();
			for (Iterator<Profile> it_profiles = profiles.iterator(); it_profiles.hasNext();) {
				final Profile profile = it_profiles.next();
				if (profile.name.equals(context.getString(R.string.profile_normal_label))) {
					values.put("notification_iconid", 11);	// for icon "normal"
					db.update("profile",
							values,
							"_id=?",
							new String[] {String.valueOf(profile.profileId)});
				}
			}	
		}
		
		if (oldVersion < 7) {
			// Every CREATE here uses IF NOT EXISTS, so tables a file already has stay as they are
			// and only missing ones are added; the layouts match onCreate except for
			// preference_backup.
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
			// This layout stops at pref_auto_backup_enabled and lacks the volume_lock columns that
			// onCreate includes; the version-8 step adds them, so for a file below version 7 that
			// step has to run after this one, which the order of the ifs gives.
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
			values.put("_id", -1);	// no calendar
			values.put("name", "");
			// A file that already has the -1 row makes this insert fail; insert returns -1 rather
			// than throwing, so the migration carries on.
			db.insert("pref_calendar", null, values);
			
			// audio manager for the default stream volumes; stream 6 is the Bluetooth SCO stream
			AudioManager audiom = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			
			// ALTER TABLE ADD COLUMN leaves every existing row NULL in the new column; the loop
			// below fills defaults only for the profiles it recognizes by name.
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
			// getCachedProfiles was given the upgrade's own db, so queryProfiles reads inside this
			// transaction instead of calling getWritableDatabase through getInstance, which would
			// re-enter the helper that is still opening. It needs the tables and columns created
			// just above, and it fills cachedItems, which the finally block clears again.
			for (Iterator<Profile> it_profiles = profiles.iterator(); it_profiles.hasNext();) {
				
				final Profile profile = it_profiles.next();
				
				values.clear();
				
				// Only profiles named Default, Silent, Loud, Vibration or Aeroplane get defaults
				// here; any other profile keeps NULL in the new columns.
				if (profile.name.equals(context.getString(R.string.profile_default_label)))
				{
					values.putNull("tag");
					// Default and Loud take the current level of stream 6, while Silent, Vibration
					// and Aeroplane take 0.8 of its maximum.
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
					// With a stream maximum of 15 this is Math.round(12.0) = 12; with 7 it is
					// Math.round(5.6) = 6.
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
			// The profiles from Balanced through On the way are inserted with the same column
			// values onCreate gives them.
			values.putNull("_id");
			values.put("name", context.getString(R.string.profile_balanced_label));
			values.putNull("tag");
			// Each level is held in a final local before being put; with a ring maximum of 7, 0.5F
			// * 7 = 3.5 and Math.round stores 4.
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
			// To work and To home take the full in-call maximum without rounding, as in onCreate.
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
			// On the way copies the current levels, as in onCreate, and its new id links the
			// catch-all location, Wi-Fi and Bluetooth rows below.
			values.put("name", context.getString(R.string.profile_on_the_way_label));
			values.putNull("tag");
			values.put("ringer_vol", audiom.getStreamVolume(AudioManager.STREAM_RING));
			values.put("notif_vol", audiom.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
			values.put("media_vol", audiom.getStreamVolume(AudioManager.STREAM_MUSIC));
			values.put("alarm_vol", audiom.getStreamVolume(AudioManager.STREAM_ALARM));
			values.put("system_vol", audiom.getStreamVolume(AudioManager.STREAM_SYSTEM));
			values.put("incall_vol", audiom.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
			values.put("bt_vol", audiom.getStreamVolume(6));
			values.put("ringer_vib", ServiceUtils.shouldVibrateOnRing(context, audiom));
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
			long on_the_way_id = db.insert("profile", null, values);
			
			values.clear();
			values.putNull("_id");
			values.put("name", context.getString(R.string.location_elswhere));
			values.put("latitude", -2);
			values.put("longitude", -2);
			values.put("radius", -2);
			// Same -2 marker as onCreate, which is what lets the location helpers recognize and
			// skip this row.
			long ph_elswhere_id = db.insert("location", null, values);
			
			values.clear();
			values.put("profile_id", on_the_way_id);
			values.put("location_id", ph_elswhere_id);
			values.put("is_enabled", 0);
			db.insert("profile_location", null, values);
			
			values.clear();
			values.putNull("_id");
			values.put("ssid", context.getString(R.string.location_wifi_elsewhere));
			// Stored as the text '-2' because of the column's TEXT affinity, matching the onCreate
			// seed.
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
			values.put("mac", -2);
			long bt_elswhere_id = db.insert("bt", null, values);
			
			values.clear();
			values.put("profile_id", on_the_way_id);
			values.put("bt_id", bt_elswhere_id);
			values.put("is_enabled", 0);
			// Last insert of the version-7 step; the link is created switched off, like the
			// location and Wi-Fi links above.
			db.insert("profile_bt", null, values);
		}
		
		// A file at version 7 runs only this step; older files reach it after the version-7 step
		// has created preference_backup without these columns.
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
		
		// Marks the nested transaction successful; the helper's outer transaction still decides
		// the final commit together with the version update.
		db.setTransactionSuccessful();
		}
		finally {
			// Cleared on success and failure alike, since any list cached during the migration,
			// such as the one getCachedProfiles filled above, was read from rows that are now
			// changed or rolled back.
			cachedItems = null;
			cacheExtra = null;
			db.endTransaction();
		}
	}
	
	/**
	 * Reads only _id and name of every profile, for the upgrade steps that run before the later
	 * profile columns and tables exist.
	 */
	private ArrayList queryProfileNames(SQLiteDatabase db) {
		// Only _id and name are set on each Profile; every other field keeps its default.
		ArrayList list = new ArrayList();
		Cursor res = db.rawQuery("SELECT _id, name FROM profile", null);
		try {
			while (res.moveToNext()) {
				Profile item = new Profile();
				item.profileId = res.getInt(0);
				// Profile 1 gets the current default label whatever its stored name, so the icon
				// matching in onUpgrade always sends it to the Default branch.
				if (item.profileId == 1) {
					item.name = context.getString(R.string.profile_default_label);
				} else {
					item.name = res.getString(1);
				}
				list.add(item);
			}
		} finally {
			// Closed in finally so the cursor is released even if reading a row throws.
			res.close();
		}
		return list;
	}

	/**
	 * Inserts vp as a new preset row and returns its id. There is no explicit transaction, so the
	 * single insert commits on its own, and both caches are cleared whether it succeeds or throws.
	 */
	public static int insertPreset(Context context, PresetItem vp) {
		// The -1 start value is a placeholder: insertOrThrow either returns the new id or throws,
		// and a throw leaves the method after the finally without returning.
		int id = (int)-1;
		
		try {
			SQLiteDatabase db = getInstance(context).getWritableDatabase();
			 	
			ContentValues cv = DatabaseHelper.presetToValues(vp);
			// presetToValues never sets _id; the explicit null lets AUTOINCREMENT choose it, and
			// vp.presetId is neither used nor updated by this call.
			cv.putNull("_id"); //$NON-NLS-1$
			id = (int)db.insertOrThrow("preset", null, cv); //$NON-NLS-1$
		} 
		finally {
			cachedItems = null;
			cacheExtra = null;
		}
		return id;
	}

	/**
	 * Writes every preset column to the row whose _id is vp.presetId; an unknown id updates no
	 * rows. The caches are left alone, and cached Profile objects carry only presetId, not preset
	 * data.
	 */
	public static void updatePreset(Context context, PresetItem vp) {
		SQLiteDatabase db = getInstance(context).getWritableDatabase();
		ContentValues values = presetToValues(vp);
		db.update("preset", values, "_id=?", new String[] { String.valueOf(vp.presetId) }); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	/**
	 * Builds the column map shared by insertPreset and updatePreset; booleans become 1 or 0, which
	 * the loaders read back with getInt != 0, and _id is left to the caller.
	 */
	private static ContentValues presetToValues(PresetItem vp) {
		ContentValues values = new ContentValues();
		values.put("name", vp.presetName); //$NON-NLS-1$
		values.put("volume_min", vp.volumeMin); //$NON-NLS-1$
		values.put("volume_max", vp.volumeMax); //$NON-NLS-1$
		values.put("speed_min", vp.speedMin); //$NON-NLS-1$
		values.put("speed_max", vp.speedMax); //$NON-NLS-1$
		values.put("ringer_opt", vp.ringerOpt?1:0); //$NON-NLS-1$
		values.put("media_opt", vp.mediaOpt?1:0); //$NON-NLS-1$
		
		// speedThreshold goes to speed_streshold_idx and extra to speed_streshold; loadAllPresets
		// and loadPreset read the same pairing.
		values.put("speed_streshold_idx", vp.speedThreshold); //$NON-NLS-1$
		values.put("speed_streshold", vp.extra); //$NON-NLS-1$
		return values;
	}
	
	public static void deletePreset(Context context, PresetItem vp) {
		// prevent removing default
		if (vp.presetId == 1) {
			// Refuses the default preset before opening the database, so profiles pointing to id 1
			// keep it and the caches stay as they are.
			return;
		}
		
		try {
			SQLiteDatabase db = getInstance(context).getWritableDatabase();
	
			try {
				// Detaching profiles and deleting the preset share one transaction, so a failure
				// leaves the preset and every reference to it as they were.
				db.beginTransaction();
				// detach all profiles from the preset
				ContentValues cv = new ContentValues();
				// Profiles that used the preset fall back to -1, the same no-preset value the seed
				// profiles carry.
				cv.put("preset_id", -1);
				db.update("profile", cv, "preset_id=?", new String[] { String.valueOf(vp.presetId) });
				// now safe to remove the preset
				db.delete("preset", "_id=?", new String[] { String.valueOf(vp.presetId) });
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} 
		finally {
			// Cached profiles may still hold the removed preset id, so both caches are dropped
			// whether the deletion committed or threw.
			cachedItems = null;
			cacheExtra = null;
		}
	}

	/**
	 * Returns every preset, default first and the rest by name, from the readable database; the
	 * cursor is closed in finally.
	 */
	public static ArrayList<PresetItem> loadAllPresets(Context context) {
		SQLiteDatabase db = getInstance(context).getReadableDatabase();
		ArrayList list = new ArrayList();
		
		PresetItem defPreset = null;
		
		Cursor cursor = null;
		try {
			// SQL sorts by stored name, but the row with _id 1 is held back and inserted at index
			// 0 after the loop: stored names Bus, Default and Highway come out as Default, Bus,
			// Highway.
			String query = "SELECT * FROM preset ORDER BY name ASC"; //$NON-NLS-1$
			cursor = db.rawQuery(query, null);
			final int idxId = cursor.getColumnIndex("_id"); //$NON-NLS-1$
			final int idxName = cursor.getColumnIndex("name"); //$NON-NLS-1$
			final int idxVolMin = cursor.getColumnIndex("volume_min"); //$NON-NLS-1$
			final int idxVolMax = cursor.getColumnIndex("volume_max"); //$NON-NLS-1$
			final int idxSpeedMin = cursor.getColumnIndex("speed_min"); //$NON-NLS-1$
			final int idxSpeedMax = cursor.getColumnIndex("speed_max"); //$NON-NLS-1$
			final int idxRingerOpt = cursor.getColumnIndex("ringer_opt"); //$NON-NLS-1$
			final int idxMediaOpt = cursor.getColumnIndex("media_opt"); //$NON-NLS-1$

			final int idxSpeedThrIdx = cursor.getColumnIndex("speed_streshold_idx"); //$NON-NLS-1$
			final int idxSpeedThr = cursor.getColumnIndex("speed_streshold"); //$NON-NLS-1$
			
			// Column indexes are resolved once before the loop, and each row becomes a new
			// PresetItem.
			while (cursor.moveToNext()) {
				PresetItem vp = new PresetItem();
				
				vp.presetId = cursor.getInt(idxId);
				if (vp.presetId == 1) {
					vp.presetName = context.getString(R.string.preset_default_label);
				} else {
					vp.presetName = cursor.getString(idxName);
				}
				vp.volumeMin = cursor.getInt(idxVolMin);
				vp.volumeMax = cursor.getInt(idxVolMax);
				vp.speedMin = cursor.getInt(idxSpeedMin);
				vp.speedMax = cursor.getInt(idxSpeedMax);
				vp.ringerOpt = cursor.getInt(idxRingerOpt) != 0;
				vp.mediaOpt = cursor.getInt(idxMediaOpt) != 0;
				vp.speedThreshold = cursor.getInt(idxSpeedThrIdx);
				vp.extra = cursor.getInt(idxSpeedThr);
				
				if (vp.presetId != 1) {
					list.add(vp);
				} else {
					defPreset = vp;
				}
			}
			
			// Without a row of id 1 the list is simply the other presets in name order.
			if (defPreset != null) {
				list.add(0, defPreset);
			}
			return list;
		} 
		finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	
	/**
	 * Loads one preset by id, with the default's name localized as in loadAllPresets. An unknown
	 * id throws SQLiteException rather than returning null.
	 */
	public static PresetItem loadPreset(Context context, int id) {
		SQLiteDatabase db = getInstance(context).getReadableDatabase();
		
		Cursor cursor = null;
		try {
			String query = "SELECT * FROM preset WHERE _id=?"; //$NON-NLS-1$
			cursor = db.rawQuery(query, new String[] {String.valueOf(id)});
			
			final int idxId = cursor.getColumnIndex("_id"); //$NON-NLS-1$
			final int idxName = cursor.getColumnIndex("name"); //$NON-NLS-1$
			final int idxVolMin = cursor.getColumnIndex("volume_min"); //$NON-NLS-1$
			final int idxVolMax = cursor.getColumnIndex("volume_max"); //$NON-NLS-1$
			final int idxSpeedMin = cursor.getColumnIndex("speed_min"); //$NON-NLS-1$
			final int idxSpeedMax = cursor.getColumnIndex("speed_max"); //$NON-NLS-1$
			final int idxRingerOpt = cursor.getColumnIndex("ringer_opt"); //$NON-NLS-1$
			final int idxMediaOpt = cursor.getColumnIndex("media_opt"); //$NON-NLS-1$

			final int idxSpeedThrIdx = cursor.getColumnIndex("speed_streshold_idx"); //$NON-NLS-1$
			final int idxSpeedThr = cursor.getColumnIndex("speed_streshold"); //$NON-NLS-1$
			
			if (cursor.moveToNext()) {
				PresetItem vp = new PresetItem();
				
				vp.presetId = cursor.getInt(idxId);
				if (vp.presetId == 1) {
					vp.presetName = context.getString(R.string.preset_default_label);
				} else {
					vp.presetName = cursor.getString(idxName);
				}
				vp.volumeMin = cursor.getInt(idxVolMin);
				vp.volumeMax = cursor.getInt(idxVolMax);
				vp.speedMin = cursor.getInt(idxSpeedMin);
				vp.speedMax = cursor.getInt(idxSpeedMax);
				vp.ringerOpt = cursor.getInt(idxRingerOpt) != 0;
				vp.mediaOpt = cursor.getInt(idxMediaOpt) != 0;
				vp.speedThreshold = cursor.getInt(idxSpeedThrIdx);
				vp.extra = cursor.getInt(idxSpeedThr);
				
				// The cursor is closed here before returning and again by the finally block; both
				// paths call close.
				cursor.close();
				return vp;
			}
			throw new SQLiteException();
		} 
		finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Returns the id of the first profile row, or 1 when the query fails for any reason, an empty
	 * table included; the exception is swallowed, so callers never see it.
	 */
	public static int getFirstProfileIdOrDefault(Context context) {
		int profileId = 1;
		try {
			SQLiteDatabase db = getInstance(context).getWritableDatabase();
			profileId = queryFirstProfileId(context, db);
		} catch (Exception e) {
		}
       
       return profileId;
	}

    /**
     * Without ORDER BY, which row LIMIT 1 returns is left to SQLite. The id passes through a
     * PresetItem only as a holder for the int, and an empty table closes the cursor and throws
     * SQLiteException.
     */
    public static int queryFirstProfileId(Context context, SQLiteDatabase database) {
        final Cursor cursor = database.rawQuery("SELECT * FROM profile LIMIT 1;", null); //$NON-NLS-1$
        final int idxId = cursor.getColumnIndex("_id"); //$NON-NLS-1$
		if (!cursor.moveToNext()) {
	        cursor.close();
			throw new SQLiteException();
		}
        final PresetItem vps = new PresetItem();
        vps.presetId = cursor.getInt(idxId);

        cursor.close();
		return vps.presetId;
    }
	
	/**
	 * Inserts p with all its child rows and returns its new id. p.profileId, each timer.id and the
	 * ids of newly created library rows are written back into the passed objects.
	 */
	public static int insertProfile(Context context, Profile p) {
		int id = 0;
		try {
	    	DatabaseHelper dbHelper = getInstance(context);
	        SQLiteDatabase db = dbHelper.getWritableDatabase();
	        
	        // One transaction covers the profile row, its timers, links, apps and contacts, and
	        // the alarm scheduling, so any throw rolls all of them back.
	        db.beginTransaction();
	        
	        ContentValues cv = DatabaseHelper.toContentValues(p);
	        // toContentValues has no _id; the explicit null makes AUTOINCREMENT choose the new id.
	        cv.putNull("_id"); //$NON-NLS-1$
	        try {
	        	// The id goes into p before the child loops because every child row stores it;
	        	// after a rollback p.profileId still holds this id of a row that no longer exists.
	        	p.profileId = (int)db.insertOrThrow("profile", null, cv); //$NON-NLS-1$
	        	
	        	// insert timers
				for (Timer timer : p.timers) {
					// Every Timer in p.timers gets a fresh row owned by this profile, with its
					// booleans stored as 1 or 0.
					ContentValues timerValues = new ContentValues();
					timerValues.putNull("_id"); //$NON-NLS-1$
					timerValues.put("profile_id", p.profileId); //$NON-NLS-1$
					timerValues.put("day", timer.day); //$NON-NLS-1$
					timerValues.put("hours", timer.hour); //$NON-NLS-1$
					timerValues.put("mins", timer.minute); //$NON-NLS-1$
					timerValues.put("odd_even_week", timer.kind); //$NON-NLS-1$
					timerValues.put("is_enabled", timer.enabled?1:0); //$NON-NLS-1$
					timerValues.put("hours_to", timer.endHour); //$NON-NLS-1$
					timerValues.put("mins_to", timer.endMinute); //$NON-NLS-1$
					timerValues.put("profile_to_id", timer.profileId); //$NON-NLS-1$
					timerValues.put("is_enabled_to", timer.hasEnd?1:0); //$NON-NLS-1$
					
					// The new row id goes back into timer.id, so the Timer objects scheduled below
					// carry their stored ids.
					timer.id = (int)db.insertOrThrow("timer", null, timerValues); //$NON-NLS-1$
				}
	        	
	        	// trigger locations
				for (ProfileLocation location : p.locations) {
					// insert if not already in DB
					if (location.locationId == -1) {
						// A locationId of -1 marks a location that has no row yet. Its new row id
						// is stored in location.locationId, and the link row below uses that field
						// as location_id.
						ContentValues locationValues = new ContentValues();
						locationValues.putNull("_id"); //$NON-NLS-1$
						locationValues.put("name", location.name); //$NON-NLS-1$
						locationValues.put("latitude", location.latitude); //$NON-NLS-1$
						locationValues.put("longitude", location.longitude); //$NON-NLS-1$
						locationValues.put("radius", location.radius); //$NON-NLS-1$
						location.locationId = (int)db.insertOrThrow("location", null, locationValues); //$NON-NLS-1$
					}
					// Locations whose id is not -1 are only linked; their stored name, coordinates
					// and radius are not rewritten here, unlike in updateProfile.
					ContentValues locationValues = new ContentValues();
					locationValues.put("profile_id", p.profileId); //$NON-NLS-1$
					locationValues.put("location_id", location.locationId); //$NON-NLS-1$
					locationValues.put("is_enabled", location.enabled?1:0); //$NON-NLS-1$
					db.insertOrThrow("profile_location", null, locationValues); //$NON-NLS-1$
				}
	        	
        		// insert wifi items
				for (WiFiItem wifiItem : p.wifiProfiles) {
					// insert if not already in DB
					if (wifiItem.networkId == -1) {
						// Same pattern as locations: networkId -1 adds a library row and writes
						// its id back into the item, any other id is linked as it is.
						ContentValues wifiValues = new ContentValues();
						wifiValues.putNull("_id"); //$NON-NLS-1$
						wifiValues.put("ssid", wifiItem.ssid); //$NON-NLS-1$
						wifiValues.put("bssid", wifiItem.bssid); //$NON-NLS-1$
						wifiItem.networkId = (int)db.insertOrThrow("wifi", null, wifiValues); //$NON-NLS-1$
					}
					ContentValues wifiValues = new ContentValues();
					wifiValues.put("profile_id", p.profileId); //$NON-NLS-1$
					wifiValues.put("wifi_id", wifiItem.networkId); //$NON-NLS-1$
					wifiValues.put("is_enabled", wifiItem.enabled?1:0); //$NON-NLS-1$
					db.insertOrThrow("profile_wifi", null, wifiValues); //$NON-NLS-1$
				}
	        	
        		// insert bluetooth devices
				for (BTItem btItem : p.bluetoothDevices) {
					// insert if not already in DB
					if (btItem.deviceIndex == -1) {
						// deviceIndex -1 adds a bt library row and stores its id back; any other
						// id links the existing row unchanged.
						ContentValues btValues = new ContentValues();
						btValues.putNull("_id"); //$NON-NLS-1$
						btValues.put("mac", btItem.address); //$NON-NLS-1$
						btValues.put("name", btItem.name); //$NON-NLS-1$
						btValues.put("alias", btItem.displayName); //$NON-NLS-1$
						btItem.deviceIndex = (int)db.insertOrThrow("bt", null, btValues); //$NON-NLS-1$
					}
					ContentValues btValues = new ContentValues();
					btValues.put("profile_id", p.profileId); //$NON-NLS-1$
					btValues.put("bt_id", btItem.deviceIndex); //$NON-NLS-1$
					btValues.put("is_enabled", btItem.enabled?1:0); //$NON-NLS-1$
					db.insertOrThrow("profile_bt", null, btValues); //$NON-NLS-1$
				}
	        	
	        	// insert NFC items
				for (NFCItem item : p.appFilters) {
					// insert if not already in DB
					if (item.dbId == -1) {
						// dbId -1 adds an nfc library row, with name, payload and tagUid stored as
						// name, tech and key.
						ContentValues values = new ContentValues();
						values.putNull("_id"); //$NON-NLS-1$
						values.put("name", item.name); //$NON-NLS-1$
						values.put("tech", item.payload); //$NON-NLS-1$
						values.put("key", item.tagUid); //$NON-NLS-1$
						item.dbId = (int)db.insertOrThrow("nfc", null, values); //$NON-NLS-1$
					}
					ContentValues values = new ContentValues();
					values.put("profile_id", p.profileId); //$NON-NLS-1$
					values.put("nfc_id", item.dbId); //$NON-NLS-1$
					values.put("is_enabled", item.enabled?1:0); //$NON-NLS-1$
					db.insertOrThrow("profile_nfc", null, values); //$NON-NLS-1$
				}
	        	
	        	// insert launch apps
				for (AppInfo appInfo : p.launchApps) {
					// Apps have no shared library: each AppInfo becomes a fresh row owned by this
					// profile, and its uid is not written back.
					ContentValues appValues = new ContentValues();
					appValues.putNull("_id"); //$NON-NLS-1$
					appValues.put("package_name", appInfo.packageName); //$NON-NLS-1$
					appValues.put("name", appInfo.label); //$NON-NLS-1$
					appValues.put("profile_id", p.profileId); //$NON-NLS-1$
					db.insertOrThrow("apps", null, appValues); //$NON-NLS-1$
				}
	        	
				for (Contact contact : p.delayedContacts) {
					// Every delayed contact, starred or not, is stored here with its own
					// contactId; updateProfile stores starred ones differently.
					ContentValues contactValues = new ContentValues();
					contactValues.putNull("_id"); //$NON-NLS-1$
					contactValues.put("profile_id", p.profileId); //$NON-NLS-1$
					contactValues.put("contact_id", contact.contactId); //$NON-NLS-1$
					contactValues.put("name", contact.displayName); //$NON-NLS-1$
					contactValues.put("selected", contact.raiseVolume?1:0); //$NON-NLS-1$
					contactValues.put("selected_vib", contact.vibrate?1:0); //$NON-NLS-1$
					// mappedId is the new row id in the contact table, not contact.contactId. The
					// number rows below refer to this row id. As in updateProfile, a ring volume
					// of 0 keeps the list in contact_wl.
					int mappedId = (int)db.insertOrThrow(p.ringVolume == 0 ? "contact_wl" : "contact", null, contactValues); //$NON-NLS-1$
					
					// insert phone numbers
					for (String phoneNumber : contact.phoneNumbers) {
						contactValues = new ContentValues();
						contactValues.putNull("_id"); //$NON-NLS-1$
						contactValues.put("profile_id", p.profileId); //$NON-NLS-1$
						contactValues.put("contact_id", mappedId); //$NON-NLS-1$
						// Each number row gets the contact's ringtoneUri, or NULL, so all numbers
						// of one contact carry the same custom_ring.
						if (contact.ringtoneUri != null) {
							contactValues.put("custom_ring", contact.ringtoneUri); //$NON-NLS-1$
						} else {
							contactValues.putNull("custom_ring"); //$NON-NLS-1$
						}
						contactValues.put("number", phoneNumber); //$NON-NLS-1$
						db.insertOrThrow("contact_number", null, contactValues); //$NON-NLS-1$
					}
				}
				
	        	// schedule profile
		    	ProfileAlarmScheduler.scheduleProfileAlarms(context, p, db);

		    	// The alarm scheduling just above ran with the same db while the transaction is
		    	// still open, so it sees the new rows, and an exception from it rolls back the
		    	// whole insert.
		    	db.setTransactionSuccessful();
		    	// id is set only after success and otherwise keeps 0, though any exception leaves
		    	// the method before the return.
		    	id = p.profileId;
	        } finally {
		        db.endTransaction();
	        }
	        return id;
		} finally {
			// This finally runs on success and on failure: caches dropped, VolumeNotifier called
			// with 1, and the location service restarted if it was running.
			cachedItems = null;
			cacheExtra = null;
	    	// update notification
	    	VolumeNotifier.refreshNotification(context, 1);
	    	
	    	// restart gps location profiles service (if running)
	    	if (context.stopService(new Intent(context, GPSProfilesService.class))) {
	    		// stopService returns true only when the service was running, so a running
	    		// GPSProfilesService is restarted to load the new profile and a stopped one is
	    		// never started.
	    		context.startService(new Intent(context, GPSProfilesService.class));
	    	}
		}
	}

	/**
	 * Rewrites profile p and replaces its timers, trigger links, contacts and apps. Library rows
	 * for locations, Wi-Fi, Bluetooth and NFC are updated or created from the profile's items,
	 * never deleted here.
	 */
	public static void updateProfile(Context context, Profile p) {
    	DatabaseHelper dbHelper = getInstance(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The transaction starts before the try; the cache clearing and follow-up calls after the
        // try run only when no exception escapes, unlike insertProfile.
        db.beginTransaction();
        ContentValues cv = DatabaseHelper.toContentValues(p);
        // Old alarms are cancelled from the profile as stored before this update, so the previous
        // timers are seen before they are deleted below. loadProfile throws SQLiteException if the
        // id has no row, and the transaction then rolls back.
        try {
			// disable old profile alarm
			ProfileAlarmScheduler.cancelProfileAlarms(context, loadProfile(db, context, p.profileId));
			
        	db.update("profile", cv, "_id=?", new String[] { //$NON-NLS-1$ //$NON-NLS-2$
        			String.valueOf(p.profileId) });

        	// remove old timers
        	db.delete("timer", "profile_id=?", new String[] { //$NON-NLS-1$ //$NON-NLS-2$
        			String.valueOf(p.profileId) });
        	// insert timers
			for (Timer timer : p.timers) {
				// Timers are replaced wholesale: all old rows of the profile are deleted and each
				// Timer is inserted again, so every save gives timers new ids, written back into
				// timer.id.
				ContentValues timerValues = new ContentValues();
				timerValues.putNull("_id"); //$NON-NLS-1$
				timerValues.put("profile_id", p.profileId); //$NON-NLS-1$
				timerValues.put("day", timer.day); //$NON-NLS-1$
				timerValues.put("hours", timer.hour); //$NON-NLS-1$
				timerValues.put("mins", timer.minute); //$NON-NLS-1$
				timerValues.put("odd_even_week", timer.kind); //$NON-NLS-1$
				timerValues.put("is_enabled", timer.enabled?1:0); //$NON-NLS-1$
				timerValues.put("hours_to", timer.endHour); //$NON-NLS-1$
				timerValues.put("mins_to", timer.endMinute); //$NON-NLS-1$
				timerValues.put("profile_to_id", timer.profileId); //$NON-NLS-1$
				timerValues.put("is_enabled_to", timer.hasEnd?1:0); //$NON-NLS-1$
				
				timer.id = (int)db.insertOrThrow("timer", null, timerValues); //$NON-NLS-1$
			}
        	
			// Only the link rows are deleted; location library rows stay and are refreshed from
			// the profile's copies below.
			db.delete("profile_location", "profile_id=?", new String[] { String.valueOf(p.profileId) }); //$NON-NLS-1$ //$NON-NLS-2$
			for (ProfileLocation location : p.locations) {
				ContentValues values = new ContentValues();
				values.put("name", location.name); //$NON-NLS-1$
				values.put("latitude", location.latitude); //$NON-NLS-1$
				values.put("longitude", location.longitude); //$NON-NLS-1$
				values.put("radius", location.radius); //$NON-NLS-1$
				
				// An id of -1 creates a location and stores its id in the item; any other id
				// updates that row and, if no row had that id, inserts one with it, so the link
				// below always points to an existing row.
				if (location.locationId == -1) {
					// new item
					values.putNull("_id"); //$NON-NLS-1$
					location.locationId = (int)db.insertOrThrow("location", null, values); //$NON-NLS-1$
				} else {
					// update
					values.put("_id", location.locationId); //$NON-NLS-1$
					// _id is put into the values so the fallback insert reuses the same id;
					// updating _id to its own value changes nothing.
					int affected = db.update("location", values, "_id=?", new String[] { //$NON-NLS-1$ //$NON-NLS-2$
							String.valueOf(location.locationId) });
					if (affected <= 0) {
						// new item
						db.insertOrThrow("location", null, values); //$NON-NLS-1$
					}
				}
				
				// insert location flag
				ContentValues locationValues = new ContentValues();
				// The link row carries this profile's own enabled flag for the location.
				locationValues.put("profile_id", p.profileId); //$NON-NLS-1$
				locationValues.put("location_id", location.locationId); //$NON-NLS-1$
				locationValues.put("is_enabled", location.enabled?1:0); //$NON-NLS-1$
				db.insertOrThrow("profile_location", null, locationValues); //$NON-NLS-1$
			}
        	
			// Wi-Fi links follow the same replace pattern as locations, with networkId as the
			// library id.
			db.delete("profile_wifi", "profile_id=?", new String[] { String.valueOf(p.profileId) }); //$NON-NLS-1$ //$NON-NLS-2$
			for (WiFiItem wifiItem : p.wifiProfiles) {
				ContentValues values = new ContentValues();
				values.put("ssid", wifiItem.ssid); //$NON-NLS-1$
				values.put("bssid", wifiItem.bssid); //$NON-NLS-1$
				
				if (wifiItem.networkId == -1) {
					// new item
					values.putNull("_id"); //$NON-NLS-1$
					wifiItem.networkId = (int)db.insertOrThrow("wifi", null, values); //$NON-NLS-1$
				} else {
					// update
					values.put("_id", wifiItem.networkId); //$NON-NLS-1$
					// Same update-or-insert fallback as for locations: with no row at networkId,
					// one is inserted with that _id.
					int affected = db.update("wifi", values, "_id=?", new String[] { //$NON-NLS-1$ //$NON-NLS-2$
							String.valueOf(wifiItem.networkId) });
					if (affected <= 0) {
						// new item
						db.insertOrThrow("wifi", null, values); //$NON-NLS-1$
					}
				}
				
				// insert wifi flag
				ContentValues locationValues = new ContentValues();
				locationValues.put("profile_id", p.profileId); //$NON-NLS-1$
				locationValues.put("wifi_id", wifiItem.networkId); //$NON-NLS-1$
				locationValues.put("is_enabled", wifiItem.enabled?1:0); //$NON-NLS-1$
				db.insertOrThrow("profile_wifi", null, locationValues); //$NON-NLS-1$
			}
        	
			// Bluetooth links follow the same pattern, keyed by deviceIndex.
			db.delete("profile_bt", "profile_id=?", new String[] { String.valueOf(p.profileId) }); //$NON-NLS-1$ //$NON-NLS-2$
			for (BTItem btItem : p.bluetoothDevices) {
				ContentValues values = new ContentValues();
				values.put("mac", btItem.address); //$NON-NLS-1$
				values.put("name", btItem.name); //$NON-NLS-1$
				values.put("alias", btItem.displayName); //$NON-NLS-1$
				
				if (btItem.deviceIndex == -1) {
					// new item
					values.putNull("_id"); //$NON-NLS-1$
					btItem.deviceIndex = (int)db.insertOrThrow("bt", null, values); //$NON-NLS-1$
				} else {
					// update
					values.put("_id", btItem.deviceIndex); //$NON-NLS-1$
					int affected = db.update("bt", values, "_id=?", new String[] { //$NON-NLS-1$ //$NON-NLS-2$
							String.valueOf(btItem.deviceIndex) });
					if (affected <= 0) {
						// new item
						db.insertOrThrow("bt", null, values); //$NON-NLS-1$
					}
				}
				
				// insert bluetooth device flag
				ContentValues btValues = new ContentValues();
				btValues.put("profile_id", p.profileId); //$NON-NLS-1$
				btValues.put("bt_id", btItem.deviceIndex); //$NON-NLS-1$
				btValues.put("is_enabled", btItem.enabled?1:0); //$NON-NLS-1$
				db.insertOrThrow("profile_bt", null, btValues); //$NON-NLS-1$
			}
        	
			// NFC links follow the same pattern, keyed by dbId, with payload and tagUid stored as
			// tech and key.
			db.delete("profile_nfc", "profile_id=?", new String[] { String.valueOf(p.profileId) }); //$NON-NLS-1$ //$NON-NLS-2$
			for (NFCItem item : p.appFilters) {
				ContentValues values = new ContentValues();
				values.put("name", item.name); //$NON-NLS-1$
				values.put("tech", item.payload); //$NON-NLS-1$
				values.put("key", item.tagUid); //$NON-NLS-1$
				
				if (item.dbId == -1) {
					// new item
					values.putNull("_id"); //$NON-NLS-1$
					item.dbId = (int)db.insertOrThrow("nfc", null, values); //$NON-NLS-1$
				} else {
					// update
					values.put("_id", item.dbId); //$NON-NLS-1$
					int affected = db.update("nfc", values, "_id=?", new String[] { //$NON-NLS-1$ //$NON-NLS-2$
							String.valueOf(item.dbId) });
					if (affected <= 0) {
						// new item
						db.insertOrThrow("nfc", null, values); //$NON-NLS-1$
					}
				}
				
				// insert NFC device flag
				ContentValues nfcValues = new ContentValues();
				nfcValues.put("profile_id", p.profileId); //$NON-NLS-1$
				nfcValues.put("nfc_id", item.dbId); //$NON-NLS-1$
				nfcValues.put("is_enabled", item.enabled?1:0); //$NON-NLS-1$
				db.insertOrThrow("profile_nfc", null, nfcValues); //$NON-NLS-1$
			}
        	
    		// The stored contacts are read before contact_number is cleared below, since that
    		// table is where oldC.ringtoneUri comes from. The first item is the marker entry
    		// loadWhiteBlackContacts adds, and the loop handles it like the others.
    		for(Contact oldC: (ArrayList<Contact>) DatabaseHelper.getWhiteBlackContacts(context, p.profileId)) {
    			// write the stored custom ringtone back to the contact
		    	ContentValues ringtoneClear = new ContentValues();
		    	if (oldC.ringtoneUri == null) {
		    		ringtoneClear.putNull("custom_ringtone"); //$NON-NLS-1$
		    	} else {
		    		ringtoneClear.put("custom_ringtone", oldC.ringtoneUri); //$NON-NLS-1$
		    	}
		    	// An IllegalArgumentException for one contact is caught, and the loop moves on so
		    	// the database rewrite still goes ahead.
		    	try {
		    		context.getContentResolver().update(
		    				ContactsContract.Contacts.CONTENT_URI, ringtoneClear,
		    				"_ID=?", new String[] { String.valueOf(oldC.contactId) }); //$NON-NLS-1$
		    	} catch (IllegalArgumentException e) {
		    		// ignored
		    	} 
			}
			
        	// remove old delayed contact list
	    	db.delete("contact_number", "profile_id=?", new String[] { //$NON-NLS-1$ //$NON-NLS-2$
        			String.valueOf(p.profileId) });

        	String tableName;
        	// Only the table matching the new ring volume is cleared and refilled: 0 selects
        	// contact_wl, any other value contact.
        	if (p.ringVolume == 0) {
        		tableName = "contact_wl";
        	} else {
        		tableName = "contact";
        	}
        	db.delete(tableName, "profile_id=?", new String[] { //$NON-NLS-1$ //$NON-NLS-2$
        			String.valueOf(p.profileId) });
        	
			// trigger delayed contact list
        	int secondMapping = -2;
			for (Contact contact : p.delayedContacts) {
				// Non-starred entries keep their system contactId and get one contact_number row
				// per phone number, each tagged with the new contact row's id.
				if (!contact.starred) {
					ContentValues contactValues = new ContentValues();
					contactValues.putNull("_id"); //$NON-NLS-1$
					contactValues.put("profile_id", p.profileId); //$NON-NLS-1$
					contactValues.put("contact_id", contact.contactId); //$NON-NLS-1$
					contactValues.put("name", contact.displayName); //$NON-NLS-1$
					contactValues.put("selected", contact.raiseVolume?1:0); //$NON-NLS-1$
					contactValues.put("selected_vib", contact.vibrate?1:0); //$NON-NLS-1$
					int mappedId = (int)db.insertOrThrow(tableName, null, contactValues); //$NON-NLS-1$

					// insert phone numbers
					for (String phoneNumber : contact.phoneNumbers) {
						contactValues = new ContentValues();
						contactValues.putNull("_id"); //$NON-NLS-1$
						contactValues.put("profile_id", p.profileId); //$NON-NLS-1$
						contactValues.put("contact_id", mappedId); //$NON-NLS-1$
						contactValues.put("number", phoneNumber); //$NON-NLS-1$
						if (contact.ringtoneUri != null) {
							contactValues.put("custom_ring", contact.ringtoneUri); //$NON-NLS-1$
						} else {
							contactValues.putNull("custom_ring"); //$NON-NLS-1$
						}
						db.insertOrThrow("contact_number", null, contactValues); //$NON-NLS-1$
					}
				} else {
					// Starred entries get synthetic ids counting down from -3, decremented before
					// use: the first starred contact is stored with -3, the next with -4.
					// getContacts marks any negative contact_id as starred, and getSpecialContacts
					// collects those.
					--secondMapping;
					// insert as single phone number
					ContentValues contactValues = new ContentValues();
					contactValues.putNull("_id"); //$NON-NLS-1$
					contactValues.put("profile_id", p.profileId); //$NON-NLS-1$
					contactValues.put("contact_id", secondMapping); //$NON-NLS-1$
					contactValues.put("name", contact.displayName); //$NON-NLS-1$
					contactValues.put("selected", contact.raiseVolume?1:0); //$NON-NLS-1$
					contactValues.put("selected_vib", contact.vibrate?1:0); //$NON-NLS-1$
					int mappedId = (int)db.insertOrThrow(tableName, null, contactValues); //$NON-NLS-1$

					// insert phone numbers
					contactValues = new ContentValues();
					contactValues.putNull("_id"); //$NON-NLS-1$
					contactValues.put("profile_id", p.profileId); //$NON-NLS-1$
					contactValues.put("contact_id", mappedId); //$NON-NLS-1$
					contactValues.putNull("custom_ring"); //$NON-NLS-1$
					// The display name is stored as the single number with no ringtone, so the
					// entry comes back from the loaders with one number equal to its name.
					contactValues.put("number", contact.displayName); //$NON-NLS-1$
					db.insertOrThrow("contact_number", null, contactValues); //$NON-NLS-1$
				}
			}
			
			// trigger launch apps
			db.delete("apps", "profile_id=?", new String[] { String.valueOf(p.profileId) }); //$NON-NLS-1$ //$NON-NLS-2$
			// Apps are replaced wholesale like timers, so their rows get new ids on every save.
			for (AppInfo appInfo : p.launchApps) {
				ContentValues appValues = new ContentValues();
				appValues.putNull("_id"); //$NON-NLS-1$
				appValues.put("package_name", appInfo.packageName); //$NON-NLS-1$
				appValues.put("name", appInfo.label); //$NON-NLS-1$
				appValues.put("profile_id", p.profileId); //$NON-NLS-1$
				db.insertOrThrow("apps", null, appValues); //$NON-NLS-1$
			}
			
			// schedule profile
	    	ProfileAlarmScheduler.scheduleProfileAlarms(context, p, db);
			
        	// The scheduling call just above has already run with this db inside the open
        	// transaction, so an exception from it rolls back every change made here.
        	db.setTransactionSuccessful();
        } finally {
	        db.endTransaction();
        }
        // After commit the caches are cleared and the notification refreshed; if
        // GPSProfilesService is running, its static profiles list is replaced with a fresh
        // getProfiles result, which also refills cachedItems, instead of restarting the service as
        // insertProfile does.
        cachedItems = null;
		cacheExtra = null;
    	// update notification
    	VolumeNotifier.refreshNotification(context, 1);
    	
    	// gps location profiles service (if running)
    	if (ServiceUtils.isServiceRunning(context, GPSProfilesService.class.getName())) {
			// reload its profiles
			GPSProfilesService.profiles = DatabaseHelper.getProfiles(context);
    	}
    }

    /**
     * Copies a system contact's current custom ringtone into the contact_number rows that belong
     * to it in one profile. Only the contact table is searched, so entries stored in contact_wl
     * are not updated.
     */
    public static void updateContactRingtone(Context context, Long contactId, int profileId) {
        try {
            DatabaseHelper instance = DatabaseHelper.getInstance(context);
            SQLiteDatabase db = instance.getWritableDatabase();
            db.beginTransaction();

            Cursor res = null;
            try {
                ContentValues val = null;
                // Ids of 0 or less skip the lookup; the empty transaction still commits and the
                // caches are still cleared.
                if (contactId > 0) {
                    val = new ContentValues();

                    res = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, new String[]{ContactsContract.Contacts.CUSTOM_RINGTONE},
                            "_ID=?",
                            new String[]{String.valueOf(contactId)}, null);
                    // A null cursor returns from inside the try: the finally ends the transaction
                    // without success, so nothing is written, and the outer finally still clears
                    // the caches.
                    if (res == null)
                        return;

                    final int ringtone = res.getColumnIndex(ContactsContract.Contacts.CUSTOM_RINGTONE);
                    String value = null;
                    // Filtering by _ID yields at most one row; with none, value stays null and
                    // custom_ring is set to NULL.
                    while (res.moveToNext()) {
                        value = res.getString(ringtone);
                    }
                    if (value == null) {
                        val.putNull("custom_ring");
                    }else {
                        val.put("custom_ring", value);
                    }
                    // If no row matches this contact and profile, the table is left unchanged and
                    // no error is raised.
                    // contact_number.contact_id holds the contact row's _id, so the row is found
                    // through the contact table, which stores the system contact id.
                    db.update("contact_number", val, "contact_id IN (SELECT _id FROM contact WHERE contact_id = ? AND profile_id = ?) AND profile_id = ?",
                            new String[]{String.valueOf(contactId), String.valueOf(profileId), String.valueOf(profileId)});
                }
                db.setTransactionSuccessful();

            }finally {
                if (res != null) {
                    res.close();
                }
                db.endTransaction();
            }
        }
        finally {
            // invalidate cache so it should be recreated upon next request
            cachedItems = null;
            cacheExtra = null;
        }
    }

    /**
     * Maps every stored profile field to its column; _id is left out so insertProfile can put a
     * null one and updateProfile can match by it.
     */
    private static ContentValues toContentValues(Profile item) {
        ContentValues c = new ContentValues();
        //profile
        c.put("name", item.name);
        c.put("tag", item.description);
        c.put("notification_iconid", item.iconId);
        c.put("ringer_vol", item.ringVolume);
        c.put("notif_vol", item.notificationVolume);
        c.put("media_vol", item.mediaVolume);
        c.put("alarm_vol", item.alarmVolume);
        c.put("system_vol", item.systemVolume);
        c.put("incall_vol", item.callVolume);
        // bt_vol is filled from dtmfVolume, and queryProfiles and loadProfile read it back into
        // the same field.
        c.put("bt_vol", item.dtmfVolume);
        c.put("ringer_vib", item.vibrateRingerMode ? 1 : 0);
        c.put("notif_vib", item.vibrateNotifications ? 1 : 0);
        c.put("preset_id", item.presetId);
        c.put("speed_volume_enabled", item.speedVolumeEnabled ? 1 : 0);
        c.put("speed_volume_autostart_enabled", item.speedVolumeAutostart ? 1 : 0);
        c.put("headphones_enabled", item.headphonesEnabled ? 1 : 0);
        c.put("headphones_autostart_enabled", item.headphonesAutostart ? 1 : 0);
        c.put("wifi", item.wifiAction);
        c.put("ap", item.hotspotAction);
        c.put("gps", item.gpsAction);
        c.put("bluetooth", item.bluetoothAction);
        c.put("mobile_data", item.mobileDataAction);
        c.put("aeroplane_mode", item.airplaneAction);
        // A null ringtoneUri is stored as a NULL uri with an empty title; the loaders check the
        // uri with isNull and give back a null Uri.
        if (item.ringtoneUri != null) {
            c.put("ringtone_uri", item.ringtoneUri.toString());
            c.put("ringtone_title", item.ringtoneTitle);
        }else {
            c.putNull("ringtone_uri");
            c.put("ringtone_title", "");
        }
        if (item.smsRingtoneUri != null) {
            c.put("notification_sound_uri", item.smsRingtoneUri.toString());
            c.put("notification_sound_title", item.smsRingtoneTitle);
        }else {
            c.putNull("notification_sound_uri");
            c.put("notification_sound_title", "");
        }
        c.put("brightness", item.brightness);
        c.put("disable_lock_screen", item.wakeLockEnabled ? 1 : 0);
        // forwardingCode is stored as the raw string; every seed profile gets the same fixed code.
        c.put("forwarding", item.forwardingCode);
        return c;
    }

    /**
     * Deletes a profile and the rows that point to it, then cancels its alarms. Profile 1 is never
     * deleted: for it the call returns without any work, not even cache clearing.
     */
    public static void deleteProfile(Context context, Profile item) {
        if (item.profileId != 1) {
            DatabaseHelper instance = DatabaseHelper.getInstance(context);
            SQLiteDatabase db = instance.getWritableDatabase();
            db.beginTransaction();
            try {
               	// Timers, trigger links, the profile row, its contact and contact_number rows and
               	// its apps go in one transaction; shared library rows stay for other profiles.
               	db.delete("timer", "profile_id=?", new String[]{String.valueOf(item.profileId)});
            	db.delete("profile_location", "profile_id=?", new String[]{String.valueOf(item.profileId)});
               	db.delete("profile_wifi", "profile_id=?", new String[]{String.valueOf(item.profileId)});
               	db.delete("profile_nfc", "profile_id=?", new String[]{String.valueOf(item.profileId)});
               	db.delete("profile_bt", "profile_id=?", new String[]{String.valueOf(item.profileId)});
                db.delete("profile", "_id=?", new String[]{String.valueOf(item.profileId)});
                db.delete("contact_number", "profile_id=?", new String[]{String.valueOf(item.profileId)});
                db.delete("contact", "profile_id=?", new String[]{String.valueOf(item.profileId)});
                db.delete("apps","profile_id=?", new String[]{String.valueOf(item.profileId)});

                //cancel all possible alarms
                ProfileAlarmScheduler.cancelProfileAlarms(context, item);

                // Alarms were cancelled from the caller's Profile object, not from the deleted
                // rows, so its timers must describe what was scheduled; an exception there rolls
                // the deletions back.
                db.setTransactionSuccessful();

			}finally {
				db.endTransaction();
			}
            // Runs only after a successful commit, since it sits after the try.
            VolumeNotifier.refreshNotification(context, 1);
            // invalidate cache so it should be recreated upon next request
            cachedItems = null;
            cacheExtra = null;

            Context ctx = context;
            // Restarts GPSProfilesService only if it was running, so it stops using the deleted
            // profile.
            if (ctx.stopService(new Intent(ctx, GPSProfilesService.class))) {
                ctx.startService(new Intent(ctx, GPSProfilesService.class));
            }
        }
    }

    public static ArrayList<Profile> getProfiles(Context context) {
        // The full list, from cachedItems when filled; the list returned is the shared cache
        // object itself.
        return getCachedProfiles(context, false, null);
    }

    /**
     * The db argument is used only when the chosen cache is empty; a filled cache is returned
     * without any query. Every caller receives the same list, so changing it changes what later
     * callers see until a write clears it.
     */
    public static ArrayList<Profile> getCachedProfiles(Context context, boolean tag_only, SQLiteDatabase db) {
        //cachedItems == null --> invalidate cache (cache will be populated in next attempt to get data loaded)
        if (tag_only) {
            if (cacheExtra == null) {
                cacheExtra = queryProfiles(context, tag_only, db);
            }
            return cacheExtra;
        }else {
            if (cachedItems == null) {
                cachedItems = queryProfiles(context, tag_only, db);
            }
            return cachedItems;
        }
    }

    //Le query to db
    public static ArrayList<Profile> queryProfiles(Context context, boolean tag_only, SQLiteDatabase db) {
        // With no db given, the helper's writable database is opened; onUpgrade passes its own db
        // so the read stays inside the migration transaction.
        if (db == null) {
    	    DatabaseHelper instance = DatabaseHelper.getInstance(context);
            db = instance.getWritableDatabase();
        }
        ArrayList list = new ArrayList();

        Profile defaultProfile = null;

        Cursor res = null;
        try {
			//profiles
            if (tag_only) {
                // NOT NULL after an expression is SQLite's postfix form of IS NOT NULL, so
                // tag_only keeps only profiles whose tag is set.
                res = db.rawQuery("SELECT * FROM profile WHERE tag NOT NULL ORDER BY name ASC", null);
            }else {
                res = db.rawQuery("SELECT * FROM profile ORDER BY name ASC", null);
            }
        	// Column indexes are resolved once per call; getColumnIndex returns -1 for a column
        	// the table lacks.
        	final int id = res.getColumnIndex("_id");
        	final int name = res.getColumnIndex("name");
            final int tag = res.getColumnIndex("tag");
        	final int ringer_vol = res.getColumnIndex("ringer_vol");
        	final int notif_vol = res.getColumnIndex("notif_vol");
        	final int media_vol = res.getColumnIndex("media_vol");
        	final int alarm_vol = res.getColumnIndex("alarm_vol");
        	final int system_vol = res.getColumnIndex("system_vol");
        	final int incall_vol = res.getColumnIndex("incall_vol");
        	final int bt_vol = res.getColumnIndex("bt_vol");
        	final int ringer_vib = res.getColumnIndex("ringer_vib");
        	final int notif_vib = res.getColumnIndex("notif_vib");
        	final int preset_id = res.getColumnIndex("preset_id");
        	final int speed_volume_enabled = res.getColumnIndex("speed_volume_enabled");
        	final int speed_volume_autostart_enabled = res.getColumnIndex("speed_volume_autostart_enabled");
        	final int headphones_enabled = res.getColumnIndex("headphones_enabled");
        	final int headphones_autostart_enabled = res.getColumnIndex("headphones_autostart_enabled");
        	final int wifi = res.getColumnIndex("wifi");
            final int gps = res.getColumnIndex("gps");
        	final int ap = res.getColumnIndex("ap");
        	final int bluetooth = res.getColumnIndex("bluetooth");
        	final int mobile_data = res.getColumnIndex("mobile_data");
        	final int aeroplane_mode = res.getColumnIndex("aeroplane_mode");
        	final int ringtone_uri = res.getColumnIndex("ringtone_uri");
        	final int ringtone_title = res.getColumnIndex("ringtone_title");
        	final int notification_sound_uri = res.getColumnIndex("notification_sound_uri");
        	final int notification_sound_title = res.getColumnIndex("notification_sound_title");
        	final int brightness = res.getColumnIndex("brightness");
            final int disable_lock_screen = res.getColumnIndex("disable_lock_screen");
            final int forwarding = res.getColumnIndex("forwarding");
            final int notification_iconid = res.getColumnIndex("notification_iconid");
 
            // Per profile the loop runs eight more queries (timers, locations, Wi-Fi, Bluetooth,
            // NFC, apps, the contact_wl check and contacts) plus one per contact: the fourteen
            // seed profiles without contacts cost 1 + 14 × 8 = 113 queries, which the caches spare
            // repeated callers.
            while (res.moveToNext()) {
                Profile item = new Profile();
                item.profileId = res.getInt(id);
                // Profile 1 shows the localized default label, whatever name is stored.
                if (item.profileId == 1) {
                    //set default name to default profile
                    item.name = context.getString(R.string.profile_default_label);
                }else {
                    item.name = res.getString(name);
                }
                if (!res.isNull(tag)) {
                    item.description = res.getString(tag);
                }else {
                    item.description = null;
                }
        		item.ringVolume = res.getInt(ringer_vol);
        		item.notificationVolume = res.getInt(notif_vol);
        		item.mediaVolume = res.getInt(media_vol);
        		item.alarmVolume = res.getInt(alarm_vol);
        		item.systemVolume = res.getInt(system_vol);
        		item.callVolume = res.getInt(incall_vol);
        		// The -1 guards on bt_vol, ap, gps and notification_iconid leave those fields at
        		// their Profile defaults when the table has no such column.
        		if (bt_vol != -1) {
            		item.dtmfVolume = res.getInt(bt_vol);
        		}
        		item.vibrateRingerMode = res.getInt(ringer_vib) != 0;
        		item.vibrateNotifications = res.getInt(notif_vib) != 0;
        		item.presetId = res.getInt(preset_id);
        		item.speedVolumeEnabled = res.getInt(speed_volume_enabled) != 0;
        		item.speedVolumeAutostart = res.getInt(speed_volume_autostart_enabled) != 0;
        		item.headphonesEnabled = res.getInt(headphones_enabled) != 0;
        		item.headphonesAutostart = res.getInt(headphones_autostart_enabled) != 0;
        		item.wifiAction = res.getInt(wifi);
        		if (ap != -1) {
            		item.hotspotAction = res.getInt(ap);
        		}
                if (gps != -1) {
                    item.gpsAction = res.getInt(gps);
                }
        		item.bluetoothAction = res.getInt(bluetooth);
        		item.mobileDataAction = res.getInt(mobile_data);
        		item.airplaneAction = res.getInt(aeroplane_mode);
                if (notification_iconid != -1) {
            		item.iconId = res.getInt(notification_iconid);
                }

        		// Ringtone in URI format
        		if (!res.isNull(ringtone_uri)) {
        			// Uri.parse rebuilds the stored string, and the title is taken only when a uri
        			// is present.
        			item.ringtoneUri = Uri.parse(res.getString(ringtone_uri));
        			item.ringtoneTitle = res.getString(ringtone_title);
        		}else {
        			item.ringtoneUri = null;
        			item.ringtoneTitle = "";
        		}
        		if (!res.isNull(notification_sound_uri)) {
        			item.smsRingtoneUri = Uri.parse(res.getString(notification_sound_uri));
        			item.smsRingtoneTitle = res.getString(notification_sound_title);
        		}else {
        			item.smsRingtoneUri = null;
        			item.smsRingtoneTitle = "";
        		}
        		item.brightness = res.getInt(brightness);
                item.wakeLockEnabled = res.getInt(disable_lock_screen) != 0;
                item.forwardingCode = res.getString(forwarding);

        		//timer
        		Cursor t_cur = db.rawQuery("SELECT * FROM timer WHERE profile_id=? ORDER BY day ASC", new String[] {String.valueOf(item.profileId)});
    			// Timers come back ordered by day; their ids are the current rows, which
    			// updateProfile replaces on each save.
    			final int t_id = t_cur.getColumnIndex("_id");
    			final int day = t_cur.getColumnIndex("day");
    			final int hours = t_cur.getColumnIndex("hours");
    			final int mins = t_cur.getColumnIndex("mins");
    			final int odd_even_week = t_cur.getColumnIndex("odd_even_week");
    			final int is_enabled = t_cur.getColumnIndex("is_enabled");
                final int hours_to = t_cur.getColumnIndex("hours_to");
    			final int mins_to = t_cur.getColumnIndex("mins_to");
                final int profile_to_id = t_cur.getColumnIndex("profile_to_id");
                final int is_enabled_to = t_cur.getColumnIndex("is_enabled_to");

    			while(t_cur.moveToNext()) {
    				Timer t_item = new Timer();
    				
    				t_item.id = t_cur.getInt(t_id);
    				t_item.day = t_cur.getInt(day);
    				t_item.hour = t_cur.getInt(hours);
    				t_item.minute = t_cur.getInt(mins);
    				t_item.kind = t_cur.getInt(odd_even_week);
                    t_item.enabled = t_cur.getInt(is_enabled) != 0;
                    t_item.endHour = t_cur.getInt(hours_to);
                    t_item.endMinute = t_cur.getInt(mins_to);
                    t_item.profileId = t_cur.getInt(profile_to_id);
                    t_item.hasEnd = t_cur.getInt(is_enabled_to) != 0;

    				item.timers.add(t_item);
    			}
    			t_cur.close();
        		
    			//location
        		Cursor l_cur = db.rawQuery("SELECT loc.*, pl.is_enabled FROM location loc, profile_location pl WHERE pl.profile_id=? " +
        		                           "AND pl.location_id=loc._id ORDER BY loc.name ASC", new String[] {String.valueOf(item.profileId)});
    			// The implicit join keeps only locations linked to this profile, and is_enabled
    			// comes from the link row, so one location can be on for one profile and off for
    			// another.
    			final int l_id = l_cur.getColumnIndex("_id");
    			final int l_name = l_cur.getColumnIndex("name");
    			final int l_lat = l_cur.getColumnIndex("latitude");
    			final int l_lng = l_cur.getColumnIndex("longitude");
    			final int l_rad = l_cur.getColumnIndex("radius");
    			final int is_enabled_l = l_cur.getColumnIndex("is_enabled");

    			while(l_cur.moveToNext()) {
    				ProfileLocation l_item = new ProfileLocation();
    				
    				l_item.locationId = l_cur.getInt(l_id);
    				l_item.name = l_cur.getString(l_name);
    				l_item.latitude = l_cur.getDouble(l_lat);
    				l_item.longitude = l_cur.getDouble(l_lng);
    				l_item.radius = l_cur.getInt(l_rad);                    
    				l_item.enabled = l_cur.getInt(is_enabled_l) != 0;

    				item.locations.add(l_item);
    			}
    			l_cur.close();
    			
    			//wifi
        		Cursor w_cur = db.rawQuery("SELECT wifi.*, wl.is_enabled FROM wifi wifi, profile_wifi wl WHERE wl.profile_id=? " +
        		                           "AND wl.wifi_id=wifi._id ORDER BY wifi.ssid ASC", new String[] {String.valueOf(item.profileId)});
    			// Wi-Fi entries are ordered by ssid, with the same link-based enabled flag.
    			final int w_id = w_cur.getColumnIndex("_id");
    			final int w_ssid = w_cur.getColumnIndex("ssid");
    			final int w_bssid = w_cur.getColumnIndex("bssid");
    			final int is_enabled_w = w_cur.getColumnIndex("is_enabled");

    			while(w_cur.moveToNext()) {
    				WiFiItem w_item = new WiFiItem();
    				
    				w_item.networkId = w_cur.getInt(w_id);
    				w_item.ssid = w_cur.getString(w_ssid);
    				w_item.bssid = w_cur.getString(w_bssid);
    				w_item.enabled = w_cur.getInt(is_enabled_w) != 0;

    				item.wifiProfiles.add(w_item);
    			}
    			w_cur.close();

                //bt
                Cursor b_cur = db.rawQuery("SELECT bt.*, wl.is_enabled FROM bt bt, profile_bt wl WHERE wl.profile_id=? " +
                                           "AND wl.bt_id=bt._id ORDER BY bt.alias ASC", new String[] {String.valueOf(item.profileId)});
                // Bluetooth entries are ordered by alias, with the link's enabled flag.
                final int b_id = b_cur.getColumnIndex("_id");
                final int b_mac = b_cur.getColumnIndex("mac");
                final int b_name = b_cur.getColumnIndex("name");
                final int b_alias = b_cur.getColumnIndex("alias");
                final int is_enabled_b = b_cur.getColumnIndex("is_enabled");

                while(b_cur.moveToNext()) {
                    BTItem b_item = new BTItem();

                    b_item.deviceIndex = b_cur.getInt(b_id);
                    b_item.address = b_cur.getString(b_mac);
                    b_item.name = b_cur.getString(b_name);
                    b_item.displayName = b_cur.getString(b_alias);
                    b_item.enabled = b_cur.getInt(is_enabled_b) != 0;

                    item.bluetoothDevices.add(b_item);
                }
                b_cur.close();

                //nfc
                Cursor n_cur = db.rawQuery("SELECT nfc.*, wl.is_enabled FROM nfc nfc, profile_nfc wl WHERE wl.profile_id=? " +
                                           "AND wl.nfc_id=nfc._id ORDER BY nfc.name ASC", new String[] {String.valueOf(item.profileId)});
                // NFC rows map key back to tagUid and tech back to payload, matching how
                // insertProfile writes them.
                final int n_id = n_cur.getColumnIndex("_id");
                final int n_name = n_cur.getColumnIndex("name");
                final int n_tech = n_cur.getColumnIndex("tech");
                final int n_key = n_cur.getColumnIndex("key");
                final int is_enabled_n = n_cur.getColumnIndex("is_enabled");

                while(n_cur.moveToNext()) {
                    NFCItem n_item = new NFCItem();

                    n_item.dbId = n_cur.getInt(n_id);
                    n_item.name = n_cur.getString(n_name);
                    n_item.tagUid = n_cur.getString(n_key);
                    n_item.payload = n_cur.getString(n_tech);
                    n_item.enabled = n_cur.getInt(is_enabled_n) != 0;

                    item.appFilters.add(n_item);
                }
                n_cur.close();

                //apps
                Cursor app_cur = db.rawQuery("SELECT * FROM apps WHERE profile_id=? ORDER BY _id ASC",
                new String[] {String.valueOf(item.profileId)});
                // Apps are read in insertion order by _id.
                final int app_ID = app_cur.getColumnIndex("_id");
                final int appPackageName = app_cur.getColumnIndex("package_name");
                final int appCustomName = app_cur.getColumnIndex("name");

                while(app_cur.moveToNext()) {
                    AppInfo app_item = new AppInfo();

                    app_item.uid = app_cur.getInt(app_ID);
                    app_item.packageName = app_cur.getString(appPackageName);
                    app_item.label = app_cur.getString(appCustomName);
                    // Every row in apps belongs to this profile, so each entry is marked both
                    // selected and hidden.
                    app_item.selected = true;
                    app_item.hidden = true;

                    item.launchApps.add(app_item);
                }
                app_cur.close();

                // Check which table contact "ID + name" is available
                final String table;
                // Checks sqlite_master for contact_wl so a file without that table still loads
                // contacts from contact.
                final String wl_query = "SELECT name FROM sqlite_master " +
                                        "WHERE type='table' " +
                                        "AND name='contact_wl'";
                if (db.rawQuery(wl_query, null).moveToFirst()) {
                    // whitelist table is used for profiles with zero ringer volume
                    if (item.ringVolume == 0)
                        table = "contact_wl";
                    else
                        table = "contact";
                } else {
                    table = "contact";   // whitelist table does not exist
                }

                //contacts
                Cursor c_cur = db.rawQuery("SELECT * FROM " + table + " " +
                                           "WHERE profile_id=?", new String[] {String.valueOf(item.profileId)});
                final int c_id = c_cur.getColumnIndex("_id");
                final int c_contact_id = c_cur.getColumnIndex("contact_id");
                final int c_name = c_cur.getColumnIndex("name");
                final int is_selected = c_cur.getColumnIndex("selected");
                final int is_selected_whitelist_vib_change = c_cur.getColumnIndex("selected_vib");
                // Only the contacts cursor is closed in finally; each number cursor is closed
                // after its own loop.
                try {
                    while(c_cur.moveToNext()) {
                        Contact c_item = new Contact();

                        // contactID is this table's row id, the key contact_number uses;
                        // c_item.contactId gets the system contact id or a negative synthetic id.
                        int contactID = c_cur.getInt(c_id);
                        c_item.contactId = c_cur.getLong(c_contact_id);
                        c_item.displayName = c_cur.getString(c_name);
                        c_item.raiseVolume = c_cur.getInt(is_selected) != 0;
                        c_item.vibrate = c_cur.getInt(is_selected_whitelist_vib_change) != 0;

                        // contact_number rows are matched on this row's _id, not on its
                        // contact_id. Rows with a null number are skipped. When several numbers
                        // exist, ringtoneUri ends up holding the ringtone of the last one read.
                        Cursor p_cur = db.rawQuery("SELECT number,custom_ring FROM contact_number " +
                                                "WHERE contact_id=?", new String[] {String.valueOf(contactID)});
                        final int p_number = p_cur.getColumnIndex("number");
                        final int p_ringtone = p_cur.getColumnIndex("custom_ring");
                        while(p_cur.moveToNext()) {
                            if (!p_cur.isNull(p_number)) {
                                c_item.phoneNumbers.add(p_cur.getString(p_number));
                                c_item.ringtoneUri = p_cur.getString(p_ringtone);
                            }
                        }
                        p_cur.close();

                        item.delayedContacts.add(c_item);
                    }

                }finally {
                    c_cur.close();
                }

                // Set created profile object to list
                if (item.profileId != 1) {
                    list.add(item);
                }else {
                    defaultProfile = item;
                }
            }

            // Add default profile to first position
            if (defaultProfile != null) {
                // The default profile was held back in the loop and goes to index 0, so lists read
                // default first, then the others by name.
                list.add(0, defaultProfile);
            }
        	
        	return list;
        	
        }finally {
        	if (res != null) {
        		res.close();
        	}
        }
	}

    /**
     * Loads the contacts of a profile from the contact table or, for a whitelist,
     * from the contact_wl table, together with their numbers.
     */
    public static ArrayList getContacts(Context context, int pid, boolean whitelist, SQLiteDatabase db) {

        // The caller picks the table through whitelist, unlike the loaders, which derive it from
        // the ring volume.
        ArrayList items = new ArrayList();

        String tab = "contact";
        if (whitelist){
            tab = "contact_wl";
        }

        if (db == null) {
            db = DatabaseHelper.getInstance(context).getWritableDatabase();
        }

        Cursor c = db.rawQuery("SELECT * FROM " + tab + " WHERE profile_id=?", new String[]{String.valueOf(pid)});
        int i_id = c.getColumnIndex("_id");
        int i_contact_id = c.getColumnIndex("contact_id");
        int i_name = c.getColumnIndex("name");
        int i_selected = c.getColumnIndex("selected");
        int i_selected_vib = c.getColumnIndex("selected_vib");

        Cursor np;
        Contact contact;
        while (c.moveToNext()) {
            contact = new Contact();
            int tmp_id = c.getInt(i_id);
            contact.contactId = c.getLong(i_contact_id);
            contact.displayName = c.getString(i_name);
            contact.raiseVolume = (c.getInt(i_selected) != 0);
            contact.vibrate = (c.getInt(i_selected_vib) != 0);
            // favorite is set on every loaded contact; starred only on those with a negative
            // contactId, the synthetic ids updateProfile assigns.
            contact.favorite = true;

            if (contact.contactId<0){
                contact.starred = true;
            }


            // Numbers are matched by the contact row's _id alone, without the profile filter
            // loadProfile adds.
            np = db.rawQuery("SELECT number, custom_ring FROM contact_number WHERE contact_id=?", new String[]{String.valueOf(tmp_id)});
            int i_number = np.getColumnIndex("number");
            int i_ring = np.getColumnIndex("custom_ring");

            while (np.moveToNext()) {
                String val;
                if (!np.isNull(i_number)) {

                    val = np.getString(i_number);

                    contact.phoneNumbers.add(val);

                    contact.ringtoneUri = np.getString(i_ring);

                }
            }
            np.close();

            items.add(contact);
        }
        c.close();

        return items;
    }

    /**
	 * Load a profile
	 */
    public static Profile getProfile(Context context, int pid){
        // Opens the shared writable database and hands it to loadProfile.
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
    	return loadProfile(db, context, pid);
	}

    /**
	 * Load a profile
	 */
	public static Profile loadProfile(SQLiteDatabase db, Context context, int pid){
        // Loads one profile with all its child data, like one pass of queryProfiles, but throws
        // SQLiteException when pid has no row.
        Profile profile;
        ProfileLocation loc;
        WiFiItem wf;
        BTItem bt;
        NFCItem nfc;
        AppInfo appInfo;
        Timer timer;

		// The db argument is replaced by the shared helper's writable database, so reads go
		// through that connection whatever the caller passed.
		db = DatabaseHelper.getInstance(context).getWritableDatabase();
        
		Cursor c = db.rawQuery("SELECT * FROM profile WHERE _id=?", new String[]{String.valueOf(pid)});
		
		int i_id = c.getColumnIndex("_id");
        int i_name = c.getColumnIndex("name");
        int i_tag = c.getColumnIndex("tag");
        int i_ringer_vol = c.getColumnIndex("ringer_vol");
        int i_notif_vol = c.getColumnIndex("notif_vol");
        int i_voip_vol = c.getColumnIndex("media_vol");
        int i_alarm_vol = c.getColumnIndex("alarm_vol");
        int i_system_vol = c.getColumnIndex("system_vol");
        int i_incall_vol = c.getColumnIndex("incall_vol");
        int i_bt_vol = c.getColumnIndex("bt_vol");
        int i_ringer_vib = c.getColumnIndex("ringer_vib");
        int i_notif_vib = c.getColumnIndex("notif_vib");
        int i_preset_id = c.getColumnIndex("preset_id");
        int i_speed_volume_enabled = c.getColumnIndex("speed_volume_enabled");
        int i_speed_volume_autostart_enabled = c.getColumnIndex("speed_volume_autostart_enabled");
        int i_headphones_enabled = c.getColumnIndex("headphones_enabled");
        int i_headphones_autostart_enabled = c.getColumnIndex("headphones_autostart_enabled");
        int i_wifi = c.getColumnIndex("wifi");
        int i_gps = c.getColumnIndex("gps");
        int i_ap = c.getColumnIndex("ap");
        int i_bluetooth = c.getColumnIndex("bluetooth");
        int i_mobile_data = c.getColumnIndex("mobile_data");
        int i_aeroplane = c.getColumnIndex("aeroplane_mode");
        int i_ring_uri = c.getColumnIndex("ringtone_uri");
        int i_ring_title = c.getColumnIndex("ringtone_title");
        int i_sms_ring_uri = c.getColumnIndex("notification_sound_uri");
        int i_sms_ring_title = c.getColumnIndex("notification_sound_title");
        int i_brightness = c.getColumnIndex("brightness");
        int i_disable_lock = c.getColumnIndex("disable_lock_screen");
        int i_forwarding = c.getColumnIndex("forwarding");
        int i_notification_icon = c.getColumnIndex("notification_iconid");

        // The cursor is closed before throwing; callers inside a transaction see the throw and
        // roll back.
        if (!c.moveToNext()) {
            c.close();
            throw new SQLiteException();
        }
            
			profile = new Profile();
            
			profile.profileId = c.getInt(i_id);

            // the default profile shows a localized name
            if (profile.profileId == 1)
                profile.name = context.getString(R.string.profile_default_label);
            else
                profile.name = c.getString(i_name);
            
			if (!c.isNull(i_tag)){
                profile.description = c.getString(i_tag);
            } else {
                profile.description = null;
            }
            
			profile.ringVolume = c.getInt(i_ringer_vol);
            profile.notificationVolume = c.getInt(i_notif_vol);
            profile.mediaVolume = c.getInt(i_voip_vol);
            profile.alarmVolume = c.getInt(i_alarm_vol);
            profile.systemVolume = c.getInt(i_system_vol);
            profile.callVolume = c.getInt(i_incall_vol);
            if (i_bt_vol!=-1) profile.dtmfVolume = c.getInt(i_bt_vol);
            profile.vibrateRingerMode = c.getInt(i_ringer_vib)!=0;
            profile.vibrateNotifications = c.getInt(i_notif_vib)!=0;
            profile.presetId = c.getInt(i_preset_id);
            profile.speedVolumeEnabled = c.getInt(i_speed_volume_enabled)!=0;
            profile.speedVolumeAutostart = c.getInt(i_speed_volume_autostart_enabled)!=0;
            profile.headphonesEnabled = c.getInt(i_headphones_enabled)!=0;
            profile.headphonesAutostart = c.getInt(i_headphones_autostart_enabled)!=0;
            profile.wifiAction = c.getInt(i_wifi);
            if (i_ap!=-1) profile.hotspotAction = c.getInt(i_ap);
            profile.gpsAction = c.getInt(i_gps);
            profile.bluetoothAction = c.getInt(i_bluetooth);
            profile.mobileDataAction = c.getInt(i_mobile_data);
            profile.airplaneAction = c.getInt(i_aeroplane);

            profile.iconId = c.getInt(i_notification_icon);

            if (!c.isNull(i_ring_uri)){
                profile.ringtoneUri = Uri.parse(c.getString(i_ring_uri));
                profile.ringtoneTitle = c.getString(i_ring_title);
            } else {
                profile.ringtoneUri = null;
                profile.ringtoneTitle = "";
            }
            if (!c.isNull(i_sms_ring_uri)){
                profile.smsRingtoneUri = Uri.parse(c.getString(i_sms_ring_uri));
                profile.smsRingtoneTitle = c.getString(i_sms_ring_title);
            } else {
                profile.smsRingtoneUri = null;
                profile.smsRingtoneTitle = "";
            }
            
			profile.brightness = c.getInt(i_brightness);
            profile.wakeLockEnabled = (c.getInt(i_disable_lock) != 0);
            
			profile.forwardingCode = c.getString(i_forwarding);

            // get timers
            Cursor cTimer = db.rawQuery("SELECT * FROM timer WHERE profile_id=? ORDER BY day ASC", new String[]{String.valueOf(profile.profileId)});
            int i_t_id = cTimer.getColumnIndex("_id");
            int i_t_day = cTimer.getColumnIndex("day");
            int i_t_hours = cTimer.getColumnIndex("hours");
            int i_t_mins = cTimer.getColumnIndex("mins");
            int i_t_eo_week = cTimer.getColumnIndex("odd_even_week");
            int i_t_is_enabled = cTimer.getColumnIndex("is_enabled");
            int i_t_hours_to = cTimer.getColumnIndex("hours_to");
            int i_t_mins_to = cTimer.getColumnIndex("mins_to");
            int i_t_profile_id_to = cTimer.getColumnIndex("profile_to_id");
            int i_t_is_enabled_to = cTimer.getColumnIndex("is_enabled_to");

            while (cTimer.moveToNext()) {
                
				timer = new Timer();
                timer.id = cTimer.getInt(i_t_id);
                timer.day = cTimer.getInt(i_t_day);
                timer.hour = cTimer.getInt(i_t_hours);
                timer.minute = cTimer.getInt(i_t_mins);
                timer.kind = cTimer.getInt(i_t_eo_week);
                timer.enabled = (cTimer.getInt(i_t_is_enabled) != 0);
                timer.endHour = cTimer.getInt(i_t_hours_to);
                timer.endMinute = cTimer.getInt(i_t_mins_to);
                timer.profileId = cTimer.getInt(i_t_profile_id_to);
                timer.hasEnd = (cTimer.getInt(i_t_is_enabled_to) != 0);

                profile.timers.add(timer);
            }
            cTimer.close();

            // get locations
            Cursor cLoc = db.rawQuery("SELECT loc.*, pl.is_enabled FROM location loc, profile_location pl WHERE pl.profile_id=? AND pl.location_id=loc._id ORDER BY loc.name ASC", new String[]{String.valueOf(profile.profileId)});
            int i_l_id = cLoc.getColumnIndex("_id");
            int i_l_name = cLoc.getColumnIndex("name");
            int i_l_lat = cLoc.getColumnIndex("latitude");
            int i_l_long = cLoc.getColumnIndex("longitude");
            int i_l_radius = cLoc.getColumnIndex("radius");
            int i_l_is_enabled = cLoc.getColumnIndex("is_enabled");
            
			while (cLoc.moveToNext()) {
				loc = new ProfileLocation();

                loc.locationId = cLoc.getInt(i_l_id);
                loc.name = cLoc.getString(i_l_name);
                loc.latitude = cLoc.getDouble(i_l_lat);
                loc.longitude = cLoc.getDouble(i_l_long);
                loc.radius = cLoc.getInt(i_l_radius);
                loc.enabled = (cLoc.getInt(i_l_is_enabled) != 0);

                profile.locations.add(loc);
            }
            cLoc.close();

            // get wifi profiles        
            Cursor cWiFi = db.rawQuery("SELECT wifi.*, pl.is_enabled FROM wifi wifi, profile_wifi pl WHERE pl.profile_id=? AND pl.wifi_id=wifi._id ORDER BY wifi.ssid ASC", new String[]{String.valueOf(profile.profileId)});
            int i_wf_id = cWiFi.getColumnIndex("_id");
			int i_wf_ssid = cWiFi.getColumnIndex("ssid");
            int i_wf_bssid = cWiFi.getColumnIndex("bssid");
            int i_wf_is_enabled = cWiFi.getColumnIndex("is_enabled");
            while (cWiFi.moveToNext()) {
                wf = new WiFiItem();
                wf.networkId = cWiFi.getInt(i_wf_id);
                wf.ssid = cWiFi.getString(i_wf_ssid);
                wf.bssid = cWiFi.getString(i_wf_bssid);
                wf.enabled = (cWiFi.getInt(i_wf_is_enabled) != 0);

                profile.wifiProfiles.add(wf);
			}
            cWiFi.close();

            // get bluetooth profiles
            Cursor cBluetooth = db.rawQuery("SELECT bt.*, wl.is_enabled FROM bt bt, profile_bt wl WHERE wl.profile_id=? AND wl.bt_id=bt._id ORDER BY bt.alias ASC", new String[]{String.valueOf(profile.profileId)});
            int i_bt_id = cBluetooth.getColumnIndex("_id");
            int i_bt_mac = cBluetooth.getColumnIndex("mac");
            int i_bt_name = cBluetooth.getColumnIndex("name");
            int i_bt_alias = cBluetooth.getColumnIndex("alias");
            int i_bt_is_enabled = cBluetooth.getColumnIndex("is_enabled");
            while (cBluetooth.moveToNext()) {
                bt = new BTItem();
                bt.deviceIndex = cBluetooth.getInt(i_bt_id);
                bt.address = cBluetooth.getString(i_bt_mac);
                bt.name = cBluetooth.getString(i_bt_name);
                bt.displayName = cBluetooth.getString(i_bt_alias);
                bt.enabled = (cBluetooth.getInt(i_bt_is_enabled) != 0);

                profile.bluetoothDevices.add(bt);
            }
            cBluetooth.close();

            // get nfc tags profiles
            Cursor cNFC = db.rawQuery("SELECT nfc.*, wl.is_enabled FROM nfc nfc, profile_nfc wl WHERE wl.profile_id=? AND wl.nfc_id=nfc._id ORDER BY nfc.name ASC", new String[]{String.valueOf(profile.profileId)});
            int i_nfc_id = cNFC.getColumnIndex("_id");
            int i_nfc_name = cNFC.getColumnIndex("name");
            int i_nfc_tag_uid = cNFC.getColumnIndex("key");
            int i_nfc_payload = cNFC.getColumnIndex("tech");
            int i_nfc_is_enabled = cNFC.getColumnIndex("is_enabled");
            
			while (cNFC.moveToNext()) {
                nfc = new NFCItem();

                nfc.dbId = cNFC.getInt(i_nfc_id);
                nfc.name = cNFC.getString(i_nfc_name);
                nfc.tagUid = cNFC.getString(i_nfc_tag_uid);
                nfc.payload = cNFC.getString(i_nfc_payload);
                nfc.enabled = (cNFC.getInt(i_nfc_is_enabled) != 0);

                profile.appFilters.add(nfc);
			}
            cNFC.close();

            // get launcher
            Cursor cLaunch = db.rawQuery("SELECT * FROM apps WHERE profile_id=? ORDER BY _id ASC", new String[]{String.valueOf(profile.profileId)});
            int i_launch_id = cLaunch.getColumnIndex("_id");
            int i_launch_pname = cLaunch.getColumnIndex("package_name");
            int i_launch_name = cLaunch.getColumnIndex("name");

            while (cLaunch.moveToNext()) {
                appInfo = new AppInfo();

                appInfo.uid = cLaunch.getInt(i_launch_id);
                appInfo.packageName = cLaunch.getString(i_launch_pname);
                appInfo.label = cLaunch.getString(i_launch_name);
                appInfo.selected = true;
                appInfo.hidden = true;

                profile.launchApps.add(appInfo);
            }
            cLaunch.close();

            // get contacts
            Cursor cNumbers;
            Contact contact;
            String contactTable;

			// contact_wl for a zero ring volume, contact otherwise, the same rule updateProfile
			// follows when writing.
			if (profile.ringVolume == 0){
                contactTable = "contact_wl";
			} else {
                contactTable = "contact";
			}

            Cursor cContacts = db.rawQuery("SELECT * FROM " + contactTable + " WHERE profile_id=?", new String[]{String.valueOf(profile.profileId)});
            int i_c_id = cContacts.getColumnIndex("_id");
			int i_c_contact_id = cContacts.getColumnIndex("contact_id");
            int i_c_name = cContacts.getColumnIndex("name");
            int i_c_selected = cContacts.getColumnIndex("selected");
            int i_c_selected_vib = cContacts.getColumnIndex("selected_vib");

            while (cContacts.moveToNext()) {
                contact = new Contact();
                
				int tmp_id = cContacts.getInt(i_c_id);// unique in db
                
				contact.contactId = cContacts.getLong(i_c_contact_id);// id from system contact db
                contact.displayName = cContacts.getString(i_c_name);
                contact.raiseVolume = (cContacts.getInt(i_c_selected) != 0);
                contact.vibrate = (cContacts.getInt(i_c_selected_vib) != 0);
                
				// get numbers
                cNumbers = db.rawQuery("SELECT number,custom_ring FROM contact_number WHERE contact_id=? AND profile_id=?", new String[]{String.valueOf(tmp_id), String.valueOf(profile.profileId)});
                int i_cn_number = cNumbers.getColumnIndex("number");
                int i_cn_ring = cNumbers.getColumnIndex("custom_ring");

                while (cNumbers.moveToNext()) {
                	if (!cNumbers.isNull(i_cn_number)) {
                        contact.phoneNumbers.add(cNumbers.getString(i_cn_number));
                        contact.ringtoneUri = cNumbers.getString(i_cn_ring);
                	}
                }
                cNumbers.close();

                profile.delayedContacts.add(contact);
            }
            cContacts.close();
        
		// The profile cursor stays open until all child cursors are done and is closed last.
		c.close();

        return profile;
	}

    /**
	 * Load whitelisted/blacklisted contacts for a profile.
	 * @param profileId Profile ID
	 */
    public static ArrayList getWhiteBlackContacts(Context context,int profileId){
        // Opens the shared writable database and hands it to loadWhiteBlackContacts.
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
        return loadWhiteBlackContacts(db, context, profileId);
	}

    /**
	 * Load whitelisted/blacklisted contacts for a profile.
	 * @param profileId Profile ID
	 */
    public static ArrayList loadWhiteBlackContacts(SQLiteDatabase db, Context context,int profileId){
        
		// As in loadProfile, the passed db is replaced by the shared helper's writable database.
		db = DatabaseHelper.getInstance(context).getWritableDatabase();

        Cursor c = db.rawQuery("SELECT ringer_vol FROM profile WHERE _id=?", new String[]{String.valueOf(profileId)});
        int i_ringer_vol = c.getColumnIndex("ringer_vol");

        // An unknown profile id throws SQLiteException after closing the cursor.
        if (!c.moveToNext()){
            c.close();
            throw new SQLiteException();
        }
        
		ArrayList items = new ArrayList();
        Cursor cNumbers;

		// Index 0 is always a marker Contact whose displayName is 'white' for a zero ring volume,
		// reading contact_wl, or 'black' otherwise, reading contact. Real contacts follow from
		// index 1 with displayName unset, since name is not read here.
		Contact dummy = new Contact();
        Cursor cContacts;
        String contactTable;
        
		if (c.getInt(i_ringer_vol)==0){
			dummy.displayName = "white";            
			items.add(dummy);
            contactTable = "contact_wl";
        } else {
            dummy.displayName = "black";
			items.add(dummy);
            contactTable = "contact";
        }

        cContacts = db.rawQuery("SELECT * FROM " + contactTable + " WHERE profile_id=?", new String[]{String.valueOf(profileId)});
        int i_c_id = cContacts.getColumnIndex("_id");
        int i_c_contact_id = cContacts.getColumnIndex("contact_id");
        int i_c_selected = cContacts.getColumnIndex("selected");
        int i_c_selected_vib = cContacts.getColumnIndex("selected_vib");

        Contact contact;
        while (cContacts.moveToNext()) {
            contact = new Contact();
            
			int tmp_id = cContacts.getInt(i_c_id);// unique in db
            contact.contactId = cContacts.getLong(i_c_contact_id);// id from system contact db
            contact.raiseVolume = (cContacts.getInt(i_c_selected) != 0);
            contact.vibrate = (cContacts.getInt(i_c_selected_vib) != 0);

            // get numbers
            cNumbers = db.rawQuery("SELECT number, custom_ring FROM contact_number WHERE contact_id=? AND profile_id=?", new String[]{String.valueOf(tmp_id), String.valueOf(profileId)});
            // Numbers for each contact row are matched on its row id and this profile.
            int i_cn_number = cNumbers.getColumnIndex("number");
            int i_cn_ring = cNumbers.getColumnIndex("custom_ring");

            while (cNumbers.moveToNext()) {            
				if (!cNumbers.isNull(i_cn_number)) {
					contact.phoneNumbers.add(cNumbers.getString(i_cn_number));
					contact.ringtoneUri = cNumbers.getString(i_cn_ring);
				}            
			}
            cNumbers.close();

            items.add(contact);
        }
        
		cContacts.close();
        c.close();

        return items;
	}

    /**
	 * Loads one custom ringtone from the database for a contact
	 * selected by its system contact id, used by the picker.
	 */
    public static String getCustomRing(Context context, long id){
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
        return loadCustomRing(db, context, id);
	}

    /**
	 * Loads one custom ringtone from the database for a contact
	 * selected by its system contact id, used by the picker.
	 */
	public static String loadCustomRing(SQLiteDatabase db, Context context, long id){
        
		// The db argument is replaced by the shared helper's writable database.
		db = DatabaseHelper.getInstance(context).getWritableDatabase();
        
		// contact_number.contact_id holds the contact row's _id; the contact row holds the system
		// contact id.
		Cursor c = db.rawQuery("SELECT custom_ring FROM contact_number WHERE contact_id IN (SELECT _id FROM contact WHERE contact_id=?)", new String[]{String.valueOf(id)});
        int i_ring = c.getColumnIndex("custom_ring");
        
		String val = null;
        // Only the first matching row's ringtone is returned, searching all profiles but only the
        // contact table; with no match the result is null.
        if (c.moveToNext()) {
            val = c.getString(i_ring);
            c.close();
        }
        
		return val;
	}

    /**
	 * Finds the contacts with a negative contact id in all profiles.
	 * @return list containing {@link Contact} objects.
	 */
    public static ArrayList getSpecialContacts(Context context){
        
		// Collects every delayed contact with a negative contactId, the synthetic ids
		// updateProfile gives starred entries.
		ArrayList items = new ArrayList();
        ArrayList profiles = new ArrayList();

        // Goes through getProfiles, so it reads the cached list when present and returns the same
        // Contact objects those cached profiles hold.
        profiles = getProfiles(context);
        Iterator iter = profiles.iterator();
        while (iter.hasNext()) {
            Profile pr = (Profile) iter.next();
            
			Contact cont;
            for (Iterator it = pr.delayedContacts.iterator(); it.hasNext(); ) {
                cont = (Contact) it.next();
                if (cont.contactId < 0) {
                    items.add(cont);
                }
            }
        }

        return items;
    }

    /**
	 * Delete a contact with a display name  passed in parameter.
	 */
    public static void deleteContactByName(Context context, String name) {

		// Searches only the contact table, so entries in contact_wl are never removed through this
		// method.
		String[] wparams = {name};

		try{
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();

        db.beginTransaction();

        try {

            int idxtag;
            int tag;

            Cursor c;

            c = db.rawQuery("SELECT _id FROM contact WHERE name=?",wparams);
            // Only the first row with this name is removed; other rows with the same name stay.
            if (c.moveToFirst()) {
                idxtag = c.getColumnIndexOrThrow("_id");
                if (idxtag != -1){
                    tag = c.getInt(idxtag);
					String[] params = {Integer.toString(tag)};
                    // Numbers go first, matched by the contact row's _id, then the row itself,
                    // both in the same transaction.
                    db.delete("contact_number", "contact_id=?", params );
					db.delete("contact", "_id=?", params );
				}
            }

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

		}finally{

			// Caches cleared whether the deletion committed or threw.
			cachedItems = null;
			cacheExtra = null;

		}

    }

    /**
     * Update profile tag value
     */
    public static void updateProfileTag(Context context, int profileId, String tagValue) {

		try{

		SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();

        db.beginTransaction();
        ContentValues updateValues = new ContentValues();
        // A null tagValue stores NULL, which takes the profile out of the tag_only list
        // queryProfiles builds; any other value puts it in.
        if (tagValue != null) {
            updateValues.put("tag", tagValue);
        } else {
            updateValues.putNull("tag");
        }

        try {
            db.update("profile", updateValues, "_id=?", new String[]{String.valueOf(profileId)});

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

		}finally{

			cachedItems = null;
			cacheExtra = null;

		}
    }    

    /**
	 * Update specified timer. Update only timer.is_enabled field.
	 * @param timer {@link Timer} object to be updated.
	 */
    public static void updateTimer(Context context, Timer timer, int activeProfileId){

		// Stores only is_enabled for timer.id, then schedules or cancels that timer's alarm for
		// the profile activeProfileId; the write and the alarm change share one transaction.
		try{

        SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();

        db.beginTransaction();
        ContentValues updateValues = new ContentValues();
            // A boolean put is stored as 1 or 0.
            updateValues.put("is_enabled", timer.enabled);

            try
			{
                db.update("timer", updateValues, "_id=?", new String[]{String.valueOf(timer.id)});

				// loadProfile throws SQLiteException when activeProfileId has no row, which rolls
				// back the is_enabled change.
				Profile activeProfile = DatabaseHelper.loadProfile(db, context, activeProfileId);

				Calendar calendar = Calendar.getInstance();
				// Seconds and milliseconds are cleared, so 14:05:37.250 becomes 14:05:00.000, and
				// that time is what the scheduler receives as now.
				calendar.set(Calendar.SECOND, 0);
				calendar.set(Calendar.MILLISECOND, 0);
				AlarmManager alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

				if(timer.enabled)
				{
					ProfileAlarmScheduler.scheduleTimerAlarm(context, activeProfile, timer, calendar, alarmMgr, db);
				}else
				{
					ProfileAlarmScheduler.cancelTimerAlarm(context, activeProfile, timer, alarmMgr);
				}

                db.setTransactionSuccessful();

            } finally
			{
                db.endTransaction();
            }

		}finally{

			cachedItems = null;
			cacheExtra = null;

		}
        // Runs after the caches are cleared, and only if nothing threw.
        VolumeNotifier.refreshNotification(context, 1);
    }    

	// Public Members
	public static final String TIMER_TABLE_NAME = "timer";
	/**
	 * Column names of the timer table used by insertTimer, deleteTimer and getEnabledTimers; they
	 * must match the CREATE TABLE in onCreate.
	 */
	public static final String TIMER_DAY = "day";
	public static final String TIMER_HOUR = "hours";
	public static final String TIMER_MIN = "mins";
	public static final String TIMER_2WEEK_MODULO = "odd_even_week";
	public static final String TIMER_PROFILE_ID = "profile_id";
	public static final String TIMER_ACTIVATED = "is_enabled";
	public static final String TIMER_HOUR_TO = "hours_to";
	public static final String TIMER_MIN_TO = "mins_to";
	public static final String TIMER_PROFILE_TO_ID = "profile_to_id";
	public static final String TIMER_ACTIVATED_TO = "is_enabled_to";

	/**
	 * Inserts timer for profileId, writes the new id into timer.id and, if the timer is enabled,
	 * schedules its alarm inside the same transaction.
	 */
	public static void insertTimer(Context context,
			Timer timer, int profileId) {

		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(context)
					.getWritableDatabase();
			db.beginTransaction();

			ContentValues values = new ContentValues();
			values.putNull("_id");
			// Integer.valueOf boxes the id; ContentValues stores it like the other ints.
			values.put(TIMER_PROFILE_ID, Integer.valueOf(profileId));
			values.put(TIMER_DAY, timer.day);
			values.put(TIMER_HOUR, timer.hour);
			values.put(TIMER_MIN, timer.minute);
			values.put(TIMER_2WEEK_MODULO, timer.kind);
			values.put(TIMER_ACTIVATED, timer.enabled ? 1 : 0);
			values.put(TIMER_HOUR_TO, timer.endHour);
			values.put(TIMER_MIN_TO, timer.endMinute);
			values.put(TIMER_PROFILE_TO_ID, timer.profileId);
			values.put(TIMER_ACTIVATED_TO, timer.hasEnd ? 1 : 0);
			try {
				timer.id = (int) db.insertOrThrow(TIMER_TABLE_NAME, null, values);

				// A disabled timer is only stored: no profile is loaded and no alarm scheduled.
				if (timer.enabled) {
					Profile profile = loadProfile(db, context, profileId);
					AlarmManager alarmManager = (AlarmManager) context
							.getSystemService(Context.ALARM_SERVICE);

					// Same truncated current time as in updateTimer: 09:30:12.400 becomes
					// 09:30:00.000.
					Calendar now = Calendar.getInstance();
					now.set(Calendar.SECOND, 0);
					now.set(Calendar.MILLISECOND, 0);
					ProfileAlarmScheduler.scheduleTimerAlarm(context, profile, timer,
							now, alarmManager, db);
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} finally {
			cachedItems = null;
			cacheExtra = null;
		}
		VolumeNotifier.refreshNotification(context, 1);
	}

	/**
	 * Deletes the row for timer.id and cancels its alarm using the caller's Timer and the loaded
	 * profile; loadProfile throws for an unknown profileId, which undoes the delete.
	 */
	public static void deleteTimer(Context context,
			Timer timer, int profileId) {

		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(context)
					.getWritableDatabase();
			db.beginTransaction();
			try {
				db.delete(TIMER_TABLE_NAME, "_id=?",
						new String[]{String.valueOf(timer.id)});
				Profile profile = loadProfile(db, context, profileId);

				AlarmManager alarmManager = (AlarmManager) context
						.getSystemService(Context.ALARM_SERVICE);

				ProfileAlarmScheduler.cancelTimerAlarm(context, profile, timer,
						alarmManager);
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} finally {
			cachedItems = null;
			cacheExtra = null;
		}
		VolumeNotifier.refreshNotification(context, 1);
	}

	/**
	 * Lists enabled timers of every profile; each Timer gets profile_to_id as profileId, the
	 * owning profile_id is not read, and hasEnd keeps its default.
	 */
	public static ArrayList getEnabledTimers(Context context) {
		ArrayList items = new ArrayList();
		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(context)
					.getWritableDatabase();
			// is_enabled is compared with '1' passed as a string argument; the column's INTEGER
			// affinity makes SQLite convert it, so it matches the stored 1.
			Cursor cursor = db.rawQuery(" SELECT * FROM " + TIMER_TABLE_NAME
					+ " WHERE " + TIMER_ACTIVATED + "=?",
					new String[]{String.valueOf(1)});
			int id = cursor.getColumnIndex("_id");
			int day = cursor.getColumnIndex(TIMER_DAY);
			int hour = cursor.getColumnIndex(TIMER_HOUR);
			int minute = cursor.getColumnIndex(TIMER_MIN);
			int twoWeekModulo = cursor.getColumnIndex(TIMER_2WEEK_MODULO);
			int endHour = cursor.getColumnIndex(TIMER_HOUR_TO);
			int endMinute = cursor.getColumnIndex(TIMER_MIN_TO);
			int profileId = cursor.getColumnIndex(TIMER_PROFILE_TO_ID);

			while (cursor.moveToNext()) {
				Timer m = new Timer();
				m.id = cursor.getInt(id);
				m.day = cursor.getInt(day);
				m.hour = cursor.getInt(hour);
				m.minute = cursor.getInt(minute);
				m.kind = cursor.getInt(twoWeekModulo);
				m.endHour = cursor.getInt(endHour);
				m.endMinute = cursor.getInt(endMinute);
				m.profileId = cursor.getInt(profileId);
				m.enabled = true;
				m.enabled = true;

				items.add(m);
			}
			cursor.close();
		} finally {
			// Returning from finally discards any exception the query threw, so a failure yields
			// whatever timers were read before it, possibly none.
			return items;
		}
	}

	// LOCATIONS
	public static final String LOCATION_TABLE_NAME = "location";
	/**
	 * Column names for location and profile_location used by the location helpers below.
	 */
	public static final String L_NAME = "name";
	public static final String L_LATITUDE = "latitude";
	public static final String L_LONGITUDE = "longitude";
	public static final String L_RADIUS = "radius";

	public static final String PROFILE_LOCATION_TABLE_NAME = "profile_location";
	public static final String PL_PROFILE_ID = "profile_id";
	public static final String PL_LOCATION_ID = "location_id";
	public static final String PL_ACTIVATED = "is_enabled";

	/**
	 * Updates only the link row for this profile and location, found by record.locationId.
	 */
	public static void setProfileLocationEnabled(Context context,
			ProfileLocation record, int profileId) {

		// The service restart at the end comes after the caches are cleared and only if no
		// exception escaped.
		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(context)
					.getWritableDatabase();
			db.beginTransaction();
			ContentValues values = new ContentValues();
			// A boolean put is stored as 1 or 0, the same values setLocationEnabled writes
			// explicitly.
			values.put(PL_ACTIVATED, record.enabled);
			try {
				db.update(PROFILE_LOCATION_TABLE_NAME, values,
						PL_PROFILE_ID + "=? AND " + PL_LOCATION_ID + "=?",
						new String[]{String.valueOf(profileId),
								String.valueOf(record.locationId)});
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} finally {
			cachedItems = null;
			cacheExtra = null;
		}

		if (context.stopService(new Intent(context, GPSProfilesService.class))) {
			// restart the service
			context.startService(new Intent(context, GPSProfilesService.class));
		}
	}

	public static void addLocationToProfile(Context context,
			ProfileLocation record, int profileId) {

		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(context)
					.getWritableDatabase();
			db.beginTransaction();
			try {
				if (record.locationId == -1) { // a new location
					// The new location row is inserted first so its id can be linked below; the id
					// is written back into record.
					ContentValues value = new ContentValues();
					value.putNull("_id");
					value.put(L_NAME, record.name);
					value.put(L_LATITUDE, record.latitude);
					value.put(L_LONGITUDE, record.longitude);
					value.put(L_RADIUS, record.radius);
					record.locationId = (int) db.insertOrThrow(
							LOCATION_TABLE_NAME, null, value);
				}
				ContentValues value = new ContentValues();
				value.put(PL_PROFILE_ID, profileId);
				value.put(PL_LOCATION_ID, record.locationId);
				value.put(PL_ACTIVATED, record.enabled ? 1 : 0);
				// The composite key makes this throw if the pair is already linked, which also
				// rolls back a location row inserted just above.
				db.insertOrThrow(PROFILE_LOCATION_TABLE_NAME, null, value);

				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} finally {
			cachedItems = null;
			cacheExtra = null;
		}
		if (context.stopService(new Intent(context, GPSProfilesService.class))) {
			// restart the service
			context.startService(new Intent(context, GPSProfilesService.class));
		}
	}

	/**
	 * Only the location row is written, and record.locationId is overwritten with its new id. No
	 * profile link is created and the service is not restarted.
	 */
	public static void insertLocation(Context context,
			ProfileLocation record) {

		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(context)
					.getWritableDatabase();
			db.beginTransaction();
			try {
				ContentValues value = new ContentValues();
				value.putNull("_id");
				value.put(L_NAME, record.name);
				value.put(L_LATITUDE, record.latitude);
				value.put(L_LONGITUDE, record.longitude);
				value.put(L_RADIUS, record.radius);
				// The new id overwrites record.locationId, replacing -1 or any earlier value.
				record.locationId = (int) db.insertOrThrow(LOCATION_TABLE_NAME,
						null, value);

				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} finally {
			cachedItems = null;
			cacheExtra = null;
		}
	}

	public static void updateLocation(Context context,
			ProfileLocation record) {

		// Radius -2 marks the catch-all location seeded by onCreate; for it the method does
		// nothing at all, not even clear the caches or touch the service.
		if (record.radius != -2) {
			try {
				SQLiteDatabase db = DatabaseHelper.getInstance(context)
						.getWritableDatabase();
				db.beginTransaction();
				ContentValues values = new ContentValues();
				values.put(L_NAME, record.name);
				values.put(L_LATITUDE, record.latitude);
				values.put(L_LONGITUDE, record.longitude);
				values.put(L_RADIUS, record.radius);
				try {
					// Changes the shared library row, so every profile linking this location sees
					// the new name, coordinates and radius.
					db.update(LOCATION_TABLE_NAME, values, "_id=?",
							new String[]{String.valueOf(record.locationId)});
					db.setTransactionSuccessful();
				} finally {
					db.endTransaction();
				}
			} finally {
				cachedItems = null;
				cacheExtra = null;
			}

			if (context.stopService(new Intent(context,
					GPSProfilesService.class))) {
				// restart the service
				context.startService(new Intent(context,
						GPSProfilesService.class));
			}
		}
	}

	public static void setLocationEnabled(Context context,
			ProfileLocation record) {

		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(context)
					.getWritableDatabase();
			db.beginTransaction();
			ContentValues values = new ContentValues();
			values.put(PL_ACTIVATED, record.enabled ? 1 : 0);
			try {
				// Filters on location_id alone, so the flag changes in every profile that links
				// this location, unlike setProfileLocationEnabled.
				db.update(PROFILE_LOCATION_TABLE_NAME, values, PL_LOCATION_ID
						+ "=?", new String[]{String.valueOf(record.locationId)});
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} finally {
			cachedItems = null;
			cacheExtra = null;
		}

		if (context.stopService(new Intent(context, GPSProfilesService.class))) {
			// restart the service
			context.startService(new Intent(context, GPSProfilesService.class));
		}
	}

	public static void removeLocationFromProfile(Context context,
			ProfileLocation record, int profileId) {

		// The catch-all location's link is never removed through here.
		if (record.radius != -2) {
			try {
				SQLiteDatabase db = DatabaseHelper.getInstance(context)
						.getWritableDatabase();
				db.beginTransaction();
				try {
					// Only the link goes; the location row stays in the library.
					db.delete(PROFILE_LOCATION_TABLE_NAME, PL_PROFILE_ID
							+ "=? AND " + PL_LOCATION_ID + "=?", new String[]{
							String.valueOf(profileId),
							String.valueOf(record.locationId)});
					db.setTransactionSuccessful();
				} finally {
					db.endTransaction();
				}
			} finally {
				cachedItems = null;
				cacheExtra = null;
			}

			if (context.stopService(new Intent(context,
					GPSProfilesService.class))) {
				// restart the service
				context.startService(new Intent(context,
						GPSProfilesService.class));
			}
		}
	}

	public static void deleteLocation(Context context,
			ProfileLocation record) {

		if (record.radius != -2) {
			try {
				SQLiteDatabase db = DatabaseHelper.getInstance(context)
						.getWritableDatabase();
				db.beginTransaction();
				try {
					// Links are removed before the library row, inside one transaction, so no link
					// is left pointing to a deleted location.
					db.delete(PROFILE_LOCATION_TABLE_NAME, PL_LOCATION_ID
							+ "=?", new String[]{String
							.valueOf(record.locationId)});
					db.delete(LOCATION_TABLE_NAME, "_id=?", new String[]{String
							.valueOf(record.locationId)});
					db.setTransactionSuccessful();
				} finally {
					db.endTransaction();
				}
			} finally {
				cachedItems = null;
				cacheExtra = null;
			}

			if (context.stopService(new Intent(context,
					GPSProfilesService.class))) {
				// restart the service
				context.startService(new Intent(context,
						GPSProfilesService.class));
			}
		}
	}

	public static void deleteLocations(Context context,
			ArrayList ids) {

		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(context)
					.getWritableDatabase();
			db.beginTransaction();
			try {
				// No radius check here: every id in the list is deleted with its links, the
				// catch-all location included if its id is given.
				for (Object o : ids) {
					// Each element must be an Integer; anything else throws ClassCastException
					// inside the transaction and undoes the deletions made before it.
					int id = (Integer) o;
					db.delete(PROFILE_LOCATION_TABLE_NAME, PL_LOCATION_ID
							+ "=?", new String[]{String.valueOf(id)});
					db.delete(LOCATION_TABLE_NAME, "_id=?",
							new String[]{String.valueOf(id)});
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} finally {
			cachedItems = null;
			cacheExtra = null;
		}

		if (context.stopService(new Intent(context, GPSProfilesService.class))) {
			// restart the service
			context.startService(new Intent(context, GPSProfilesService.class));
		}

	}

	/**
	 * Lists the location library ordered by name; enabled is set true on each because no link row
	 * is read.
	 */
	public static ArrayList getLocations(Context context) {
		SQLiteDatabase db = DatabaseHelper.getInstance(context)
				.getWritableDatabase();
		ArrayList items = new ArrayList();
		Cursor cursor = db.rawQuery(" SELECT * FROM " + LOCATION_TABLE_NAME
				+ " ORDER BY " + L_NAME + " ASC", null);
		int id = cursor.getColumnIndex("_id");
		int lName = cursor.getColumnIndex(L_NAME);
		int lLatitude = cursor.getColumnIndex(L_LATITUDE);
		int lLongitude = cursor.getColumnIndex(L_LONGITUDE);
		int lRadius = cursor.getColumnIndex(L_RADIUS);

		while (cursor.moveToNext()) {
			ProfileLocation m = new ProfileLocation();
			m.locationId = cursor.getInt(id);
			m.name = cursor.getString(lName);
			m.latitude = cursor.getDouble(lLatitude);
			m.longitude = cursor.getDouble(lLongitude);
			m.radius = cursor.getInt(lRadius);
			m.enabled = true;

			items.add(m);
		}
		cursor.close();
		return items;
	}

	// WIDGETS
	public static final String WIDGET_CONF_TABLE_NAME = "profile_widget_conf";
	public static final String W_WIDGET_ID = "widget_id";
	public static final String W_PROFILE_ID = "profile_id";
	public static final String W_PROFILE_NAME = "profile_name";

	public static void insertWidgetConf(Context context, ProfileRecord record) {

		try {

			SQLiteDatabase db = DatabaseHelper.getInstance(context)
					.getWritableDatabase();
			db.beginTransaction();

			ContentValues values = new ContentValues();
			// ProfileRecord.id carries the widget id and order the profile id; getWidgetConf maps
			// them back the same way. widget_id is the primary key, so a second insert for one
			// widget throws.
			values.put(W_WIDGET_ID, record.id);
			values.put(W_PROFILE_ID, record.order);
			values.put(W_PROFILE_NAME, record.label);
			try {
				db.insertOrThrow(WIDGET_CONF_TABLE_NAME, null, values);
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} finally {
			cachedItems = null;
			cacheExtra = null;
		}

	}

	public static ProfileRecord getWidgetConf(Context context, int widgetId) {
		SQLiteDatabase db = DatabaseHelper.getInstance(context)
				.getWritableDatabase();

		Cursor cursor = db.rawQuery(" SELECT * FROM "
						+ WIDGET_CONF_TABLE_NAME + " WHERE " + W_WIDGET_ID
						+ "=?", new String[]{String.valueOf(widgetId)}
		);
		int wWidgetId = cursor.getColumnIndex(W_WIDGET_ID);
		int wProfileId = cursor.getColumnIndex(W_PROFILE_ID);
		int wProfileName = cursor.getColumnIndex(W_PROFILE_NAME);

		// At most one row, since widget_id is the key; with none, the cursor is closed and
		// SQLiteException thrown.
		if (cursor.moveToNext()) {
			ProfileRecord m = new ProfileRecord();
			m.id = cursor.getInt(wWidgetId);
			m.order = cursor.getInt(wProfileId);
			m.label = cursor.getString(wProfileName);

			cursor.close();
			return m;
		} else {
			cursor.close();
			throw new SQLiteException();
		}
	}

	/**
	 * Lists every widget configuration in table order.
	 */
	public static ArrayList getWidgetConfs(Context context) {

		SQLiteDatabase db = DatabaseHelper.getInstance(context)
				.getWritableDatabase();
		ArrayList items = new ArrayList();
		Cursor cursor = db.rawQuery(" SELECT * FROM " + WIDGET_CONF_TABLE_NAME,
				null);

		int wWidgetId = cursor.getColumnIndex(W_WIDGET_ID);
		int wProfileId = cursor.getColumnIndex(W_PROFILE_ID);
		int wProfileName = cursor.getColumnIndex(W_PROFILE_NAME);

		while (cursor.moveToNext()) {
			ProfileRecord m = new ProfileRecord();
			m.id = cursor.getInt(wWidgetId);
			m.order = cursor.getInt(wProfileId);
			m.label = cursor.getString(wProfileName);

			items.add(m);
		}
		cursor.close();

		return items;
	}

	public static void deleteWidgetConf(Context context, int widgetId) {

		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(context)
					.getWritableDatabase();
			db.beginTransaction();
			try {
				// Removes the configuration of one widget; an unknown id deletes nothing.
				db.delete(WIDGET_CONF_TABLE_NAME, W_WIDGET_ID + "=?",
						new String[]{String.valueOf(widgetId)});
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} finally {
			cachedItems = null;
			cacheExtra = null;
		}
	}

	public static void deleteAllWidgetConfs(Context context) {

		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(context)
					.getWritableDatabase();
			db.beginTransaction();
			try {
				// A null whereClause deletes every row of the table.
				db.delete(WIDGET_CONF_TABLE_NAME, null, null);
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} finally {
			cachedItems = null;
			cacheExtra = null;
		}
	}
// ENDWIDGETS

	
	// copies the shared preferences into the single row of the preference_backup table
	public static void backupPreferences(Context context) {
		// The transaction begins before the preferences are read and is ended in the finally
		// around the delete and insert at the end.
		DatabaseHelper dbH = getInstance(context);
		SQLiteDatabase db = dbH.getWritableDatabase();
		db.beginTransaction();
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		
		ContentValues initValues = new ContentValues();
		
		// The backup always uses _id 1, and the delete at the end removes any previous row first,
		// so the table holds at most one backup.
		initValues.put("_id", 1);
		
		String tmpPref = prefs.getString("pref_lang", null);
		if (tmpPref != null) {
			initValues.put("pref_lang", tmpPref);
		} else {
			initValues.putNull("pref_lang");
		}
		
		// ANDROID_ID is stored so restorePreferences can tell whether a backup was taken on this
		// device.
		initValues.put("device_id", android.provider.Settings.Secure.getString(context.getContentResolver(),
				   android.provider.Settings.Secure.ANDROID_ID));
		
		initValues.put("pref_default_tab", prefs.getString("pref_default_tab", "0"));
		// Booleans become 1 or 0; each getter supplies the default that is written when the key
		// was never set.
		initValues.put("pref_charger_mode_enabled", prefs.getBoolean("pref_charger_mode_enabled", false)==true ? 1 : 0);
		initValues.put("pref_charger_mode_wifi_enabled", prefs.getBoolean("pref_charger_mode_wifi_enabled", false)==true ? 1 : 0);
		initValues.put("pref_aeroplane_mode_charger_exception_enabled", prefs.getBoolean("pref_aeroplane_mode_charger_exception_enabled", false)==true ? 1 : 0);
		initValues.put("pref_skin_bg", prefs.getInt("pref_skin_bg", 0));
		initValues.put("pref_skin_transparent_widgets_enabled", prefs.getBoolean("pref_skin_transparent_widgets_enabled", false)==true ? 1 : 0);
		initValues.put("pref_skin_type", prefs.getInt("pref_skin_type", 0));
		initValues.put("pref_skin_same_skin_enabled", prefs.getBoolean("pref_skin_same_skin_enabled", true)==true ? 1 : 0);
		initValues.put("pref_skin_type_brightness", prefs.getInt("pref_skin_type_brightness", 0));
		initValues.put("pref_skin_type_ringer", prefs.getInt("pref_skin_type_ringer", 0));
		initValues.put("pref_skin_type_notif", prefs.getInt("pref_skin_type_notif", 0));
		initValues.put("pref_skin_type_media", prefs.getInt("pref_skin_type_media", 0));
		initValues.put("pref_skin_type_alarm", prefs.getInt("pref_skin_type_alarm", 0));
		initValues.put("pref_skin_type_system", prefs.getInt("pref_skin_type_system", 0));
		initValues.put("pref_skin_type_incall", prefs.getInt("pref_skin_type_incall", 0));
		initValues.put("pref_raise_volume_in_enabled", prefs.getBoolean("pref_raise_volume_in_enabled", true)==true ? 1 : 0);
		initValues.put("pref_raise_volume_in_headphones_enabled", prefs.getBoolean("pref_raise_volume_in_headphones_enabled", false)==true ? 1 : 0);
		initValues.put("pref_raise_volume_in_volume", prefs.getInt("pref_raise_volume_in_volume", 80));
		initValues.put("pref_raise_volume_in_notification_enabled", prefs.getBoolean("pref_raise_volume_in_notification_enabled", true)==true ? 1 : 0);
		initValues.put("pref_volume_change_sound_enabled", prefs.getBoolean("pref_volume_change_sound_enabled", true)==true ? 1 : 0);
		initValues.put("pref_change_profile_sound_enabled", prefs.getBoolean("pref_change_profile_sound_enabled", true)==true ? 1 : 0);
		initValues.put("pref_change_profile_sound_silent_enabled", prefs.getBoolean("pref_change_profile_sound_silent_enabled", true)==true ? 1 : 0);
		initValues.put("pref_smooth_volume_raise_enabled", prefs.getBoolean("pref_smooth_volume_raise_enabled", true)==true ? 1 : 0);
		initValues.put("pref_override_custom_contact_ringtone_enabled", prefs.getBoolean("pref_override_custom_contact_ringtone_enabled", false)==true ? 1 : 0);
		initValues.put("pref_stream_ring_en", prefs.getBoolean("pref_stream_ring_en", true)==true ? 1 : 0);
		initValues.put("pref_stream_notif_en", prefs.getBoolean("pref_stream_notif_en", true)==true ? 1 : 0);
		initValues.put("pref_stream_music_en", prefs.getBoolean("pref_stream_music_en", true)==true ? 1 : 0);
		initValues.put("pref_stream_alarm_en", prefs.getBoolean("pref_stream_alarm_en", true)==true ? 1 : 0);
		initValues.put("pref_stream_system_en", prefs.getBoolean("pref_stream_system_en", true)==true ? 1 : 0);
		initValues.put("pref_switch_profile_time_key", prefs.getString("pref_switch_profile_time_key", "5"));
		
		initValues.put("switch_profile_dialog", prefs.getBoolean("switch_profile_dialog", false)==true ? 1 : 0);
		initValues.put("pref_timer_to_enabled", prefs.getBoolean("pref_timer_to_enabled", false)==true ? 1 : 0);
		
		initValues.put("dontshowagain", prefs.getBoolean("dontshowagain", false)==true ? 1 : 0);
		
		AudioManager mAudio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// currentVolume holds the music stream's maximum, not its current level; the fallback
		// sound volume is 80 percent of it, so a maximum of 15 gives Math.round(12.0) = 12.
		int currentVolume = mAudio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		
		initValues.put("pref_change_profile_sound_volume", prefs.getInt("pref_change_profile_sound_volume", Math.round((float)currentVolume*(float)0.8)));
		initValues.put("pref_change_profile_sound_default_sound_enabled", prefs.getBoolean("pref_change_profile_sound_default_sound_enabled", true)==true ? 1 : 0);
		initValues.put("pref_change_profile_sound_uri", prefs.getString("pref_change_profile_sound_uri", Settings.System.DEFAULT_NOTIFICATION_URI.toString()));
		initValues.put("pref_notifications_enabled", prefs.getBoolean("pref_notifications_enabled", true)==true ? 1 : 0);
		initValues.put("pref_split_notifications_enabled", prefs.getBoolean("pref_split_notifications_enabled", true)==true ? 1 : 0);
		
		// timer start

		initValues.put("pref_odd_eve_week_timer_enabled", prefs.getBoolean("pref_odd_eve_week_timer_enabled", false)==true ? 1 : 0);
		initValues.put("pref_first_week_day", prefs.getString("pref_first_week_day", "2"));
		initValues.put("pref_apply_missed_timer", prefs.getBoolean("pref_apply_missed_timer", true)==true ? 1 : 0);
		// default_timer is read as a long and written into an INTEGER column.
		initValues.put("default_timer", prefs.getLong("default_timer", -1));
		
		// gps (location) profiles
		
		initValues.put("pref_gps_profiles_frequency", prefs.getString("pref_gps_profiles_frequency", "300000"));
		initValues.put("pref_gps_profiles_use_gps", prefs.getBoolean("pref_gps_profiles_use_gps", true)==true ? 1 : 0);
		initValues.put("pref_gps_profiles_use_network", prefs.getBoolean("pref_gps_profiles_use_network", true)==true ? 1 : 0);
		initValues.put("pref_gps_profiles_use_network_wifi", prefs.getBoolean("pref_gps_profiles_use_network_wifi", true)==true ? 1 : 0);
		initValues.put("default_position", prefs.getInt("default_position", 0));
		
		initValues.put("pref_calendar_profiles_frequency", prefs.getString("pref_calendar_profiles_frequency", "1800000"));
		initValues.put("pref_apply_missed_calendar", prefs.getBoolean("pref_apply_missed_calendar", true)==true ? 1 : 0);
		
		initValues.put("pref_forwarding_enabled", prefs.getBoolean("pref_forwarding_enabled", true)==true ? 1 : 0);
		initValues.put("pref_forwarding_prefix", prefs.getString("pref_forwarding_prefix", "21"));
		initValues.put("pref_forwarding_one_star_enabled", prefs.getBoolean("pref_forwarding_one_star_enabled", false)==true ? 1 : 0);
		initValues.put("pref_forwarding_prefix_disable_enabled", prefs.getBoolean("pref_forwarding_prefix_disable_enabled", false)==true ? 1 : 0);
		initValues.put("pref_forwarding_prefix_disable", prefs.getString("pref_forwarding_prefix_disable", "21"));
		initValues.put("pref_gps_profiles_radius_units", prefs.getInt("pref_gps_profiles_radius_units", 0));
		initValues.put("pref_speed_units", prefs.getInt("pref_speed_units", 0));
		initValues.put("pref_time_format", prefs.getInt("pref_time_format", 0));
		
		initValues.put("pref_units_distance_str", prefs.getString("pref_units_distance_str", "0"));
		initValues.put("pref_units_speed_str", prefs.getString("pref_units_speed_str", "0"));
		initValues.put("pref_units_time_str", prefs.getString("pref_units_time_str", "0"));
		
		initValues.put("pref_stream_ring_head", prefs.getInt("pref_stream_ring_head", 0));		
		initValues.put("pref_stream_notif_head", prefs.getInt("pref_stream_notif_head", 0));		
		initValues.put("pref_stream_music_head", prefs.getInt("pref_stream_music_head", 0));		
		initValues.put("pref_stream_alarm_head", prefs.getInt("pref_stream_alarm_head", 0));		
		initValues.put("pref_stream_system_head", prefs.getInt("pref_stream_system_head", 0));
		
		initValues.put("pref_link_programmatically", prefs.getBoolean("pref_link_programmatically", true)==true ? 1 : 0);
		initValues.put("pref_controls_profile_scheduling", prefs.getBoolean("pref_controls_profile_scheduling", true)==true ? 1 : 0);
		
		initValues.put("pref_calender_back_profile", prefs.getString("pref_calender_back_profile", "-2"));		
		initValues.put("pref_calender_star_am_pm", prefs.getInt("pref_calender_star_am_pm", -1));		
		initValues.put("pref_calender_star_am_pm_to", prefs.getInt("pref_calender_star_am_pm_to", -1));
		initValues.put("pref_calender_star_hours", prefs.getInt("pref_calender_star_hours", -1));		
		initValues.put("pref_calender_star_hours_to", prefs.getInt("pref_calender_star_hours_to", -1));
		initValues.put("pref_calender_star_mins", prefs.getInt("pref_calender_star_mins", -1));		
		initValues.put("pref_calender_star_mins_to", prefs.getInt("pref_calender_star_mins_to", -1));
		
		initValues.put("pref_wifi_change_by", prefs.getBoolean("pref_wifi_change_by", false)==true ? 1 : 0);
		
		initValues.put("pref_raise_volume_in_manual", prefs.getBoolean("pref_raise_volume_in_manual", true)==true ? 1 : 0);
        initValues.put("pref_volume_change_sound_headphones_enabled", prefs.getBoolean("pref_volume_change_sound_headphones_enabled", true)==true ? 1 : 0);
		initValues.put("pref_delay_mute_for_enabled", prefs.getBoolean("pref_delay_mute_for_enabled", false)==true ? 1 : 0);
	
		initValues.put("pref_volume_lock_profile", prefs.getBoolean("pref_volume_lock_profile", true)==true ? 1 : 0);
		
		initValues.put("pref_auto_backup_enabled", prefs.getBoolean("pref_auto_backup_enabled", true)==true ? 1 : 0);
		
		initValues.put("volume_lock_svc_change", prefs.getBoolean("volume_lock_svc_change", true)==true ? 1 : 0);
		initValues.put("volume_lock", prefs.getBoolean("volume_lock", true)==true ? 1 : 0);
		initValues.put("volume_lock_ring", prefs.getBoolean("volume_lock_ring", true)==true ? 1 : 0);
		initValues.put("volume_lock_notif", prefs.getBoolean("volume_lock_notif", true)==true ? 1 : 0);
		initValues.put("volume_lock_media", prefs.getBoolean("volume_lock_media", true)==true ? 1 : 0);
		initValues.put("volume_lock_alarm", prefs.getBoolean("volume_lock_alarm", true)==true ? 1 : 0);
		initValues.put("volume_lock_system", prefs.getBoolean("volume_lock_system", true)==true ? 1 : 0);
		initValues.put("volume_lock_incall", prefs.getBoolean("volume_lock_incall", true)==true ? 1 : 0);
		initValues.put("volume_lock_bt", prefs.getBoolean("volume_lock_bt", true)==true ? 1 : 0);
	
		try {
			// The old row goes first so the insert under _id 1 does not clash with it; insert
			// returns -1 instead of throwing if it fails.
			db.delete("preference_backup", "_id=1", null);
			db.insert("preference_backup", null, initValues);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		} 
	}

    /**
     * Copies the single backup row back into the default SharedPreferences; with no row nothing
     * changes except the caches being cleared.
     */
    public static void restorePreferences(Context c) {

        try {

            DatabaseHelper dbh = DatabaseHelper.getInstance(c);
            SQLiteDatabase db = dbh.getWritableDatabase();

            Cursor cursor = db.rawQuery("SELECT * FROM preference_backup WHERE _id=1", null);

            if (cursor.moveToNext()) {

                SharedPreferences pref = PreferenceManager
                        .getDefaultSharedPreferences(c);

                SharedPreferences.Editor ed = pref.edit();

                // A NULL pref_lang removes the key instead of storing a value.
                if (!cursor.isNull(cursor.getColumnIndex("pref_lang"))) {
                    ed.putString("pref_lang", cursor.getString(cursor.getColumnIndex("pref_lang")));
                } else {
                    ed.remove("pref_lang");
                }

                // restore_device_profiles becomes false when the stored device_id equals this
                // device's ANDROID_ID; while it stays true, the calendar selection is reset below
                // and the profile-change sound settings are not restored.
                String id = Settings.Secure.getString(c.getContentResolver(),
                        Settings.Secure.ANDROID_ID);

                // A backup taken on another device does not carry over device-specific calendar settings
                boolean restore_device_profiles = true;
                if (id.equals(cursor.getString(cursor.getColumnIndex("device_id")))) {
                    restore_device_profiles = false;
                }

                if (restore_device_profiles) {

                    // Wipes the calendar selection and puts back only the -1 row that onCreate
                    // seeds.
                    db.delete("pref_calendar", "", null);
                    ContentValues values = new ContentValues();
                    values.put("_id", -1);
                    values.put("name", "");
                    db.insert("pref_calendar", null, values);

                }

                // getColumnIndex is looked up by name for each key, so the backup row's column
                // order does not matter.
                ed.putString("pref_default_tab", cursor.getString(cursor.getColumnIndex("pref_default_tab")));
                ed.putBoolean("pref_charger_mode_enabled", cursor.getInt(cursor.getColumnIndex("pref_charger_mode_enabled")) != 0);
                ed.putBoolean("pref_charger_mode_wifi_enabled", cursor.getInt(cursor.getColumnIndex("pref_charger_mode_wifi_enabled")) != 0);
                ed.putBoolean("pref_aeroplane_mode_charger_exception_enabled", cursor.getInt(cursor.getColumnIndex("pref_aeroplane_mode_charger_exception_enabled")) != 0);
                ed.putInt("pref_skin_bg", cursor.getInt(cursor.getColumnIndex("pref_skin_bg")));
                ed.putBoolean("pref_skin_transparent_widgets_enabled", cursor.getInt(cursor.getColumnIndex("pref_skin_transparent_widgets_enabled")) != 0);
                ed.putInt("pref_skin_type", cursor.getInt(cursor.getColumnIndex("pref_skin_type")));
                ed.putBoolean("pref_skin_same_skin_enabled", cursor.getInt(cursor.getColumnIndex("pref_skin_same_skin_enabled")) != 0);
                ed.putInt("pref_skin_type_brightness", cursor.getInt(cursor.getColumnIndex("pref_skin_type_brightness")));
                ed.putInt("pref_skin_type_ringer", cursor.getInt(cursor.getColumnIndex("pref_skin_type_ringer")));
                ed.putInt("pref_skin_type_notif", cursor.getInt(cursor.getColumnIndex("pref_skin_type_notif")));
                ed.putInt("pref_skin_type_media", cursor.getInt(cursor.getColumnIndex("pref_skin_type_media")));
                ed.putInt("pref_skin_type_alarm", cursor.getInt(cursor.getColumnIndex("pref_skin_type_alarm")));
                ed.putInt("pref_skin_type_system", cursor.getInt(cursor.getColumnIndex("pref_skin_type_system")));
                ed.putInt("pref_skin_type_incall", cursor.getInt(cursor.getColumnIndex("pref_skin_type_incall")));
                ed.putBoolean("pref_raise_volume_in_enabled", cursor.getInt(cursor.getColumnIndex("pref_raise_volume_in_enabled")) != 0);
                ed.putBoolean("pref_raise_volume_in_headphones_enabled", cursor.getInt(cursor.getColumnIndex("pref_raise_volume_in_headphones_enabled")) != 0);
                ed.putInt("pref_raise_volume_in_volume", cursor.getInt(cursor.getColumnIndex("pref_raise_volume_in_volume")));
                ed.putBoolean("pref_raise_volume_in_notification_enabled", cursor.getInt(cursor.getColumnIndex("pref_raise_volume_in_notification_enabled")) != 0);
                ed.putBoolean("pref_volume_change_sound_enabled", cursor.getInt(cursor.getColumnIndex("pref_volume_change_sound_enabled")) != 0);
                ed.putBoolean("pref_change_profile_sound_enabled", cursor.getInt(cursor.getColumnIndex("pref_change_profile_sound_enabled")) != 0);
                ed.putBoolean("pref_change_profile_sound_silent_enabled", cursor.getInt(cursor.getColumnIndex("pref_change_profile_sound_silent_enabled")) != 0);
                ed.putInt("pref_change_profile_sound_volume", cursor.getInt(cursor.getColumnIndex("pref_change_profile_sound_volume")));

                if (!restore_device_profiles) {
                    ed.putBoolean("pref_change_profile_sound_default_sound_enabled", cursor.getInt(cursor.getColumnIndex("pref_change_profile_sound_default_sound_enabled")) != 0);
                    ed.putString("pref_change_profile_sound_uri", cursor.getString(cursor.getColumnIndex("pref_change_profile_sound_uri")));
                }

                ed.putBoolean("pref_smooth_volume_raise_enabled", cursor.getInt(cursor.getColumnIndex("pref_smooth_volume_raise_enabled")) != 0);
                ed.putBoolean("pref_override_custom_contact_ringtone_enabled", cursor.getInt(cursor.getColumnIndex("pref_override_custom_contact_ringtone_enabled")) != 0);
                ed.putBoolean("pref_stream_ring_en", cursor.getInt(cursor.getColumnIndex("pref_stream_ring_en")) != 0);
                ed.putBoolean("pref_stream_notif_en", cursor.getInt(cursor.getColumnIndex("pref_stream_notif_en")) != 0);
                ed.putBoolean("pref_stream_music_en", cursor.getInt(cursor.getColumnIndex("pref_stream_music_en")) != 0);
                ed.putBoolean("pref_stream_alarm_en", cursor.getInt(cursor.getColumnIndex("pref_stream_alarm_en")) != 0);
                ed.putBoolean("pref_stream_system_en", cursor.getInt(cursor.getColumnIndex("pref_stream_system_en")) != 0);
                ed.putBoolean("pref_timer_to_enabled", cursor.getInt(cursor.getColumnIndex("pref_timer_to_enabled")) != 0);
                ed.putBoolean("switch_profile_dialog", cursor.getInt(cursor.getColumnIndex("switch_profile_dialog")) != 0);
                ed.putString("pref_switch_profile_time_key", cursor.getString(cursor.getColumnIndex("pref_switch_profile_time_key")));
                ed.putBoolean("dontshowagain", cursor.getInt(cursor.getColumnIndex("dontshowagain")) != 0);
                ed.putBoolean("pref_notifications_enabled", cursor.getInt(cursor.getColumnIndex("pref_notifications_enabled")) != 0);
                ed.putBoolean("pref_split_notifications_enabled", cursor.getInt(cursor.getColumnIndex("pref_split_notifications_enabled")) != 0);
                ed.putBoolean("pref_odd_eve_week_timer_enabled", cursor.getInt(cursor.getColumnIndex("pref_odd_eve_week_timer_enabled")) != 0);
                ed.putString("pref_first_week_day", cursor.getString(cursor.getColumnIndex("pref_first_week_day")));
                ed.putBoolean("pref_apply_missed_timer", cursor.getInt(cursor.getColumnIndex("pref_apply_missed_timer")) != 0);

                // default_timer is restored only when stored; NULL leaves the current value.
                if (!cursor.isNull(cursor.getColumnIndex("default_timer"))) {
                    ed.putLong("default_timer", cursor.getLong(cursor.getColumnIndex("default_timer")));
                }

                ed.putString("pref_gps_profiles_frequency", cursor.getString(cursor.getColumnIndex("pref_gps_profiles_frequency")));
                ed.putBoolean("pref_gps_profiles_use_gps", cursor.getInt(cursor.getColumnIndex("pref_gps_profiles_use_gps")) != 0);
                ed.putBoolean("pref_gps_profiles_use_network", cursor.getInt(cursor.getColumnIndex("pref_gps_profiles_use_network")) != 0);
                ed.putBoolean("pref_gps_profiles_use_network_wifi", cursor.getInt(cursor.getColumnIndex("pref_gps_profiles_use_network_wifi")) != 0);

                // Only a larger backup value replaces the current one: current 3 and backup 5
                // stores 5, current 5 and backup 3 keeps 5.
                if (!cursor.isNull(cursor.getColumnIndex("default_position"))) {

                    int current_pos = pref.getInt("default_position", 0);
                    int backup_pos = cursor.getInt(cursor.getColumnIndex("default_position"));

                    if (backup_pos > current_pos) {
                        ed.putInt("default_position", backup_pos);
                    }

                }

                ed.putString("pref_calendar_profiles_frequency", cursor.getString(cursor.getColumnIndex("pref_calendar_profiles_frequency")));
                ed.putBoolean("pref_apply_missed_calendar", cursor.getInt(cursor.getColumnIndex("pref_apply_missed_calendar")) != 0);
                ed.putBoolean("pref_forwarding_enabled", cursor.getInt(cursor.getColumnIndex("pref_forwarding_enabled")) != 0);
                ed.putString("pref_forwarding_prefix", cursor.getString(cursor.getColumnIndex("pref_forwarding_prefix")));
                ed.putBoolean("pref_forwarding_one_star_enabled", cursor.getInt(cursor.getColumnIndex("pref_forwarding_one_star_enabled")) != 0);
                ed.putString("pref_forwarding_prefix_disable", cursor.getString(cursor.getColumnIndex("pref_forwarding_prefix_disable")));
                ed.putBoolean("pref_forwarding_prefix_disable_enabled", cursor.getInt(cursor.getColumnIndex("pref_forwarding_prefix_disable_enabled")) != 0);
                ed.putInt("pref_gps_profiles_radius_units", cursor.getInt(cursor.getColumnIndex("pref_gps_profiles_radius_units")));
                ed.putInt("pref_speed_units", cursor.getInt(cursor.getColumnIndex("pref_speed_units")));
                ed.putInt("pref_time_format", cursor.getInt(cursor.getColumnIndex("pref_time_format")));
                ed.putString("pref_units_distance_str", cursor.getString(cursor.getColumnIndex("pref_units_distance_str")));
                ed.putString("pref_units_speed_str", cursor.getString(cursor.getColumnIndex("pref_units_speed_str")));
                ed.putString("pref_units_time_str", cursor.getString(cursor.getColumnIndex("pref_units_time_str")));
                ed.putBoolean("pref_raise_volume_in_headphones_enabled", cursor.getInt(cursor.getColumnIndex("pref_raise_volume_in_headphones_enabled")) != 0);
                ed.putInt("pref_stream_ring_head", cursor.getInt(cursor.getColumnIndex("pref_stream_ring_head")));
                ed.putInt("pref_stream_notif_head", cursor.getInt(cursor.getColumnIndex("pref_stream_notif_head")));
                ed.putInt("pref_stream_music_head", cursor.getInt(cursor.getColumnIndex("pref_stream_music_head")));
                ed.putInt("pref_stream_alarm_head", cursor.getInt(cursor.getColumnIndex("pref_stream_alarm_head")));
                ed.putInt("pref_stream_system_head", cursor.getInt(cursor.getColumnIndex("pref_stream_system_head")));
                ed.putBoolean("pref_link_programmatically", cursor.getInt(cursor.getColumnIndex("pref_link_programmatically")) != 0);
                ed.putBoolean("pref_controls_profile_scheduling", cursor.getInt(cursor.getColumnIndex("pref_controls_profile_scheduling")) != 0);
                ed.putString("pref_calender_back_profile", cursor.getString(cursor.getColumnIndex("pref_calender_back_profile")));
                ed.putInt("pref_calender_star_am_pm", cursor.getInt(cursor.getColumnIndex("pref_calender_star_am_pm")));
                ed.putInt("pref_calender_star_am_pm_to", cursor.getInt(cursor.getColumnIndex("pref_calender_star_am_pm_to")));
                ed.putInt("pref_calender_star_hours", cursor.getInt(cursor.getColumnIndex("pref_calender_star_hours")));
                ed.putInt("pref_calender_star_hours_to", cursor.getInt(cursor.getColumnIndex("pref_calender_star_hours_to")));
                ed.putInt("pref_calender_star_mins", cursor.getInt(cursor.getColumnIndex("pref_calender_star_mins")));
                ed.putInt("pref_calender_star_mins_to", cursor.getInt(cursor.getColumnIndex("pref_calender_star_mins_to")));
                ed.putBoolean("pref_wifi_change_by", cursor.getInt(cursor.getColumnIndex("pref_wifi_change_by")) != 0);
                ed.putBoolean("pref_raise_volume_in_manual", cursor.getInt(cursor.getColumnIndex("pref_raise_volume_in_manual")) != 0);
                ed.putBoolean("pref_volume_change_sound_headphones_enabled", cursor.getInt(cursor.getColumnIndex("pref_volume_change_sound_headphones_enabled")) != 0);
                ed.putBoolean("pref_delay_mute_for_enabled", cursor.getInt(cursor.getColumnIndex("pref_delay_mute_for_enabled")) != 0);
                ed.putBoolean("pref_volume_lock_profile", cursor.getInt(cursor.getColumnIndex("pref_volume_lock_profile")) != 0);
                ed.putBoolean("pref_auto_backup_enabled", cursor.getInt(cursor.getColumnIndex("pref_auto_backup_enabled")) != 0);
                ed.putBoolean("volume_lock_svc_change", cursor.getInt(cursor.getColumnIndex("volume_lock_svc_change")) != 0);
                ed.putBoolean("volume_lock", cursor.getInt(cursor.getColumnIndex("volume_lock")) != 0);
                ed.putBoolean("pref_raise_volume_in_manual", cursor.getInt(cursor.getColumnIndex("pref_raise_volume_in_manual")) != 0);
                ed.putBoolean("volume_lock_ring", cursor.getInt(cursor.getColumnIndex("volume_lock_ring")) != 0);
                ed.putBoolean("volume_lock_notif", cursor.getInt(cursor.getColumnIndex("volume_lock_notif")) != 0);
                ed.putBoolean("volume_lock_media", cursor.getInt(cursor.getColumnIndex("volume_lock_media")) != 0);
                ed.putBoolean("volume_lock_alarm", cursor.getInt(cursor.getColumnIndex("volume_lock_alarm")) != 0);
                ed.putBoolean("volume_lock_system", cursor.getInt(cursor.getColumnIndex("volume_lock_system")) != 0);
                ed.putBoolean("volume_lock_incall", cursor.getInt(cursor.getColumnIndex("volume_lock_incall")) != 0);
                ed.putBoolean("volume_lock_bt", cursor.getInt(cursor.getColumnIndex("volume_lock_bt")) != 0);

                // commit writes the editor synchronously, so all keys above land together.
                ed.commit();

            }
            // Closed after the editor commits, or right away when there is no backup row.
            cursor.close();

        } finally {

            // Caches cleared even though no profile data is changed here.
            cachedItems = null;
            cacheExtra = null;

        }

    }

    /**
     * Lists the selected calendars, including the -1 row; ListItem.position carries the _id and
     * label the name.
     */
    public static ArrayList getCalendarEntries(Context context) {

        DatabaseHelper dbh = DatabaseHelper.getInstance(context);
        SQLiteDatabase db = dbh.getWritableDatabase();
        ArrayList items = new ArrayList<ListItem>();

        Cursor cursor = db.rawQuery("SELECT * FROM pref_calendar", null);

        int id_column = cursor.getColumnIndex("_id");
        int name_column = cursor.getColumnIndex("name");

        while (cursor.moveToNext()) {

            ListItem item = new ListItem();
            item.position = cursor.getInt(id_column);
            item.label = cursor.getString(name_column);

            items.add(item);

        }
        cursor.close();

        return items;

    }

    public static void insertCalendarEntry(Context c, ListItem item) {
        try {

            DatabaseHelper dbh = DatabaseHelper.getInstance(c);
            SQLiteDatabase db = dbh.getWritableDatabase();

            db.beginTransaction();

            ContentValues values = new ContentValues();

            values.put("_id", item.position);
            values.put("name", item.label);

            try {

                // _id is the primary key, so inserting an existing position throws and the
                // transaction rolls back.
                db.insertOrThrow("pref_calendar", null, values);
                db.setTransactionSuccessful();

            } finally {

                db.endTransaction();

            }

        } finally {

            cachedItems = null;
            cacheExtra = null;

        }
    }

    public static void updateCalendarEntry(Context c, ListItem item) {
        try {

            DatabaseHelper dbh = DatabaseHelper.getInstance(c);
            SQLiteDatabase db = dbh.getWritableDatabase();

            db.beginTransaction();

            ContentValues values = new ContentValues();

            values.put("_id", item.position);
            values.put("name", item.label);

            try {

                // Replaces by delete then insert under the same _id in one transaction, so a
                // missing row is simply created.
                db.delete("pref_calendar", "_id=?", new String[]{String.valueOf(item.position)});
                db.insertOrThrow("pref_calendar", null, values);
                db.setTransactionSuccessful();

            } finally {

                db.endTransaction();

            }

        } finally {

            cachedItems = null;
            cacheExtra = null;

        }
    }

    public static void deleteCalendarEntry(Context c, int position) {
        try {

            DatabaseHelper dbh = DatabaseHelper.getInstance(c);
            SQLiteDatabase db = dbh.getWritableDatabase();

            db.beginTransaction();

            try {

                // Any position can be removed here, the -1 row included; onCreate and
                // restorePreferences are what create that row.
                db.delete("pref_calendar", "_id=?", new String[]{String.valueOf(position)});
                db.setTransactionSuccessful();

            } finally {

                db.endTransaction();

            }

        } finally {

            cachedItems = null;
            cacheExtra = null;

        }
    }

    /**
     * Returns the stored event instance ids in table order.
     */
    public static ArrayList getEventInstanceIds(Context c) {

        DatabaseHelper dbh = DatabaseHelper.getInstance(c);
        SQLiteDatabase db = dbh.getWritableDatabase();
        ArrayList items = new ArrayList<Integer>();

        Cursor cursor = db.rawQuery("SELECT _id FROM calendar_event_instance", null);

        int id_column = cursor.getColumnIndex("_id");

        while (cursor.moveToNext()) {

            items.add(cursor.getInt(id_column));

        }
        cursor.close();

        return items;

    }

    public static void insertEventInstance(Context c, VolumeState item) {
        try {

            DatabaseHelper dbh = DatabaseHelper.getInstance(c);
            SQLiteDatabase db = dbh.getWritableDatabase();

            db.beginTransaction();

            ContentValues values = new ContentValues();

            // VolumeState.mode becomes the row's _id, so inserting the same mode twice throws.
            values.put("_id", item.mode);

            try {

                db.insertOrThrow("calendar_event_instance", null, values);
                db.setTransactionSuccessful();

            } finally {

                db.endTransaction();

            }

        } finally {

            cachedItems = null;
            cacheExtra = null;

        }
    }

    public static void clearEventInstances(Context c) {

        try {

            DatabaseHelper dbh = DatabaseHelper.getInstance(c);
            SQLiteDatabase db = dbh.getWritableDatabase();

            db.beginTransaction();

            try {

                // Deletes every stored event instance id.
                db.delete("calendar_event_instance", null, null);
                db.setTransactionSuccessful();

            } finally {

                db.endTransaction();

            }

        } finally {

            cachedItems = null;
            cacheExtra = null;

        }
    }

    public static void deleteEventInstance(Context c, int id) {
        try {

            DatabaseHelper dbh = DatabaseHelper.getInstance(c);
            SQLiteDatabase db = dbh.getWritableDatabase();

            db.beginTransaction();

            try {

                // Removes one stored id; an absent id deletes nothing.
                db.delete("calendar_event_instance", "_id=?", new String[]{String.valueOf(id)});
                db.setTransactionSuccessful();

            } finally {

                db.endTransaction();

            }

        } finally {

            cachedItems = null;
            cacheExtra = null;

        }
    }

    public static void insertWidgetPosition(Context c, Position pos) {
        try {

            DatabaseHelper dbh = DatabaseHelper.getInstance(c);
            SQLiteDatabase db = dbh.getWritableDatabase();

            db.beginTransaction();

            ContentValues values = new ContentValues();

            // Position.index is the widget id, row goes to x_pos and column to y_pos;
            // getWidgetPosition reads them back the same way.
            values.put("widget_id", pos.index);
            values.put("x_pos", pos.row);
            values.put("y_pos", pos.column);

            try {

                // widget_id is the primary key, so a second insert for one widget throws;
                // updateWidgetPosition changes an existing row instead.
                db.insertOrThrow("indicator_widget_conf", null, values);
                db.setTransactionSuccessful();

            } finally {

                db.endTransaction();

            }

        } finally {

            cachedItems = null;
            cacheExtra = null;

        }
    }

    public static void updateWidgetPosition(Context c, Position pos) {
        try {

            DatabaseHelper dbh = DatabaseHelper.getInstance(c);
            SQLiteDatabase db = dbh.getWritableDatabase();

            db.beginTransaction();

            ContentValues values = new ContentValues();

            values.put("x_pos", pos.row);
            values.put("y_pos", pos.column);

            try {

                // Only x_pos and y_pos change; an unknown widget id updates nothing and nothing is
                // inserted.
                db.update("indicator_widget_conf", values, "widget_id=?", new String[]{String.valueOf(pos.index)});
                db.setTransactionSuccessful();

            } finally {

                db.endTransaction();

            }

        } finally {

            cachedItems = null;
            cacheExtra = null;

        }
    }

    public static Position getWidgetPosition(Context c, int index) {

        DatabaseHelper dbh = DatabaseHelper.getInstance(c);
        SQLiteDatabase db = dbh.getWritableDatabase();

        Cursor cursor = db.rawQuery("SELECT * FROM indicator_widget_conf WHERE widget_id=?",
                new String[]{String.valueOf(index)});

        int index_id = cursor.getColumnIndex("widget_id");
        int row_id = cursor.getColumnIndex("x_pos");
        int column_id = cursor.getColumnIndex("y_pos");

        // The loop returns on its first row; with no row the cursor is closed and SQLiteException
        // thrown.
        while (cursor.moveToNext()) {

            Position pos = new Position();
            pos.index = cursor.getInt(index_id);
            pos.row = cursor.getInt(row_id);
            pos.column = cursor.getInt(column_id);

            cursor.close();
            return pos;

        }
        cursor.close();

        throw new SQLiteException();

    }

    public static ArrayList getWidgetPositions(Context c) {

        DatabaseHelper dbh = DatabaseHelper.getInstance(c);
        SQLiteDatabase db = dbh.getWritableDatabase();
        ArrayList items = new ArrayList<Position>();

        Cursor cursor = db.rawQuery("SELECT * FROM indicator_widget_conf", null);

        int index_id = cursor.getColumnIndex("widget_id");
        int row_id = cursor.getColumnIndex("x_pos");
        int column_id = cursor.getColumnIndex("y_pos");

        // Every stored widget position in table order.
        while (cursor.moveToNext()) {

            Position pos = new Position();
            pos.index = cursor.getInt(index_id);
            pos.row = cursor.getInt(row_id);
            pos.column = cursor.getInt(column_id);

            items.add(pos);

        }
        cursor.close();

        return items;

    }

    public static void deleteWidgetPosition(Context c, int id) {
        try {

            DatabaseHelper dbh = DatabaseHelper.getInstance(c);
            SQLiteDatabase db = dbh.getWritableDatabase();

            db.beginTransaction();

            try {

                // Removes one widget's position; an unknown id deletes nothing.
                db.delete("indicator_widget_conf", "widget_id=?", new String[]{String.valueOf(id)});
                db.setTransactionSuccessful();

            } finally {

                db.endTransaction();

            }

        } finally {

            cachedItems = null;
            cacheExtra = null;

        }
    }
	private Context appContext;

	public static void clearIndicatorWidgets(Context context) {

		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
			db.beginTransaction();

			try {
				// Deletes every indicator widget position.
				db.delete("indicator_widget_conf", null, null);

				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} finally {
			cachedItems = null;
			cacheExtra = null;
		}
	}


	public static void setNfcEnabledForProfile(Context context, NFCItem nfcItem, int profileId) {
		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
			db.beginTransaction();
			ContentValues values = new ContentValues();
			// A boolean put is stored as 1 or 0; only the link for profileId and nfcItem.dbId
			// changes.
			values.put("is_enabled", nfcItem.enabled);
			try {
				db.update("profile_nfc", values, "profile_id=? AND nfc_id=?",
						new String[]{String.valueOf(profileId), String.valueOf(nfcItem.dbId)});
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} finally {
			cachedItems = null;
			cacheExtra = null;
		}
	}

	public static boolean nfcKeyExists(Context context, String key) {
		SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
		Cursor cursor = null;
		try {
			// True when any nfc row has this key; only existence is checked.
			cursor = db.rawQuery("SELECT key FROM nfc where key=? ", new String[]{key});
			if (cursor.moveToFirst()) {
				return true;
			} else {
				return false;
			}
		} finally {
			if (cursor != null) cursor.close();
		}
	}

	public static ArrayList<NFCItem> getAllNfcItems(Context context) {
		ArrayList<NFCItem> nfcItems = new ArrayList<NFCItem>();
		// Any Throwable while reading is swallowed, so a failure returns the items read so far,
		// possibly none.
		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
			Cursor cu = db.rawQuery("SELECT * FROM nfc ORDER BY name", null);
			int colId = cu.getColumnIndex("_id");
			int colName = cu.getColumnIndex("name");
			int colTech = cu.getColumnIndex("tech");
			int colKey = cu.getColumnIndex("key");
			while (cu.moveToNext()) {
				NFCItem item = new NFCItem();
				item.dbId = cu.getInt(colId);
				item.name = cu.getString(colName);
				item.payload = cu.getString(colTech);
				item.tagUid = cu.getString(colKey);
				item.enabled = true; // always enabled in global list
				nfcItems.add(item);
			}
			cu.close();
		} catch (Throwable tr) {
		}
		return nfcItems;
	}
	/**
	 * Adds a library row without a transaction or a profile link and returns its id; the id is not
	 * written back into nfcItem.
	 */
	public static int insertNfcItem(Context context, NFCItem nfcItem) {
		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
			ContentValues values = new ContentValues();
			values.putNull("_id");
			values.put("name", nfcItem.name);
			values.put("tech", nfcItem.payload);
			values.put("key", nfcItem.tagUid);
			return (int) db.insertOrThrow("nfc", null, values);
		} finally {
			cachedItems = null;
			cacheExtra = null;
		}
	}

	public static void addNfcItemToProfile(Context context, NFCItem nfcItem, int profileId) {
		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
			db.beginTransaction();
			try {
				// dbId -1 means the tag is not stored yet; its new id is written back before the
				// link row uses it.
				int nfcId = nfcItem.dbId;
				if (nfcId == -1) { // not yet in the library
					ContentValues values = new ContentValues();
					values.putNull("_id");
					values.put("name", nfcItem.name);
					values.put("tech", nfcItem.payload);
					values.put("key", nfcItem.tagUid);
					nfcId = (int) db.insertOrThrow("nfc", null, values);
					nfcItem.dbId = nfcId;
				}
				// insert into profile
				ContentValues values = new ContentValues();
				values.put("profile_id", profileId);
				values.put("nfc_id", nfcId);
				values.put("is_enabled", nfcItem.enabled ? 1 : 0);
				// The composite key makes this throw for a tag already linked to the profile,
				// rolling back a library row inserted just above.
				db.insertOrThrow("profile_nfc", null, values);
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} finally {
			cachedItems = null;
			cacheExtra = null;
		}
	}

	public static void deleteNfcItems(Context context, ArrayList<Integer> nfcIdList) {

		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
			db.beginTransaction();

			try {
				// For each id the links go first, then the library row, all in one transaction.
				for (int nfcId : nfcIdList) {
					db.delete("profile_nfc", "nfc_id=?", new String[]{String.valueOf(nfcId)});
					db.delete("nfc", "_id=?", new String[]{String.valueOf(nfcId)});
				}

				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} finally {
			cachedItems = null;
			cacheExtra = null;
		}
	}

	public static void updateNfcItem(Context context, NFCItem item) {
		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("name", item.name);
			values.put("tech", item.payload);
			values.put("key", item.tagUid);
			// Changes the shared row, so every profile linking this tag sees the new name, tech
			// and key.
			db.update("nfc", values, "_id=?", new String[]{String.valueOf(item.dbId)});
		} finally {
			cachedItems = null;
			cacheExtra = null;
		}
	}

	public static void setNfcItemEnabled(Context context, NFCItem item) {
		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
			db.beginTransaction();
			ContentValues values = new ContentValues();
			values.put("is_enabled", item.enabled ? 1 : 0);
			try {
				// Filters on nfc_id alone, so the flag changes in every profile that links this
				// tag.
				db.update("profile_nfc", values, "nfc_id=?",
						new String[]{String.valueOf(item.dbId)});
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} finally {
			cachedItems = null;
			cacheExtra = null;
		}
	}

	public static void removeNfcItemFromProfile(Context context, NFCItem item, int profileId) {

		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
			db.beginTransaction();

			try {
				// Only the link goes; the nfc row stays in the library.
				db.delete("profile_nfc", "profile_id=? AND nfc_id=?",
						new String[]{String.valueOf(profileId), String.valueOf(item.dbId)});
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} finally {
			cachedItems = null;
			cacheExtra = null;
		}
	}

	public static void deleteNfcItem(Context context, NFCItem item) {

		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
			db.beginTransaction();

			try {
				// Links first, then the library row, in one transaction.
				db.delete("profile_nfc", "nfc_id=?", new String[]{String.valueOf(item.dbId)});
				db.delete("nfc", "_id=?", new String[]{String.valueOf(item.dbId)});
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} finally {
			cachedItems = null;
			cacheExtra = null;
		}
	}

	public static void setWifiEnabledForProfile(Context context, WiFiItem wifiItem, int profileId) {
		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
			db.beginTransaction();
			ContentValues values = new ContentValues();
			// A boolean put is stored as 1 or 0; only the link for profileId and networkId
			// changes.
			values.put("is_enabled", wifiItem.enabled);
			try {
				db.update("profile_wifi", values, "profile_id=? AND wifi_id=?",
						new String[]{String.valueOf(profileId), String.valueOf(wifiItem.networkId)});
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} finally {
			cachedItems = null;
			cacheExtra = null;
		}
	}

	public static boolean wifiExists(Context context, String ssid, String bssid) {
		SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
		Cursor cursor = null;
		try {
			// True when a row matches both ssid and bssid exactly.
			cursor = db.rawQuery("SELECT ssid,bssid FROM wifi where ssid=? AND bssid=?",
					new String[]{ssid, bssid});
			if (cursor.moveToFirst()) {
				return true;
			} else {
				return false;
			}
		} finally {
			if (cursor != null) cursor.close();
		}
	}

	public static ArrayList<WiFiItem> getAllWifiItems(Context context) {
		ArrayList<WiFiItem> wiFiItems = new ArrayList<WiFiItem>();
		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
			// Errors are swallowed as in getAllNfcItems, and enabled is true on each item because
			// no link row is read.
			Cursor cu = db.rawQuery("SELECT * FROM wifi ORDER BY ssid", null);
			int colId = cu.getColumnIndex("_id");
			int colSSID = cu.getColumnIndex("ssid");
			int colBSSID = cu.getColumnIndex("bssid");
			while (cu.moveToNext()) {
				WiFiItem item = new WiFiItem();
				item.networkId = cu.getInt(colId);
				item.ssid = cu.getString(colSSID);
				item.bssid = cu.getString(colBSSID);
				item.enabled = true; // always enabled in global list
				wiFiItems.add(item);
			}
			cu.close();
		} catch (Throwable tr) {
		}
		return wiFiItems;
	}

	/**
	 * Adds a library row without a transaction or link and returns its id, which is not written
	 * back into item.
	 */
	public static int insertWifiItem(Context context, WiFiItem item) {
		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
			ContentValues values = new ContentValues();
			values.putNull("_id");
			values.put("ssid", item.ssid);
			values.put("bssid", item.bssid);
			return (int) db.insertOrThrow("wifi", null, values);
		} finally {
			cachedItems = null;
			cacheExtra = null;
		}
	}

	public static void addWifiItemToProfile(Context context, WiFiItem wifiItem, int profileId) {
		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
			db.beginTransaction();
			try {
				int wifiId = wifiItem.networkId;
				if (wifiId == -1) { // not yet in the library
					ContentValues values = new ContentValues();
					values.putNull("_id");
					values.put("ssid", wifiItem.ssid);
					values.put("bssid", wifiItem.bssid);
					// The new id is written back so the caller's item now points to the stored
					// row.
					wifiId = (int) db.insertOrThrow("wifi", null, values);
					wifiItem.networkId = wifiId;
				}
				// insert into profile
				ContentValues values = new ContentValues();
				values.put("profile_id", profileId);
				values.put("wifi_id", wifiId);
				values.put("is_enabled", wifiItem.enabled ? 1 : 0);
				// Throws for a network already linked to the profile, rolling back a library row
				// inserted just above.
				db.insertOrThrow("profile_wifi", null, values);
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} finally {
			cachedItems = null;
			cacheExtra = null;
		}
	}

	public static void deleteWifiItems(Context context, ArrayList<Integer> wifiIdList) {

		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
			db.beginTransaction();

			try {
				// Links before the library row for each id, all in one transaction.
				for (int wifiId : wifiIdList) {
					db.delete("profile_wifi", "wifi_id=?", new String[]{String.valueOf(wifiId)});
					db.delete("wifi", "_id=?", new String[]{String.valueOf(wifiId)});
				}

				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} finally {
			cachedItems = null;
			cacheExtra = null;
		}
	}

	public static void updateWifiItem(Context context, WiFiItem item) {
		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("ssid", item.ssid);
			values.put("bssid", item.bssid);
			// Changes the shared row, so every profile linking this network sees the new ssid and
			// bssid.
			db.update("wifi", values, "_id=?", new String[]{String.valueOf(item.networkId)});
		} finally {
			cachedItems = null;
			cacheExtra = null;
		}
	}

	public static void setWifiItemEnabled(Context context, WiFiItem item) {
		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
			db.beginTransaction();
			ContentValues values = new ContentValues();
			values.put("is_enabled", item.enabled ? 1 : 0);
			try {
				// Filters on wifi_id alone, so every profile linking the network gets the flag.
				db.update("profile_wifi", values, "wifi_id=?",
						new String[]{String.valueOf(item.networkId)});
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} finally {
			cachedItems = null;
			cacheExtra = null;
		}
	}

	public static void removeWifiItemFromProfile(Context context, WiFiItem item, int profileId) {

		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
			db.beginTransaction();

			try {
				// Only the link goes; the wifi row stays in the library.
				db.delete("profile_wifi", "profile_id=? AND wifi_id=?",
						new String[]{String.valueOf(profileId), String.valueOf(item.networkId)});
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} finally {
			cachedItems = null;
			cacheExtra = null;
		}
	}

	public static void deleteWifiItem(Context context, WiFiItem item) {

		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
			db.beginTransaction();

			try {
				// Links first, then the library row, in one transaction.
				db.delete("profile_wifi", "wifi_id=?", new String[]{String.valueOf(item.networkId)});
				db.delete("wifi", "_id=?", new String[]{String.valueOf(item.networkId)});
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} finally {
			cachedItems = null;
			cacheExtra = null;
		}
	}

	/**
	 * Returns the id of the last row matching ssid and bssid, or -1 when none matches or reading
	 * fails.
	 */
	public static int getWifiItemId(Context context, WiFiItem item) {
		int wifiId = -1;
		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();

			Cursor cu = db.rawQuery("SELECT _id FROM wifi where ssid=? AND bssid=?",
					new String[]{item.ssid, item.bssid});
			int colId = cu.getColumnIndex("_id");
			while (cu.moveToNext()) {
				wifiId = cu.getInt(colId);
			}
			cu.close();
		} catch (Throwable tr) {
		}
		return wifiId;
	}

	public static void setBtEnabledForProfile(Context context, BTItem btItem, int profileId) {

		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
			db.beginTransaction();
			ContentValues values = new ContentValues();
			// A boolean put is stored as 1 or 0; only this profile's link to deviceIndex changes.
			values.put("is_enabled", btItem.enabled);
			try {
				db.update("profile_bt", values, "profile_id=? AND bt_id=?",
						new String[]{String.valueOf(profileId), String.valueOf(btItem.deviceIndex)});
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} finally {
			cachedItems = null;
			cacheExtra = null;
		}
	}

	public static boolean btMacExists(Context context, String mac) {
		SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
		Cursor cursor = null;
		try {
			// Matches on mac only; name and alias play no part.
			cursor = db.rawQuery("SELECT mac FROM bt where mac=?", new String[]{mac});
			if (cursor.moveToFirst()) {
				return true;
			} else {
				return false;
			}
		} finally {
			if (cursor != null) cursor.close();
		}
	}

	public static ArrayList<BTItem> getAllBtItems(Context context) {
		ArrayList<BTItem> btItems = new ArrayList<BTItem>();
		try {
			SQLiteDatabase db = getInstance(context).getWritableDatabase();
			// Ordered by alias; errors are swallowed and enabled is true for every item.
			Cursor cu = db.rawQuery("SELECT * FROM bt ORDER BY alias", null);
			int colId = cu.getColumnIndex("_id");
			int colMAC = cu.getColumnIndex("mac");
			int colName = cu.getColumnIndex("name");
			int colAlias = cu.getColumnIndex("alias");
			while (cu.moveToNext()) {
				BTItem item = new BTItem();
				item.deviceIndex = cu.getInt(colId);
				item.address = cu.getString(colMAC);
				item.name = cu.getString(colName);
				item.displayName = cu.getString(colAlias);
				item.enabled = true; // always enabled in global list
				btItems.add(item);
			}
			cu.close();
		} catch (Throwable tr) {
		}
		return btItems;
	}

	/**
	 * Adds a library row without a transaction or link; the id is returned, not written into item.
	 */
	public static int insertBtItem(Context context, BTItem item) {
		try {
			SQLiteDatabase db = getInstance(context).getWritableDatabase();
			ContentValues values = new ContentValues();
			values.putNull("_id");
			values.put("mac", item.address);
			values.put("name", item.name);
			values.put("alias", item.displayName);
			return (int) db.insertOrThrow("bt", null, values);
		} finally {
			cachedItems = null;
			cacheExtra = null;
		}
	}

	public static void addBtItemToProfile(Context context, BTItem btItem, int profileId) {
		try {
			SQLiteDatabase db = getInstance(context).getWritableDatabase();
			db.beginTransaction();
			try {
				int btId = btItem.deviceIndex;
				// deviceIndex -1 marks a device not stored yet; its new id is written back before
				// linking.
				if (btId == -1) { // not yet in the library
					ContentValues values = new ContentValues();
					values.putNull("_id");
					values.put("mac", btItem.address);
					values.put("name", btItem.name);
					values.put("alias", btItem.displayName);
					btId = (int) db.insertOrThrow("bt", null, values);
					btItem.deviceIndex = btId;
				}
				// insert into profile
				ContentValues values = new ContentValues();
				values.put("profile_id", profileId);
				values.put("bt_id", btId);
				values.put("is_enabled", btItem.enabled ? 1 : 0);
				// Throws for a device already linked to the profile, rolling back a row inserted
				// just above.
				db.insertOrThrow("profile_bt", null, values);
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} finally {
			cachedItems = null;
			cacheExtra = null;
		}
	}

	public static void deleteBtItems(Context context, ArrayList<Integer> btIdList) {

		try {
			SQLiteDatabase db = getInstance(context).getWritableDatabase();
			db.beginTransaction();

			try {
				for (int btId : btIdList) {
					// Links before library rows, all ids in one transaction.
					db.delete("profile_bt", "bt_id=?", new String[]{String.valueOf(btId)});
					db.delete("bt", "_id=?", new String[]{String.valueOf(btId)});
				}

				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} finally {
			cachedItems = null;
			cacheExtra = null;
		}
	}

	public static void updateBtItem(Context context, BTItem item) {
		try {
			SQLiteDatabase db = getInstance(context).getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("mac", item.address);
			values.put("name", item.name);
			values.put("alias", item.displayName);
			// Changes the shared row for every profile that links it.
			db.update("bt", values, "_id=?", new String[]{String.valueOf(item.deviceIndex)});
		} finally {
			cachedItems = null;
			cacheExtra = null;
		}
	}

	public static void setBtItemEnabled(Context context, BTItem item) {
		try {
			SQLiteDatabase db = getInstance(context).getWritableDatabase();
			db.beginTransaction();
			ContentValues values = new ContentValues();
			values.put("is_enabled", item.enabled ? 1 : 0);
			try {
				// Filters on bt_id alone, so the flag changes for every profile that links the
				// device.
				db.update("profile_bt", values, "bt_id=?",
						new String[]{String.valueOf(item.deviceIndex)});
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} finally {
			cachedItems = null;
			cacheExtra = null;
		}
	}

	public static void removeBtItemFromProfile(Context context, BTItem item, int profileId) {
		try {
			SQLiteDatabase db = getInstance(context).getWritableDatabase();
			db.beginTransaction();

			try {
				// Only this profile's link is removed.
				db.delete("profile_bt", "profile_id=? AND bt_id=?",
						new String[]{String.valueOf(profileId), String.valueOf(item.deviceIndex)});
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} finally {
			cachedItems = null;
			cacheExtra = null;
		}
	}

	public static void deleteBtItem(Context context, BTItem item) {

		try {
			SQLiteDatabase db = getInstance(context).getWritableDatabase();
			db.beginTransaction();

			try {
				// Links first, then the library row, in one transaction.
				db.delete("profile_bt", "bt_id=?", new String[]{String.valueOf(item.deviceIndex)});
				db.delete("bt", "_id=?", new String[]{String.valueOf(item.deviceIndex)});
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} finally {
			cachedItems = null;
			cacheExtra = null;
		}
	}

	public static int getBtItemId(Context context, BTItem item) {
		int btId = -1;
		try {
			SQLiteDatabase db = getInstance(context).getWritableDatabase();

			// Matches by mac alone; with several rows of one mac the last id read wins, and -1
			// comes back when none matches or reading fails.
			Cursor cu = db.rawQuery("SELECT _id FROM bt where  mac=?",
					new String[]{item.address});
			int colId = cu.getColumnIndex("_id");
			while (cu.moveToNext()) {
				btId = cu.getInt(colId);
			}
			cu.close();
		} catch (Throwable tr) {
		}
		return btId;
	}

	public static void clearContacts(Context context) {
		// Empties contact, contact_wl and contact_number with no transaction and no cache
		// clearing: each delete commits on its own, and cached profiles keep their delayedContacts
		// until another write clears the caches.
		SQLiteDatabase db = getInstance(context).getWritableDatabase();
		db.delete("contact", null, null);
		db.delete("contact_wl", null, null);
		db.delete("contact_number", null, null);
	}
}

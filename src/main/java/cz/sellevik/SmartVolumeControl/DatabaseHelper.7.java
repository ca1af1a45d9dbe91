package cz.sellevik.SmartVolumeControl;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.media.AudioManager;
import android.preference.PreferenceManager;
import android.provider.Settings;

import java.util.ArrayList;

//database handling
public class DatabaseHelper extends SQLiteOpenHelper {
	private static ArrayList cachedItems = null;
	
	// copies the shared preferences into the single row of the preference_backup table
	public static void backupPreferences(Context context) {
		// The same helper and database are used for the read-modify-write below. Callers need a
		// Context that can reach the default shared preferences, the content resolver and the
		// audio service.
		DatabaseHelper dbH = getInstance(context);
		SQLiteDatabase db = dbH.getWritableDatabase();
		// The transaction is opened here but closed in the finally block further down. Everything
		// in between runs while it is open.
		db.beginTransaction();
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		
		ContentValues initValues = new ContentValues();
		
		// The key is fixed to 1, so each backup replaces the same row instead of adding a new one.
		initValues.put("_id", 1);
		
		String tmpPref = prefs.getString("pref_lang", null);
		// An unset language is written as an explicit SQL NULL, so the backup records "no language
		// chosen" rather than a default value.
		if (tmpPref != null) {
			initValues.put("pref_lang", tmpPref);
		} else {
			initValues.putNull("pref_lang");
		}
		
		// The device's ANDROID_ID is stored next to the preferences, so the row records which
		// device produced it.
		initValues.put("device_id", android.provider.Settings.Secure.getString(context.getContentResolver(),
				   android.provider.Settings.Secure.ANDROID_ID));
		
		// List-style settings are read and stored as strings, not numbers, and keep string
		// fallbacks such as "0".
		initValues.put("pref_default_tab", prefs.getString("pref_default_tab", "0"));
		// SQLite has no boolean type, so every flag is stored as 1 or 0. Each flag's fallback is
		// applied when the key was never written, so an untouched setting is still backed up with
		// its default.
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
		// Despite its name, this holds the stream's maximum volume, not the current level. It is
		// only used to derive the default on the next line.
		int currentVolume = mAudio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		
		// The fallback is 80% of the music stream's maximum, rounded to the nearest step. A
		// maximum of 15 gives 12, and a maximum of 25 gives 20. The stored preference value wins
		// whenever it is set.
		initValues.put("pref_change_profile_sound_volume", prefs.getInt("pref_change_profile_sound_volume", Math.round((float)currentVolume*(float)0.8)));
		initValues.put("pref_change_profile_sound_default_sound_enabled", prefs.getBoolean("pref_change_profile_sound_default_sound_enabled", true)==true ? 1 : 0);
		initValues.put("pref_change_profile_sound_uri", prefs.getString("pref_change_profile_sound_uri", Settings.System.DEFAULT_NOTIFICATION_URI.toString()));
		initValues.put("pref_notifications_enabled", prefs.getBoolean("pref_notifications_enabled", true)==true ? 1 : 0);
		initValues.put("pref_split_notifications_enabled", prefs.getBoolean("pref_split_notifications_enabled", true)==true ? 1 : 0);
		
		// timer start

		initValues.put("pref_odd_eve_week_timer_enabled", prefs.getBoolean("pref_odd_eve_week_timer_enabled", false)==true ? 1 : 0);
		initValues.put("pref_first_week_day", prefs.getString("pref_first_week_day", "2"));
		initValues.put("pref_apply_missed_timer", prefs.getBoolean("pref_apply_missed_timer", true)==true ? 1 : 0);
		// -1 is the fallback saved when no default timer has been chosen.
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
		
		// These calendar fields fall back to negative values ("-2" and -1) when they were never
		// set, and those values are backed up as they are.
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
			// Deleting and inserting inside one transaction keeps the table at a single row. If
			// either call throws, nothing is committed and the previous backup row stays in place.
			db.delete("preference_backup", "_id=1", null);
			db.insert("preference_backup", null, initValues);
			// Only reached when neither delete nor insert threw. Without this call, endTransaction
			// rolls back and the table is left as it was before the backup.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		} 
	}
	
}

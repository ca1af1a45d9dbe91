package cz.sellevik.SmartVolumeControl;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;
import android.provider.Settings;

import java.util.ArrayList;

/**
 * Static helpers over the shared instance from getInstance. Every method that writes clears
 * cachedItems and cacheExtra in a finally block, so the caches are dropped even when the write
 * throws.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * These caches are only ever reset to null in this file. Any new method that writes to the
     * database has to clear both of them in the same way, or readers of the caches could see rows
     * that no longer exist.
     */
    private static ArrayList cachedItems = null;
    private static ArrayList cacheExtra = null;

    /**
     * Copies the single backup row (_id=1) of preference_backup into the default
     * SharedPreferences. If that row is missing, no preference changes, but the caches are still
     * cleared. The pref_calendar reset runs before the editor commits, and it is not undone if a
     * later column read throws.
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

                // A NULL language removes the key rather than keeping the current value. Readers
                // then fall back to their own default.
                if (!cursor.isNull(cursor.getColumnIndex("pref_lang"))) {
                    ed.putString("pref_lang", cursor.getString(cursor.getColumnIndex("pref_lang")));
                } else {
                    ed.remove("pref_lang");
                }

                String id = Settings.Secure.getString(c.getContentResolver(),
                        Settings.Secure.ANDROID_ID);

                // A backup taken on another device does not carry over device-specific calendar settings
                boolean restore_device_profiles = true;
                // Matching ids mean the backup was taken on this device, so its sound settings are
                // kept and the calendar table is left alone.
                if (id.equals(cursor.getString(cursor.getColumnIndex("device_id")))) {
                    restore_device_profiles = false;
                }

                if (restore_device_profiles) {

                    // An empty where clause deletes every row. The table is then left with a
                    // single row whose _id is -1, and getCalendarEntries returns that row as a
                    // ListItem with position -1.
                    db.delete("pref_calendar", "", null);
                    ContentValues values = new ContentValues();
                    values.put("_id", -1);
                    values.put("name", "");
                    db.insert("pref_calendar", null, values);

                }

                // A NULL text column comes back as null, and putString with null acts like remove.
                // A NULL integer column reads as 0, which the boolean lines turn into false.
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

                // The default-sound flag and the sound URI are restored only when the backup came
                // from this device. Otherwise the current values stay as they are.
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

                // Unlike pref_lang, a NULL default_timer leaves any existing value in place.
                if (!cursor.isNull(cursor.getColumnIndex("default_timer"))) {
                    ed.putLong("default_timer", cursor.getLong(cursor.getColumnIndex("default_timer")));
                }

                ed.putString("pref_gps_profiles_frequency", cursor.getString(cursor.getColumnIndex("pref_gps_profiles_frequency")));
                ed.putBoolean("pref_gps_profiles_use_gps", cursor.getInt(cursor.getColumnIndex("pref_gps_profiles_use_gps")) != 0);
                ed.putBoolean("pref_gps_profiles_use_network", cursor.getInt(cursor.getColumnIndex("pref_gps_profiles_use_network")) != 0);
                ed.putBoolean("pref_gps_profiles_use_network_wifi", cursor.getInt(cursor.getColumnIndex("pref_gps_profiles_use_network_wifi")) != 0);

                // default_position can only move up. For example, current 3 and backup 5 gives 5,
                // while current 7 and backup 5 keeps 7. An absent key counts as 0, so a backup
                // value of 0 or less is never written.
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

                // The single commit applies every key written above at once. If a column is
                // missing, getColumnIndex gives -1, the read throws, and nothing is committed.
                ed.commit();

            }
            cursor.close();

        } finally {

            // Runs whether or not a row was found and whether or not an exception escaped.
            cachedItems = null;
            cacheExtra = null;

        }

    }

    /**
     * Each entry's position carries the row's _id. There is no ORDER BY, so callers must not rely
     * on the order.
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

    /**
     * insertOrThrow throws if the row is rejected, for example by a table constraint. The
     * transaction then ends without being marked successful, so nothing is stored.
     */
    public static void insertCalendarEntry(Context c, ListItem item) {
        try {

            DatabaseHelper dbh = DatabaseHelper.getInstance(c);
            SQLiteDatabase db = dbh.getWritableDatabase();

            db.beginTransaction();

            ContentValues values = new ContentValues();

            values.put("_id", item.position);
            values.put("name", item.label);

            try {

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

    /**
     * Replaces the row with the same _id as the item's position.
     */
    public static void updateCalendarEntry(Context c, ListItem item) {
        try {

            DatabaseHelper dbh = DatabaseHelper.getInstance(c);
            SQLiteDatabase db = dbh.getWritableDatabase();

            db.beginTransaction();

            ContentValues values = new ContentValues();

            values.put("_id", item.position);
            values.put("name", item.label);

            try {

                // The delete and the insert share one transaction. If the insert throws, the
                // delete is rolled back too and the old row survives. When no row matched, this
                // simply inserts.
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

    /**
     * Deleting a position that has no row is not an error; nothing changes.
     */
    public static void deleteCalendarEntry(Context c, int position) {
        try {

            DatabaseHelper dbh = DatabaseHelper.getInstance(c);
            SQLiteDatabase db = dbh.getWritableDatabase();

            db.beginTransaction();

            try {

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
     * Returns the _id of every row in calendar_event_instance as Integer values.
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

    /**
     * item.mode is stored as the row's _id. No other column is written.
     */
    public static void insertEventInstance(Context c, VolumeState item) {
        try {

            DatabaseHelper dbh = DatabaseHelper.getInstance(c);
            SQLiteDatabase db = dbh.getWritableDatabase();

            db.beginTransaction();

            ContentValues values = new ContentValues();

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

                // A null where clause removes all rows.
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

    /**
     * An id with no matching row leaves the table unchanged.
     */
    public static void deleteEventInstance(Context c, int id) {
        try {

            DatabaseHelper dbh = DatabaseHelper.getInstance(c);
            SQLiteDatabase db = dbh.getWritableDatabase();

            db.beginTransaction();

            try {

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

    /**
     * row goes into x_pos and column into y_pos. The getters read them back the same way, so a
     * round trip keeps the values together.
     */
    public static void insertWidgetPosition(Context c, Position pos) {
        try {

            DatabaseHelper dbh = DatabaseHelper.getInstance(c);
            SQLiteDatabase db = dbh.getWritableDatabase();

            db.beginTransaction();

            ContentValues values = new ContentValues();

            values.put("widget_id", pos.index);
            values.put("x_pos", pos.row);
            values.put("y_pos", pos.column);

            try {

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

    /**
     * Rewrites x_pos and y_pos for an existing widget_id only. If no row matches, zero rows change
     * and nothing is inserted, so insertWidgetPosition must have run first.
     */
    public static void updateWidgetPosition(Context c, Position pos) {
        try {

            DatabaseHelper dbh = DatabaseHelper.getInstance(c);
            SQLiteDatabase db = dbh.getWritableDatabase();

            db.beginTransaction();

            ContentValues values = new ContentValues();

            values.put("x_pos", pos.row);
            values.put("y_pos", pos.column);

            try {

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

    /**
     * Returns the first row for the widget id. An unknown id throws SQLiteException with no
     * message, so callers need to catch it rather than check for null.
     */
    public static Position getWidgetPosition(Context c, int index) {

        DatabaseHelper dbh = DatabaseHelper.getInstance(c);
        SQLiteDatabase db = dbh.getWritableDatabase();

        Cursor cursor = db.rawQuery("SELECT * FROM indicator_widget_conf WHERE widget_id=?",
                new String[]{String.valueOf(index)});

        int index_id = cursor.getColumnIndex("widget_id");
        int row_id = cursor.getColumnIndex("x_pos");
        int column_id = cursor.getColumnIndex("y_pos");

        while (cursor.moveToNext()) {

            Position pos = new Position();
            pos.index = cursor.getInt(index_id);
            pos.row = cursor.getInt(row_id);
            pos.column = cursor.getInt(column_id);

            // The cursor is closed before the early return, because the close after the loop is
            // never reached on that path.
            cursor.close();
            return pos;

        }
        cursor.close();

        throw new SQLiteException();

    }

    /**
     * Returns every stored widget position, in no fixed order.
     */
    public static ArrayList getWidgetPositions(Context c) {

        DatabaseHelper dbh = DatabaseHelper.getInstance(c);
        SQLiteDatabase db = dbh.getWritableDatabase();
        ArrayList items = new ArrayList<Position>();

        Cursor cursor = db.rawQuery("SELECT * FROM indicator_widget_conf", null);

        int index_id = cursor.getColumnIndex("widget_id");
        int row_id = cursor.getColumnIndex("x_pos");
        int column_id = cursor.getColumnIndex("y_pos");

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

    /**
     * Removes the row for one widget id. An id that is not stored is not an error.
     */
    public static void deleteWidgetPosition(Context c, int id) {
        try {

            DatabaseHelper dbh = DatabaseHelper.getInstance(c);
            SQLiteDatabase db = dbh.getWritableDatabase();

            db.beginTransaction();

            try {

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

}

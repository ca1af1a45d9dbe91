package cz.sellevik.SmartVolumeControl;

import android.app.AlarmManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Static data-access helpers. Every write runs in its own transaction and clears both caches in an
 * outer finally, so the caches are reset even when the write throws.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	private static DatabaseHelper instance;
	private Context context;

	private static ArrayList cachedItems = null;
	private static ArrayList cacheExtra = null;

	// Public Members
	public static final String TIMER_TABLE_NAME = "timer";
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
	 * Inserts the timer row, stores the new row id in timer.id and, for an enabled timer,
	 * schedules its alarm, all inside one transaction. The notification is refreshed only when
	 * nothing threw.
	 */
	public static void insertTimer(Context context,
			Timer timer, int profileId) {

		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(context)
					.getWritableDatabase();
			db.beginTransaction();

			ContentValues values = new ContentValues();
			values.putNull("_id");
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
				// The long row id is narrowed to int when stored in timer.id. timer.id keeps this
				// value even if a later step rolls the insert back.
				timer.id = (int) db.insertOrThrow(TIMER_TABLE_NAME, null, values);

				if (timer.enabled) {
					Profile profile = loadProfile(db, context, profileId);
					AlarmManager alarmManager = (AlarmManager) context
							.getSystemService(Context.ALARM_SERVICE);

					// Seconds and milliseconds are zeroed so scheduling starts from a whole
					// minute. For example, 10:15:42.317 becomes 10:15:00.000.
					Calendar now = Calendar.getInstance();
					now.set(Calendar.SECOND, 0);
					now.set(Calendar.MILLISECOND, 0);
					// This runs before setTransactionSuccessful, so an exception from scheduling
					// also rolls back the insert.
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
		// Reached only when the transaction block did not throw. An exception propagates past this
		// line.
		VolumeNotifier.refreshNotification(context, 1);
	}

	/**
	 * The row is deleted by timer.id alone. profileId is used only to load the profile needed to
	 * cancel the alarm, and the cancel runs whether or not the timer was enabled.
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
	 * Returns only rows with is_enabled = 1, so every returned timer has enabled set. The
	 * end-enabled flag is not read into the timer.
	 */
	public static ArrayList getEnabledTimers(Context context) {
		ArrayList items = new ArrayList();
		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(context)
					.getWritableDatabase();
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
			// Timer.profileId is filled from the profile_to_id column, matching insertTimer, which
			// writes timer.profileId there. The owning profile_id column is not read.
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
			return items;
		}
	}

	// LOCATIONS
	public static final String LOCATION_TABLE_NAME = "location";
	public static final String L_NAME = "name";
	public static final String L_LATITUDE = "latitude";
	public static final String L_LONGITUDE = "longitude";
	public static final String L_RADIUS = "radius";

	public static final String PROFILE_LOCATION_TABLE_NAME = "profile_location";
	public static final String PL_PROFILE_ID = "profile_id";
	public static final String PL_LOCATION_ID = "location_id";
	public static final String PL_ACTIVATED = "is_enabled";

	/**
	 * Updates only the link row for this profile and location. record.profileId holds the location
	 * id here.
	 */
	public static void setProfileLocationEnabled(Context context,
			ProfileLocation record, int profileId) {

		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(context)
					.getWritableDatabase();
			db.beginTransaction();
			ContentValues values = new ContentValues();
			values.put(PL_ACTIVATED, record.enabled);
			try {
				db.update(PROFILE_LOCATION_TABLE_NAME, values,
						PL_PROFILE_ID + "=? AND " + PL_LOCATION_ID + "=?",
						new String[]{String.valueOf(profileId),
								String.valueOf(record.profileId)});
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} finally {
			cachedItems = null;
			cacheExtra = null;
		}

		// stopService returns true only if the service was running. A running service is restarted
		// so it reloads locations, and a stopped one stays stopped.
		if (context.stopService(new Intent(context, GPSProfilesService.class))) {
			// restart the service
			context.startService(new Intent(context, GPSProfilesService.class));
		}
	}

	/**
	 * A record whose profileId is -1 is first inserted into the location table, and
	 * record.profileId then takes the new location id. After that the link row is added. Both
	 * inserts share one transaction, so if the link insert fails the new location is dropped too,
	 * while record.profileId keeps the new id.
	 */
	public static void addLocationToProfile(Context context,
			ProfileLocation record, int profileId) {

		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(context)
					.getWritableDatabase();
			db.beginTransaction();
			try {
				if (record.profileId == -1) { // a new location
					ContentValues value = new ContentValues();
					value.putNull("_id");
					value.put(L_NAME, record.name);
					value.put(L_LATITUDE, record.latitude);
					value.put(L_LONGITUDE, record.longitude);
					value.put(L_RADIUS, record.radius);
					record.profileId = (int) db.insertOrThrow(
							LOCATION_TABLE_NAME, null, value);
				}
				ContentValues value = new ContentValues();
				value.put(PL_PROFILE_ID, profileId);
				value.put(PL_LOCATION_ID, record.profileId);
				value.put(PL_ACTIVATED, record.enabled ? 1 : 0);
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
	 * Only the location row is written, and record.profileId is overwritten with its new id. No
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
				record.profileId = (int) db.insertOrThrow(LOCATION_TABLE_NAME,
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

		// A record with radius -2 is left alone: nothing is written, the caches are not reset, and
		// the service is not restarted.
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
					db.update(LOCATION_TABLE_NAME, values, "_id=?",
							new String[]{String.valueOf(record.profileId)});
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

	/**
	 * Changes the enabled flag on every profile link for this location, not just one profile's.
	 */
	public static void setLocationEnabled(Context context,
			ProfileLocation record) {

		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(context)
					.getWritableDatabase();
			db.beginTransaction();
			ContentValues values = new ContentValues();
			values.put(PL_ACTIVATED, record.enabled ? 1 : 0);
			try {
				db.update(PROFILE_LOCATION_TABLE_NAME, values, PL_LOCATION_ID
						+ "=?", new String[]{String.valueOf(record.profileId)});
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

		// With radius -2 nothing is removed and the caches and service are left as they are.
		if (record.radius != -2) {
			try {
				SQLiteDatabase db = DatabaseHelper.getInstance(context)
						.getWritableDatabase();
				db.beginTransaction();
				try {
					db.delete(PROFILE_LOCATION_TABLE_NAME, PL_PROFILE_ID
							+ "=? AND " + PL_LOCATION_ID + "=?", new String[]{
							String.valueOf(profileId),
							String.valueOf(record.profileId)});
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

	/**
	 * The links are deleted before the location row, in the same transaction, so no link is left
	 * pointing at a removed location. Radius -2 skips everything.
	 */
	public static void deleteLocation(Context context,
			ProfileLocation record) {

		if (record.radius != -2) {
			try {
				SQLiteDatabase db = DatabaseHelper.getInstance(context)
						.getWritableDatabase();
				db.beginTransaction();
				try {
					db.delete(PROFILE_LOCATION_TABLE_NAME, PL_LOCATION_ID
							+ "=?", new String[]{String
							.valueOf(record.profileId)});
					db.delete(LOCATION_TABLE_NAME, "_id=?", new String[]{String
							.valueOf(record.profileId)});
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

	/**
	 * ids must hold Integer values. Any other element type throws ClassCastException and rolls
	 * back the whole batch. An empty list commits an empty transaction, still clears the caches,
	 * and still restarts a running service.
	 */
	public static void deleteLocations(Context context,
			ArrayList ids) {

		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(context)
					.getWritableDatabase();
			db.beginTransaction();
			try {
				for (Object o : ids) {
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
	 * Rows are sorted by name. enabled is set to true for every row rather than read from the
	 * table.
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
			m.profileId = cursor.getInt(id);
			m.name = cursor.getString(lName);
			m.latitude = cursor.getDouble(lLatitude);
			m.longitude = cursor.getDouble(lLongitude);
			m.radius = cursor.getInt(lRadius);
			// The location table is not the source of this flag. Per-profile enabled state lives
			// in profile_location.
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

	/**
	 * Field mapping: record.id is the widget id, record.order is the profile id, record.label is
	 * the profile name. insertOrThrow throws on a constraint conflict, and that exception rolls
	 * back the transaction.
	 */
	public static void insertWidgetConf(Context context, ProfileRecord record) {

		try {

			SQLiteDatabase db = DatabaseHelper.getInstance(context)
					.getWritableDatabase();
			db.beginTransaction();

			ContentValues values = new ContentValues();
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

	/**
	 * Returns the first row for the widget. When no row exists it closes the cursor and throws
	 * SQLiteException, so callers must be ready for an unconfigured widget.
	 */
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

		if (cursor.moveToNext()) {
			ProfileRecord m = new ProfileRecord();
			m.id = cursor.getInt(wWidgetId);
			// The profile id comes back in order, mirroring insertWidgetConf.
			m.order = cursor.getInt(wProfileId);
			m.label = cursor.getString(wProfileName);

			cursor.close();
			return m;
		} else {
			cursor.close();
			throw new SQLiteException();
		}
	}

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

	/**
	 * A null where clause deletes every widget configuration row.
	 */
	public static void deleteAllWidgetConfs(Context context) {

		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(context)
					.getWritableDatabase();
			db.beginTransaction();
			try {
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

}

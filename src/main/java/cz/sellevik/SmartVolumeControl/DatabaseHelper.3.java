package cz.sellevik.SmartVolumeControl;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.ContactsContract;

import cz.sellevik.SmartVolumeControl.btschedule.BTItem;
import cz.sellevik.SmartVolumeControl.launcher.AppInfo;
import cz.sellevik.SmartVolumeControl.nfcschedule.NFCItem;
import cz.sellevik.SmartVolumeControl.wifischedule.WiFiItem;

import java.util.ArrayList;

/**
 * Static helpers over one shared SQLiteOpenHelper from getInstance(context). Every write that goes
 * through insertPreset, deletePreset, insertProfile or updateProfile clears cachedItems and
 * cacheExtra, so readers of the cache must treat null as "reload".
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	private static DatabaseHelper instance;
	private Context context;
	
	// cache
	private static ArrayList cachedItems = null;
	private static ArrayList cacheExtra = null;
	
	public static int insertPreset(Context context, VolumePreset vp) {
		int id = (int)-1;
		
		try {
			SQLiteDatabase db = getInstance(context).getWritableDatabase();
			 	
			ContentValues cv = DatabaseHelper.presetToValues(vp);
			// A null _id lets SQLite assign a new row id, so a preset that already has an id is
			// always stored as a new row.
			cv.putNull("_id"); //$NON-NLS-1$
			id = (int)db.insertOrThrow("preset", null, cv); //$NON-NLS-1$
		} 
		finally {
			// This runs in finally, so the cache is dropped even when insertOrThrow fails.
			cachedItems = null;
			cacheExtra = null;
		}
		return id;
	}

	/**
	 * Matches the row by vp.presetId, so a preset that was never inserted updates no rows.
	 */
	public static void updatePreset(Context context, VolumePreset vp) {
		SQLiteDatabase db = getInstance(context).getWritableDatabase();
		ContentValues values = presetToValues(vp);
		db.update("preset", values, "_id=?", new String[] { String.valueOf(vp.presetId) }); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	/**
	 * Booleans are stored as 1/0, and the loaders turn them back with != 0. speedThreshold goes to
	 * speed_streshold_idx and extra goes to speed_streshold. Both loaders read the same pairs, so
	 * renaming a column here means changing them too.
	 */
	private static ContentValues presetToValues(VolumePreset vp) {
		ContentValues values = new ContentValues();
		values.put("name", vp.presetName); //$NON-NLS-1$
		values.put("volume_min", vp.volumeMin); //$NON-NLS-1$
		values.put("volume_max", vp.volumeMax); //$NON-NLS-1$
		values.put("speed_min", vp.speedMin); //$NON-NLS-1$
		values.put("speed_max", vp.speedMax); //$NON-NLS-1$
		values.put("ringer_opt", vp.ringerOpt?1:0); //$NON-NLS-1$
		values.put("media_opt", vp.mediaOpt?1:0); //$NON-NLS-1$
		
		values.put("speed_streshold_idx", vp.speedThreshold); //$NON-NLS-1$
		values.put("speed_streshold", vp.extra); //$NON-NLS-1$
		return values;
	}
	
	/**
	 * Preset id 1 is the default preset and this method never deletes it. For any other id,
	 * profiles that point at it are reset to preset_id -1 before the row is removed.
	 */
	public static void deletePreset(Context context, VolumePreset vp) {
		// prevent removing default
		if (vp.presetId == 1) {
			return;
		}
		
		try {
			SQLiteDatabase db = getInstance(context).getWritableDatabase();
	
			try {
				db.beginTransaction();
				// detach all profiles from the preset
				ContentValues cv = new ContentValues();
				// Profiles are detached in the same transaction as the delete. Either both changes
				// commit or neither does, so no profile is left pointing at a removed id.
				cv.put("preset_id", -1);
				db.update("profile", cv, "preset_id=?", new String[] { String.valueOf(vp.presetId) });
				// now safe to remove the preset
				db.delete("preset", "_id=?", new String[] { String.valueOf(vp.presetId) });
				// Without this call, endTransaction rolls back both the detach and the delete.
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} 
		finally {
			cachedItems = null;
			cacheExtra = null;
		}
	}

	/**
	 * Returns every preset sorted by name, with the default preset (id 1) moved to index 0 if it
	 * exists. An empty table gives an empty list.
	 */
	public static ArrayList loadAllPresets(Context context) {
		SQLiteDatabase db = getInstance(context).getReadableDatabase();
		ArrayList list = new ArrayList();
		
		VolumePreset defPreset = null;
		
		Cursor cursor = null;
		try {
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
			
			while (cursor.moveToNext()) {
				VolumePreset vp = new VolumePreset();
				
				vp.presetId = cursor.getInt(idxId);
				// The default preset's stored name is ignored and replaced by the localized label.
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
			
			// The default preset is held back during the loop and inserted at the front
			// afterwards. Because of this, its position never depends on the name sort.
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
	 * Returns the preset with this id and never returns null. If no row has that id, it throws
	 * SQLiteException.
	 */
	public static VolumePreset loadPreset(Context context, int id) {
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
				VolumePreset vp = new VolumePreset();
				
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
				
				cursor.close();
				return vp;
			}
			// Reached only when the query found no row for the id.
			throw new SQLiteException();
		} 
		finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Returns the id of the first profile row. It falls back to 1 when the table is empty or any
	 * exception is raised.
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
     * Returns _id of whichever profile row SQLite yields first for LIMIT 1. If the table has no
     * rows, it throws SQLiteException.
     */
    public static int queryFirstProfileId(Context context, SQLiteDatabase database) {
        final Cursor cursor = database.rawQuery("SELECT * FROM profile LIMIT 1;", null); //$NON-NLS-1$
        final int idxId = cursor.getColumnIndex("_id"); //$NON-NLS-1$
		if (!cursor.moveToNext()) {
	        cursor.close();
			throw new SQLiteException();
		}
        final VolumePreset vps = new VolumePreset();
        vps.presetId = cursor.getInt(idxId);

        cursor.close();
		return vps.presetId;
    }
	
	public static int insertProfile(Context context, Profile p) {
		int id = 0;
		try {
	    	DatabaseHelper dbHelper = getInstance(context);
	        SQLiteDatabase db = dbHelper.getWritableDatabase();
	        
	        // All rows for the profile and its triggers are written in one transaction. A failing
	        // insertOrThrow rolls back the whole profile.
	        db.beginTransaction();
	        
	        ContentValues cv = DatabaseHelper.toContentValues(p);
	        cv.putNull("_id"); //$NON-NLS-1$
	        try {
	        	// The generated row id is stored back into p, because every child row below needs
	        	// it as profile_id.
	        	p.profileId = (int)db.insertOrThrow("profile", null, cv); //$NON-NLS-1$
	        	
	        	// insert timers
				for (Timer timer : (ArrayList<Timer>) p.timers) {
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
					
					// Each timer gets its new row id written back into the passed object.
					timer.id = (int)db.insertOrThrow("timer", null, timerValues); //$NON-NLS-1$
				}
	        	
	        	// trigger locations
				for (ProfileLocation location : (ArrayList<ProfileLocation>) p.locations) {
					// insert if not already in DB
					if (location.profileId == -1) {
						// A profileId of -1 marks a location that has no row yet. Its new row id
						// is stored in location.profileId, and the link row below uses that field
						// as location_id.
						ContentValues locationValues = new ContentValues();
						locationValues.putNull("_id"); //$NON-NLS-1$
						locationValues.put("name", location.name); //$NON-NLS-1$
						locationValues.put("latitude", location.latitude); //$NON-NLS-1$
						locationValues.put("longitude", location.longitude); //$NON-NLS-1$
						locationValues.put("radius", location.radius); //$NON-NLS-1$
						location.profileId = (int)db.insertOrThrow("location", null, locationValues); //$NON-NLS-1$
					}
					// A link row is added for every location, whether it was just inserted or
					// already existed.
					ContentValues locationValues = new ContentValues();
					locationValues.put("profile_id", p.profileId); //$NON-NLS-1$
					locationValues.put("location_id", location.profileId); //$NON-NLS-1$
					locationValues.put("is_enabled", location.enabled?1:0); //$NON-NLS-1$
					db.insertOrThrow("profile_location", null, locationValues); //$NON-NLS-1$
				}
	        	
        		// insert wifi items
				for (WiFiItem wifiItem : (ArrayList<WiFiItem>) p.wifiProfiles) {
					// insert if not already in DB
					if (wifiItem.networkId == -1) {
						ContentValues wifiValues = new ContentValues();
						wifiValues.putNull("_id"); //$NON-NLS-1$
						wifiValues.put("ssid", wifiItem.ssid); //$NON-NLS-1$
						wifiValues.put("bssid", wifiItem.bssid); //$NON-NLS-1$
						// The same -1 rule applies here: networkId becomes the wifi row id and is
						// reused as wifi_id.
						wifiItem.networkId = (int)db.insertOrThrow("wifi", null, wifiValues); //$NON-NLS-1$
					}
					ContentValues wifiValues = new ContentValues();
					wifiValues.put("profile_id", p.profileId); //$NON-NLS-1$
					wifiValues.put("wifi_id", wifiItem.networkId); //$NON-NLS-1$
					wifiValues.put("is_enabled", wifiItem.enabled?1:0); //$NON-NLS-1$
					db.insertOrThrow("profile_wifi", null, wifiValues); //$NON-NLS-1$
				}
	        	
        		// insert bluetooth devices
				for (BTItem btItem : (ArrayList<BTItem>) p.bluetoothDevices) {
					// insert if not already in DB
					if (btItem.deviceIndex == -1) {
						ContentValues btValues = new ContentValues();
						btValues.putNull("_id"); //$NON-NLS-1$
						btValues.put("mac", btItem.address); //$NON-NLS-1$
						btValues.put("name", btItem.name); //$NON-NLS-1$
						btValues.put("alias", btItem.displayName); //$NON-NLS-1$
						// deviceIndex becomes the bt row id and is reused as bt_id.
						btItem.deviceIndex = (int)db.insertOrThrow("bt", null, btValues); //$NON-NLS-1$
					}
					ContentValues btValues = new ContentValues();
					btValues.put("profile_id", p.profileId); //$NON-NLS-1$
					btValues.put("bt_id", btItem.deviceIndex); //$NON-NLS-1$
					btValues.put("is_enabled", btItem.enabled?1:0); //$NON-NLS-1$
					db.insertOrThrow("profile_bt", null, btValues); //$NON-NLS-1$
				}
	        	
	        	// insert NFC items
				for (NFCItem item : (ArrayList<NFCItem>) p.appFilters) {
					// insert if not already in DB
					if (item.dbId == -1) {
						ContentValues values = new ContentValues();
						values.putNull("_id"); //$NON-NLS-1$
						values.put("name", item.name); //$NON-NLS-1$
						values.put("tech", item.payload); //$NON-NLS-1$
						values.put("key", item.tagUid); //$NON-NLS-1$
						// dbId becomes the nfc row id and is reused as nfc_id.
						item.dbId = (int)db.insertOrThrow("nfc", null, values); //$NON-NLS-1$
					}
					ContentValues values = new ContentValues();
					values.put("profile_id", p.profileId); //$NON-NLS-1$
					values.put("nfc_id", item.dbId); //$NON-NLS-1$
					values.put("is_enabled", item.enabled?1:0); //$NON-NLS-1$
					db.insertOrThrow("profile_nfc", null, values); //$NON-NLS-1$
				}
	        	
	        	// insert launch apps
				for (AppInfo appInfo : (ArrayList<AppInfo>) p.launchApps) {
					ContentValues appValues = new ContentValues();
					appValues.putNull("_id"); //$NON-NLS-1$
					appValues.put("package_name", appInfo.packageName); //$NON-NLS-1$
					appValues.put("name", appInfo.label); //$NON-NLS-1$
					appValues.put("profile_id", p.profileId); //$NON-NLS-1$
					db.insertOrThrow("apps", null, appValues); //$NON-NLS-1$
				}
	        	
				for (Contact contact : (ArrayList<Contact>) p.delayedContacts) {
					ContentValues contactValues = new ContentValues();
					contactValues.putNull("_id"); //$NON-NLS-1$
					contactValues.put("profile_id", p.profileId); //$NON-NLS-1$
					contactValues.put("contact_id", contact.contactId); //$NON-NLS-1$
					contactValues.put("name", contact.displayName); //$NON-NLS-1$
					// mappedId is the new row id in the contact table, not contact.contactId. The
					// number rows below refer to this row id.
					int mappedId = (int)db.insertOrThrow("contact", null, contactValues); //$NON-NLS-1$
					
					// insert phone numbers
					for (String phoneNumber : (ArrayList<String>) contact.phoneNumbers) {
						contactValues = new ContentValues();
						contactValues.putNull("_id"); //$NON-NLS-1$
						contactValues.put("profile_id", p.profileId); //$NON-NLS-1$
						contactValues.put("contact_id", mappedId); //$NON-NLS-1$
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

		    	// Alarms scheduled through db just above are part of the same transaction. They
		    	// are committed only when this line is reached.
		    	db.setTransactionSuccessful();
		    	// id is assigned only after success. If any step throws, the exception propagates
		    	// and nothing is returned.
		    	id = p.profileId;
	        } finally {
		        db.endTransaction();
	        }
	        return id;
		} finally {
			// In finally, so caches are cleared and the notification is refreshed even when the
			// insert failed.
			cachedItems = null;
			cacheExtra = null;
	    	// update notification
	    	VolumeNotifier.refreshNotification(context, 1);
	    	
	    	// restart gps location profiles service (if running)
	    	if (context.stopService(new Intent(context, GPSProfilesService.class))) {
	    		// stopService returns true only if the service was running. In that case it is
	    		// started again so it reads the new profile, and it is never started here if it
	    		// was stopped.
	    		context.startService(new Intent(context, GPSProfilesService.class));
	    	}
		}
	}

	/**
	 * Rewrites a stored profile in one transaction. Link tables and timer, contact and app rows
	 * for p.profileId are deleted and rebuilt from p. Shared location, wifi, bt and nfc rows are
	 * updated in place, or inserted if they are new.
	 */
	public static void updateProfile(Context context, Profile p) {
    	DatabaseHelper dbHelper = getInstance(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        ContentValues cv = DatabaseHelper.toContentValues(p);
        // Alarms are cancelled using the profile as loaded from the database, before the row is
        // overwritten. This way the old schedule is cancelled, not the edited one.
        try {
			// disable old profile alarm
			ProfileAlarmScheduler.cancelProfileAlarms(context, loadProfile(db, context, p.profileId));
			
        	// Updates by p.profileId, so a profile without a stored row changes nothing in the
        	// profile table.
        	db.update("profile", cv, "_id=?", new String[] { //$NON-NLS-1$ //$NON-NLS-2$
        			String.valueOf(p.profileId) });

        	// remove old timers
        	db.delete("timer", "profile_id=?", new String[] { //$NON-NLS-1$ //$NON-NLS-2$
        			String.valueOf(p.profileId) });
        	// insert timers
			for (Timer timer : (ArrayList<Timer>) p.timers) {
				// Timers were deleted just above, so every timer is inserted again and receives a
				// new id.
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
        	
			// Only the links are deleted. Location rows stay and may still be linked from other
			// profiles.
			db.delete("profile_location", "profile_id=?", new String[] { String.valueOf(p.profileId) }); //$NON-NLS-1$ //$NON-NLS-2$
			for (ProfileLocation location : (ArrayList<ProfileLocation>) p.locations) {
				ContentValues values = new ContentValues();
				values.put("name", location.name); //$NON-NLS-1$
				values.put("latitude", location.latitude); //$NON-NLS-1$
				values.put("longitude", location.longitude); //$NON-NLS-1$
				values.put("radius", location.radius); //$NON-NLS-1$
				
				// -1 means no row yet. Any other value is taken as an existing location row id.
				if (location.profileId == -1) {
					// new item
					values.putNull("_id"); //$NON-NLS-1$
					location.profileId = (int)db.insertOrThrow("location", null, values); //$NON-NLS-1$
				} else {
					// update
					values.put("_id", location.profileId); //$NON-NLS-1$
					// The update matches by the stored id. When no row matches, the insert below
					// keeps that same _id in values, so links still point to it.
					int affected = db.update("location", values, "_id=?", new String[] { //$NON-NLS-1$ //$NON-NLS-2$
							String.valueOf(location.profileId) });
					// A count of 0 means the row was missing, and it is recreated under the id the
					// item already holds.
					if (affected <= 0) {
						// new item
						db.insertOrThrow("location", null, values); //$NON-NLS-1$
					}
				}
				
				// insert location flag
				ContentValues locationValues = new ContentValues();
				locationValues.put("profile_id", p.profileId); //$NON-NLS-1$
				locationValues.put("location_id", location.profileId); //$NON-NLS-1$
				locationValues.put("is_enabled", location.enabled?1:0); //$NON-NLS-1$
				db.insertOrThrow("profile_location", null, locationValues); //$NON-NLS-1$
			}
        	
			// The same link rebuild as for locations: wifi rows persist and only profile_wifi is
			// cleared.
			db.delete("profile_wifi", "profile_id=?", new String[] { String.valueOf(p.profileId) }); //$NON-NLS-1$ //$NON-NLS-2$
			for (WiFiItem wifiItem : (ArrayList<WiFiItem>) p.wifiProfiles) {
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
        	
			// Only profile_bt links are cleared here. The bt rows stay and are updated or
			// recreated below.
			db.delete("profile_bt", "profile_id=?", new String[] { String.valueOf(p.profileId) }); //$NON-NLS-1$ //$NON-NLS-2$
			for (BTItem btItem : (ArrayList<BTItem>) p.bluetoothDevices) {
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
        	
			// Only profile_nfc links are cleared here. The nfc rows stay and are updated or
			// recreated below.
			db.delete("profile_nfc", "profile_id=?", new String[] { String.valueOf(p.profileId) }); //$NON-NLS-1$ //$NON-NLS-2$
			for (NFCItem item : (ArrayList<NFCItem>) p.appFilters) {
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
        	
    		// For every contact that getWhiteBlackContacts returns for this profile, its
    		// ringtoneUri (or null) is written to the system contact's custom_ringtone. This runs
    		// before the contact rows below are deleted. It goes through the ContentResolver,
    		// outside the SQLite transaction, so a later rollback does not undo it.
    		for(Contact oldC: (ArrayList<Contact>) DatabaseHelper.getWhiteBlackContacts(context, p.profileId)) {
    			// write the stored custom ringtone back to the contact
		    	ContentValues ringtoneClear = new ContentValues();
		    	if (oldC.ringtoneUri == null) {
		    		ringtoneClear.putNull("custom_ringtone"); //$NON-NLS-1$
		    	} else {
		    		ringtoneClear.put("custom_ringtone", oldC.ringtoneUri); //$NON-NLS-1$
		    	}
		    	// An IllegalArgumentException from the contacts provider is swallowed, so one
		    	// contact that cannot be updated does not abort the profile update.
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

        	// The profile's ring volume selects the table. A ring volume of 0 uses contact_wl and
        	// any other value uses contact, and only the selected table is cleared and refilled
        	// for this profile.
        	String tableName;
        	if (p.ringVolume == 0) {
        		tableName = "contact_wl";
        	} else {
        		tableName = "contact";
        	}
        	db.delete(tableName, "profile_id=?", new String[] { //$NON-NLS-1$ //$NON-NLS-2$
        			String.valueOf(p.profileId) });
        	
			// trigger delayed contact list
        	int secondMapping = -2;
			// Non-starred contacts get one row plus one number row per phone number. Starred
			// entries get one row plus exactly one number row.
			for (Contact contact : (ArrayList<Contact>) p.delayedContacts) {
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
					for (String phoneNumber : (ArrayList<String>) contact.phoneNumbers) {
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
					// The counter is decremented before use, so starred entries get contact_id -3,
					// -4, -5 and so on. They never collide with each other or with a real contacts
					// id.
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
					// For starred entries, displayName is stored as the number, and custom_ring is
					// always null.
					contactValues.put("number", contact.displayName); //$NON-NLS-1$
					db.insertOrThrow("contact_number", null, contactValues); //$NON-NLS-1$
				}
			}
			
			// trigger launch apps
			db.delete("apps", "profile_id=?", new String[] { String.valueOf(p.profileId) }); //$NON-NLS-1$ //$NON-NLS-2$
			// Apps rows for the profile were deleted just above, so every app is inserted again
			// with a new id.
			for (AppInfo appInfo : (ArrayList<AppInfo>) p.launchApps) {
				ContentValues appValues = new ContentValues();
				appValues.putNull("_id"); //$NON-NLS-1$
				appValues.put("package_name", appInfo.packageName); //$NON-NLS-1$
				appValues.put("name", appInfo.label); //$NON-NLS-1$
				appValues.put("profile_id", p.profileId); //$NON-NLS-1$
				db.insertOrThrow("apps", null, appValues); //$NON-NLS-1$
			}
			
			// schedule profile
	    	ProfileAlarmScheduler.scheduleProfileAlarms(context, p, db);
			
        	// Everything since beginTransaction, including the rescheduled alarms, commits here or
        	// rolls back in endTransaction.
        	db.setTransactionSuccessful();
        } finally {
	        db.endTransaction();
        }
        // This sits outside finally, so it is reached only when the transaction code did not
        // throw.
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

}

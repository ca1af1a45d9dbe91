package cz.sellevik.SmartVolumeControl;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.ContactsContract;

import cz.sellevik.SmartVolumeControl.btschedule.BTItem;
import cz.sellevik.SmartVolumeControl.launcher.AppInfo;
import cz.sellevik.SmartVolumeControl.nfcschedule.NFCItem;
import cz.sellevik.SmartVolumeControl.wifischedule.WiFiItem;

import java.util.ArrayList;

/**
 * SQLiteOpenHelper subclass used through static helpers. Profile lists are cached in two static
 * fields, and every write to profile data must null both of them so the next read reloads from the
 * database.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	
    private Context context;
	
	// class instance
	private static DatabaseHelper instance;

    //cached data to speed-up profiles queries
    private static ArrayList cachedItems = null;
    /**
     * cachedItems holds the full profile list and cacheExtra the tagged-only list. null means the
     * list must be reloaded.
     */
    private static ArrayList cacheExtra = null;

    /**
     * Copies the contact's custom ringtone from the Contacts provider into the contact_number rows
     * for this contact and profile. contactId must not be null, because it is unboxed. A value of
     * 0 or less writes nothing, but still commits an empty transaction and clears the caches.
     */
    public static void updateContactRingtone(Context context, Long contactId, int profileId) {
        try {
            DatabaseHelper instance = DatabaseHelper.getInstance(context);
            SQLiteDatabase db = instance.getWritableDatabase();
            db.beginTransaction();

            Cursor res = null;
            try {
                ContentValues val = null;
                if (contactId > 0) {
                    val = new ContentValues();

                    res = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, new String[]{ContactsContract.Contacts.CUSTOM_RINGTONE},
                            "_ID=?",
                            new String[]{String.valueOf(contactId)}, null);
                    // Returning here still runs both finally blocks: the transaction ends without
                    // being marked successful, so nothing is written, and both caches are still
                    // cleared.
                    if (res == null)
                        return;

                    final int ringtone = res.getColumnIndex(ContactsContract.Contacts.CUSTOM_RINGTONE);
                    String value = null;
                    // If the provider returns several rows, the last value wins. No rows leaves
                    // value null, which clears custom_ring.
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
                    db.update("contact_number", val, "contact_id = ? AND profile_id = ?",
                            new String[]{String.valueOf(contactId), String.valueOf(profileId)});
                }
                db.setTransactionSuccessful();

            }finally {
                if (res != null) {
                    res.close();
                }
                // Commits only if setTransactionSuccessful was reached; otherwise the update is
                // rolled back.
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
     * Maps a profile to its table columns, with booleans stored as 1 or 0. _id is not included, so
     * the result fits both insert and update.
     */
    private static ContentValues toContentValues(Profile item) {
        ContentValues c = new ContentValues();
        //profile
        c.put("name", item.name);
        c.put("tag", item.tag);
        c.put("notification_iconid", item.notificationIconId);
        c.put("ringer_vol", item.ringerVolume);
        c.put("notif_vol", item.notificationVolume);
        c.put("media_vol", item.mediaVolume);
        c.put("alarm_vol", item.alarmVolume);
        c.put("system_vol", item.systemVolume);
        c.put("incall_vol", item.inCallVolume);
        c.put("bt_vol", item.btVolume);
        c.put("ringer_vib", item.ringerVibrate ? 1 : 0);
        c.put("notif_vib", item.notificationVibrate ? 1 : 0);
        c.put("preset_id", item.presetId);
        c.put("speed_volume_enabled", item.speedVolumeEnabled ? 1 : 0);
        c.put("speed_volume_autostart_enabled", item.speedVolumeAutostartEnabled ? 1 : 0);
        c.put("headphones_enabled", item.headphonesEnabled ? 1 : 0);
        c.put("headphones_autostart_enabled", item.headphonesAutostartEnabled ? 1 : 0);
        c.put("wifi", item.wifi);
        c.put("ap", item.accessPoint);
        c.put("gps", item.gps);
        c.put("bluetooth", item.bluetooth);
        c.put("mobile_data", item.mobileData);
        c.put("aeroplane_mode", item.aeroplaneMode);
        // A missing URI is stored as NULL with an empty title. queryProfiles turns NULL back into
        // a null URI and "", so the round trip stays consistent.
        if (item.ringtoneUri != null) {
            c.put("ringtone_uri", item.ringtoneUri.toString());
            c.put("ringtone_title", item.ringtoneTitle);
        }else {
            c.putNull("ringtone_uri");
            c.put("ringtone_title", "");
        }
        if (item.notificationSoundUri != null) {
            c.put("notification_sound_uri", item.notificationSoundUri.toString());
            c.put("notification_sound_title", item.notificationSoundTitle);
        }else {
            c.putNull("notification_sound_uri");
            c.put("notification_sound_title", "");
        }
        c.put("brightness", item.brightness);
        c.put("disable_lock_screen", item.disableLockScreen ? 1 : 0);
        c.put("forwarding", item.forwarding);
        return c;
    }

    /**
     * Profile 1 is the default profile and is never deleted. Link rows and the profile row are
     * removed in one transaction, so a failure leaves all of them in place.
     */
    public static void deleteProfile(Context context, Profile item) {
        if (item.id != 1) {
            DatabaseHelper instance = DatabaseHelper.getInstance(context);
            SQLiteDatabase db = instance.getWritableDatabase();
            db.beginTransaction();
            try {
               	db.delete("timer", "profile_id=?", new String[]{String.valueOf(item.id)});
            	db.delete("profile_location", "profile_id=?", new String[]{String.valueOf(item.id)});
               	db.delete("profile_wifi", "profile_id=?", new String[]{String.valueOf(item.id)});
               	db.delete("profile_nfc", "profile_id=?", new String[]{String.valueOf(item.id)});
               	db.delete("profile_bt", "profile_id=?", new String[]{String.valueOf(item.id)});
                db.delete("profile", "_id=?", new String[]{String.valueOf(item.id)});
                db.delete("contact_number", "profile_id=?", new String[]{String.valueOf(item.id)});
                db.delete("contact", "profile_id=?", new String[]{String.valueOf(item.id)});
                db.delete("apps","profile_id=?", new String[]{String.valueOf(item.id)});

                //cancel all possible alarms
                ProfileAlarmScheduler.cancelProfileAlarms(context, item);

                db.setTransactionSuccessful();

			}finally {
				db.endTransaction();
			}
            // Runs only after a committed delete. If a delete throws, the exception propagates and
            // the caches stay as they were.
            VolumeNotifier.refreshNotification(context, 1);
            // invalidate cache so it should be recreated upon next request
            cachedItems = null;
            cacheExtra = null;

            Context ctx = context;
            // stopService returns true only if the service was running. It is then restarted so it
            // works from the changed profiles. A stopped service stays stopped.
            if (ctx.stopService(new Intent(ctx, GPSProfilesService.class))) {
                ctx.startService(new Intent(ctx, GPSProfilesService.class));
            }
        }
    }

    public static ArrayList getProfiles(Context context) {
        return getCachedProfiles(context, false, null);
    }

    /**
     * Each flag value has its own cache. db is used only when that cache is empty, and null means
     * the helper opens its own database. Callers receive the cached list itself, so any change
     * they make to it is seen by every later caller until the next invalidation.
     */
    public static ArrayList getCachedProfiles(Context context, boolean tag_only, SQLiteDatabase db) {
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
    public static ArrayList queryProfiles(Context context, boolean tag_only, SQLiteDatabase db) {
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
                // tag_only keeps only profiles that have a tag.
                res = db.rawQuery("SELECT * FROM profile WHERE tag NOT NULL ORDER BY name ASC", null);
            }else {
                res = db.rawQuery("SELECT * FROM profile ORDER BY name ASC", null);
            }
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
 
            while (res.moveToNext()) {
                Profile item = new Profile();
                item.id = res.getInt(id);
                // The stored name of profile 1 is ignored and replaced by the localized label, so
                // renaming it in the table has no visible effect.
                if (item.id == 1) {
                    //set default name to default profile
                    item.name = context.getString(R.string.profile_default_label);
                }else {
                    item.name = res.getString(name);
                }
                // A NULL tag stays null rather than becoming an empty string, so callers can tell
                // "no tag" apart from an empty one.
                if (!res.isNull(tag)) {
                    item.tag = res.getString(tag);
                }else {
                    item.tag = null;
                }
        		item.ringerVolume = res.getInt(ringer_vol);
        		item.notificationVolume = res.getInt(notif_vol);
        		item.mediaVolume = res.getInt(media_vol);
        		item.alarmVolume = res.getInt(alarm_vol);
        		item.systemVolume = res.getInt(system_vol);
        		item.inCallVolume = res.getInt(incall_vol);
        		// bt_vol, ap, gps and notification_iconid may be missing from the profile table.
        		// getColumnIndex then returns -1, and the field keeps whatever value Profile sets
        		// on construction.
        		if (bt_vol != -1) {
            		item.btVolume = res.getInt(bt_vol);
        		}
        		item.ringerVibrate = res.getInt(ringer_vib) != 0;
        		item.notificationVibrate = res.getInt(notif_vib) != 0;
        		item.presetId = res.getInt(preset_id);
        		item.speedVolumeEnabled = res.getInt(speed_volume_enabled) != 0;
        		item.speedVolumeAutostartEnabled = res.getInt(speed_volume_autostart_enabled) != 0;
        		item.headphonesEnabled = res.getInt(headphones_enabled) != 0;
        		item.headphonesAutostartEnabled = res.getInt(headphones_autostart_enabled) != 0;
        		item.wifi = res.getInt(wifi);
        		if (ap != -1) {
            		item.accessPoint = res.getInt(ap);
        		}
                if (gps != -1) {
                    item.gps = res.getInt(gps);
                }
        		item.bluetooth = res.getInt(bluetooth);
        		item.mobileData = res.getInt(mobile_data);
        		item.aeroplaneMode = res.getInt(aeroplane_mode);
                if (notification_iconid != -1) {
            		item.notificationIconId = res.getInt(notification_iconid);
                }

        		// Ringtone in URI format
        		if (!res.isNull(ringtone_uri)) {
        			item.ringtoneUri = Uri.parse(res.getString(ringtone_uri));
        			item.ringtoneTitle = res.getString(ringtone_title);
        		}else {
        			item.ringtoneUri = null;
        			item.ringtoneTitle = "";
        		}
        		if (!res.isNull(notification_sound_uri)) {
        			item.notificationSoundUri = Uri.parse(res.getString(notification_sound_uri));
        			item.notificationSoundTitle = res.getString(notification_sound_title);
        		}else {
        			item.notificationSoundUri = null;
        			item.notificationSoundTitle = "";
        		}
        		item.brightness = res.getInt(brightness);
                item.disableLockScreen = res.getInt(disable_lock_screen) != 0;
                item.forwarding = res.getString(forwarding);

        		//timer
        		Cursor t_cur = db.rawQuery("SELECT * FROM timer WHERE profile_id=? ORDER BY day ASC", new String[] {String.valueOf(item.id)});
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
    				t_item.hours = t_cur.getInt(hours);
    				t_item.mins = t_cur.getInt(mins);
    				t_item.oddEvenWeek = t_cur.getInt(odd_even_week);
                    t_item.enabled = t_cur.getInt(is_enabled) != 0;
                    t_item.hoursTo = t_cur.getInt(hours_to);
                    t_item.minsTo = t_cur.getInt(mins_to);
                    t_item.profileToId = t_cur.getInt(profile_to_id);
                    t_item.enabledTo = t_cur.getInt(is_enabled_to) != 0;

    				item.timers.add(t_item);
    			}
    			t_cur.close();
        		
    			//location
        		Cursor l_cur = db.rawQuery("SELECT loc.*, pl.is_enabled FROM location loc, profile_location pl WHERE pl.profile_id=? " +
        		                           "AND pl.location_id=loc._id ORDER BY loc.name ASC", new String[] {String.valueOf(item.id)});
    			final int l_id = l_cur.getColumnIndex("_id");
    			final int l_name = l_cur.getColumnIndex("name");
    			final int l_lat = l_cur.getColumnIndex("latitude");
    			final int l_lng = l_cur.getColumnIndex("longitude");
    			final int l_rad = l_cur.getColumnIndex("radius");
    			final int is_enabled_l = l_cur.getColumnIndex("is_enabled");

    			while(l_cur.moveToNext()) {
    				ProfileLocation l_item = new ProfileLocation();
    				
    				l_item.id = l_cur.getInt(l_id);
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
        		                           "AND wl.wifi_id=wifi._id ORDER BY wifi.ssid ASC", new String[] {String.valueOf(item.id)});
    			final int w_id = w_cur.getColumnIndex("_id");
    			final int w_ssid = w_cur.getColumnIndex("ssid");
    			final int w_bssid = w_cur.getColumnIndex("bssid");
    			final int is_enabled_w = w_cur.getColumnIndex("is_enabled");

    			while(w_cur.moveToNext()) {
    				WiFiItem w_item = new WiFiItem();
    				
    				w_item.id = w_cur.getInt(w_id);
    				w_item.ssid = w_cur.getString(w_ssid);
    				w_item.bssid = w_cur.getString(w_bssid);
    				w_item.enabled = w_cur.getInt(is_enabled_w) != 0;

    				item.wifiItems.add(w_item);
    			}
    			w_cur.close();

                //bt
                Cursor b_cur = db.rawQuery("SELECT bt.*, wl.is_enabled FROM bt bt, profile_bt wl WHERE wl.profile_id=? " +
                                           "AND wl.bt_id=bt._id ORDER BY bt.alias ASC", new String[] {String.valueOf(item.id)});
                final int b_id = b_cur.getColumnIndex("_id");
                final int b_mac = b_cur.getColumnIndex("mac");
                final int b_name = b_cur.getColumnIndex("name");
                final int b_alias = b_cur.getColumnIndex("alias");
                final int is_enabled_b = b_cur.getColumnIndex("is_enabled");

                while(b_cur.moveToNext()) {
                    BTItem b_item = new BTItem();

                    b_item.id = b_cur.getInt(b_id);
                    b_item.mac = b_cur.getString(b_mac);
                    b_item.name = b_cur.getString(b_name);
                    b_item.alias = b_cur.getString(b_alias);
                    b_item.enabled = b_cur.getInt(is_enabled_b) != 0;

                    item.btItems.add(b_item);
                }
                b_cur.close();

                //nfc
                Cursor n_cur = db.rawQuery("SELECT nfc.*, wl.is_enabled FROM nfc nfc, profile_nfc wl WHERE wl.profile_id=? " +
                                           "AND wl.nfc_id=nfc._id ORDER BY nfc.name ASC", new String[] {String.valueOf(item.id)});
                final int n_id = n_cur.getColumnIndex("_id");
                final int n_name = n_cur.getColumnIndex("name");
                final int n_tech = n_cur.getColumnIndex("tech");
                final int n_key = n_cur.getColumnIndex("key");
                final int is_enabled_n = n_cur.getColumnIndex("is_enabled");

                while(n_cur.moveToNext()) {
                    NFCItem n_item = new NFCItem();

                    n_item.id = n_cur.getInt(n_id);
                    n_item.name = n_cur.getString(n_name);
                    n_item.key = n_cur.getString(n_key);
                    n_item.tech = n_cur.getString(n_tech);
                    n_item.enabled = n_cur.getInt(is_enabled_n) != 0;

                    item.nfcItems.add(n_item);
                }
                n_cur.close();

                //apps
                Cursor app_cur = db.rawQuery("SELECT * FROM apps WHERE profile_id=? ORDER BY _id ASC",
                new String[] {String.valueOf(item.id)});
                final int app_ID = app_cur.getColumnIndex("_id");
                final int appPackageName = app_cur.getColumnIndex("package_name");
                final int appCustomName = app_cur.getColumnIndex("name");

                while(app_cur.moveToNext()) {
                    AppInfo app_item = new AppInfo();

                    app_item.id = app_cur.getInt(app_ID);
                    app_item.packageName = app_cur.getString(appPackageName);
                    app_item.name = app_cur.getString(appCustomName);
                    // Every row in apps belongs to this profile, so each entry is marked both
                    // selected and inProfile.
                    app_item.selected = true;
                    app_item.inProfile = true;

                    item.apps.add(app_item);
                }
                app_cur.close();

                // Check which table contact "ID + name" is available
                final String table;
                // Whether contact_wl exists is checked for each profile. When it exists, a profile
                // with ringer volume 0 reads its contacts from contact_wl instead of contact. Both
                // tables must therefore have the columns read below.
                final String wl_query = "SELECT name FROM sqlite_master " +
                                        "WHERE type='table' " +
                                        "AND name='contact_wl'";
                if (db.rawQuery(wl_query, null).moveToFirst()) {
                    // whitelist table is used for profiles with zero ringer volume
                    if (item.ringerVolume == 0)
                        table = "contact_wl";
                    else
                        table = "contact";
                } else {
                    // When contact_wl is absent, all profiles use contact, whatever their ringer
                    // volume.
                    table = "contact";   // whitelist table does not exist
                }

                //contacts
                Cursor c_cur = db.rawQuery("SELECT * FROM " + table + " " +
                                           "WHERE profile_id=?", new String[] {String.valueOf(item.id)});
                final int c_id = c_cur.getColumnIndex("_id");
                final int c_contact_id = c_cur.getColumnIndex("contact_id");
                final int c_name = c_cur.getColumnIndex("name");
                final int is_selected = c_cur.getColumnIndex("selected");
                final int is_selected_whitelist_vib_change = c_cur.getColumnIndex("selected_vib");
                try {
                    while(c_cur.moveToNext()) {
                        Contact c_item = new Contact();

                        int contactID = c_cur.getInt(c_id);
                        c_item.contactId = c_cur.getLong(c_contact_id);
                        c_item.name = c_cur.getString(c_name);
                        c_item.selected = c_cur.getInt(is_selected) != 0;
                        c_item.selectedVib = c_cur.getInt(is_selected_whitelist_vib_change) != 0;

                        // contact_number rows are matched on this row's _id, not on its
                        // contact_id. Rows with a null number are skipped. When several numbers
                        // exist, customRingtone ends up holding the ringtone of the last one read.
                        Cursor p_cur = db.rawQuery("SELECT number,custom_ring FROM contact_number " +
                                                "WHERE contact_id=?", new String[] {String.valueOf(contactID)});
                        final int p_number = p_cur.getColumnIndex("number");
                        final int p_ringtone = p_cur.getColumnIndex("custom_ring");
                        while(p_cur.moveToNext()) {
                            if (!p_cur.isNull(p_number)) {
                                c_item.numbers.add(p_cur.getString(p_number));
                                c_item.customRingtone = p_cur.getString(p_ringtone);
                            }
                        }
                        p_cur.close();

                        item.contacts.add(c_item);
                    }

                }finally {
                    c_cur.close();
                }

                // Set created profile object to list
                if (item.id != 1) {
                    list.add(item);
                }else {
                    defaultProfile = item;
                }
            }

            // Add default profile to first position
            if (defaultProfile != null) {
                // If profile 1 is absent, the list is just the name-sorted profiles.
                list.add(0, defaultProfile);
            }
        	
        	return list;
        	
        }finally {
        	// The outer cursor is closed on every exit, including an exception thrown while a
        	// profile is being read.
        	if (res != null) {
        		res.close();
        	}
        }
	}
}

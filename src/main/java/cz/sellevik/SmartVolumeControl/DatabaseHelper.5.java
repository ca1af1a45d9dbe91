package cz.sellevik.SmartVolumeControl;

import android.app.AlarmManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import cz.sellevik.SmartVolumeControl.btschedule.BTItem;
import cz.sellevik.SmartVolumeControl.launcher.AppInfo;
import cz.sellevik.SmartVolumeControl.nfcschedule.NFCItem;
import cz.sellevik.SmartVolumeControl.wifischedule.WiFiItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

/**
 * Database manager.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Shared helper instance; every static method below opens its database through getInstance.
     */
    private static DatabaseHelper instance;
    /**
     * Every write method below sets this and cacheExtra to null in a finally block, so they are
     * cleared even when the write throws.
     */
    private static ArrayList cachedItems=null;
    private static ArrayList cacheExtra=null;
    private Context context;

    /**
     * Loads the contacts of a profile from the contact table or, for a whitelist,
     * from the contact_wl table, together with their numbers.
     */
    public static ArrayList getContacts(Context context, int pid, boolean whitelist, SQLiteDatabase db) {

        ArrayList items = new ArrayList();

        // Only one of these two literal table names is ever concatenated into the query; SQL
        // placeholders cannot bind a table name.
        String tab = "contact";
        if (whitelist){
            tab = "contact_wl";
        }

        // With a null db the singleton's writable database is used; otherwise the caller's handle
        // is queried as given.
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
            // Every contact loaded here is marked favorite, whatever is stored.
            contact.favorite = true;

            // A negative contact_id marks a contact that is not in the system contact db;
            // getSpecialContacts selects on the same rule.
            if (contact.contactId<0){
                contact.starred = true;
            }


            // Numbers are keyed by this table's own _id (tmp_id), not by the system contact_id.
            np = db.rawQuery("SELECT number, custom_ring FROM contact_number WHERE contact_id=?", new String[]{String.valueOf(tmp_id)});
            int i_number = np.getColumnIndex("number");
            int i_ring = np.getColumnIndex("custom_ring");

            while (np.moveToNext()) {
                String val;
                // Rows with a null number are skipped entirely, including their custom_ring.
                if (!np.isNull(i_number)) {

                    val = np.getString(i_number);

                    contact.phoneNumbers.add(val);

                    // Overwritten for each number, so the ringtone of the last non-null number row
                    // wins; for example, two numbers with rings A and B leave B.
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
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
    	return loadProfile(db, context, pid);
	}

    /**
	 * Load a profile
	 */
	public static Profile loadProfile(SQLiteDatabase db, Context context, int pid){
        Profile profile;
        ProfileLocation loc;
        WiFiItem wf;
        BTItem bt;
        NFCItem nfc;
        AppInfo appInfo;
        Timer timer;

		db = DatabaseHelper.getInstance(context).getWritableDatabase();
        
		// Looks up by primary key, so at most one row is expected.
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

        // A missing profile throws instead of returning null; the cursor is closed first.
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
            // getColumnIndex returns -1 when the column is absent; dtmfVolume then keeps its
            // Profile default instead of failing on getInt(-1).
            if (i_bt_vol!=-1) profile.dtmfVolume = c.getInt(i_bt_vol);
            profile.vibrateRingerMode = c.getInt(i_ringer_vib)!=0;
            profile.vibrateNotifications = c.getInt(i_notif_vib)!=0;
            profile.presetId = c.getInt(i_preset_id);
            profile.speedVolumeEnabled = c.getInt(i_speed_volume_enabled)!=0;
            profile.speedVolumeAutostart = c.getInt(i_speed_volume_autostart_enabled)!=0;
            profile.headphonesEnabled = c.getInt(i_headphones_enabled)!=0;
            profile.headphonesAutostart = c.getInt(i_headphones_autostart_enabled)!=0;
            profile.wifiAction = c.getInt(i_wifi);
            // Same guard as bt_vol: without an "ap" column hotspotAction keeps its default.
            if (i_ap!=-1) profile.hotspotAction = c.getInt(i_ap);
            profile.gpsAction = c.getInt(i_gps);
            profile.bluetoothAction = c.getInt(i_bluetooth);
            profile.mobileDataAction = c.getInt(i_mobile_data);
            profile.airplaneAction = c.getInt(i_aeroplane);

            profile.sortOrder = c.getInt(i_notification_icon);

            // With no ringtone URI the stored title is ignored and the title becomes "", never
            // null.
            if (!c.isNull(i_ring_uri)){
                profile.ringtoneUri = Uri.parse(c.getString(i_ring_uri));
                profile.ringtoneTitle = c.getString(i_ring_title);
            } else {
                profile.ringtoneUri = null;
                profile.ringtoneTitle = "";
            }
            // Same rule for the notification sound: null URI gives a null Uri and an empty title.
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
            // is_enabled is taken from the profile_location link row, so one location can be
            // enabled in one profile and disabled in another.
            int i_l_id = cLoc.getColumnIndex("_id");
            int i_l_name = cLoc.getColumnIndex("name");
            int i_l_lat = cLoc.getColumnIndex("latitude");
            int i_l_long = cLoc.getColumnIndex("longitude");
            int i_l_radius = cLoc.getColumnIndex("radius");
            int i_l_is_enabled = cLoc.getColumnIndex("is_enabled");
            
			while (cLoc.moveToNext()) {
				loc = new ProfileLocation();

                loc.profileId = cLoc.getInt(i_l_id);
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
            // The enable flag again comes from the link table profile_wifi, not from the wifi row.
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
            // Enable state comes from profile_bt; the list is ordered by alias.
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
            // Enable state comes from profile_nfc.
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
                // Launch apps are always loaded as selected and hidden, whatever their state when
                // saved.
                appInfo.selected = true;
                appInfo.hidden = true;

                profile.launchApps.add(appInfo);
            }
            cLaunch.close();

            // get contacts
            Cursor cNumbers;
            Contact contact;
            String contactTable;

			// A ringer volume of 0 selects the whitelist table, any other value the blacklist
			// table; loadWhiteBlackContacts applies the same rule.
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
                // Unlike getContacts, numbers here are also filtered by profile_id, so only this
                // profile's number rows are attached.
                int i_cn_number = cNumbers.getColumnIndex("number");
                int i_cn_ring = cNumbers.getColumnIndex("custom_ring");

                while (cNumbers.moveToNext()) {
                	if (!cNumbers.isNull(i_cn_number)) {
                        contact.phoneNumbers.add(cNumbers.getString(i_cn_number));
                        // As in getContacts, the last non-null number row decides the contact's
                        // ringtone.
                        contact.ringtoneUri = cNumbers.getString(i_cn_ring);
                	}
                }
                cNumbers.close();

                profile.delayedContacts.add(contact);
            }
            cContacts.close();
        
		// The profile cursor stays open until all child queries are done.
		c.close();

        return profile;
	}

    /**
	 * Load whitelisted/blacklisted contacts for a profile.
	 * @param profileId Profile ID
	 */
    public static ArrayList getWhiteBlackContacts(Context context,int profileId){
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
        return loadWhiteBlackContacts(db, context, profileId);
	}

    /**
	 * Load whitelisted/blacklisted contacts for a profile.
	 * @param profileId Profile ID
	 */
    public static ArrayList loadWhiteBlackContacts(SQLiteDatabase db, Context context,int profileId){
        
		db = DatabaseHelper.getInstance(context).getWritableDatabase();

        Cursor c = db.rawQuery("SELECT ringer_vol FROM profile WHERE _id=?", new String[]{String.valueOf(profileId)});
        int i_ringer_vol = c.getColumnIndex("ringer_vol");

        // A missing profile throws SQLiteException; no list is returned.
        if (!c.moveToNext()){
            c.close();
            throw new SQLiteException();
        }
        
		ArrayList items = new ArrayList();
        Cursor cNumbers;

		// Element 0 of the result is always a marker Contact, not a real contact: its displayName
		// is "white" or "black". Real contacts start at index 1. Example: ringer_vol 0 and two
		// rows in contact_wl give ["white", c1, c2].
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
            // displayName is not read here, so loaded contacts keep the Contact default name.
            contact.contactId = cContacts.getLong(i_c_contact_id);// id from system contact db
            contact.raiseVolume = (cContacts.getInt(i_c_selected) != 0);
            contact.vibrate = (cContacts.getInt(i_c_selected_vib) != 0);

            // get numbers
            cNumbers = db.rawQuery("SELECT number, custom_ring FROM contact_number WHERE contact_id=? AND profile_id=?", new String[]{String.valueOf(tmp_id), String.valueOf(profileId)});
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
	 * selected by the _id (NOT the contact_id!), used by the picker.
	 */
    public static String getCustomRing(Context context, long id){
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
        return loadCustomRing(db, context, id);
	}

    /**
	 * Loads one custom ringtone from the database for a contact
	 * selected by the _id (NOT the contact_id!), used by the picker.
	 */
	public static String loadCustomRing(SQLiteDatabase db, Context context, long id){
        
		db = DatabaseHelper.getInstance(context).getWritableDatabase();
        
		// The key is contact_number._id, a single number row, not a contact id.
		Cursor c = db.rawQuery("SELECT custom_ring FROM contact_number WHERE _id=?", new String[]{String.valueOf(id)});
        int i_ring = c.getColumnIndex("custom_ring");
        
		// Returns null when no row matches or when custom_ring is NULL.
		String val = null;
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
        
		ArrayList items = new ArrayList();
        ArrayList profiles = new ArrayList();

        // Scans the delayed contacts of every profile; a special contact linked to several
        // profiles appears once per profile.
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

		String[] wparams = {name};

		try{
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();

        db.beginTransaction();

        try {

            int idxtag;
            int tag;

            Cursor c;

            // Only the "contact" table is searched, never contact_wl, and only the first row with
            // this name is deleted; other rows with the same name remain.
            c = db.rawQuery("SELECT _id FROM contact WHERE name=?",wparams);
            if (c.moveToFirst()) {
                idxtag = c.getColumnIndexOrThrow("_id");
                if (idxtag != -1){
                    tag = c.getInt(idxtag);
					String[] params = {Integer.toString(tag)};
                    // Number rows go before their contact row, both in one transaction, so either
                    // both deletions commit or neither does.
                    db.delete("contact_number", "contact_id=?", params );
					db.delete("contact", "_id=?", params );
				}
            }

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

		}finally{

			// Runs even when no row matched or the delete threw.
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
        // A null tag is stored as SQL NULL, which loadProfile reads back as a null description.
        if (tagValue != null) {
            updateValues.put("tag", tagValue);
        } else {
            updateValues.putNull("tag");
        }

        try {
            // An unknown profileId updates no row and raises no error.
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

		try{

        SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();

        db.beginTransaction();
        ContentValues updateValues = new ContentValues();
            // Only is_enabled is written; every other field of the timer object is ignored here.
            updateValues.put("is_enabled", timer.enabled);

            try
			{
                db.update("timer", updateValues, "_id=?", new String[]{String.valueOf(timer.id)});

				// Runs inside the open transaction, so the reloaded profile sees the new
				// is_enabled value; a missing active profile throws and rolls the update back.
				Profile activeProfile = DatabaseHelper.loadProfile(db, context, activeProfileId);

				Calendar calendar = Calendar.getInstance();
				// Seconds and milliseconds are zeroed, so the scheduler receives the current time
				// truncated to the whole minute, e.g. 10:15:42.318 becomes 10:15:00.000.
				calendar.set(Calendar.SECOND, 0);
				calendar.set(Calendar.MILLISECOND, 0);
				AlarmManager alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

				// Enabling schedules the timer's alarm and disabling cancels it, always against
				// the active profile passed in, not the timer's own profile.
				if(timer.enabled)
				{
					ProfileAlarmScheduler.scheduleTimerAlarm(context, activeProfile, timer, calendar, alarmMgr, db);
				}else
				{
					ProfileAlarmScheduler.cancelTimerAlarm(context, activeProfile, timer, alarmMgr);
				}

                // Marked successful only after scheduling, so an exception from the scheduler
                // rolls back the is_enabled change; an alarm already handed to AlarmManager is not
                // undone.
                db.setTransactionSuccessful();

            } finally
			{
                db.endTransaction();
            }

		}finally{

			cachedItems = null;
			cacheExtra = null;

		}
        // Runs only after a successful update and after the caches are cleared; an exception above
        // skips it.
        VolumeNotifier.refreshNotification(context, 1);
    }    
}

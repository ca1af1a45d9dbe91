package cz.sellevik.SmartVolumeControl;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;

import cz.sellevik.SmartVolumeControl.btschedule.BTItem;
import cz.sellevik.SmartVolumeControl.launcher.AppInfo;
import cz.sellevik.SmartVolumeControl.nfcschedule.NFCItem;
import cz.sellevik.SmartVolumeControl.wifischedule.WiFiItem;

import java.io.File;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** DatabaseHelper: schema and seeds, the rows of a profile round trip, and the upgrade path. */
@RunWith(RobolectricTestRunner.class)
public class ProfilesDatabaseTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before public void setUp() throws Exception {
		release(app); // a helper left open by an earlier test points at its old files
	}

	@After public void tearDown() throws Exception {
		release(app);
	}

	/** Waits for the app's background threads (notification refresh, saves). They fill the profile
	 *  cache, which every write clears; one still reading when a write clears it can put the old list
	 *  back, so tests settle before writing and before reading lists. */
	static void settle() throws InterruptedException {
		java.util.Set<Thread> joined = new java.util.HashSet<Thread>();
		for (boolean waited = true; waited; ) { // a finishing thread may start another (save -> notification)
			waited = false;
			for (Thread t : Thread.getAllStackTraces().keySet()) {
				if (t == Thread.currentThread() || t.getState() == Thread.State.WAITING || joined.contains(t)) continue; // idle workers wait for ever
				for (StackTraceElement e : t.getStackTrace())
					if (e.getClassName().startsWith("cz.sellevik")) {
						t.join(10000);
						joined.add(t);
						waited = true;
						break;
					}
			}
		}
	}

	/** Settles and closes the database, so nothing reopens it for the next test. */
	static void release(Application app) throws InterruptedException {
		settle();
		DatabaseHelper.getInstance(app);
		DatabaseHelper.release();
	}

	private Profile named(String name) throws InterruptedException {
		settle();
		for (Profile p : DatabaseHelper.getProfiles(app))
			if (p.name.equals(name)) return p;
		return null;
	}

	private int count(String sql) throws InterruptedException {
		settle();
		Cursor c = DatabaseHelper.getInstance(app).getWritableDatabase().rawQuery(sql, null);
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		return n;
	}

	/** Job: a fresh install creates the schema with 8 presets, 14 profiles and the catch-all triggers of "On the way". */
	@Test public void freshSchemaHasSeeds() throws Exception {
		assertEquals(8, DatabaseHelper.loadAllPresets(app).size());
		assertEquals(app.getString(R.string.preset_default_label), DatabaseHelper.loadPreset(app, 1).presetName);
		assertEquals(14, DatabaseHelper.getProfiles(app).size());
		assertEquals(app.getString(R.string.profile_default_label), DatabaseHelper.getProfile(app, 1).name);
		Profile onTheWay = DatabaseHelper.getProfile(app, 14);
		assertEquals(app.getString(R.string.profile_on_the_way_label), onTheWay.name);
		assertEquals(1, onTheWay.locations.size());
		assertEquals(1, onTheWay.wifiProfiles.size());
		assertEquals(1, onTheWay.bluetoothDevices.size());
		assertFalse(onTheWay.locations.get(0).enabled);
		for (String table : new String[] { "apps", "contact", "contact_wl", "contact_number", "timer", "nfc", "profile_nfc",
				"profile_widget_conf", "indicator_widget_conf", "preference_backup", "pref_calendar", "calendar_event_instance" })
			assertEquals(table, 1, count("SELECT count(*) FROM sqlite_master WHERE type='table' AND name='" + table + "'"));
	}

	/** Job: a profile with timers, location, Wi-Fi, Bluetooth, NFC, launch apps and contacts is stored,
	 *  read back, updated and deleted with all its rows; the default profile is never deleted. */
	@Test public void profileRowsRoundTrip() throws Exception {
		Profile p = new Profile();
		p.name = "Gym";
		p.description = "gym";
		p.ringVolume = 2;
		p.mediaVolume = 9;
		p.dtmfVolume = 3;
		p.vibrateRingerMode = true;
		p.presetId = 4;
		p.headphonesEnabled = true;
		p.wifiAction = 1;
		p.gpsAction = 2;
		p.hotspotAction = 2;
		p.bluetoothAction = 2;
		p.mobileDataAction = 1;
		p.airplaneAction = 2;
		p.ringtoneUri = Uri.parse("content://media/internal/audio/media/5");
		p.ringtoneTitle = "Bell";
		p.brightness = 40;
		p.wakeLockEnabled = true;
		p.forwardingCode = "600100200";
		p.iconId = 17;
		Timer timer = new Timer();
		timer.day = 3;
		timer.hour = 7;
		timer.minute = 30;
		timer.hasEnd = true;
		timer.endHour = 8;
		timer.profileId = 1;
		timer.enabled = false;
		p.timers.add(timer);
		ProfileLocation place = new ProfileLocation();
		place.name = "Gym hall";
		place.latitude = 50.1;
		place.longitude = 14.4;
		place.radius = 200;
		p.locations.add(place);
		WiFiItem wifi = new WiFiItem();
		wifi.ssid = "gym";
		wifi.bssid = "aa:bb";
		p.wifiProfiles.add(wifi);
		BTItem bt = new BTItem();
		bt.address = "00:11";
		bt.name = "Band";
		bt.displayName = "My band";
		p.bluetoothDevices.add(bt);
		NFCItem nfc = new NFCItem();
		nfc.name = "Locker";
		nfc.tagUid = "04AB";
		p.appFilters.add(nfc);
		AppInfo appInfo = new AppInfo();
		appInfo.packageName = "com.example.music";
		appInfo.label = "Music";
		p.launchApps.add(appInfo);
		Contact contact = new Contact();
		contact.contactId = 42;
		contact.displayName = "Coach";
		contact.vibrate = true;
		contact.phoneNumbers.add("123");
		contact.ringtoneUri = "content://ring/1";
		p.delayedContacts.add(contact);

		int id = DatabaseHelper.insertProfile(app, p);
		Profile back = DatabaseHelper.getProfile(app, id);
		assertEquals("Gym", back.name);
		assertEquals("gym", back.description);
		assertEquals(2, back.ringVolume);
		assertEquals(9, back.mediaVolume);
		assertEquals(3, back.dtmfVolume);
		assertTrue(back.vibrateRingerMode);
		assertEquals(4, back.presetId);
		assertTrue(back.headphonesEnabled);
		assertEquals(1, back.wifiAction);
		assertEquals(2, back.gpsAction);
		assertEquals(2, back.hotspotAction);
		assertEquals(2, back.bluetoothAction);
		assertEquals(1, back.mobileDataAction);
		assertEquals(2, back.airplaneAction);
		assertEquals(p.ringtoneUri, back.ringtoneUri);
		assertEquals("Bell", back.ringtoneTitle);
		assertNull(back.smsRingtoneUri);
		assertEquals(40, back.brightness);
		assertTrue(back.wakeLockEnabled);
		assertEquals("600100200", back.forwardingCode);
		assertEquals(17, back.iconId);
		Timer t = back.timers.get(0);
		assertEquals(3, t.day);
		assertEquals(7, t.hour);
		assertEquals(30, t.minute);
		assertTrue(t.hasEnd);
		assertEquals(8, t.endHour);
		assertEquals(1, t.profileId);
		assertFalse(t.enabled);
		assertEquals("Gym hall", back.locations.get(0).name);
		assertEquals(200, back.locations.get(0).radius);
		assertEquals("gym", back.wifiProfiles.get(0).ssid);
		assertEquals("aa:bb", back.wifiProfiles.get(0).bssid);
		assertEquals("My band", back.bluetoothDevices.get(0).displayName);
		assertEquals("00:11", back.bluetoothDevices.get(0).address);
		assertEquals("04AB", back.appFilters.get(0).tagUid);
		assertEquals("com.example.music", back.launchApps.get(0).packageName);
		Contact c = back.delayedContacts.get(0);
		assertEquals(42, c.contactId);
		assertTrue(c.vibrate);
		assertEquals("123", c.phoneNumbers.get(0));
		assertEquals("content://ring/1", c.ringtoneUri);
		assertEquals("gym", named("Gym").description);
		assertEquals(15, DatabaseHelper.getProfiles(app).size());

		// update: the lists are rebuilt from the profile
		back.name = "Gym 2";
		back.ringVolume = 5;
		back.timers.clear();
		back.wifiProfiles.clear();
		back.launchApps.clear();
		back.delayedContacts.get(0).phoneNumbers.add("456");
		settle();
		DatabaseHelper.updateProfile(app, back);
		Profile updated = DatabaseHelper.getProfile(app, id);
		assertEquals("Gym 2", updated.name);
		assertEquals(5, updated.ringVolume);
		assertEquals(0, updated.timers.size());
		assertEquals(0, updated.wifiProfiles.size());
		assertEquals(0, updated.launchApps.size());
		assertEquals(1, updated.locations.size());
		assertEquals(2, updated.delayedContacts.get(0).phoneNumbers.size());
		assertNotNull(named("Gym 2"));

		settle();
		DatabaseHelper.deleteProfile(app, updated);
		try {
			DatabaseHelper.getProfile(app, id);
			fail("deleted profile still loads");
		} catch (SQLiteException expected) {
		}
		assertEquals(0, count("SELECT count(*) FROM profile_location WHERE profile_id=" + id));
		assertEquals(0, count("SELECT count(*) FROM contact_number WHERE profile_id=" + id));
		settle();
		assertEquals(14, DatabaseHelper.getProfiles(app).size());
		DatabaseHelper.deleteProfile(app, DatabaseHelper.getProfile(app, 1));
		assertNotNull(named(app.getString(R.string.profile_default_label)));
	}

	/** A database of the given version (1 has no notification_iconid yet) with the default, silent and loud profiles and "Garden". */
	private void oldDatabase(int version) {
		File file = app.getDatabasePath("svc.db");
		file.getParentFile().mkdirs();
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
		old.execSQL("CREATE TABLE preset (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, volume_min INTEGER, volume_max INTEGER, speed_min INTEGER, speed_max INTEGER, ringer_opt INTEGER, media_opt INTEGER, speed_streshold_idx INTEGER, speed_streshold INTEGER);");
		old.execSQL("CREATE TABLE profile (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, ringer_vol INTEGER, notif_vol INTEGER, media_vol INTEGER, alarm_vol INTEGER, system_vol INTEGER, incall_vol INTEGER, ringer_vib INTEGER, notif_vib INTEGER, preset_id INTEGER, speed_volume_enabled INTEGER, speed_volume_autostart_enabled INTEGER, headphones_enabled INTEGER, headphones_autostart_enabled INTEGER, aeroplane_mode INTEGER" + (version < 2 ? "" : ", notification_iconid INTEGER") + ");");
		String[] names = { app.getString(R.string.profile_default_label), app.getString(R.string.profile_silent_label),
				app.getString(R.string.profile_loud_label), "Garden" };
		for (int i = 0; i < names.length; i++) {
			ContentValues v = new ContentValues();
			v.put("name", names[i]);
			for (String col : new String[] { "ringer_vol", "notif_vol", "media_vol", "alarm_vol", "system_vol", "incall_vol" })
				v.put(col, i + 1);
			for (String col : new String[] { "ringer_vib", "notif_vib", "speed_volume_enabled", "speed_volume_autostart_enabled",
					"headphones_enabled", "headphones_autostart_enabled", "aeroplane_mode" })
				v.put(col, 0);
			if (version >= 2) v.put("notification_iconid", 0);
			v.put("preset_id", 1);
			old.insert("profile", null, v);
		}
		old.setVersion(version);
		old.close();
	}

	/** Job: upgrade from version 6 (profiles and presets only) to 8: the tables and columns are added,
	 *  the known profiles get their new settings, the new default profiles are added, user profiles stay. */
	@Test public void upgradeFromVersion6() throws Exception {
		oldDatabase(6);
		ArrayList<Profile> profiles = DatabaseHelper.getProfiles(app);
		assertEquals(4 + 9, profiles.size());
		Profile silent = named(app.getString(R.string.profile_silent_label));
		assertEquals("1_!$;", silent.forwardingCode);
		assertEquals(-1, silent.brightness);
		assertEquals(2, silent.ringVolume);
		assertEquals(4, named("Garden").mediaVolume);
		assertEquals(2, named(app.getString(R.string.profile_work_label)).airplaneAction);
		assertEquals(1, named(app.getString(R.string.profile_on_the_way_label)).locations.size());
		DatabaseHelper.backupPreferences(app); // writes the volume-lock columns added by the version-8 step
		assertEquals(1, count("SELECT count(*) FROM preference_backup"));
		assertEquals(8, DatabaseHelper.getInstance(app).getWritableDatabase().getVersion());
	}

	/** Rule: upgrading from version 1 gives the known profiles their icons, before the later columns and tables exist. */
	@Test public void upgradeFromVersion1() throws Exception {
		oldDatabase(1);
		assertEquals(4 + 9, DatabaseHelper.getProfiles(app).size());
		assertEquals(1, named(app.getString(R.string.profile_silent_label)).iconId);
		assertEquals(2, named(app.getString(R.string.profile_loud_label)).iconId);
		assertEquals(0, named("Garden").iconId);
		assertEquals(8, DatabaseHelper.getInstance(app).getWritableDatabase().getVersion());
	}
}

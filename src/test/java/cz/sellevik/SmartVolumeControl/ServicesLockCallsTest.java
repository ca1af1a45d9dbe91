package cz.sellevik.SmartVolumeControl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ServicesLockCallsTest {

	private Application app;
	private AudioManager audio;
	private SharedPreferences prefs;

	@Before public void setUp() {
		app = RuntimeEnvironment.getApplication();
		audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
	}

	@After public void tearDown() {
		DatabaseHelper.getInstance(app);
		DatabaseHelper.release();
	}

	private static void runAndJoin(Runnable task) throws InterruptedException {
		Thread t = new Thread(task);
		t.start();
		t.join(10000);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Tells the settings observer that a system setting changed and waits for its sync thread. */
	private void settingsChanged() throws InterruptedException {
		app.getContentResolver().notifyChange(Settings.System.CONTENT_URI, null);
		shadowOf(Looper.getMainLooper()).idle();
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t instanceof VolumeLockSyncThread) t.join(10000);
	}

	/** Volume lock toggle: each tap flips the lock. */
	@Test public void volumeLockToggleFlips() {
		Robolectric.buildService(VolumeLockToggleService.class).create();
		assertTrue(prefs.getBoolean("volume_lock", false));
		Robolectric.buildService(VolumeLockToggleService.class).create();
		assertFalse(prefs.getBoolean("volume_lock", true));
	}

	/** Volume lock: a settings change puts the locked streams back to their saved volumes. */
	@Test public void settingsObserverReappliesLockedVolume() throws Exception {
		prefs.edit().putBoolean("volume_lock", true).putBoolean("volume_lock_media", false).putInt("backup_volume_ring", 4)
				.putInt("backup_volume_ringer_mode", AudioManager.RINGER_MODE_NORMAL).commit();
		Robolectric.buildService(SystemSettingsChangeObserverService.class).create();
		audio.setStreamVolume(AudioManager.STREAM_RING, 1, 0);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
		settingsChanged();
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_RING));
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
	}

	/** Volume lock rules: the app's own change (volume_lock_svc_change) becomes the new locked volume once;
	 *  without the lock, the ring/notification link keeps the two equal. */
	@Test public void settingsObserverBackupAndLink() throws Exception {
		prefs.edit().putBoolean("volume_lock", true).putBoolean("volume_lock_svc_change", true).putInt("backup_volume_ring", 4)
				.putInt("backup_volume_ringer_mode", AudioManager.RINGER_MODE_NORMAL).commit();
		Robolectric.buildService(SystemSettingsChangeObserverService.class).create();
		audio.setStreamVolume(AudioManager.STREAM_RING, 2, 0);
		settingsChanged();
		assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_RING));
		assertEquals(2, prefs.getInt("backup_volume_ring", -1));
		assertFalse(prefs.getBoolean("volume_lock_svc_change", true));
		audio.setStreamVolume(AudioManager.STREAM_RING, 6, 0);
		settingsChanged();
		assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_RING));

		prefs.edit().putBoolean("volume_lock", false).putBoolean("pref_link_programmatically", true).commit();
		audio.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 2, 0);
		audio.setStreamVolume(AudioManager.STREAM_RING, 5, 0);
		settingsChanged();
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
		assertEquals(5, prefs.getInt("backup_volume_notification", -1));
	}

	/** Ring mode change: normal -> silent offers the raise-volume-later screen, unless the app made the change. */
	@Test public void ringModeChangeOffersRaiseVolume() {
		RingModeChangeBroadcastReciever r = new RingModeChangeBroadcastReciever();
		Intent changed = new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION);
		prefs.edit().putInt("pref_ring_mode", AudioManager.RINGER_MODE_NORMAL).commit();
		audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		r.onReceive(app, changed);
		assertEquals(RaiseVolumeInActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertEquals(AudioManager.RINGER_MODE_SILENT, prefs.getInt("pref_ring_mode", -1));

		prefs.edit().putInt("pref_ring_mode", AudioManager.RINGER_MODE_NORMAL).putBoolean("pref_raise_volume_in_dont_show", true).commit();
		r.onReceive(app, changed);
		assertNull(shadowOf(app).getNextStartedActivity());
		assertFalse(prefs.getBoolean("pref_raise_volume_in_dont_show", true));
		audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		r.onReceive(app, changed);
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	/** Ring mode change with the lock on: the saved volumes come back, and the broadcast this causes is let pass. */
	@Test public void ringModeChangeReappliesLock() {
		prefs.edit().putBoolean("volume_lock", true).putBoolean("broadcast_set", false).putInt("backup_volume_ring", 3)
				.putInt("backup_volume_ringer_mode", AudioManager.RINGER_MODE_NORMAL).commit();
		audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		audio.setStreamVolume(AudioManager.STREAM_RING, 0, 0);
		RingModeChangeBroadcastReciever r = new RingModeChangeBroadcastReciever();
		r.onReceive(app, new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION));
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_RING));
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
		audio.setStreamVolume(AudioManager.STREAM_RING, 1, 0);
		r.onReceive(app, new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION));
		assertEquals(1, audio.getStreamVolume(AudioManager.STREAM_RING));
		assertFalse(prefs.getBoolean("broadcast_set", true));
	}

	private int profileWithContact(int ringVolume, String number, boolean raise, boolean vibrate) {
		Profile p = new Profile();
		p.name = "Calls";
		p.ringVolume = ringVolume;
		Contact c = new Contact();
		c.contactId = 7;
		c.displayName = "Anna";
		c.phoneNumbers.add(number);
		c.raiseVolume = raise;
		c.vibrate = vibrate;
		p.delayedContacts.add(c);
		int id = DatabaseHelper.insertProfile(app, p);
		prefs.edit().putInt("pref_profile_id", id).commit();
		return id;
	}

	private void phone(String state, String number) throws InterruptedException {
		Intent i = new Intent("android.intent.action.PHONE_STATE").putExtra(TelephonyManager.EXTRA_STATE, state)
				.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
		runAndJoin(new CallSmsEventTask(new CallAndSMSReceiver(), i, app));
	}

	/** Calls: a white-listed caller rings at the raise volume even in silent mode; hanging up restores. */
	@Test public void whiteListedCallerRings() throws Exception {
		profileWithContact(0, "777123456", true, false);
		audio.setStreamVolume(AudioManager.STREAM_RING, 0, 0);
		audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		phone(TelephonyManager.EXTRA_STATE_RINGING, "+420777123456");
		assertEquals(Math.round(0.8f * audio.getStreamMaxVolume(AudioManager.STREAM_RING)), audio.getStreamVolume(AudioManager.STREAM_RING));
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
		phone(TelephonyManager.EXTRA_STATE_IDLE, null);
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_RING));
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
	}

	/** Call rules: a black-listed caller is muted to vibrate, any other caller is left alone. */
	@Test public void blackListedCallerMuted() throws Exception {
		profileWithContact(5, "777123456", true, true);
		audio.setStreamVolume(AudioManager.STREAM_RING, 5, 0);
		phone(TelephonyManager.EXTRA_STATE_RINGING, "608000111");
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_RING));
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
		phone(TelephonyManager.EXTRA_STATE_IDLE, null);
		phone(TelephonyManager.EXTRA_STATE_RINGING, "777123456");
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_RING));
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
		phone(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_RING));
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
	}

	/** The phone's media store as the muted ring uses it (Robolectric's own knows no internal audio). */
	public static class MediaStandIn extends ContentProvider {
		@Override public boolean onCreate() { return true; }
		@Override public Uri insert(Uri uri, ContentValues values) { return ContentUris.withAppendedId(uri, 99); }
		@Override public int delete(Uri uri, String where, String[] args) { return 0; }
		@Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
		@Override public String getType(Uri uri) { return null; }
	}

	/** Muted ring (mute_volume_for_db_added): an unknown caller gets the chosen melody with the ring muted;
	 *  at the call's end the melody stops, volumes come back and the default ringtone becomes the silent one. */
	@Test public void mutedRingPlaysMelodyThenSilences() throws Exception {
		profileWithContact(5, "777123456", true, true);
		Settings.System.putString(app.getContentResolver(), Settings.System.RINGTONE, "content://media/internal/audio/media/1");
		shadowOf(app.getContentResolver()).setCursor(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new BaseCursor() { // no phone row has this number
					@Override public int getColumnIndex(String column) { return 0; }
					@Override public boolean moveToNext() { return false; }
					@Override public void close() {}
				});
		Robolectric.setupContentProvider(MediaStandIn.class, "media");
		prefs.edit().putBoolean("mute_volume_for_db_added", true).putString("mute_volume_for_melody", "content://media/internal/audio/media/2").commit();
		audio.setStreamVolume(AudioManager.STREAM_RING, 5, 0);
		audio.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 2, 0);
		phone(TelephonyManager.EXTRA_STATE_RINGING, "608000111");
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_RING));
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
		assertNotNull(CallAndSMSReceiver.mediaPlayer);
		assertEquals("content://media/internal/audio/media/2", Settings.System.getString(app.getContentResolver(), Settings.System.RINGTONE));
		phone(TelephonyManager.EXTRA_STATE_IDLE, null);
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_RING));
		assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
		assertNull(CallAndSMSReceiver.mediaPlayer);
		assertEquals("content://media/internal/audio/media/99", Settings.System.getString(app.getContentResolver(), Settings.System.RINGTONE));
	}

	private void sms(String senderSemiOctets) throws InterruptedException {
		// SMS-DELIVER, no SMSC, 12-digit international sender, text "A"
		byte[] pdu = new java.math.BigInteger("0004" + "0C91" + senderSemiOctets + "0000" + "21010101010100" + "0141", 16).toByteArray();
		byte[] full = new byte[pdu.length + 1]; // the leading 00 octet is lost by BigInteger
		System.arraycopy(pdu, 0, full, 1, pdu.length);
		Intent i = new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[] { full });
		runAndJoin(new CallSmsEventTask(new CallAndSMSReceiver(), i, app));
	}

	/** SMS: the sender is matched against the list and a black-listed one is muted (the app marks its own
	 *  ringer change); with no notification tone (Robolectric builds no Ringtone) the volumes come back at once. */
	@Test public void smsFromBlackListedSenderMuted() throws Exception {
		profileWithContact(5, "777123456", true, false);
		audio.setStreamVolume(AudioManager.STREAM_RING, 5, 0);
		audio.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 3, 0);
		sms("248006101111"); // +420860011111
		assertFalse(prefs.getBoolean("pref_raise_volume_in_dont_show", false));
		sms("247077214365"); // +420777123456
		assertTrue(prefs.getBoolean("pref_raise_volume_in_dont_show", false));
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_RING));
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
	}

	/** Smooth raise (VolumeRaiseTask): the ringing volume starts at 1 and climbs; the call's end cancels it and restores. */
	@Test public void smoothRaiseClimbsWhileRinging() throws Exception {
		profileWithContact(5, "777123456", true, true);
		prefs.edit().putBoolean("pref_smooth_volume_raise_enabled", true).commit();
		audio.setStreamVolume(AudioManager.STREAM_RING, 4, 0);
		phone(TelephonyManager.EXTRA_STATE_RINGING, "608000111");
		assertTrue(waitForRing(1));
		assertTrue(waitForRing(2));
		phone(TelephonyManager.EXTRA_STATE_IDLE, null);
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_RING));
		Thread.sleep(2500);
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_RING));
	}

	private boolean waitForRing(int level) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			if (audio.getStreamVolume(AudioManager.STREAM_RING) == level) return true;
			Thread.sleep(50);
		}
		return false;
	}

	/** Charger mode: power in silences the ringer and turns Wi-Fi on, power out sets normal and Wi-Fi off, with toasts. */
	@Test public void chargerModeFollowsPower() throws Exception {
		prefs.edit().putBoolean("pref_charger_mode_enabled", true).putBoolean("pref_charger_mode_wifi_enabled", true).commit();
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(false);
		BatteryChargingReceiver r = new BatteryChargingReceiver();
		Handler h = new Handler(Looper.getMainLooper());
		runAndJoin(new ChargerModeTask(r, app, new Intent(Intent.ACTION_POWER_CONNECTED), h));
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		assertTrue(wifi.isWifiEnabled());
		assertEquals(2, ShadowToast.shownToastCount());
		runAndJoin(new ChargerModeTask(r, app, new Intent(Intent.ACTION_POWER_DISCONNECTED), h));
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
		assertFalse(wifi.isWifiEnabled());
		assertEquals(app.getString(R.string.charging_wifi_off_msg), ShadowToast.getTextOfLatestToast());
	}

	private void running(Class<?>... services) {
		List<ActivityManager.RunningServiceInfo> list = new ArrayList<ActivityManager.RunningServiceInfo>();
		for (Class<?> c : services) {
			ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
			info.service = new ComponentName(app, c);
			list.add(info);
		}
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(list);
	}

	/** Shutdown and boot: the modes running at shutdown are recorded, stopped, and started again at boot. */
	@Test public void shutdownAndBootRestartModes() {
		running(HeadphonesService.class, SpeedVolumeService.class);
		new ShutdownBroadcastReciever().onReceive(app, new Intent(Intent.ACTION_SHUTDOWN));
		assertTrue(prefs.getBoolean("pref_headphones_service_runningonshutdown", false));
		assertTrue(prefs.getBoolean("pref_speedvolume_service_runningonshutdown", false));
		assertFalse(prefs.getBoolean("pref_gps_prof_service_runningonshutdown", true));
		assertTrue(prefs.getLong("pref_device_shutdown_time_ms", -1) > 0);
		assertEquals(SystemSettingsChangeObserverService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertEquals(HeadphonesService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

		running();
		prefs.edit().putString("last_callers", "777123456").commit();
		new BootBroadcastReciever().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		StringBuilder started = new StringBuilder();
		Intent i;
		while ((i = shadowOf(app).getNextStartedService()) != null) started.append(i.getComponent().getShortClassName()).append(' ');
		assertEquals(".HeadphonesService .SpeedVolumeService .SystemSettingsChangeObserverService .CalendarProfilesService",
				started.toString().trim());
		assertEquals("", prefs.getString("last_callers", null));
	}

	/** Boot rule: a timer that started while the phone was off is applied at boot and recorded. */
	@Test public void bootAppliesMissedTimer() {
		Calendar start = Calendar.getInstance();
		start.add(Calendar.HOUR_OF_DAY, -1);
		Profile p = new Profile();
		p.name = "Evening";
		p.ringVolume = 2;
		Timer t = new Timer();
		t.day = start.get(Calendar.DAY_OF_WEEK);
		t.hour = start.get(Calendar.HOUR_OF_DAY);
		t.minute = start.get(Calendar.MINUTE);
		t.enabled = true;
		p.timers.add(t);
		int id = DatabaseHelper.insertProfile(app, p);
		audio.setStreamVolume(AudioManager.STREAM_RING, 6, 0);
		prefs.edit().putLong("pref_device_shutdown_time_ms", System.currentTimeMillis() - 3 * 3600000L).commit();
		new BootBroadcastReciever().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertEquals(id, prefs.getInt("pref_profile_id", -1));
		assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_RING));
		assertEquals("Evening", prefs.getString("pref_last_active_timer_profile_name", null));
		assertEquals(t.hour, prefs.getInt("pref_last_active_timer_hours", -1));
		boolean told = false;
		for (Intent i : shadowOf(app).getBroadcastIntents())
			told |= "cz.sellevik.Profile.PROFILE_CHANGED_ALARM_ACTION".equals(i.getAction());
		assertTrue(told);

		// a tagged event that started after the timer wins, unless missed events are switched off
		DatabaseHelper.updateProfileTag(app, 3, "work");
		long now = System.currentTimeMillis();
		TimersCalendarTest.eventAt("Meeting work", null, now - 1800000L, now + 3600000L);
		new BootBroadcastReciever().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertEquals(3, prefs.getInt("pref_profile_id", -1));
		prefs.edit().putBoolean("pref_apply_missed_calendar", false).commit();
		new BootBroadcastReciever().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertEquals(id, prefs.getInt("pref_profile_id", -1));
	}

	/** Call forwarding: a tap dials the code that turns forwarding on, the next the one that turns it off. */
	@Test public void callForwardingToggleDials() {
		prefs.edit().putString("pref_call_forwarding_number", "777123456").commit();
		Robolectric.buildService(CallForwardingToggleService.class).create();
		Intent call = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("**21*777123456#", call.getData().getSchemeSpecificPart());
		assertTrue(prefs.getBoolean("pref_call_forwarding_on", false));
		Robolectric.buildService(CallForwardingToggleService.class).create();
		assertEquals("##21#", shadowOf(app).getNextStartedActivity().getData().getSchemeSpecificPart());
		assertFalse(prefs.getBoolean("pref_call_forwarding_on", true));
	}

	/** Call forwarding rules: one-star codes; without a number nothing is dialled and the state stays. */
	@Test public void callForwardingOneStarAndNoNumber() {
		Robolectric.buildService(CallForwardingToggleService.class).create();
		assertNull(shadowOf(app).getNextStartedActivity());
		assertFalse(prefs.getBoolean("pref_call_forwarding_on", false));
		assertEquals(app.getString(R.string.call_forwarding_toggle_no_number_msg), ShadowToast.getTextOfLatestToast());
		prefs.edit().putString("pref_call_forwarding_number", "777123456").putBoolean("pref_forwarding_one_star_enabled", true)
				.putString("pref_forwarding_prefix", "67").commit();
		Robolectric.buildService(CallForwardingToggleService.class).create();
		assertEquals("*67777123456", shadowOf(app).getNextStartedActivity().getData().getSchemeSpecificPart());
		Robolectric.buildService(CallForwardingToggleService.class).create();
		assertEquals("*67", shadowOf(app).getNextStartedActivity().getData().getSchemeSpecificPart());
	}
}

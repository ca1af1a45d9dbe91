package cz.sellevik.SmartVolumeControl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Profile.apply putting a profile onto the phone, and the screens and service that switch profiles. */
@RunWith(RobolectricTestRunner.class)
public class ProfilesApplyTest {

	private Application app;
	private AudioManager audio;
	private SharedPreferences prefs;

	@Before public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
		ProfilesDatabaseTest.release(app); // a helper left open by an earlier test points at its old files
	}

	@After public void tearDown() throws Exception {
		ProfilesDatabaseTest.release(app);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds (background threads post to it). */
	static boolean waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 100; i++) {
			idle();
			if (condition.call()) return true;
			Thread.sleep(50);
		}
		return false;
	}

	private Profile stored(String name) throws InterruptedException {
		ProfilesDatabaseTest.settle();
		for (Profile p : DatabaseHelper.getProfiles(app))
			if (p.name.equals(name)) return DatabaseHelper.getProfile(app, p.profileId);
		throw new AssertionError(name);
	}

	private Intent nextStarted() {
		return shadowOf(app).getNextStartedActivity();
	}

	/** Job: Profile.apply puts volumes, ringer mode, Wi-Fi, Bluetooth, brightness and services onto the phone. */
	@Test public void applyPutsSettingsOntoPhone() throws Exception {
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		BluetoothAdapter.getDefaultAdapter().disable();
		prefs.edit().putInt("pref_min_brightness", 55).commit();
		Profile p = stored("Work");
		p.ringVolume = 3;
		p.notificationVolume = 2;
		p.mediaVolume = 5;
		p.alarmVolume = 4;
		p.systemVolume = 1;
		p.callVolume = 2;
		p.wifiAction = 2;
		p.bluetoothAction = 1;
		p.brightness = 50;
		p.speedVolumeEnabled = true;
		p.apply(app, true);

		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_RING));
		assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_ALARM));
		assertEquals(1, audio.getStreamVolume(AudioManager.STREAM_SYSTEM));
		assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
		assertFalse(wifi.isWifiEnabled());
		assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
		Intent brightness = nextStarted(); // from a service, brightness goes through the helper activity
		assertEquals(AdjustBrightnessHelperActivity.class.getName(), brightness.getComponent().getClassName());
		assertEquals(155, brightness.getIntExtra("extra_brightness_val", -1));
		assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
		assertEquals(p.profileId, prefs.getInt("pref_profile_id", -1));
		assertEquals("Work", prefs.getString("pref_profile_name", null));
		boolean speedStarted = false;
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; )
			speedStarted |= i.getComponent().getClassName().equals(SpeedVolumeService.class.getName());
		assertTrue(speedStarted);
		assertEquals(app.getString(R.string.profile_apply_msg) + " Work", ShadowToast.getTextOfLatestToast());
	}

	/** Rules: zero ring/notification/system volumes give vibrate or silent; a volume lock without
	 *  "profiles may change locked volumes" leaves the streams alone. */
	@Test public void ringerModeAndVolumeLockRules() throws Exception {
		Profile p = stored("Vibration");
		p.apply(app, false);
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
		p.vibrateRingerMode = false;
		p.apply(app, false);
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());

		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 6, 0);
		prefs.edit().putBoolean("volume_lock", true).putBoolean("pref_volume_lock_profile", false).commit();
		p.mediaVolume = 1;
		p.apply(app, false);
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		prefs.edit().putBoolean("pref_volume_lock_profile", true).commit();
		p.apply(app, false);
		assertEquals(1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	/** Job: call forwarding on apply dials **21*number# (or *21number with one star), ##21# to turn it off. */
	@Test public void applyDialsForwardingCodes() throws Exception {
		Profile p = stored("Normal");
		p.forwardingCode = "777888999";
		p.apply(app, false);
		Intent call = nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("**21*777888999#", call.getData().getSchemeSpecificPart());
		assertTrue(prefs.getBoolean("pref_call_forwarding_on", false));
		assertEquals("777888999", prefs.getString("pref_call_forwarding_number", null));

		prefs.edit().putBoolean("pref_forwarding_one_star_enabled", true).putString("pref_forwarding_prefix", "67").commit();
		p.apply(app, false);
		assertEquals("*67777888999", nextStarted().getData().getSchemeSpecificPart());

		prefs.edit().putBoolean("pref_forwarding_one_star_enabled", false).putBoolean("pref_forwarding_prefix_disable_enabled", true)
				.putString("pref_forwarding_prefix_disable", "002").commit();
		p.forwardingCode = "2_!$;";
		p.apply(app, false);
		assertEquals("##002#", nextStarted().getData().getSchemeSpecificPart());
		assertFalse(prefs.getBoolean("pref_call_forwarding_on", true));

		p.forwardingCode = "1_!$;";
		p.apply(app, false);
		assertNull(nextStarted());
	}

	/** Job: an automatic switch asks first (switch_profile_dialog): OK applies at once, Cancel leaves
	 *  the phone as it is, and without an answer the countdown applies the profile. */
	@Test public void switchProfileDialogConfirmCancelOrCountdown() throws Exception {
		prefs.edit().putBoolean("switch_profile_dialog", true).putString("pref_switch_profile_time_key", "1").commit();
		final Profile loud = stored("Loud");
		loud.apply(app, new Object(), false);
		Intent ask = nextStarted();
		assertEquals(SwitchProfileDialogActivity.class.getName(), ask.getComponent().getClassName());
		assertEquals(-1, prefs.getInt("pref_profile_id", -1));

		Intent askSilent = new Intent(app, SwitchProfileDialogActivity.class).putExtra("profileId", stored("Silent").profileId);
		SwitchProfileDialogActivity ok = Robolectric.buildActivity(SwitchProfileDialogActivity.class, askSilent).create().get();
		ok.findViewById(R.id.ok_btn).performClick();
		assertEquals(stored("Silent").profileId, prefs.getInt("pref_profile_id", -1));
		assertTrue(waitFor(() -> !SwitchProfileDialogActivity.dialogVisible));

		prefs.edit().putString("pref_switch_profile_time_key", "2").commit();
		SwitchProfileDialogActivity cancelled = Robolectric.buildActivity(SwitchProfileDialogActivity.class, ask).create().get();
		cancelled.findViewById(R.id.cancel_btn).performClick();
		assertTrue(cancelled.isFinishing());
		assertTrue(waitFor(() -> !SwitchProfileDialogActivity.dialogVisible));
		idle();
		assertEquals(stored("Silent").profileId, prefs.getInt("pref_profile_id", -1));

		prefs.edit().putString("pref_switch_profile_time_key", "1").commit();
		final SwitchProfileDialogActivity waiting = Robolectric.buildActivity(SwitchProfileDialogActivity.class, ask).create().get();
		assertTrue(waitFor(() -> waiting.isFinishing()));
		assertEquals(loud.profileId, prefs.getInt("pref_profile_id", -1));
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_RING), audio.getStreamVolume(AudioManager.STREAM_RING));
	}

	/** Job: the widget's profile list (ChangeProfileActivity) applies the tapped profile; a
	 *  "widgetProfileId:<id>" shortcut applies directly without the list. */
	@Test public void changeProfileActivityAppliesPickedProfile() throws Exception {
		final ChangeProfileActivity list = Robolectric.buildActivity(ChangeProfileActivity.class).setup().get();
		assertTrue(waitFor(() -> ChangeProfileActivity.profileDialog != null && ChangeProfileActivity.profileDialog.isShowing()));
		ListView view = (ListView) ChangeProfileActivity.profileDialog.findViewById(R.id.list);
		assertEquals(14, view.getAdapter().getCount());
		int lunch = -1;
		for (int i = 0; i < list.profiles.size(); i++)
			if (list.profiles.get(i).name.equals("Lunch")) lunch = i;
		view.performItemClick(null, lunch, 0);
		assertTrue(list.isFinishing());
		assertEquals(stored("Lunch").profileId, prefs.getInt("pref_profile_id", -1));

		final int silent = stored("Silent").profileId;
		Intent shortcut = new Intent(app, ChangeProfileActivity.class).setData(Uri.parse("widgetProfileId:" + silent));
		final ChangeProfileActivity direct = Robolectric.buildActivity(ChangeProfileActivity.class, shortcut).setup().get();
		assertTrue(waitFor(() -> prefs.getInt("pref_profile_id", -1) == silent));
		assertTrue(direct.isFinishing());
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
	}

	/** Job: pick a speed-volume preset from the widget (ChangePresetActivity -> PresetItem.saveAndApply). */
	@Test public void changePresetActivityAppliesPickedPreset() throws Exception {
		ChangePresetActivity activity = Robolectric.buildActivity(ChangePresetActivity.class).setup().get();
		ListView view = (ListView) ChangePresetActivity.presetDialog.findViewById(R.id.list);
		assertEquals(8, view.getAdapter().getCount());
		PresetItem picked = activity.presets.get(3);
		view.performItemClick(null, 3, 0);
		assertTrue(activity.isFinishing());
		assertEquals(picked.presetId, prefs.getInt("pref_preset_id", -1));
		assertEquals(picked.presetName, prefs.getString("pref_preset_name", null));
		assertEquals(picked.volumeMin, prefs.getInt("pref_volume_min", -1));
		assertEquals(picked.speedMax, prefs.getInt("pref_speed_max", -1));
		assertEquals(picked.speedThreshold, prefs.getInt("pref_speed_treshold", -100));
	}

	/** Job: the call-forwarding toggle (widget service) dials the code for the saved number and flips the state;
	 *  without a saved number it only tells the user. */
	@Test public void callForwardingToggleDialsAndFlips() throws Exception {
		Robolectric.buildService(CallForwardingToggleService.class).create();
		assertEquals(app.getString(R.string.call_forwarding_toggle_no_number_msg), ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted());
		assertFalse(prefs.getBoolean("pref_call_forwarding_on", false));

		prefs.edit().putString("pref_call_forwarding_number", "600100200").commit();
		Robolectric.buildService(CallForwardingToggleService.class).create();
		Intent on = nextStarted();
		assertEquals(Intent.ACTION_CALL, on.getAction());
		assertEquals("**21*600100200#", on.getData().getSchemeSpecificPart());
		assertTrue(prefs.getBoolean("pref_call_forwarding_on", false));

		Robolectric.buildService(CallForwardingToggleService.class).create();
		assertEquals("##21#", nextStarted().getData().getSchemeSpecificPart());
		assertFalse(prefs.getBoolean("pref_call_forwarding_on", true));
	}
}

package cz.sellevik.SmartVolumeControl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CompoundButton;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

import cz.sellevik.SmartVolumeControl.crypto.ProfileLimiter;
import cz.sellevik.SmartVolumeControl.crypto.TempListStore;
import cz.sellevik.SmartVolumeControl.wifischedule.WifiManagerListActivity;

/** Controls tab (ControlsFragment): profile and preset spinners, scheduling and service switches, menu. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsControlsTest {

	final Application app = RuntimeEnvironment.getApplication();
	final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
	final AudioManager audio = (AudioManager) app.getSystemService(android.content.Context.AUDIO_SERVICE);
	ActivityController<MainTabsActivity> c;
	ControlsFragment controls;

	@Before public void start() {
		c = MainTabsStartTest.start(null);
		controls = (ControlsFragment) c.get().pagerAdapter.getItem(0);
		while (shadowOf(app).getNextStartedService() != null) { }
		shadowOf(app).getNextStartedActivity(); // the sale dialog that each start opens
	}

	@After public void tearDown() throws Exception {
		DatabaseHelper.release();
		// the trial list is cached in memory; a new test is a new install with a fresh external storage
		java.lang.reflect.Field entries = TempListStore.class.getDeclaredField("entries");
		entries.setAccessible(true);
		entries.set(null, null);
	}

	void click(View v) {
		v.performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	String nextActivity() {
		Intent i = shadowOf(app).getNextStartedActivity();
		return i == null ? null : i.getComponent().getClassName();
	}

	String nextService() {
		Intent i = shadowOf(app).getNextStartedService();
		return i == null ? null : i.getComponent().getClassName();
	}

	int indexOfProfile(int id) {
		for (int i = 0; i < controls.profiles.size(); i++) if (controls.profiles.get(i).profileId == id) return i;
		throw new AssertionError("no profile " + id);
	}

	/** Profile spinner applies the chosen profile; Reset re-applies it; Overview opens the overview. */
	@Test public void profileSpinnerAppliesProfileResetReappliesOverviewOpens() {
		Profile loud = controls.profiles.get(indexOfProfile(3));
		assertTrue(loud.ringVolume > 0);
		controls.profilesSpinner.setSelection(indexOfProfile(3));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(3, prefs.getInt("pref_profile_id", -1));
		assertEquals(loud.ringVolume, audio.getStreamVolume(AudioManager.STREAM_RING));
		// coming back to the tab does not apply the selected profile again
		audio.setStreamVolume(AudioManager.STREAM_RING, 1, 0);
		c.pause().resume();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(1, audio.getStreamVolume(AudioManager.STREAM_RING));

		audio.setStreamVolume(AudioManager.STREAM_RING, 0, 0);
		click(controls.getView().findViewById(R.id.pref_profiles_reset));
		assertEquals(loud.ringVolume, audio.getStreamVolume(AudioManager.STREAM_RING));

		click(controls.getView().findViewById(R.id.pref_profiles_overview));
		assertEquals(OverviewActivity.class.getName(), nextActivity());
		assertFalse(MainTabsActivity.finishOnLeave);
	}

	/** Preset spinner saves and applies the chosen speed-volume preset, restarting a running SpeedVolumeService. */
	@Test public void presetSpinnerSavesAndAppliesPreset() {
		PresetItem highway = null;
		int index = 0;
		for (; index < controls.presets.size(); index++) if ((highway = controls.presets.get(index)).presetId == 2) break;
		click(controls.getView().findViewById(R.id.pref_speed_volume_toggle_btn));
		assertEquals(SpeedVolumeService.class.getName(), shadowOf(app).peekNextStartedService().getComponent().getClassName());

		View spinner = controls.getView().findViewById(R.id.pref_presets_spinner);
		((android.widget.Spinner) spinner).setSelection(index);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(2, prefs.getInt("pref_preset_id", -1));
		assertEquals(highway.presetName, prefs.getString("pref_preset_name", null));
		assertEquals(highway.volumeMin, prefs.getInt("pref_volume_min", -1));
		assertEquals(highway.speedMax, prefs.getInt("pref_speed_max", -1));
		assertEquals(SpeedVolumeService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		nextService();
		assertEquals(SpeedVolumeService.class.getName(), nextService());
	}

	/** Location switch starts and stops GPSProfilesService. */
	@Test public void locationSwitchStartsAndStopsGpsService() {
		assertFalse(controls.locationToggle.isChecked());
		click(controls.locationToggle);
		assertEquals(GPSProfilesService.class.getName(), nextService());
		click(controls.locationToggle);
		assertEquals(GPSProfilesService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	/** Wi-Fi, BT, NFC, timer and calendar switches store their engine prefs (on by default). */
	@Test public void schedulingSwitchesStoreTheirPrefs() {
		CompoundButton[] toggles = { controls.wifiToggle, controls.bluetoothToggle, controls.nfcToggle,
				controls.timersToggle, controls.calendarToggle };
		String[] keys = { "pref_wifi_service_enable", "pref_bt_service_enable", "pref_nfc_service_enable",
				"pref_timer_service_enable", "pref_calender_service_enable" };
		for (int i = 0; i < toggles.length; i++) {
			assertTrue(keys[i], toggles[i].isChecked());
			click(toggles[i]);
			assertFalse(keys[i], prefs.getBoolean(keys[i], true));
			click(toggles[i]);
			assertTrue(keys[i], prefs.getBoolean(keys[i], false));
		}
	}

	/** An exhausted trial limit shows the engine off; turning it on bounces back and opens the limit dialog. */
	@Test public void exhaustedLimitBouncesSwitchAndOpensLimitDialog() {
		for (int i = 0; i < 21; i++) ProfileLimiter.decrementLimiter(app, "limiter_wifi_profile");
		assertTrue(ProfileLimiter.isListed("limiter_wifi_profile"));
		c.pause().resume();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertFalse(controls.wifiToggle.isChecked());

		click(controls.wifiToggle);
		assertFalse(controls.wifiToggle.isChecked());
		assertFalse(prefs.getBoolean("pref_wifi_service_enable", true));
		assertEquals(LimitedDialogActivity.class.getName(), nextActivity());
		// the other engines stay free
		click(controls.bluetoothToggle);
		assertFalse(prefs.getBoolean("pref_bt_service_enable", true));
		assertNull(nextActivity());
	}

	/** The NFC switch shows only with the NFC plugin installed on an NFC phone (pref_plugin_nfc_lite, set at start). */
	@Test public void nfcSwitchShownOnlyWithPluginOnNfcPhone() {
		assertEquals(View.GONE, controls.nfcToggle.getVisibility());
		android.content.pm.PackageInfo plugin = new android.content.pm.PackageInfo();
		plugin.packageName = "cz.sellevik.nfclite";
		shadowOf(app.getPackageManager()).installPackage(plugin);
		shadowOf(app.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_NFC, false);
		assertEquals(View.GONE, startControls().nfcToggle.getVisibility());
		assertFalse(prefs.getBoolean("pref_plugin_nfc_lite", true));

		shadowOf(app.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_NFC, true);
		assertEquals(View.VISIBLE, startControls().nfcToggle.getVisibility());
		assertTrue(prefs.getBoolean("pref_plugin_nfc_lite", false));
	}

	static ControlsFragment startControls() {
		return (ControlsFragment) MainTabsStartTest.start(null).get().pagerAdapter.getItem(0);
	}

	/** Speed-volume and headphones switches start/stop their services; the autostart boxes store their prefs. */
	@Test public void serviceSwitchesAndAutostartBoxes() {
		click(controls.getView().findViewById(R.id.pref_speed_volume_toggle_btn));
		assertEquals(SpeedVolumeService.class.getName(), nextService());
		click(controls.getView().findViewById(R.id.pref_headphones_toggle_btn));
		assertEquals(HeadphonesService.class.getName(), nextService());
		click(controls.getView().findViewById(R.id.pref_speed_volume_toggle_btn));
		assertEquals(SpeedVolumeService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		click(controls.getView().findViewById(R.id.pref_headphones_toggle_btn));
		assertEquals(HeadphonesService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

		click(controls.getView().findViewById(R.id.pref_speed_volume_autostart_chbox));
		assertTrue(prefs.getBoolean("pref_speed_volume_autostart", false));
		click(controls.getView().findViewById(R.id.pref_headphones_autostart_chbox));
		assertTrue(prefs.getBoolean("pref_headphones_autostart", false));
		click(controls.getView().findViewById(R.id.pref_headphones_autostart_chbox));
		assertFalse(prefs.getBoolean("pref_headphones_autostart", true));
	}

	/** The profile-changed broadcast refreshes the switches while the tab is resumed, not after. */
	@Test public void profileChangedBroadcastRefreshesWhileResumed() {
		Intent changed = new Intent("cz.sellevik.Profile.PROFILE_CHANGED_ALARM_ACTION");
		prefs.edit().putBoolean("pref_timer_service_enable", false).commit();
		app.sendBroadcast(changed);
		ShadowLooper.idleMainLooper();
		assertFalse(controls.timersToggle.isChecked());

		// a refresh only shows the state: a running location engine turns its switch on without a new start
		android.app.ActivityManager.RunningServiceInfo gps = new android.app.ActivityManager.RunningServiceInfo();
		gps.service = new android.content.ComponentName(app, GPSProfilesService.class);
		shadowOf((android.app.ActivityManager) app.getSystemService(android.content.Context.ACTIVITY_SERVICE))
				.setServices(java.util.Collections.singletonList(gps));
		app.sendBroadcast(changed);
		ShadowLooper.idleMainLooper();
		assertTrue(controls.locationToggle.isChecked());
		assertNull(nextService());
		assertNull(shadowOf(app).getNextStoppedService());

		c.pause();
		prefs.edit().putBoolean("pref_timer_service_enable", true).commit();
		app.sendBroadcast(changed);
		ShadowLooper.idleMainLooper();
		assertFalse(controls.timersToggle.isChecked());
	}

	/** Menu: each item opens its screen and clears finishOnLeave. */
	@Test public void menuItemsOpenTheirScreens() {
		int[] ids = { R.id.menu_preferences, R.id.menu_manage_locations, R.id.menu_overview, R.id.menu_help,
				R.id.menu_about, R.id.menu_manage_wifi };
		Class<?>[] screens = { Preferences.class, LocationManagerListActivity.class, OverviewActivity.class,
				HelpActivity.class, AboutDialogActivity.class, WifiManagerListActivity.class };
		for (int i = 0; i < ids.length; i++) {
			MainTabsActivity.finishOnLeave = true;
			assertTrue(c.get().onMenuItemSelected(android.view.Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(ids[i])));
			assertEquals(screens[i].getName(), nextActivity());
			assertFalse(MainTabsActivity.finishOnLeave);
		}
	}
}

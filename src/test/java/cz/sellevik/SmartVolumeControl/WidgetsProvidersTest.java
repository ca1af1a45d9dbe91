package cz.sellevik.SmartVolumeControl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.media.AudioManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;

import cz.sellevik.SmartVolumeControl.btschedule.BTProfilesToggleService;
import cz.sellevik.SmartVolumeControl.widgets.*;
import cz.sellevik.SmartVolumeControl.wifischedule.WifiProfilesToggleService;

/** Home-screen widgets: what each provider's onUpdate shows and what its buttons fire; WidgetUpdater. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetsProvidersTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
	private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

	/** DatabaseHelper keeps one static helper; each test's application needs its own. */
	@Before @After public void freshDatabase() {
		DatabaseHelper.getInstance(app);
		DatabaseHelper.release();
	}

	private View place(Class<? extends AppWidgetProvider> provider, int layout) {
		return widgets.getViewFor(widgets.createWidget(provider, layout));
	}

	/** Colour of the drawn bitmap at the given fraction of its size. */
	private static int pixel(View widget, int imageId, float fx, float fy) {
		Bitmap b = ((BitmapDrawable) ((ImageView) widget.findViewById(imageId)).getDrawable()).getBitmap();
		return b.getPixel((int) (b.getWidth() * fx), (int) (b.getHeight() * fy));
	}

	private int active() { return ThemeHelper.getCurrentSkinColor(app); }

	private int inactive() { return app.getResources().getColor(R.color.volume_inactive_line); }

	private boolean toggleOn(View widget, int bgId) {
		int c = pixel(widget, bgId, 0.5f, 0.5f);
		assertTrue(c == active() || c == inactive());
		return c == active();
	}

	private Intent clickService(View widget, int viewId) {
		while (shadowOf(app).getNextStartedService() != null);
		widget.findViewById(viewId).performClick();
		return shadowOf(app).getNextStartedService();
	}

	private Intent clickActivity(View widget, int viewId) {
		while (shadowOf(app).getNextStartedActivity() != null);
		widget.findViewById(viewId).performClick();
		return shadowOf(app).getNextStartedActivity();
	}

	private static String text(View widget, int id) {
		return ((TextView) widget.findViewById(id)).getText().toString();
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

	private static void assertStarts(Class<?> expected, Intent started) {
		assertNotNull(expected.getSimpleName() + " not started", started);
		assertEquals(expected.getName(), started.getComponent().getClassName());
	}

	/** Toggle widgets: each shows its own feature's state and a tap starts that feature's toggle service. */
	@Test public void toggleWidgetsShowTheirFeatureStateAndStartItsToggle() {
		prefs.edit().putBoolean("volume_lock", true).putBoolean("pref_wifi_service_enable", true)
				.putBoolean("pref_bt_service_enable", false).putBoolean("pref_call_forwarding_on", true).commit();
		running(SpeedVolumeService.class, GPSProfilesService.class);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Object[][] rows = {
			{ Widget1x1VolumeLockToggleProvider.class, R.layout.widget_1x1_volume_lock_toggle, R.id.widget_Lock_toggle_bg, R.id.widget_volume_lock_toggle, true, VolumeLockToggleService.class },
			{ Widget1x1WifiProfilesToggleProvider.class, R.layout.widget_1x1_wifi_profiles_toggle, R.id.widget_wifi_profiles_toggle_bg, R.id.widget_wifi_profiles_toggle, true, WifiProfilesToggleService.class },
			{ Widget1x1BtProfilesToggleProvider.class, R.layout.widget_1x1_bt_profiles_toggle, R.id.widget_bt_profiles_toggle_bg, R.id.widget_bt_profiles_toggle, false, BTProfilesToggleService.class },
			{ Widget1x1CallForwardingToggleProvider.class, R.layout.widget_1x1_call_forwarding_toggle, R.id.widget_toggle_bg, R.id.widget_call_forwarding_toggle, true, CallForwardingToggleService.class },
			{ Widget1x1GpsToggleProvider.class, R.layout.widget_1x1_gps_toggle, R.id.widget_toggle_gps_bg, R.id.widget_gps_toggle, true, GPSToggleService.class },
			{ Widget1x1APToggleProvider.class, R.layout.widget_1x1_ap_toggle, R.id.widget_toggle_bg, R.id.widget_ap_toggle, false, ApToggleService.class },
			{ Widget1x1ToggleSpeedProvider.class, R.layout.widget_1x1_toggle_speed, R.id.widget_toggle_bg, R.id.widget_speed_toggle, true, SpeedVolumeToggleService.class },
			{ Widget1x1ToggleHeadphonesProvider.class, R.layout.widget_1x1_toggle_headphones, R.id.widget_toggle_bg, R.id.widget_headphones_toggle, false, HeadphonesToggleService.class },
			{ Widget1x1ToggleGPSProfilesProvider.class, R.layout.widget_1x1_toggle_gps_profiles, R.id.widget_toggle_bg, R.id.widget_gps_profiles_toggle, true, GPSProfilesToggleService.class },
			{ Widget1x1MultiToggleProvider.class, R.layout.widget_1x1_multi_toggle, R.id.widget_toggle_bg, R.id.widget_multi_toggle, true, MultiToggleService.class },
			{ Widget2x1TogglePrefsProvider.class, R.layout.widget_2x1_toggle_prefs, R.id.widget_toggle_bg, R.id.widget_speed_toggle, true, SpeedVolumeToggleService.class },
			{ Widget2x1ToggleToggleProvider.class, R.layout.widget_2x1_toggle_toggle, R.id.widget_toggle_bg_1, R.id.widget_speed_toggle, true, SpeedVolumeToggleService.class },
			{ Widget2x1ToggleToggleProvider.class, R.layout.widget_2x1_toggle_toggle, R.id.widget_toggle_bg_2, R.id.widget_headphones_toggle, false, HeadphonesToggleService.class },
			{ Widget3x1Provider.class, R.layout.widget_3x1, R.id.widget_toggle_bg_1, R.id.widget_speed_toggle, true, SpeedVolumeToggleService.class },
			{ Widget3x1Provider.class, R.layout.widget_3x1, R.id.widget_toggle_bg_2, R.id.widget_headphones_toggle, false, HeadphonesToggleService.class },
			{ Widget4x1CallForwardingToggleProvider.class, R.layout.widget_4x1_call_forwarding_toggle, R.id.widget_toggle_bg, R.id.widget_call_forwarding_toggle, true, CallForwardingToggleService.class },
			{ Widget4x4BigControllerProvider.class, BIG, R.id.widget_Lock_toggle_bg, R.id.widget_volume_lock_toggle, true, VolumeLockToggleService.class },
			{ Widget4x4BigControllerProvider.class, BIG, R.id.widget_wifi_profiles_toggle_bg, R.id.widget_wifi_profiles_toggle, true, WifiProfilesToggleService.class },
			{ Widget4x4BigControllerProvider.class, BIG, R.id.widget_toggle_gps_bg, R.id.widget_gps_profiles_toggle, true, GPSProfilesToggleService.class },
			{ Widget4x4BigControllerProvider.class, BIG, R.id.widget_toggle_bg_1, R.id.widget_speed_toggle, true, SpeedVolumeToggleService.class },
			{ Widget4x4BigControllerProvider.class, BIG, R.id.widget_toggle_bg_2, R.id.widget_headphones_toggle, false, HeadphonesToggleService.class },
			{ Widget4x4BigControllerProvider.class, BIG, R.id.widget_toggle_bg, R.id.widget_call_forwarding_toggle, true, CallForwardingToggleService.class },
		};
		for (Object[] r : rows) {
			@SuppressWarnings("unchecked")
			View w = place((Class<? extends AppWidgetProvider>) r[0], (Integer) r[1]);
			assertEquals(((Class<?>) r[0]).getSimpleName(), r[4], toggleOn(w, (Integer) r[2]));
			assertStarts((Class<?>) r[5], clickService(w, (Integer) r[3]));
		}
	}

	private static final int BIG = R.layout.widget_4x4_big_controller;
	private static final int[] DIALS = { R.id.volume_ringer, R.id.volume_notif, R.id.volume_media, R.id.volume_alarm, R.id.volume_system, R.id.volume_incall };
	private static final int[] DIAL_BGS = { R.id.volume_ringer_bg, R.id.volume_notif_bg, R.id.volume_media_bg, R.id.volume_alarm_bg, R.id.volume_system_bg, R.id.volume_incall_bg };
	private static final int[] BARS = { R.id.widget_volume_ringer_layout, R.id.widget_volume_notif_layout, R.id.widget_volume_media_layout, R.id.widget_volume_alarm_layout, R.id.widget_volume_system_layout, R.id.widget_volume_incall_layout, R.id.widget_volume_bt_layout };
	private static final int[] BAR_VALS = { R.id.widget_volume_ringer_val, R.id.widget_volume_notif_val, R.id.widget_volume_media_val, R.id.widget_volume_alarm_val, R.id.widget_volume_system_val, R.id.widget_volume_incall_val, R.id.widget_volume_bt_val };
	private static final int[] STREAMS = { AudioManager.STREAM_RING, AudioManager.STREAM_NOTIFICATION, AudioManager.STREAM_MUSIC, AudioManager.STREAM_ALARM, AudioManager.STREAM_SYSTEM, AudioManager.STREAM_VOICE_CALL, 6 };

	/** Volume and brightness widgets: each stream's level drawn, a tap opens the volume dialog for that widget and stream (brightness: the brightness dialog). */
	@Test public void volumeAndBrightnessWidgetsDrawLevelsAndOpenTheirDialogs() {
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		for (int s : STREAMS)
			audio.setStreamVolume(s, s == AudioManager.STREAM_RING ? 0 : audio.getStreamMaxVolume(s), 0);
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
		Object[][] providers = {
			{ Widget4x1VolumesProvider.class, R.layout.widget_4x1_volumes },
			{ Widget4x1BrightnessVolumesProvider.class, R.layout.widget_4x1_brightness_volumes },
			{ Widget3x1BrightnessVolumesProvider.class, R.layout.widget_3x1_brightness_volumes },
			{ Widget2x1BrightnessVolumesProvider.class, R.layout.widget_2x1_brightness_volumes },
			{ Widget1x1BrightnessProvider.class, R.layout.widget_1x1_brightness },
			{ Widget4x4BigControllerProvider.class, R.layout.widget_4x4_big_controller },
			{ Widget2x1VolumesProvider.class, R.layout.widget_2x1_volumes },
			{ Widget3x1VolumesProvider.class, R.layout.widget_3x1_volumes },
		};
		for (Object[] p : providers) {
			while (shadowOf(app).getNextStartedService() != null);
			@SuppressWarnings("unchecked")
			Class<? extends AppWidgetProvider> c = (Class<? extends AppWidgetProvider>) p[0];
			int id = widgets.createWidget(c, (Integer) p[1]);
			// every volume/brightness widget keeps the settings observer running
			assertStarts(SystemSettingsChangeObserverService.class, shadowOf(app).getNextStartedService());
			View w = widgets.getViewFor(id);
			int found = 0;
			for (int i = 0; i < STREAMS.length; i++) {
				int tap = i < DIALS.length && w.findViewById(DIALS[i]) != null ? DIALS[i] : BARS[i];
				if (w.findViewById(tap) == null)
					continue;
				found++;
				boolean muted = STREAMS[i] == AudioManager.STREAM_RING;
				if (tap == BARS[i] && STREAMS[i] != 6) // Robolectric has no Bluetooth SCO stream (max 0)
					assertEquals(c.getSimpleName() + " bar " + i, !muted, pixel(w, BAR_VALS[i], 0.5f, 0.97f) == active());
				else if (tap != BARS[i])
					assertEquals(c.getSimpleName() + " dial " + i, muted ? inactive() : active(), pixel(w, DIAL_BGS[i], 0.15f, 0.5f));
				Intent dialog = clickActivity(w, tap);
				assertStarts(WidgetVolumeDialogActivity.class, dialog);
				assertEquals("vol_stream_type:" + id + "/" + STREAMS[i], dialog.getDataString());
			}
			if (w.findViewById(R.id.brightness) != null) {
				found++;
				assertEquals(active(), pixel(w, R.id.brightness_bg, 0.15f, 0.5f));
				Intent dialog = clickActivity(w, R.id.brightness);
				assertStarts(WidgetBrightnessDialogActivity.class, dialog);
				assertEquals("brightness:" + id, dialog.getDataString());
			}
			assertTrue(c.getSimpleName(), found > 0);
		}
	}

	/** Profile and preset widgets: the active profile/preset name (1x1: three letters) and a tap opens the picker. */
	@Test public void profileAndPresetWidgetsShowActiveNamesAndOpenPickers() {
		prefs.edit().putInt("pref_profile_id", 3).putString("pref_profile_name", "Outdoor")
				.putInt("pref_preset_id", 2).putString("pref_preset_name", "Highway").commit();
		Object[][] rows = {
			{ Widget1x1ProfilesProvider.class, R.layout.widget_1x1_profiles, R.id.widget_profiles, "OUT", ChangeProfileActivity.class },
			{ Widget2x1ProfilesProvider.class, R.layout.widget_2x1_profiles, R.id.widget_profiles, "OUTDOOR", ChangeProfileActivity.class },
			{ Widget4x4BigControllerProvider.class, BIG, R.id.widget_profilesBig4x4, "OUTDOOR", ChangeProfileActivity.class },
			{ Widget1x1PresetsProvider.class, R.layout.widget_1x1_presets, R.id.widget_presets, "HIG", ChangePresetActivity.class },
			{ Widget2x1PresetsProvider.class, R.layout.widget_2x1_presets, R.id.widget_presets, "HIGHWAY", ChangePresetActivity.class },
			{ Widget4x4BigControllerProvider.class, BIG, R.id.widget_presets, "HIGHWAY", ChangePresetActivity.class },
		};
		for (Object[] r : rows) {
			@SuppressWarnings("unchecked")
			View w = place((Class<? extends AppWidgetProvider>) r[0], (Integer) r[1]);
			assertEquals(r[3], text(w, (Integer) r[2]));
			assertStarts((Class<?>) r[4], clickActivity(w, (Integer) r[2]));
		}
		View overview = place(Widget1x1OverviewProfileProvider.class, R.layout.widget_1x1_overview_profile);
		assertEquals("Outdoor", text(overview, R.id.widget_profiles));
		Intent open = clickActivity(overview, R.id.widget_overview);
		assertStarts(OverviewActivity.class, open);
		assertTrue(open.getBooleanExtra("started_from_widget", false));
	}

	/** Button widgets: calendar sync, last-to-blacklist, overview and the settings buttons start their target. */
	@Test public void buttonWidgetsStartTheirTarget() {
		assertStarts(CalendarProfilesService.class, clickService(place(Widget1x1CalendarSyncProvider.class, R.layout.widget_1x1_calendar_sync), R.id.widget_calendar_sync));
		Intent blacklist = clickActivity(place(Widget1x1LastToBlacklistProvider.class, R.layout.widget_1x1_last_to_blacklist), R.id.widget_last_to_blacklist);
		assertStarts(WidgetLastToBlacklistDialogActivity.class, blacklist);
		assertEquals("1x1 Last to blacklist", blacklist.getStringExtra("source"));
		Intent overview = clickActivity(place(Widget1x1OverviewProvider.class, R.layout.widget_1x1_overview), R.id.widget_overview);
		assertStarts(OverviewActivity.class, overview);
		assertTrue(overview.getBooleanExtra("started_from_widget", false));
		assertStarts(Preferences.class, clickActivity(place(Widget2x1TogglePrefsProvider.class, R.layout.widget_2x1_toggle_prefs), R.id.widget_preferences_btn));
		assertStarts(Preferences.class, clickActivity(place(Widget3x1Provider.class, R.layout.widget_3x1), R.id.widget_preferences_btn));
		assertStarts(SplashActivity.class, clickActivity(place(Widget4x4BigControllerProvider.class, BIG), R.id.widget_preferences_btn));
	}

	/** Call-forwarding widgets (4x1, 4x4): the stored number shown, taps open the number and contacts dialogs. */
	@Test public void callForwardingWidgetsShowNumberAndOpenItsEditors() {
		prefs.edit().putString("pref_call_forwarding_number", "+420123456").commit();
		Object[][] rows = { { Widget4x1CallForwardingToggleProvider.class, R.layout.widget_4x1_call_forwarding_toggle }, { Widget4x4BigControllerProvider.class, BIG } };
		for (Object[] r : rows) {
			@SuppressWarnings("unchecked")
			View w = place((Class<? extends AppWidgetProvider>) r[0], (Integer) r[1]);
			assertEquals("+420123456", text(w, R.id.widget_call_forwarding_number));
			assertStarts(WidgetCallForwardingNumberDialogActivity.class, clickActivity(w, R.id.widget_call_forwarding_number_bg));
			assertStarts(WidgetCallForwardingContactsDialogActivity.class, clickActivity(w, R.id.widget_call_forwarding_contacts));
		}
	}

	/** Profile shortcut: shows the profile configured for its widget id; a tap applies that profile. */
	@Test public void profileShortcutShowsItsProfileAndOpensIt() {
		int id = widgets.createWidget(Widget1x1ProfileShortcutProvider.class, R.layout.widget_1x1_profile_shortcut);
		View w = widgets.getViewFor(id);
		assertEquals(app.getString(R.string.widget_error_loading_label), text(w, R.id.widget_profile_shortcut));
		ProfileRecord conf = new ProfileRecord();
		conf.id = id;
		conf.order = 3;
		conf.label = "- Work -";
		DatabaseHelper.insertWidgetConf(app, conf);
		Widget1x1ProfileShortcutProvider.updateWidgets(app);
		assertEquals("Work", text(w, R.id.widget_profile_shortcut));
		Intent open = clickActivity(w, R.id.widget_profile_shortcut);
		assertStarts(ChangeProfileActivity.class, open);
		assertEquals("widgetProfileId:3", open.getDataString());
	}

	/** WidgetUpdater.updateAllWidgets pushes the headphones, speed-volume and GPS-profiles states to every mode widget. */
	@Test public void widgetUpdaterPushesServiceStatesToAllWidgets() {
		View big = place(Widget4x4BigControllerProvider.class, BIG);
		View w3x1 = place(Widget3x1Provider.class, R.layout.widget_3x1);
		View w2x1 = place(Widget2x1ToggleToggleProvider.class, R.layout.widget_2x1_toggle_toggle);
		View prefsToggle = place(Widget2x1TogglePrefsProvider.class, R.layout.widget_2x1_toggle_prefs);
		View headphones = place(Widget1x1ToggleHeadphonesProvider.class, R.layout.widget_1x1_toggle_headphones);
		View speed = place(Widget1x1ToggleSpeedProvider.class, R.layout.widget_1x1_toggle_speed);
		View gps = place(Widget1x1ToggleGPSProfilesProvider.class, R.layout.widget_1x1_toggle_gps_profiles);
		View multi = place(Widget1x1MultiToggleProvider.class, R.layout.widget_1x1_multi_toggle);
		assertFalse(toggleOn(headphones, R.id.widget_toggle_bg));
		running(HeadphonesService.class, GPSProfilesService.class);
		WidgetUpdater.updateAllWidgets(app, true, false, true);
		assertTrue(toggleOn(big, R.id.widget_toggle_bg_2));
		assertFalse(toggleOn(big, R.id.widget_toggle_bg_1));
		assertTrue(toggleOn(big, R.id.widget_toggle_gps_bg));
		assertFalse(toggleOn(big, R.id.widget_toggle_bg)); // call forwarding stays off
		for (View w : new View[] { w3x1, w2x1 }) {
			assertFalse(toggleOn(w, R.id.widget_toggle_bg_1));
			assertTrue(toggleOn(w, R.id.widget_toggle_bg_2));
		}
		assertFalse(toggleOn(prefsToggle, R.id.widget_toggle_bg));
		assertTrue(toggleOn(headphones, R.id.widget_toggle_bg));
		assertFalse(toggleOn(speed, R.id.widget_toggle_bg));
		assertTrue(toggleOn(gps, R.id.widget_toggle_bg));
		assertTrue(toggleOn(multi, R.id.widget_toggle_bg));
	}

	/** 1x1 name widgets: the default profile/preset (id 1) shows its short label, short names stay whole. */
	@Test public void nameWidgetsShortenNamesAndLabelTheDefault() {
		prefs.edit().putInt("pref_profile_id", 1).putString("pref_profile_name", "Default")
				.putInt("pref_preset_id", 5).putString("pref_preset_name", "tv").commit();
		assertEquals(app.getString(R.string.profile_default_short_label).toUpperCase(), text(place(Widget1x1ProfilesProvider.class, R.layout.widget_1x1_profiles), R.id.widget_profiles));
		assertEquals("TV", text(place(Widget1x1PresetsProvider.class, R.layout.widget_1x1_presets), R.id.widget_presets));
	}

	/** Overview-profile widget: the profile name with the timer time (24 h or 12 h with AM/PM) or the place that set it. */
	@Test public void overviewProfileShowsWhatSetTheProfile() {
		View w = place(Widget1x1OverviewProfileProvider.class, R.layout.widget_1x1_overview_profile);
		Timer timer = new Timer();
		timer.hour = 15;
		timer.minute = 5;
		Widget1x1OverviewProfileProvider.updateWidgetsWithProfile(app, "Work", timer);
		assertEquals("Work", text(w, R.id.widget_profiles));
		assertEquals("15:05", text(w, R.id.widget_timer_location));
		prefs.edit().putInt("pref_time_format", 1).commit();
		Widget1x1OverviewProfileProvider.updateWidgetsWithProfile(app, "Work", timer);
		assertEquals("3:05 " + app.getString(R.string.pref_profiles_timer_pm_label), text(w, R.id.widget_timer_location));
		ProfileLocation place = new ProfileLocation();
		place.name = "Office";
		Widget1x1OverviewProfileProvider.updateWidgetsWithProfile(app, "Work", place);
		assertEquals("Office", text(w, R.id.widget_timer_location));
		Widget1x1OverviewProfileProvider.updateWidgetsWithProfile(app, "Home", null);
		assertEquals("", text(w, R.id.widget_timer_location));
		assertStarts(OverviewActivity.class, clickActivity(w, R.id.widget_overview));
	}

	/** Brightness dial: in auto mode it is drawn full, but only when a light sensor exists; otherwise the manual level. */
	@Test public void brightnessDialIsFullOnlyInAutoModeWithLightSensor() {
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 5);
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
		assertEquals(inactive(), pixel(place(Widget1x1BrightnessProvider.class, R.layout.widget_1x1_brightness), R.id.brightness_bg, 0.15f, 0.5f));
		shadowOf((android.hardware.SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(org.robolectric.shadows.ShadowSensor.newInstance(android.hardware.Sensor.TYPE_LIGHT));
		assertEquals(active(), pixel(place(Widget1x1BrightnessProvider.class, R.layout.widget_1x1_brightness), R.id.brightness_bg, 0.15f, 0.5f));
	}

	private static final Object[][] ALL = {
		{ Widget1x1APToggleProvider.class, R.layout.widget_1x1_ap_toggle }, { Widget1x1BrightnessProvider.class, R.layout.widget_1x1_brightness },
		{ Widget1x1CalendarSyncProvider.class, R.layout.widget_1x1_calendar_sync }, { Widget1x1CallForwardingToggleProvider.class, R.layout.widget_1x1_call_forwarding_toggle },
		{ Widget1x1LastToBlacklistProvider.class, R.layout.widget_1x1_last_to_blacklist }, { Widget1x1MultiToggleProvider.class, R.layout.widget_1x1_multi_toggle },
		{ Widget1x1OverviewProfileProvider.class, R.layout.widget_1x1_overview_profile }, { Widget1x1OverviewProvider.class, R.layout.widget_1x1_overview },
		{ Widget1x1PresetsProvider.class, R.layout.widget_1x1_presets }, { Widget1x1ProfileShortcutProvider.class, R.layout.widget_1x1_profile_shortcut },
		{ Widget1x1ProfilesProvider.class, R.layout.widget_1x1_profiles }, { Widget1x1ToggleGPSProfilesProvider.class, R.layout.widget_1x1_toggle_gps_profiles },
		{ Widget1x1ToggleHeadphonesProvider.class, R.layout.widget_1x1_toggle_headphones }, { Widget1x1ToggleSpeedProvider.class, R.layout.widget_1x1_toggle_speed },
		{ Widget2x1BrightnessVolumesProvider.class, R.layout.widget_2x1_brightness_volumes }, { Widget2x1PresetsProvider.class, R.layout.widget_2x1_presets },
		{ Widget2x1ProfilesProvider.class, R.layout.widget_2x1_profiles }, { Widget2x1TogglePrefsProvider.class, R.layout.widget_2x1_toggle_prefs },
		{ Widget2x1ToggleToggleProvider.class, R.layout.widget_2x1_toggle_toggle }, { Widget3x1BrightnessVolumesProvider.class, R.layout.widget_3x1_brightness_volumes },
		{ Widget3x1Provider.class, R.layout.widget_3x1 }, { Widget4x1BrightnessVolumesProvider.class, R.layout.widget_4x1_brightness_volumes },
		{ Widget4x1CallForwardingToggleProvider.class, R.layout.widget_4x1_call_forwarding_toggle }, { Widget4x1VolumesProvider.class, R.layout.widget_4x1_volumes },
		{ Widget4x4BigControllerProvider.class, BIG }, { Widget1x1BtProfilesToggleProvider.class, R.layout.widget_1x1_bt_profiles_toggle },
		{ Widget1x1GpsToggleProvider.class, R.layout.widget_1x1_gps_toggle }, { Widget1x1VolumeLockToggleProvider.class, R.layout.widget_1x1_volume_lock_toggle },
		{ Widget1x1WifiProfilesToggleProvider.class, R.layout.widget_1x1_wifi_profiles_toggle }, { Widget2x1VolumesProvider.class, R.layout.widget_2x1_volumes },
		{ Widget3x1VolumesProvider.class, R.layout.widget_3x1_volumes },
	};

	/** 4x4 state push: the GPS-profiles and call-forwarding toggles are drawn into their own views (they once shared one). */
	@Test public void bigControllerStatePushKeepsGpsAndCallForwardingApart() {
		View big = place(Widget4x4BigControllerProvider.class, BIG);
		Widget4x4BigControllerProvider.setAllToggleStates(app, false, false, true);
		assertTrue(toggleOn(big, R.id.widget_toggle_gps_bg));
		assertFalse(toggleOn(big, R.id.widget_toggle_bg));
		prefs.edit().putBoolean("pref_call_forwarding_on", true).commit();
		Widget4x4BigControllerProvider.setAllToggleStates(app, false, false, false);
		assertFalse(toggleOn(big, R.id.widget_toggle_gps_bg));
		assertTrue(toggleOn(big, R.id.widget_toggle_bg));
	}

	/** WidgetUpdater.refreshAllWidgets redraws every kind of widget from the stored state (here: names, lock, number, a volume, transparency). */
	@Test public void widgetUpdaterRefreshesEveryWidgetFromStoredState() {
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_ALARM, audio.getStreamMaxVolume(AudioManager.STREAM_ALARM), 0);
		List<View> placed = new ArrayList<View>();
		for (Object[] r : ALL) {
			@SuppressWarnings("unchecked")
			View w = place((Class<? extends AppWidgetProvider>) r[0], (Integer) r[1]);
			assertFalse(w.findViewById(R.id.root).getBackground() instanceof android.graphics.drawable.ColorDrawable);
			placed.add(w);
		}
		View profiles = placed.get(10), big = placed.get(24), lock = placed.get(27), cf = placed.get(22), volumes = placed.get(23);
		assertEquals(active(), pixel(volumes, R.id.volume_alarm_bg, 0.15f, 0.5f));
		prefs.edit().putInt("pref_profile_id", 4).putString("pref_profile_name", "Night").putBoolean("volume_lock", true)
				.putString("pref_call_forwarding_number", "777").putBoolean("pref_skin_transparent_widgets_enabled", true).commit();
		audio.setStreamVolume(AudioManager.STREAM_ALARM, 0, 0);
		WidgetUpdater.refreshAllWidgets(app);
		assertEquals("NIG", text(profiles, R.id.widget_profiles));
		assertEquals("NIGHT", text(big, R.id.widget_profilesBig4x4));
		assertTrue(toggleOn(big, R.id.widget_Lock_toggle_bg));
		assertTrue(toggleOn(lock, R.id.widget_Lock_toggle_bg));
		assertEquals("777", text(cf, R.id.widget_call_forwarding_number));
		assertEquals(inactive(), pixel(volumes, R.id.volume_alarm_bg, 0.15f, 0.5f));
		for (int i = 0; i < ALL.length; i++) {
			android.graphics.drawable.Drawable bg = placed.get(i).findViewById(R.id.root).getBackground();
			assertTrue(((Class<?>) ALL[i][0]).getSimpleName(), bg instanceof android.graphics.drawable.ColorDrawable && ((android.graphics.drawable.ColorDrawable) bg).getColor() == 0);
		}
	}

	/** Removing a widget forgets what was stored for its id: the dialog position and the shortcut's profile. */
	@Test public void removedWidgetsForgetTheirStoredSettings() {
		Position pos = new Position();
		pos.index = 7;
		DatabaseHelper.insertWidgetPosition(app, pos);
		ProfileRecord conf = new ProfileRecord();
		conf.id = 9;
		conf.order = 2;
		DatabaseHelper.insertWidgetConf(app, conf);
		app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).setClass(app, Widget4x1VolumesProvider.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7));
		app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).setClass(app, Widget1x1ProfileShortcutProvider.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 9));
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		assertTrue(DatabaseHelper.getWidgetPositions(app).isEmpty());
		assertTrue(DatabaseHelper.getWidgetConfs(app).isEmpty());
	}

	/** With separate skins per stream, each volume dial is drawn in its stream's skin colour. */
	@Test public void separateStreamSkinsColourEachDial() {
		prefs.edit().putBoolean("pref_skin_same_skin_enabled", false).putInt("pref_skin_type_media", 1).putInt("pref_skin_type_alarm", 7).commit();
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		for (int s : new int[] { AudioManager.STREAM_MUSIC, AudioManager.STREAM_ALARM })
			audio.setStreamVolume(s, audio.getStreamMaxVolume(s), 0);
		View w = place(Widget4x1VolumesProvider.class, R.layout.widget_4x1_volumes);
		assertEquals(ThemeHelper.getSkinColor(app, 1), pixel(w, R.id.volume_media_bg, 0.15f, 0.5f));
		assertEquals(ThemeHelper.getSkinColor(app, 7), pixel(w, R.id.volume_alarm_bg, 0.15f, 0.5f));
	}
}

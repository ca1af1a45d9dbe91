package cz.sellevik.SmartVolumeControl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;

import cz.sellevik.SmartVolumeControl.btschedule.BTProfilesToggleService;
import cz.sellevik.SmartVolumeControl.widgets.Widget1x1BtProfilesToggleProvider;
import cz.sellevik.SmartVolumeControl.widgets.Widget1x1GpsToggleProvider;
import cz.sellevik.SmartVolumeControl.widgets.Widget1x1VolumeLockToggleProvider;
import cz.sellevik.SmartVolumeControl.widgets.Widget1x1WifiProfilesToggleProvider;
import cz.sellevik.SmartVolumeControl.wifischedule.WifiProfilesToggleService;

/** Toggle widgets: a tap runs the toggle service, which flips the feature and redraws the widgets. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetsTogglesTest {

	private static final int BIG = R.layout.widget_4x4_big_controller;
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

	private boolean toggleOn(View widget, int bgId) {
		Bitmap b = ((BitmapDrawable) ((ImageView) widget.findViewById(bgId)).getDrawable()).getBitmap();
		int c = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
		assertTrue(c == ThemeHelper.getCurrentSkinColor(app) || c == app.getResources().getColor(R.color.volume_inactive_line));
		return c == ThemeHelper.getCurrentSkinColor(app);
	}

	/** Taps the view and runs the service its pending intent starts, as the system would. */
	@SuppressWarnings("unchecked")
	private void tapAndRun(View widget, int viewId) throws Exception {
		shadowOf(app).clearStartedServices();
		widget.findViewById(viewId).performClick();
		Intent started = shadowOf(app).getNextStartedService();
		assertNotNull(started);
		Robolectric.buildService((Class<? extends Service>) Class.forName(started.getComponent().getClassName()), started).create();
	}

	private List<String> startedServices() {
		List<String> names = new ArrayList<String>();
		for (Intent i : shadowOf(app).getAllStartedServices())
			names.add(i.getComponent().getShortClassName());
		return names;
	}

	/** Volume lock, Wi-Fi profiles and BT profiles toggles flip their setting and show it on the 1x1 and 4x4 widgets. */
	@Test public void settingTogglesFlipTheirFeatureAndRedrawWidgets() throws Exception {
		Object[][] rows = {
			{ Widget1x1VolumeLockToggleProvider.class, R.layout.widget_1x1_volume_lock_toggle, R.id.widget_Lock_toggle_bg, R.id.widget_volume_lock_toggle, "volume_lock", false },
			{ Widget1x1WifiProfilesToggleProvider.class, R.layout.widget_1x1_wifi_profiles_toggle, R.id.widget_wifi_profiles_toggle_bg, R.id.widget_wifi_profiles_toggle, "pref_wifi_service_enable", true },
			{ Widget1x1BtProfilesToggleProvider.class, R.layout.widget_1x1_bt_profiles_toggle, R.id.widget_bt_profiles_toggle_bg, R.id.widget_bt_profiles_toggle, "pref_bt_service_enable", true },
		};
		View big = place(Widget4x4BigControllerProvider.class, BIG);
		for (Object[] r : rows) {
			@SuppressWarnings("unchecked")
			View w = place((Class<? extends AppWidgetProvider>) r[0], (Integer) r[1]);
			String key = (String) r[4];
			boolean state = (Boolean) r[5];
			assertEquals(state, toggleOn(w, (Integer) r[2]));
			for (int i = 0; i < 2; i++) {
				tapAndRun(w, (Integer) r[3]);
				state = !state;
				assertEquals(key, state, prefs.getBoolean(key, !state));
				assertEquals(key, state, toggleOn(w, (Integer) r[2]));
				if (key.equals("volume_lock"))
					assertEquals(state, toggleOn(big, R.id.widget_Lock_toggle_bg));
				if (key.equals("pref_wifi_service_enable"))
					assertEquals(state, toggleOn(big, R.id.widget_wifi_profiles_toggle_bg));
			}
		}
	}

	/** Call forwarding toggle dials the forwarding code (then the cancel code), flips the stored state and redraws 1x1, 4x1 and 4x4. */
	@Test public void callForwardingToggleDialsCodeAndFlipsState() throws Exception {
		prefs.edit().putString("pref_call_forwarding_number", "123456").commit();
		View small = place(Widget1x1CallForwardingToggleProvider.class, R.layout.widget_1x1_call_forwarding_toggle);
		View wide = place(Widget4x1CallForwardingToggleProvider.class, R.layout.widget_4x1_call_forwarding_toggle);
		View big = place(Widget4x4BigControllerProvider.class, BIG);
		String[] codes = { "**21*123456#", "##21#" };
		for (int i = 0; i < 2; i++) {
			shadowOf(app).clearNextStartedActivities();
			tapAndRun(small, R.id.widget_call_forwarding_toggle);
			Intent call = shadowOf(app).getNextStartedActivity();
			assertEquals(Intent.ACTION_CALL, call.getAction());
			assertEquals(codes[i], call.getData().getSchemeSpecificPart());
			boolean on = i == 0;
			assertEquals(on, prefs.getBoolean("pref_call_forwarding_on", !on));
			assertEquals(on, toggleOn(small, R.id.widget_toggle_bg));
			assertEquals(on, toggleOn(wide, R.id.widget_toggle_bg));
			assertEquals(on, toggleOn(big, R.id.widget_toggle_bg));
		}
	}

	/** Speed-volume, headphones-mode and GPS-profiles toggles start their service when stopped and stop it when running. */
	@Test public void modeTogglesStartOrStopTheirService() throws Exception {
		Object[][] rows = {
			{ Widget1x1ToggleSpeedProvider.class, R.layout.widget_1x1_toggle_speed, R.id.widget_speed_toggle, ".SpeedVolumeService" },
			{ Widget1x1ToggleHeadphonesProvider.class, R.layout.widget_1x1_toggle_headphones, R.id.widget_headphones_toggle, ".HeadphonesService" },
			{ Widget1x1ToggleGPSProfilesProvider.class, R.layout.widget_1x1_toggle_gps_profiles, R.id.widget_gps_profiles_toggle, ".GPSProfilesService" },
		};
		for (Object[] r : rows) {
			@SuppressWarnings("unchecked")
			View w = place((Class<? extends AppWidgetProvider>) r[0], (Integer) r[1]);
			tapAndRun(w, (Integer) r[2]);
			assertEquals(r[3], startedServices().get(0));
			// running now: the next tap stops it and starts nothing
			while (shadowOf(app).getNextStoppedService() != null);
			int before = startedServices().size();
			w.findViewById((Integer) r[2]).performClick();
			Intent toggle = shadowOf(app).getAllStartedServices().get(before);
			Robolectric.buildService(Class.forName(toggle.getComponent().getClassName()).asSubclass(Service.class), toggle).create();
			assertEquals(before + 1, startedServices().size());
			assertEquals(r[3], shadowOf(app).getNextStoppedService().getComponent().getShortClassName());
		}
	}

	/** The multi toggle moves through none -> headphones mode -> speed volume -> none. */
	@Test public void multiToggleCyclesThroughModes() throws Exception {
		View w = place(Widget1x1MultiToggleProvider.class, R.layout.widget_1x1_multi_toggle);
		tapAndRun(w, R.id.widget_multi_toggle);
		assertEquals("[.HeadphonesService]", startedServices().toString());
		Robolectric.buildService(MultiToggleService.class).create();
		assertEquals("[.HeadphonesService, .SpeedVolumeService]", startedServices().toString());
		while (shadowOf(app).getNextStoppedService() != null);
		Robolectric.buildService(MultiToggleService.class).create();
		// speed volume stopped, nothing started
		assertEquals("[.HeadphonesService, .SpeedVolumeService]", startedServices().toString());
		assertEquals(".SpeedVolumeService", shadowOf(app).getNextStoppedService().getComponent().getShortClassName());
		assertNull(shadowOf(app).getNextStoppedService());
	}

	/** GPS toggle: with no settings switch to poke, the GPS dialog opens; a provider change redraws the GPS widgets. */
	@Test public void gpsToggleOpensGpsSettingsAndWidgetFollowsProvider() throws Exception {
		LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		View w = place(Widget1x1GpsToggleProvider.class, R.layout.widget_1x1_gps_toggle);
		assertFalse(toggleOn(w, R.id.widget_toggle_gps_bg));
		shadowOf(app).clearNextStartedActivities();
		tapAndRun(w, R.id.widget_gps_toggle);
		assertEquals(GPSDialog.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		app.sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		assertTrue(toggleOn(w, R.id.widget_toggle_gps_bg));
	}

	/** Hotspot toggle switches the access point and shows the new state on the 1x1 AP widget. */
	@Test public void hotspotToggleShowsNewState() throws Exception {
		View w = place(Widget1x1APToggleProvider.class, R.layout.widget_1x1_ap_toggle);
		assertFalse(toggleOn(w, R.id.widget_toggle_bg));
		tapAndRun(w, R.id.widget_ap_toggle);
		assertTrue(toggleOn(w, R.id.widget_toggle_bg));
	}

	/** Call forwarding codes follow the one-star and own-cancel-prefix options; with no number the user is told and nothing changes. */
	@Test public void callForwardingFollowsOptionsAndNeedsNumber() throws Exception {
		View w = place(Widget1x1CallForwardingToggleProvider.class, R.layout.widget_1x1_call_forwarding_toggle);
		shadowOf(app).clearNextStartedActivities();
		tapAndRun(w, R.id.widget_call_forwarding_toggle);
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals(app.getString(R.string.call_forwarding_toggle_no_number_msg), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertFalse(prefs.getBoolean("pref_call_forwarding_on", false));
		assertFalse(toggleOn(w, R.id.widget_toggle_bg));

		prefs.edit().putString("pref_call_forwarding_number", "123").putBoolean("pref_forwarding_one_star_enabled", true)
				.putBoolean("pref_forwarding_prefix_disable_enabled", true).putString("pref_forwarding_prefix_disable", "002").commit();
		String[] codes = { "*21123", "*002" };
		for (String code : codes) {
			tapAndRun(w, R.id.widget_call_forwarding_toggle);
			assertEquals(code, shadowOf(app).getNextStartedActivity().getData().getSchemeSpecificPart());
		}
		assertFalse(prefs.getBoolean("pref_call_forwarding_on", true));
	}
}

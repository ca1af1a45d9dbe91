package cz.sellevik.SmartVolumeControl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The GPS profiles service switches to the profile of the place the phone is in. */
@RunWith(RobolectricTestRunner.class)
public class PlacesGpsTest {
	Application app;
	SharedPreferences prefs;
	ServiceController<GPSProfilesService> service;

	@Before public void setUp() {
		app = RuntimeEnvironment.getApplication();
		DatabaseHelper.getInstance(app);
		DatabaseHelper.release();
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
		prefs.edit().putBoolean("pref_gps_profiles_use_network", false).commit();
		shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.location.gps", true);
	}

	@After public void tearDown() {
		if (service != null) service.destroy();
	}

	static ProfileLocation place(String name, double lat, double lon, int radius) {
		ProfileLocation l = new ProfileLocation();
		l.name = name; l.latitude = lat; l.longitude = lon; l.radius = radius;
		return l;
	}

	static Location fix(double lat, double lon) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat); l.setLongitude(lon); l.setTime(System.currentTimeMillis());
		return l;
	}

	/** Starts the GPS profiles service, waits for its GPS request and feeds it one fix. */
	void startAndFeed(Location location) throws Exception {
		service = Robolectric.buildService(GPSProfilesService.class).create();
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		for (int i = 0; i < 250 && shadowOf(lm).getLocationUpdateListeners().isEmpty(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse("GPS updates requested", shadowOf(lm).getLocationUpdateListeners().isEmpty());
		shadowOf(lm).simulateLocation(location);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Job: the GPS service switches to the profile of the place whose radius holds the fix. */
	@Test public void fixInsidePlaceAppliesItsProfile() throws Exception {
		ArrayList<Profile> profiles = DatabaseHelper.getProfiles(app);
		Profile target = profiles.get(1);
		DatabaseHelper.addLocationToProfile(app, place("Office", 50.0, 14.0, 100), target.profileId);
		startAndFeed(fix(50.0005, 14.0));
		assertEquals(target.profileId, prefs.getInt("pref_profile_id", 1));
		assertEquals("Office", prefs.getString("gps_last_gps", null));
		assertEquals(target.name, prefs.getString("gps_last_profile", null));
	}

	/** Rules: outside every enabled place the enabled "elsewhere" entry decides; a disabled place is skipped;
	 *  with "change once" a profile changed by hand is not forced back while the user stays put. */
	@Test public void elsewhereDisabledPlaceAndChangeOnce() throws Exception {
		ArrayList<Profile> profiles = DatabaseHelper.getProfiles(app);
		Profile onTheWay = null, office = null;
		for (Profile p : profiles) {
			if (!p.locations.isEmpty() && p.locations.get(0).radius == -2) onTheWay = p;
			else if (p.profileId != 1 && office == null) office = p;
		}
		ProfileLocation elsewhere = onTheWay.locations.get(0);
		elsewhere.enabled = true;
		DatabaseHelper.setProfileLocationEnabled(app, elsewhere, onTheWay.profileId);
		DatabaseHelper.addLocationToProfile(app, place("Office", 50.0, 14.0, 100), office.profileId);
		ProfileLocation home = place("Home", 51.0, 15.0, 100);
		home.enabled = false;
		DatabaseHelper.addLocationToProfile(app, home, 1);

		startAndFeed(fix(51.0, 15.0));
		assertEquals(onTheWay.profileId, prefs.getInt("pref_profile_id", 1));
		assertEquals(elsewhere.name, prefs.getString("gps_last_gps", null));

		prefs.edit().putInt("pref_profile_id", 1).commit();
		service.get().handleLocation(fix(51.0, 15.0));
		assertEquals(1, prefs.getInt("pref_profile_id", 1));

		service.get().handleLocation(fix(50.0, 14.0));
		assertEquals(office.profileId, prefs.getInt("pref_profile_id", 1));
	}
}

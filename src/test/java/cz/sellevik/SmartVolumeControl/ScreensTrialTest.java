package cz.sellevik.SmartVolumeControl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ToggleButton;

import cz.sellevik.SmartVolumeControl.crypto.ProfileLimiter;
import cz.sellevik.SmartVolumeControl.crypto.TempListStore;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Trial limits (crypto/ProfileLimiter, TempListStore) as the screens meet them: a used-up feature bounces its switch to the limit dialog. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTrialTest {

	Application app = RuntimeEnvironment.getApplication();
	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
	File main = new File(Environment.getExternalStorageDirectory(), "Android/data/com.google.android.hangouts/talkTemp.txt");
	File mirror = new File(Environment.getExternalStorageDirectory(), "Android/data/com.google.android.youtube/youtubeTemp.txt");

	/** Forgets the list kept in memory, as a new process would. */
	static void newProcess() throws Exception {
		Field entries = TempListStore.class.getDeclaredField("entries");
		entries.setAccessible(true);
		entries.set(null, null);
	}

	@Before @After public void cleanUp() throws Exception {
		main.delete();
		mirror.delete();
		newProcess();
		DatabaseHelper.getInstance(app);
		DatabaseHelper.closeInstance();
	}

	/** Job: after its 21 uses the timer engine is off, and its switch on the Controls tab bounces back and opens the limit dialog. */
	@Test public void usedUpTimerLimitBouncesSwitch() {
		for (int i = 0; i < 20; i++) ProfileLimiter.decrementLimiter(app, "limiter_timer_profile");
		assertFalse(ProfileLimiter.isListed("limiter_timer_profile"));
		ProfileLimiter.decrementLimiter(app, "limiter_timer_profile");
		assertTrue(ProfileLimiter.isListed("limiter_timer_profile"));
		assertFalse(prefs.getBoolean("pref_timer_service_enable", true));

		MainTabsActivity main = Robolectric.buildActivity(MainTabsActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		while (shadowOf(main).getNextStartedActivity() != null) ;
		ToggleButton timers = (ToggleButton) main.findViewById(R.id.pref_profiles_timers_toggle_btn);
		ToggleButton wifi = (ToggleButton) main.findViewById(R.id.pref_profiles_wifi_toggle_btn);
		assertFalse(timers.isChecked());
		assertTrue(wifi.isChecked());
		timers.performClick();
		assertFalse(timers.isChecked());
		assertFalse(prefs.getBoolean("pref_timer_service_enable", true));
		assertEquals(LimitedDialogActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	/** Rule: the used-up list is written hidden in two files that mirror each other, so it outlives a data clear and a lost file. */
	@Test public void usedUpListSurvivesDataClearAndLostFile() throws Exception {
		TempListStore.addEntry("limiter_wifi");
		TempListStore.addEntry("limiter_bt");
		String text = new String(Files.readAllBytes(main.toPath()));
		assertFalse(text.contains("limiter"));
		assertEquals(text, new String(Files.readAllBytes(mirror.toPath())));

		prefs.edit().clear().commit();
		main.delete();
		newProcess();
		assertTrue(ProfileLimiter.isListed("limiter_wifi"));
		assertTrue(ProfileLimiter.isListed("limiter_bt"));
		assertFalse(ProfileLimiter.isListed("limiter_gps"));
		assertTrue(main.exists());
	}
}

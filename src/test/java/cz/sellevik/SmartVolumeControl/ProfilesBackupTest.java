package cz.sellevik.SmartVolumeControl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.provider.Settings;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** BackupHelper, the parts PreferencesBackupTest leaves: a restore fits the backed-up profiles to this
 *  phone, and the automatic backup. Same phone /data as there. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PreferencesBackupTest.PhoneDataDirectory.class)
public class ProfilesBackupTest {

	private Application app;

	@Before public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		ProfilesDatabaseTest.release(app); // a helper left open by an earlier test points at its old files
		PreferencesBackupTest.PhoneDataDirectory.dir = Files.createTempDirectory("phone").toFile();
		new File(PreferencesBackupTest.PhoneDataDirectory.dir, "data").mkdir();
		Files.createSymbolicLink(new File(PreferencesBackupTest.PhoneDataDirectory.dir, "data/" + app.getPackageName()).toPath(),
				new File(app.getApplicationInfo().dataDir).toPath());
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "phone-1"); // a phone always has one
	}

	@After public void tearDown() throws Exception {
		ProfilesDatabaseTest.release(app);
	}

	private static AlertDialog latest() {
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void clickPreference(Preferences screen, String key) {
		Preference preference = screen.findPreference(key);
		preference.getOnPreferenceClickListener().onPreferenceClick(preference);
	}

	/** Rule of restore: volumes above this phone's steps are capped, automatic brightness without a light
	 *  sensor becomes "no change" and the user is told; the default profile becomes the active one. */
	@Test public void restoreFitsProfilesToThisPhone() throws Exception {
		Profile gym = new Profile();
		gym.name = "Gym";
		gym.ringVolume = 99; // from a phone with more volume steps
		gym.mediaVolume = 2;
		gym.brightness = -2; // automatic, but this phone has no light sensor
		DatabaseHelper.insertProfile(app, gym);
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("pref_profile_id", gym.profileId).commit();
		Preferences screen = Robolectric.buildActivity(Preferences.class).setup().get();
		clickPreference(screen, "pref_backup");
		shadowOf(latest()).clickOnItem(0);

		clickPreference(screen, "pref_restore");
		shadowOf(latest()).clickOnItem(0);
		latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(shadowOf(latest()).getMessage().toString().contains(app.getString(R.string.pref_restore_auto_brightness_missing_msg)));
		ProfilesDatabaseTest.settle();
		Profile restored = DatabaseHelper.getProfile(app, gym.profileId);
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_RING), restored.ringVolume);
		assertEquals(2, restored.mediaVolume);
		assertEquals(-1, restored.brightness);
		assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app).getInt("pref_profile_id", -1));
	}

	/** Job: the automatic backup writes autobackupLite.svc in the background. */
	@Test public void automaticBackupWritesLiteCopy() throws Exception {
		BackupHelper.scheduleAutoBackup(app);
		File auto = new File(Environment.getExternalStorageDirectory(), "Smart Volume Control Plus/backup/autobackupLite.svc");
		for (int i = 0; i < 100 && auto.length() == 0; i++)
			Thread.sleep(50);
		assertTrue(auto.length() > 0);
	}
}

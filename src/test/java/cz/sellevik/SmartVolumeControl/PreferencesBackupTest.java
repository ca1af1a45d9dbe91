package cz.sellevik.SmartVolumeControl;

import static cz.sellevik.SmartVolumeControl.PreferencesTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PreferencesBackupTest.PhoneDataDirectory.class)
public class PreferencesBackupTest {

	/** The phone's /data: its data/<package> is the app's data folder, as on a device. */
	@Implements(Environment.class)
	public static class PhoneDataDirectory extends ShadowEnvironment {
		static File dir;
		@Implementation protected static File getDataDirectory() { return dir; }
		@Resetter public static void reset() { ShadowEnvironment.reset(); }
	}

	File backupDir;

	@Before public void phoneFolders() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		DatabaseHelper.getInstance(app);
		DatabaseHelper.release();
		PhoneDataDirectory.dir = RuntimeEnvironment.getTempDirectory().create("phone").toFile();
		new File(PhoneDataDirectory.dir, "data").mkdir();
		Files.createSymbolicLink(new File(PhoneDataDirectory.dir, "data/" + app.getPackageName()).toPath(),
				new File(app.getApplicationInfo().dataDir).toPath());
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
		backupDir = new File(Environment.getExternalStorageDirectory(), "Smart Volume Control Plus/backup");
	}

	@After public void closeDatabase() {
		DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
		DatabaseHelper.release();
	}

	static String today() {
		Calendar now = Calendar.getInstance();
		return now.get(Calendar.DAY_OF_MONTH) + "." + (now.get(Calendar.MONTH) + 1) + "." + now.get(Calendar.YEAR);
	}

	static void backUp(Preferences a) {
		tap(a, "pref_backup");
		shadowOf(lastDialog()).clickOnItem(0);
	}

	/** Backup: writes a dated file of the database to the SD card and names it; the next one gets " (2)"; Send shares a copy. */
	@Test public void backupWritesDatedFile() {
		Preferences a = start();
		backUp(a);
		File first = new File(backupDir, today() + ".svc");
		assertTrue(first.length() > 0);
		assertTrue(shadowOf(lastDialog()).getMessage().toString().contains(first.getName()));
		backUp(a);
		assertTrue(new File(backupDir, today() + " (2).svc").exists());
		tap(a, "pref_backup");
		shadowOf(lastDialog()).clickOnItem(1);
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Uri sent = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
		assertTrue(new File(sent.getPath()).length() > 0);
	}

	/** Restore: picking a backup and confirming brings back its profiles and settings, then restarts the screen. */
	@Test public void restoreBringsBackBackup() {
		Preferences a = start();
		prefs().edit().putString("pref_forwarding_prefix", "67").commit();
		backUp(a);
		Profile p = DatabaseHelper.getProfile(a, 2);
		String name = p.name;
		p.name = "Changed";
		DatabaseHelper.updateProfile(a, p);
		assertEquals("Changed", DatabaseHelper.getProfile(a, 2).name);
		prefs().edit().putString("pref_forwarding_prefix", "21").putBoolean("pref_auto_backup_enabled", false).commit();

		tap(a, "pref_restore");
		assertEquals(today(), shadowOf(lastDialog()).getItems()[0].toString());
		shadowOf(lastDialog()).clickOnItem(0);
		press(lastDialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(a.getString(R.string.pref_restore_success_title), shadowOf(lastDialog()).getTitle().toString());
		assertEquals(name, DatabaseHelper.getProfile(a, 2).name);
		assertEquals("67", prefs().getString("pref_forwarding_prefix", null));
		// auto backup came back on without its info dialog
		assertTrue(prefs().getBoolean("pref_auto_backup_enabled", false));
		for (Dialog d : ShadowDialog.getShownDialogs())
			assertNotEquals(a.getString(R.string.pref_auto_backup_info_msg), shadowOf((AlertDialog) d).getMessage());
		press(lastDialog(), AlertDialog.BUTTON_POSITIVE);
		Intent restart = shadowOf(a).getNextStartedActivity();
		assertEquals(Preferences.class.getName(), restart.getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	/** Restore of another file: "Other file" starts a file picker (none installed: a toast); a picked backup, confirmed, is restored. */
	@Test public void restoreOtherFileThroughPicker() throws Exception {
		Preferences a = start();
		int profiles = DatabaseHelper.getProfiles(a).size();
		backUp(a);
		tap(a, "pref_restore");
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		press(lastDialog(), AlertDialog.BUTTON_NEUTRAL);
		assertEquals(a.getString(R.string.pref_restore_pick_file_intent_error), ShadowToast.getTextOfLatestToast());
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

		File elsewhere = new File(Environment.getExternalStorageDirectory(), "Download/old.svc");
		elsewhere.getParentFile().mkdirs();
		assertTrue(new File(backupDir, today() + ".svc").renameTo(elsewhere));
		DatabaseHelper.deleteProfile(a, DatabaseHelper.getProfile(a, 2));
		tap(a, "pref_restore");
		press(lastDialog(), AlertDialog.BUTTON_NEUTRAL);
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(elsewhere)));
		press(lastDialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(a.getString(R.string.pref_restore_success_title), shadowOf(lastDialog()).getTitle().toString());
		assertEquals(profiles, DatabaseHelper.getProfiles(a).size());
		ProfilesDatabaseTest.settle();
	}

	/** Without a card, backup and restore report their errors instead of failing. */
	@Test public void noCardReportsErrors() {
		ShadowEnvironment.setExternalStorageDirectory(new File(PhoneDataDirectory.dir, "no-card").toPath());
		Preferences a = start();
		backUp(a);
		assertEquals(a.getString(R.string.pref_backup_error_msg), shadowOf(lastDialog()).getMessage().toString());
		tap(a, "pref_restore");
		assertEquals(a.getString(R.string.pref_restore_search_error_msg), shadowOf(lastDialog()).getMessage().toString());
	}

	/** Restore with no backups says so; a backup without profiles is refused and the live database kept. */
	@Test public void restoreRefusesBrokenFile() throws Exception {
		Preferences a = start();
		tap(a, "pref_restore");
		assertEquals(a.getString(R.string.pref_restore_files_no_files), shadowOf(lastDialog()).getMessage().toString());
		Profile p = DatabaseHelper.getProfile(a, 2);
		p.name = "Mine";
		DatabaseHelper.updateProfile(a, p);
		backupDir.mkdirs();
		File broken = new File(backupDir, "broken.svc");
		BackupHelper.copyFile(a.getDatabasePath("svc.db"), broken);
		SQLiteDatabase db = SQLiteDatabase.openDatabase(broken.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		db.execSQL("DROP TABLE profile");
		db.close();
		tap(a, "pref_restore");
		shadowOf(lastDialog()).clickOnItem(0);
		press(lastDialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(a.getString(R.string.pref_restore_error_msg), shadowOf(lastDialog()).getMessage().toString());
		assertEquals("Mine", DatabaseHelper.getProfile(a, 2).name);
	}
}

package cz.sellevik.SmartVolumeControl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Contacts of a profile: the contact picker and the per-contact ringtones set while a profile is active. */
@RunWith(RobolectricTestRunner.class)
public class ProfilesContactsTest {

	/** The phone's address book (contact id, name, number) with custom ringtones; also serves "media". */
	public static class PhoneBook extends ContentProvider {
		static final Object[][] PHONES = { { 7L, "Anna", "111" }, { 8L, "Bob", "222" }, { 8L, "Bob", "223" } };
		static final Map<String, String> RINGS = new HashMap<String, String>();

		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return uri; }
		@Override public int delete(Uri uri, String where, String[] args) { return 0; }

		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			String path = uri.getPath();
			if (!"com.android.contacts".equals(uri.getAuthority()) || path.endsWith("/photo")) return null;
			MatrixCursor cursor = new MatrixCursor(projection);
			if (path.equals("/data/phones")) {
				for (Object[] phone : PHONES) {
					if (args != null && !args[0].equals(String.valueOf(phone[0]))) continue;
					Object[] row = new Object[projection.length];
					for (int i = 0; i < projection.length; i++)
						row[i] = projection[i].equals("contact_id") ? phone[0] : projection[i].equals("display_name") ? phone[1] : phone[2];
					cursor.addRow(row);
				}
			} else if (path.equals("/contacts") && args != null) {
				cursor.addRow(new Object[] { RINGS.get(args[0]) });
			}
			return cursor;
		}

		@Override public int update(Uri uri, ContentValues values, String where, String[] args) {
			if (!uri.getPath().equals("/contacts")) return 0;
			RINGS.put(args[0], values.getAsString("custom_ringtone"));
			return 1;
		}
	}

	private Application app;
	private SharedPreferences prefs;

	@Before public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
		ProfilesDatabaseTest.release(app); // a helper left open by an earlier test points at its old files
		PhoneBook.RINGS.clear();
		PhoneBook.RINGS.put("7", "content://media/internal/audio/media/7");
		Robolectric.setupContentProvider(PhoneBook.class, "com.android.contacts");
		Robolectric.setupContentProvider(PhoneBook.class, "media");
	}

	@After public void tearDown() throws Exception {
		ProfilesDatabaseTest.release(app);
	}

	private ContactPickerListActivity openPicker(Intent intent) throws InterruptedException {
		ContactPickerListActivity picker = Robolectric.buildActivity(ContactPickerListActivity.class, intent).setup().get();
		for (int i = 0; i < 100 && picker.contactAdapter.getCount() < PhoneBook.PHONES.length; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(PhoneBook.PHONES.length, picker.contactAdapter.getCount());
		return picker;
	}

	private void tap(ContactPickerListActivity picker, String name) {
		for (int i = 0; i < picker.contactAdapter.getCount(); i++)
			if (((Contact) picker.contactAdapter.getItem(i)).displayName.equals(name)) {
				picker.contactAdapter.getView(i, null, picker.getListView()).performClick();
				return;
			}
		throw new AssertionError(name);
	}

	private Profile stored(String name) throws InterruptedException {
		ProfilesDatabaseTest.settle();
		for (Profile p : DatabaseHelper.getProfiles(app))
			if (p.name.equals(name)) return DatabaseHelper.getProfile(app, p.profileId);
		throw new AssertionError(name);
	}

	private static Contact contact(long id, String name, String number) {
		Contact c = new Contact();
		c.contactId = id;
		c.displayName = name;
		c.phoneNumbers.add(number);
		return c;
	}

	/** Job: the multi-choice picker of a profile: taps cycle raise/vibrate, Done returns the ticked
	 *  contacts with their numbers and ringtones. */
	@Test public void multiChoicePickerReturnsTickedContacts() throws Exception {
		Contact anna = contact(7, "Anna", "111");
		anna.raiseVolume = true;
		ArrayList<Contact> preselected = new ArrayList<Contact>();
		preselected.add(anna);
		Intent intent = new Intent(app, ContactPickerListActivity.class).putExtra("extra_multichoise", true)
				.putExtra("PROFILE_ID", stored("Work").profileId).putParcelableArrayListExtra("extra_contacts", preselected);
		ContactPickerListActivity picker = openPicker(intent);
		tap(picker, "Bob");
		tap(picker, "Anna");
		picker.findViewById(R.id.ok_btn).performClick();

		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		ArrayList<Contact> picked = shadowOf(picker).getResultIntent().getParcelableArrayListExtra("extra_contacts");
		assertEquals(2, picked.size());
		for (Contact c : picked) {
			if (c.contactId == 7) {
				assertTrue(c.raiseVolume && c.vibrate);
				assertEquals("content://media/internal/audio/media/7", c.ringtoneUri);
			} else {
				assertEquals(8, c.contactId);
				assertTrue(c.raiseVolume && !c.vibrate);
				assertTrue(c.phoneNumbers.contains("222") && c.phoneNumbers.contains("223"));
				assertNull(c.ringtoneUri);
			}
		}
	}

	/** Job: the single-choice picker (call forwarding) returns the tapped contact's number, asking
	 *  which one when the contact has several. */
	@Test public void singleChoicePickerReturnsNumber() throws Exception {
		ContactPickerListActivity picker = openPicker(new Intent(app, ContactPickerListActivity.class));
		tap(picker, "Anna");
		assertEquals("111", shadowOf(picker).getResultIntent().getStringExtra("extra_phone_number"));

		picker = openPicker(new Intent(app, ContactPickerListActivity.class));
		tap(picker, "Bob");
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("223", shadowOf(picker).getResultIntent().getStringExtra("extra_phone_number"));
		assertTrue(picker.isFinishing());
	}

	/** Job: with delayed muting, a profile's listed contacts get the silent ringtone and a silent
	 *  default ringtone; the next profile gives each contact its own ringtone back (looked up by the
	 *  phone's contact id) and restores the default ringtone; the picker meanwhile shows the contact's own ringtone. */
	@Test public void delayedContactsGetSilentRingtoneAndBack() throws Exception {
		String silent = "content://media/internal/audio/media/99";
		String melody = "content://media/internal/audio/media/1";
		prefs.edit().putBoolean("pref_delay_mute_for_enabled", true).putString("silent_ring_uri", silent).commit();
		Settings.System.putString(app.getContentResolver(), Settings.System.RINGTONE, melody);
		Profile work = stored("Work");
		work.delayedContacts.add(contact(7, "Anna", "111"));
		DatabaseHelper.updateProfile(app, work);

		stored("Work").apply(app, false);
		assertEquals(silent, PhoneBook.RINGS.get("7"));
		assertEquals(silent, RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE).toString());
		assertTrue(prefs.getBoolean("mute_volume_for_db_added", false));
		// meanwhile the picker shows Anna with her own ringtone, not the silent one
		ArrayList<Contact> preselected = new ArrayList<Contact>();
		preselected.add(contact(7, "Anna", "111"));
		preselected.get(0).raiseVolume = true;
		ContactPickerListActivity picker = openPicker(new Intent(app, ContactPickerListActivity.class).putExtra("extra_multichoise", true)
				.putExtra("PROFILE_ID", work.profileId).putParcelableArrayListExtra("extra_contacts", preselected));
		picker.findViewById(R.id.ok_btn).performClick();
		ArrayList<Contact> picked = shadowOf(picker).getResultIntent().getParcelableArrayListExtra("extra_contacts");
		assertEquals("content://media/internal/audio/media/7", picked.get(0).ringtoneUri);

		stored("Normal").apply(app, false);
		assertEquals("content://media/internal/audio/media/7", PhoneBook.RINGS.get("7"));
		assertEquals(melody, RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE).toString());
		assertFalse(prefs.getBoolean("mute_volume_for_db_added", true));

		// the default ringtone is given back once: a later switch keeps the one chosen since
		String chosen = "content://media/internal/audio/media/5";
		Settings.System.putString(app.getContentResolver(), Settings.System.RINGTONE, chosen);
		stored("Normal").apply(app, false);
		assertEquals(chosen, RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE).toString());
	}
}

package cz.sellevik.SmartVolumeControl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.internal.view.menu.ActionMenuItem;

import cz.sellevik.SmartVolumeControl.wifischedule.WiFiItem;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Profiles tab, hosted in a plain SherlockFragmentActivity. */
@RunWith(RobolectricTestRunner.class)
public class ProfilesFragmentTest {

	private Application app;
	private SharedPreferences prefs;
	private ActivityController<SherlockFragmentActivity> controller;
	private ProfilesFragment fragment;

	@Before public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
		ProfilesDatabaseTest.release(app); // a helper left open by an earlier test points at its old files
	}

	@After public void tearDown() throws Exception {
		ProfilesDatabaseTest.release(app);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void host() {
		controller = Robolectric.buildActivity(SherlockFragmentActivity.class).setup();
		fragment = new ProfilesFragment();
		controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		controller.get().getSupportFragmentManager().executePendingTransactions();
		idle();
	}

	private int position(String name) {
		for (int i = 0; i < fragment.profiles.size(); i++)
			if (fragment.profiles.get(i).name.equals(name)) return i;
		throw new AssertionError(name);
	}

	private void select(String name) throws InterruptedException {
		ProfilesDatabaseTest.settle();
		fragment.profileSpinner.setSelection(position(name));
		idle();
	}

	private void click(int id) throws InterruptedException {
		ProfilesDatabaseTest.settle();
		fragment.rootView.findViewById(id).performClick();
		idle();
	}

	private Profile stored(String name) throws InterruptedException {
		ProfilesDatabaseTest.settle();
		for (Profile p : DatabaseHelper.getProfiles(app))
			if (p.name.equals(name)) return DatabaseHelper.getProfile(app, p.profileId);
		return null;
	}

	/** Job: create a profile with "Save as" (name + icon); an empty name is refused. */
	@Test public void saveAsCreatesNamedProfileAndSelectsIt() throws Exception {
		host();
		click(R.id.save_as_btn);
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText name = (EditText) dialog.findViewById(R.id.dialog_edit);
		name.setText("  ");
		dialog.findViewById(R.id.ok_btn).performClick();
		assertEquals(app.getString(R.string.pref_profiles_name_empty_msg), ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());

		((LinearLayout) dialog.findViewById(R.id.icon_slider)).getChildAt(5).performClick();
		name.setText("Cinema");
		dialog.findViewById(R.id.ok_btn).performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertEquals("Cinema", ((Profile) fragment.profileSpinner.getSelectedItem()).name);
		assertEquals(15, DatabaseHelper.getProfiles(app).size());
		assertEquals(5, stored("Cinema").iconId);
	}

	/** Job: edit a profile's volumes, device settings and brightness; the edits are saved when another
	 *  profile is picked or the tab is left. */
	@Test public void editedProfileIsSavedOnSwitchAndPause() throws Exception {
		host();
		select("Work");
		click(R.id.volume_indicators_layout);
		((SeekBar) fragment.volumeDialog.findViewById(R.id.tab_volume_ringer_seekbar)).setProgress(2);
		((SeekBar) fragment.volumeDialog.findViewById(R.id.tab_volume_media_seekbar)).setProgress(3);
		fragment.volumeDialog.findViewById(R.id.ok_btn).performClick();
		((Spinner) fragment.rootView.findViewById(R.id.pref_profile_wifi_spinner)).setSelection(2);
		((Spinner) fragment.rootView.findViewById(R.id.pref_profile_bt_spinner)).setSelection(0);
		Spinner airplane = (Spinner) fragment.rootView.findViewById(R.id.pref_profile_am_spinner);
		// the airplane spinner offers the airplane entries (it was filled from the mobile-data ones)
		assertEquals(app.getResources().getStringArray(R.array.pref_profile_am_entries)[1], airplane.getAdapter().getItem(1).toString());
		airplane.setSelection(1);
		click(R.id.pref_profile_brightness_btn);
		// a dragged level is previewed on this screen only; the phone's brightness stays
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 100);
		fragment.brightnessPreviewCheck.setChecked(true);
		shadowOf(fragment.brightnessSeekBar).getOnSeekBarChangeListener().onProgressChanged(fragment.brightnessSeekBar, 40, true);
		assertEquals(100, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
		assertTrue(fragment.getActivity().getWindow().getAttributes().screenBrightness > 0);
		fragment.brightnessSeekBar.setProgress(40);
		fragment.lockScreenDisableCheck.setChecked(true);
		fragment.brightnessDialog.findViewById(R.id.ok_btn).performClick();
		select("Normal");

		Profile work = stored("Work");
		assertEquals(2, work.ringVolume);
		assertEquals(3, work.mediaVolume);
		assertEquals(2, work.wifiAction);
		assertEquals(0, work.bluetoothAction);
		assertEquals(1, work.airplaneAction);
		assertEquals(40, work.brightness);
		assertTrue(work.wakeLockEnabled);
		assertEquals(stored("Normal").ringVolume, fragment.ringVolume); // the picked profile is loaded
		assertFalse(stored("Normal").wakeLockEnabled);

		((Spinner) fragment.rootView.findViewById(R.id.pref_profile_md_spinner)).setSelection(2);
		controller.pause();
		ProfilesDatabaseTest.release(app); // waits for the background save
		assertEquals(2, stored("Normal").mobileDataAction);
	}

	/** Job: rename a profile and change its icon; the default profile can't be renamed. */
	@Test public void renameProfile() throws Exception {
		host();
		select("Default");
		click(R.id.pref_profiles_edit_name_btn);
		assertEquals(app.getString(R.string.default_name_cant_be_edited_toast), ShadowToast.getTextOfLatestToast());

		select("Lunch");
		click(R.id.pref_profiles_edit_name_btn);
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText name = (EditText) dialog.findViewById(R.id.dialog_edit);
		assertEquals("Lunch", name.getText().toString());
		((LinearLayout) dialog.findViewById(R.id.icon_slider)).getChildAt(20).performClick();
		name.setText("Siesta");
		dialog.findViewById(R.id.ok_btn).performClick();
		idle();
		assertNull(stored("Lunch"));
		assertEquals(20, stored("Siesta").iconId);
		assertEquals("Siesta", ((Profile) fragment.profileSpinner.getSelectedItem()).name);
	}

	/** Job: delete a profile after confirming; the first and the active profile are refused. */
	@Test public void deleteProfileAfterConfirm() throws Exception {
		host();
		fragment.profileSpinner.setSelection(0);
		idle();
		click(R.id.delete_btn);
		assertEquals(app.getString(R.string.pref_profiles_delete_error), ShadowToast.getTextOfLatestToast());

		select("Sleep");
		prefs.edit().putInt("pref_profile_id", ((Profile) fragment.profileSpinner.getSelectedItem()).profileId).commit();
		ShadowToast.reset();
		click(R.id.delete_btn);
		assertEquals(app.getString(R.string.pref_profiles_delete_error), ShadowToast.getTextOfLatestToast());

		prefs.edit().putInt("pref_profile_id", 1).commit();
		click(R.id.delete_btn);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertNull(stored("Sleep"));
		assertEquals(13, fragment.profiles.size());
		assertEquals(app.getString(R.string.pref_profiles_delete_success), ShadowToast.getTextOfLatestToast());
	}

	/** Job: apply the shown profile now: it is saved and its volumes go onto the phone. */
	@Test public void applyButtonSavesAndApplies() throws Exception {
		host();
		select("Balanced");
		click(R.id.volume_indicators_layout);
		((SeekBar) fragment.volumeDialog.findViewById(R.id.tab_volume_alarm_seekbar)).setProgress(1);
		fragment.volumeDialog.findViewById(R.id.ok_btn).performClick();
		click(R.id.apply_btn);
		Profile balanced = stored("Balanced");
		assertEquals(1, balanced.alarmVolume);
		AudioManager audio = (AudioManager) app.getSystemService(android.content.Context.AUDIO_SERVICE);
		assertEquals(1, audio.getStreamVolume(AudioManager.STREAM_ALARM));
		assertEquals(balanced.ringVolume, audio.getStreamVolume(AudioManager.STREAM_RING));
		assertEquals(balanced.profileId, prefs.getInt("pref_profile_id", -1));
		assertEquals(app.getString(R.string.pref_profiles_save_apply_success), ShadowToast.getTextOfLatestToast());
	}

	/** Job: roll back unsaved edits; the copy keeps the profile's lists (Wi-Fi triggers here). */
	@Test public void rollbackRestoresEditsAndKeepsLists() throws Exception {
		Profile p = new Profile();
		p.name = "Cafe";
		p.ringVolume = 4;
		WiFiItem wifi = new WiFiItem();
		wifi.ssid = "cafe-net";
		wifi.bssid = "00:11:22:33:44:55";
		p.wifiProfiles.add(wifi);
		DatabaseHelper.insertProfile(app, p);
		host();
		select("Cafe");
		((Spinner) fragment.rootView.findViewById(R.id.pref_profile_wifi_spinner)).setSelection(1);
		fragment.ringVolume = 0;
		fragment.onOptionsItemSelected(new ActionMenuItem(app, 0, R.id.menu_rollback, 0, 0, ""));
		idle();
		assertEquals(4, fragment.ringVolume);
		assertEquals(0, ((Spinner) fragment.rootView.findViewById(R.id.pref_profile_wifi_spinner)).getSelectedItemPosition());
		select("Normal"); // saves the rolled-back view state of Cafe
		ArrayList<WiFiItem> kept = stored("Cafe").wifiProfiles;
		assertEquals(1, kept.size());
		assertEquals("cafe-net", kept.get(0).ssid);
	}

	/** Job: contact list per profile: the button opens the multi-choice picker and its result is saved with the profile. */
	@Test public void volumeForOpensPickerAndSavesPickedContacts() throws Exception {
		host();
		select("Work");
		click(R.id.pref_profile_volume_for_btn);
		Intent started = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(ContactPickerListActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(started.getBooleanExtra("extra_multichoise", false));
		assertEquals(((Profile) fragment.profileSpinner.getSelectedItem()).profileId, started.getIntExtra("PROFILE_ID", -1));

		Contact c = new Contact();
		c.contactId = 7;
		c.displayName = "Anna";
		c.raiseVolume = true;
		c.phoneNumbers.add("+420123456789");
		ArrayList<Contact> picked = new ArrayList<Contact>();
		picked.add(c);
		fragment.onActivityResult(18712, android.app.Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("extra_contacts", picked));
		assertEquals(String.format(app.getString(R.string.contact_picker_btn_label), "1"),
				((android.widget.Button) fragment.rootView.findViewById(R.id.pref_profile_volume_for_btn)).getText().toString());
		select("Normal");
		ArrayList<Contact> saved = stored("Work").delayedContacts;
		assertEquals(1, saved.size());
		assertEquals(7, saved.get(0).contactId);
		assertEquals("+420123456789", saved.get(0).phoneNumbers.get(0));
	}

	/** Job: call forwarding per profile: a custom number is stored as the forwarding code, "off" as the disable marker. */
	@Test public void forwardingSpinnerStoresNumberOrDisable() throws Exception {
		host();
		select("Work");
		Spinner forwarding = (Spinner) fragment.rootView.findViewById(R.id.pref_profile_forwarding_spinner);
		forwarding.setSelection(1);
		idle();
		assertEquals(android.view.View.VISIBLE, fragment.rootView.findViewById(R.id.pref_profile_forwarding_number_layout).getVisibility());
		((EditText) fragment.rootView.findViewById(R.id.pref_profile_forwarding_number)).setText(" 777888999 ");
		select("Lunch");
		assertEquals("777888999", stored("Work").forwardingCode);

		forwarding.setSelection(fragment.isCzechLocale ? 3 : 2);
		idle();
		select("Work");
		assertEquals("2_!$;", stored("Lunch").forwardingCode);
		assertEquals(1, forwarding.getSelectedItemPosition()); // Work loads back with its number
		assertEquals("777888999", ((EditText) fragment.rootView.findViewById(R.id.pref_profile_forwarding_number)).getText().toString());
	}

	/** Rule: an unset minimum brightness is initialised once; a set one is kept. */
	@Test public void minBrightnessInitialisedOnlyWhenUnset() throws Exception {
		host();
		assertEquals(BrightnessUtils.getDefaultBrightness(), prefs.getInt("pref_min_brightness", -1));
		prefs.edit().putInt("pref_min_brightness", 77).commit();
		host();
		assertEquals(77, prefs.getInt("pref_min_brightness", -1));
		assertEquals(77, fragment.minBrightness);
	}
}

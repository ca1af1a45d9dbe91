package cz.sellevik.SmartVolumeControl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockListActivity;

import cz.sellevik.SmartVolumeControl.btschedule.BTItem;
import cz.sellevik.SmartVolumeControl.btschedule.BTManagerListActivity;
import cz.sellevik.SmartVolumeControl.nfcschedule.NFCItem;
import cz.sellevik.SmartVolumeControl.nfcschedule.NFCManagerListActivity;
import cz.sellevik.SmartVolumeControl.nfcschedule.NFCReaderWriterActivity;
import cz.sellevik.SmartVolumeControl.wifischedule.WiFiItem;
import cz.sellevik.SmartVolumeControl.wifischedule.WifiManagerListActivity;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The managers and overviews of places, networks, devices and tags add and remove items through their own dialogs. */
@RunWith(RobolectricTestRunner.class)
public class PlacesManagerTest {
	Application app;

	@Before public void setUp() {
		app = RuntimeEnvironment.getApplication();
		DatabaseHelper.getInstance(app);
		DatabaseHelper.release();
	}

	static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

	static int indexOf(ListAdapter adapter, String label) {
		for (int i = 0; i < adapter.getCount(); i++)
			if (adapter.getItem(i).toString().equals(label)) return i;
		return -1;
	}

	/** Long-presses a row (batch mode), presses the delete bar and confirms. */
	static void batchDelete(SherlockListActivity activity, int position) {
		ListView list = activity.getListView();
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, 0);
		activity.findViewById(R.id.delete_btn).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	static Dialog latestDialog() { idle(); return ShadowDialog.getLatestDialog(); }

	/** Job: the places manager adds a place drawn on the map screen and deletes it. */
	@Test public void locationManagerAddsFromMapAndDeletes() {
		ActivityController<LocationManagerListActivity> ctrl = Robolectric.buildActivity(LocationManagerListActivity.class).setup();
		LocationManagerListActivity manager = ctrl.get();
		shadowOf(manager).clickMenuItem(R.id.menu_add_location);
		Intent mapIntent = shadowOf(manager).getNextStartedActivityForResult().intent;
		ProfileLocationAddMapActivity map = Robolectric.buildActivity(ProfileLocationAddMapActivity.class, mapIntent).setup().get();
		map.locationNameEdit.setText("Gym");
		map.radiusSeekBar.setProgress(120);
		map.findViewById(R.id.ok_btn_1).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
		ctrl.pause();
		shadowOf(manager).receiveResult(mapIntent, Activity.RESULT_OK, shadowOf(map).getResultIntent());
		ctrl.resume();
		int row = indexOf(manager.getListAdapter(), "Gym");
		assertTrue(row >= 0);
		ProfileLocation gym = (ProfileLocation) manager.getListAdapter().getItem(row);
		assertEquals(120, gym.radius);
		batchDelete(manager, row);
		assertEquals(-1, indexOf(manager.getListAdapter(), "Gym"));
		assertEquals(1, DatabaseHelper.getLocations(app).size());
	}

	/** Job: the Wi-Fi manager adds a network typed into its "new" dialog and deletes it. */
	@Test public void wifiManagerAddsByHandAndDeletes() {
		WifiManagerListActivity manager = Robolectric.buildActivity(WifiManagerListActivity.class).setup().get();
		shadowOf(manager).clickMenuItem(R.id.menu_add_wifi);
		latestDialog().findViewById(R.id.add_wifi_new_btn).performClick();
		Dialog entry = latestDialog();
		((EditText) entry.findViewById(R.id.ssid_edit)).setText("Cafe");
		((EditText) entry.findViewById(R.id.bssid_edit)).setText("00:11:22:33:44:55");
		entry.findViewById(R.id.ok_btn).performClick();
		int row = indexOf(manager.getListAdapter(), "Cafe");
		assertTrue(row >= 0);
		assertEquals("00:11:22:33:44:55", ((WiFiItem) manager.getListAdapter().getItem(row)).bssid);
		batchDelete(manager, row);
		assertEquals(-1, indexOf(manager.getListAdapter(), "Cafe"));
	}

	/** Job: the Bluetooth manager adds a device typed into its "new" dialog and deletes it. */
	@Test public void btManagerAddsByHandAndDeletes() {
		BTManagerListActivity manager = Robolectric.buildActivity(BTManagerListActivity.class).setup().get();
		shadowOf(manager).clickMenuItem(R.id.menu_add_bt);
		latestDialog().findViewById(R.id.add_bt_new_btn).performClick();
		Dialog entry = latestDialog();
		((EditText) entry.findViewById(R.id.name_edit)).setText("Car");
		((EditText) entry.findViewById(R.id.mac_edit)).setText("AA:BB:CC:DD:EE:FF");
		entry.findViewById(R.id.ok_btn).performClick();
		int row = indexOf(manager.getListAdapter(), "Car");
		assertTrue(row >= 0);
		assertEquals("AA:BB:CC:DD:EE:FF", ((BTItem) manager.getListAdapter().getItem(row)).address);
		batchDelete(manager, row);
		assertEquals(-1, indexOf(manager.getListAdapter(), "Car"));
	}

	/** Job: the NFC manager reads a tag, names it in its dialog, then deletes it. */
	@Test public void nfcManagerAddsScannedTagAndDeletes() {
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
		NFCManagerListActivity manager = Robolectric.buildActivity(NFCManagerListActivity.class).setup().get();
		shadowOf(manager).clickMenuItem(R.id.menu_add_nfc);
		Intent readIntent = shadowOf(manager).getNextStartedActivityForResult().intent;
		ActivityController<NFCReaderWriterActivity> reader = Robolectric.buildActivity(NFCReaderWriterActivity.class, readIntent).setup();
		Tag tag = Tag.createMockTag(new byte[] { 0x04, 0x11 }, new int[] { 1 }, new Bundle[] { new Bundle() }, 0L);
		reader.newIntent(new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag));
		assertEquals(Activity.RESULT_OK, shadowOf(reader.get()).getResultCode());
		shadowOf(manager).receiveResult(readIntent, Activity.RESULT_OK, shadowOf(reader.get()).getResultIntent());
		Dialog name = latestDialog();
		((EditText) name.findViewById(R.id.nfc_name_edit)).setText("Desk");
		name.findViewById(R.id.ok_btn).performClick();
		int row = indexOf(manager.getListAdapter(), "Desk");
		assertTrue(row >= 0);
		assertEquals("0411", ((NFCItem) manager.getListAdapter().getItem(row)).tagUid);
		batchDelete(manager, row);
		assertEquals(-1, indexOf(manager.getListAdapter(), "Desk"));
	}

	/** Job: the places overview adds a new place to a profile through the picker and the map, and removes it again. */
	@Test public void overviewAddsPlaceToProfileAndRemovesIt() {
		ActivityController<OverviewActivity> ctrl = Robolectric.buildActivity(OverviewActivity.class).setup();
		OverviewActivity overview = ctrl.get();
		idle();
		LocationOverviewListFragment places = OverviewPagerAdapter.locationFragment;
		Profile target = DatabaseHelper.getProfiles(app).get(1);
		ListView list = places.getListView();
		list.performItemClick(null, indexOf(list.getAdapter(), target.name), 0);
		latestDialog().findViewById(R.id.add_location_new_btn).performClick();
		Intent mapIntent = shadowOf(overview).getNextStartedActivityForResult().intent;
		ProfileLocationAddMapActivity map = Robolectric.buildActivity(ProfileLocationAddMapActivity.class, mapIntent).setup().get();
		map.locationNameEdit.setText("Park");
		map.findViewById(R.id.ok_btn_1).performClick();
		ctrl.pause();
		shadowOf(overview).receiveResult(mapIntent, Activity.RESULT_OK, shadowOf(map).getResultIntent());
		ctrl.resume();
		idle();
		assertEquals("Park", DatabaseHelper.getProfile(app, target.profileId).locations.get(0).name);
		int row = indexOf(list.getAdapter(), "Park");
		assertTrue(row >= 0);

		list.performItemClick(null, row, 0);
		Intent editIntent = shadowOf(overview).getNextStartedActivityForResult().intent;
		ProfileLocationAddMapActivity edit = Robolectric.buildActivity(ProfileLocationAddMapActivity.class, editIntent).setup().get();
		edit.findViewById(R.id.delete_btn).performClick();
		latestDialog().findViewById(R.id.location_delete_from_profile_btn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(edit.isFinishing());
		ctrl.pause().resume();
		idle();
		assertEquals(-1, indexOf(list.getAdapter(), "Park"));
		assertTrue(DatabaseHelper.getProfile(app, target.profileId).locations.isEmpty());
	}

	/** Rule: "remove all" in the profile editor's place list keeps the "elsewhere" entry, and its row, so rows still match entries. */
	@Test public void editorRemoveAllKeepsElsewhereRow() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout rows = new LinearLayout(host);
		ProfileLocationListView editor = new ProfileLocationListView(host, null, rows, -1);
		ArrayList<ProfileLocation> places = new ArrayList<ProfileLocation>();
		for (Profile p : DatabaseHelper.getProfiles(app)) places.addAll(p.locations);
		ProfileLocation office = new ProfileLocation();
		office.name = "Office"; office.latitude = 50.0; office.longitude = 14.0; office.radius = 100;
		places.add(office);
		editor.replaceLocations(places, 2);
		editor.confirmRemoveAll();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(1, editor.getLocations().size());
		assertEquals(-2, ((ProfileLocation) editor.getLocations().get(0)).radius);
		assertEquals(1, rows.getChildCount());
	}

	/** Job: the Wi-Fi overview adds a saved network to a profile (picked from the manager) and removes it from the profile. */
	@Test public void wifiOverviewAddsSavedNetworkAndRemovesIt() {
		WiFiItem cafe = new WiFiItem();
		cafe.ssid = "Cafe"; cafe.bssid = "00:11:22:33:44:55";
		DatabaseHelper.insertWifiItem(app, cafe);
		ActivityController<OverviewActivity> ctrl = Robolectric.buildActivity(OverviewActivity.class).setup();
		OverviewActivity overview = ctrl.get();
		overview.findViewById(R.id.overview_wifi_title).performClick();
		idle();
		ListView list = OverviewPagerAdapter.wifiFragment.getListView();
		Profile target = DatabaseHelper.getProfiles(app).get(1);
		list.performItemClick(null, indexOf(list.getAdapter(), target.name), 0);
		latestDialog().findViewById(R.id.add_wifi_saved_btn).performClick();
		Intent pickIntent = shadowOf(overview).getNextStartedActivityForResult().intent;
		WifiManagerListActivity picker = Robolectric.buildActivity(WifiManagerListActivity.class, pickIntent).setup().get();
		picker.getListView().performItemClick(null, indexOf(picker.getListAdapter(), "Cafe"), 0);
		ctrl.pause();
		shadowOf(overview).receiveResult(pickIntent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		ctrl.resume();
		idle();
		assertEquals("Cafe", DatabaseHelper.getProfile(app, target.profileId).wifiProfiles.get(0).ssid);

		list.performItemClick(null, indexOf(list.getAdapter(), "Cafe"), 0);
		latestDialog().findViewById(R.id.delete_btn).performClick();
		latestDialog().findViewById(R.id.wifi_delete_from_profile_btn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(-1, indexOf(list.getAdapter(), "Cafe"));
		assertTrue(DatabaseHelper.getProfile(app, target.profileId).wifiProfiles.isEmpty());
		assertEquals(2, DatabaseHelper.getAllWifiItems(app).size());
	}
}

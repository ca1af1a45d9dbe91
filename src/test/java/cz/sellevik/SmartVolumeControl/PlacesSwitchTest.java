package cz.sellevik.SmartVolumeControl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;

import cz.sellevik.SmartVolumeControl.btschedule.BTItem;
import cz.sellevik.SmartVolumeControl.nfcschedule.NFCItem;
import cz.sellevik.SmartVolumeControl.nfcschedule.NFCScanActivity;
import cz.sellevik.SmartVolumeControl.wifischedule.WiFiItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

/** Wi-Fi, Bluetooth and NFC events switch to the profile their network, device or tag belongs to. */
@RunWith(RobolectricTestRunner.class)
public class PlacesSwitchTest {
	Application app;
	SharedPreferences prefs;
	Profile target;

	@Before public void setUp() {
		app = RuntimeEnvironment.getApplication();
		DatabaseHelper.getInstance(app);
		DatabaseHelper.release();
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
		target = DatabaseHelper.getProfiles(app).get(1);
	}

	void connectWifi(String ssid, String bssid) {
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID("\"" + ssid + "\"");
		shadowOf(info).setBSSID(bssid);
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
		Intent intent = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		intent.putExtra(WifiManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Job: connecting to a network applies the profile it is added to. */
	@Test public void wifiConnectAppliesItsProfile() {
		WiFiItem home = new WiFiItem();
		home.ssid = "Home"; home.bssid = "00:11:22:33:44:55";
		DatabaseHelper.addWifiItemToProfile(app, home, target.profileId);
		connectWifi("Home", "00:11:22:33:44:55");
		assertEquals(target.profileId, prefs.getInt("pref_profile_id", 1));
		assertEquals("Home", prefs.getString("wifi_last_wifi", null));
		assertEquals(target.name, prefs.getString("wifi_last_profile", null));
	}

	static String waitFor(SharedPreferences prefs, String key) throws InterruptedException {
		for (int i = 0; i < 200 && prefs.getString(key, null) == null; i++) Thread.sleep(25);
		return prefs.getString(key, null);
	}

	Intent aclConnected(String mac) {
		BluetoothDevice device = ShadowBluetoothDevice.newInstance(mac);
		shadowOf(device).setBluetoothClass(new BluetoothClass(BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES));
		return new Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, device);
	}

	/** Job: a Bluetooth device connecting applies the profile it is added to. */
	@Test public void btConnectAppliesItsProfile() throws Exception {
		BTItem car = new BTItem();
		car.address = "AA:BB:CC:DD:EE:FF"; car.name = "Car"; car.displayName = "Car";
		DatabaseHelper.addBtItemToProfile(app, car, target.profileId);
		app.sendBroadcast(aclConnected("AA:BB:CC:DD:EE:FF"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(target.name, waitFor(prefs, "bt_last_profile"));
		assertEquals("Car", prefs.getString("bt_last_bt", null));
		assertEquals(target.profileId, prefs.getInt("pref_profile_id", 1));
		assertTrue(prefs.getBoolean("pref_bt_headphones_plugged", false));
	}

	/** Job: scanning a tag applies the profile the tag is added to. */
	@Test public void nfcScanAppliesItsProfile() {
		NFCItem tag = new NFCItem();
		tag.name = "Desk"; tag.tagUid = "04A12B";
		DatabaseHelper.addNfcItemToProfile(app, tag, target.profileId);
		Intent scan = new Intent(NfcAdapter.ACTION_TAG_DISCOVERED);
		scan.putExtra(NfcAdapter.EXTRA_TAG, Tag.createMockTag(new byte[] { 0x04, (byte) 0xA1, 0x2B }, new int[0], new Bundle[0], 0L));
		NFCScanActivity activity = Robolectric.buildActivity(NFCScanActivity.class, scan).setup().get();
		assertTrue(activity.isFinishing());
		assertEquals(target.profileId, prefs.getInt("pref_profile_id", 1));
		assertEquals("Desk", prefs.getString("nfc_last_name", null));
		assertEquals(target.name, prefs.getString("nfc_last_profile", null));
	}

	/** The seed profile that holds the catch-all "elsewhere" Wi-Fi and Bluetooth entries, with both enabled. */
	Profile enableElsewhere() {
		for (Profile p : DatabaseHelper.getProfiles(app)) {
			if (p.wifiProfiles.isEmpty() || p.bluetoothDevices.isEmpty()) continue;
			WiFiItem anyWifi = p.wifiProfiles.get(0);
			anyWifi.enabled = true;
			DatabaseHelper.setWifiEnabledForProfile(app, anyWifi, p.profileId);
			BTItem anyBt = p.bluetoothDevices.get(0);
			anyBt.enabled = true;
			DatabaseHelper.setBtEnabledForProfile(app, anyBt, p.profileId);
			return p;
		}
		return null;
	}

	/** Rules: the Wi-Fi switch off stops switching; matched by MAC, the same name from another access point does not count. */
	@Test public void wifiSwitchOffAndMatchByMac() {
		WiFiItem home = new WiFiItem();
		home.ssid = "Home"; home.bssid = "00:11:22:33:44:55";
		DatabaseHelper.addWifiItemToProfile(app, home, target.profileId);
		prefs.edit().putBoolean("pref_wifi_service_enable", false).commit();
		connectWifi("Home", "00:11:22:33:44:55");
		assertEquals(1, prefs.getInt("pref_profile_id", 1));

		prefs.edit().putBoolean("pref_wifi_service_enable", true).putBoolean("pref_wifi_change_by", true).commit();
		connectWifi("Home", "66:77:88:99:AA:BB");
		assertEquals(1, prefs.getInt("pref_profile_id", 1));
		connectWifi("Home", "00:11:22:33:44:55");
		assertEquals(target.profileId, prefs.getInt("pref_profile_id", 1));
	}

	/** Rules: an unknown network, and Wi-Fi turned off (after its grace time), apply the "elsewhere" profile. */
	@Test public void wifiElsewhereOnUnknownNetworkAndWifiOff() throws Exception {
		Profile elsewhere = enableElsewhere();
		connectWifi("Library", "12:34:56:78:9A:BC");
		assertEquals(elsewhere.profileId, prefs.getInt("pref_profile_id", 1));
		assertEquals(app.getString(R.string.location_wifi_elsewhere), prefs.getString("wifi_last_wifi", null));

		prefs.edit().putInt("pref_profile_id", 1).remove("wifi_last_profile").commit();
		app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
				.putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < 400 && prefs.getString("wifi_last_profile", null) == null; i++) Thread.sleep(25);
		assertEquals(elsewhere.name, prefs.getString("wifi_last_profile", null));
		assertEquals(elsewhere.profileId, prefs.getInt("pref_profile_id", 1));
	}

	/** Rules: the Bluetooth switch off stops switching on connect; a disconnect applies the "elsewhere" profile. */
	@Test public void btSwitchOffAndElsewhereOnDisconnect() throws Exception {
		BTItem car = new BTItem();
		car.address = "AA:BB:CC:DD:EE:FF"; car.name = "Car"; car.displayName = "Car";
		DatabaseHelper.addBtItemToProfile(app, car, target.profileId);
		Profile elsewhere = enableElsewhere();
		prefs.edit().putBoolean("pref_bt_service_enable", false).commit();
		app.sendBroadcast(aclConnected("AA:BB:CC:DD:EE:FF"));
		shadowOf(Looper.getMainLooper()).idle();
		waitFor(prefs, "bt_last_profile");
		assertEquals(1, prefs.getInt("pref_profile_id", 1));

		prefs.edit().putBoolean("pref_bt_service_enable", true).remove("bt_last_bt").commit();
		Intent gone = aclConnected("AA:BB:CC:DD:EE:FF").setAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
		app.sendBroadcast(gone);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app.getString(R.string.location_bt_elsewhere), waitFor(prefs, "bt_last_bt"));
		assertEquals(elsewhere.profileId, prefs.getInt("pref_profile_id", 1));

		// the event's thread, kept for the toast of the switch, ends once the toast has had its time
		Thread event = null;
		for (int i = 0; i < 200 && event == null; i++, Thread.sleep(10))
			for (Thread t : Thread.getAllStackTraces().keySet()) {
				String stack = java.util.Arrays.toString(t.getStackTrace());
				if (stack.contains("Looper.loop") && stack.contains(BluetoothEventTask.class.getName())) event = t;
			}
		assertNotNull(event);
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
		event.join(2000);
		assertFalse(event.isAlive());
	}

	/** Rules: a disabled tag, or the NFC switch off, changes nothing. */
	@Test public void nfcSkipsDisabledTagAndSwitchOff() {
		NFCItem tag = new NFCItem();
		tag.name = "Desk"; tag.tagUid = "04A12B"; tag.enabled = false;
		DatabaseHelper.addNfcItemToProfile(app, tag, target.profileId);
		Intent scan = new Intent(NfcAdapter.ACTION_TAG_DISCOVERED);
		scan.putExtra(NfcAdapter.EXTRA_TAG, Tag.createMockTag(new byte[] { 0x04, (byte) 0xA1, 0x2B }, new int[0], new Bundle[0], 0L));
		Robolectric.buildActivity(NFCScanActivity.class, scan).setup();
		assertEquals(1, prefs.getInt("pref_profile_id", 1));

		tag.enabled = true;
		DatabaseHelper.setNfcEnabledForProfile(app, tag, target.profileId);
		prefs.edit().putBoolean("pref_nfc_service_enable", false).commit();
		Robolectric.buildActivity(NFCScanActivity.class, scan).setup();
		assertEquals(1, prefs.getInt("pref_profile_id", 1));
	}
}

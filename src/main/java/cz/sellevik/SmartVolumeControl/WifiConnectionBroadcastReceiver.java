/*
 * Switches the active profile in response to Wi-Fi broadcasts while the Wi-Fi profiles preference
 * is on. On connection it applies the profile of the first enabled Wi-Fi entry matching the
 * current network, by SSID or BSSID depending on a preference, or else a profile bound to the "-2"
 * entry. On disconnection or Wi-Fi being turned off, it starts background tasks for "-2" profiles
 * instead of switching at once. Two static flags outlive each receiver instance.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;

import cz.sellevik.SmartVolumeControl.crypto.ProfileLimiter;
import cz.sellevik.SmartVolumeControl.wifischedule.WiFiItem;

import java.util.ArrayList;

public class WifiConnectionBroadcastReceiver extends BroadcastReceiver {
	/**
	 * Set true when a matching network's profile is applied and false when the "-2" profile is
	 * applied; it is not read in this class.
	 */
	static boolean wifiProfileApplied = false;
	/**
	 * While true, disconnect events start no new delay task; this class only reads it.
	 */
	static boolean switchInProgress = false;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();	
		boolean enabled = preferences.getBoolean("pref_wifi_service_enable", true);
		
		if (!enabled) {
			return;
		}
		
		if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
			NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo connectionInfo = wifiManager.getConnectionInfo();
			// SSID and BSSID come from the WifiManager's current connection, not from the
			// broadcast.
			String ssid = connectionInfo.getSSID();
			String bssid = connectionInfo.getBSSID();
			
			if (ssid != null) {
				// Surrounding quotes are stripped, so a reported "Home" in quotes matches a stored
				// Home.
				ssid = ssid.replaceAll("\"", "");
				if (networkInfo.isConnected()) {
					ArrayList<Profile> profiles = DatabaseHelper.getProfiles(context);
					int activeProfileId = preferences.getInt("pref_profile_id", 1);
					boolean byBssid = preferences.getBoolean("pref_wifi_change_by", false);
					
					// Profile bound to "any other Wi-Fi" (BSSID "-2")
					Profile elsewhereProfile = null;
					
					// Profiles are scanned in database order and the first matching entry wins. A
					// "-2" entry of a non-active profile is remembered, with later ones
					// overwriting earlier ones, while a "-2" entry of the active profile falls
					// through to the normal compare.
					for (Profile profile : profiles) {
						for (WiFiItem wifi : profile.wifiProfiles) {
							if (wifi.enabled) {
								if (wifi.bssid != null && wifi.bssid.equals("-2") && profile.profileId != activeProfileId) {
									elsewhereProfile = profile;
									continue;
								} else {
									if (!byBssid) {
										if (wifi.ssid.equals(ssid)) {
											// If the matching profile is already active nothing is
											// applied, but the return still stops the "-2"
											// fallback.
											if (profile.profileId != activeProfileId) {
												wifiProfileApplied = true;
												applyProfile(context, profile, true);
												editor.putString("wifi_last_wifi", wifi.ssid);
												editor.putString("wifi_last_profile", profile.name);
												editor.commit();
											}
											
											return;
										}
									} else {
										// In BSSID mode, entries with a null bssid never match.
										if (wifi.bssid != null && wifi.bssid.equals(bssid)) {
											if (profile.profileId != activeProfileId) {
												wifiProfileApplied = true;
												applyProfile(context, profile, true);
												editor.putString("wifi_last_wifi", wifi.ssid);
												editor.putString("wifi_last_profile", profile.name);
												editor.commit();
											}
											
											return;
										}
									}
								}
							}
						}
					}
					
					// Reached only when no enabled entry matched the current network.
					if (elsewhereProfile != null) {
						wifiProfileApplied = false;
						applyProfile(context, elsewhereProfile, true);
						editor.putString("wifi_last_wifi", context.getString(R.string.location_wifi_elsewhere));
						editor.putString("wifi_last_profile", elsewhereProfile.name);
						editor.commit();
						
					}
				} else {
					ArrayList<Profile> profiles = DatabaseHelper.getProfiles(context);
					int activeProfileId = preferences.getInt("pref_profile_id", 1);
					
					for (Profile profile : profiles) {
						for (WiFiItem wifi : profile.wifiProfiles) {
							// Each "-2" entry of a non-active profile gets its own delay task
							// thread. Meeting one on the active profile returns, but tasks already
							// started keep running.
							if (wifi.enabled && wifi.bssid != null && wifi.bssid.equals("-2")) {
								if (profile.profileId != activeProfileId) {
									if (!switchInProgress) {
										new Thread(new WifiProfileDelayTask(this, context, profile, editor, wifi)).start();
									}
									continue;
								}
								return;
							}
						}
					}
				}
			}
		} else if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
			// Defaults to -1 when the extra is missing, which matches no state.
			int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -1);
			if (wifiState == WifiManager.WIFI_STATE_DISABLED) {
				ArrayList<Profile> profiles = DatabaseHelper.getProfiles(context);
				int activeProfileId = preferences.getInt("pref_profile_id", 1);
				
				for (Profile profile : profiles) {
					for (WiFiItem wifi : profile.wifiProfiles) {
						if (wifi.enabled && wifi.bssid != null && wifi.bssid.equals("-2")) {
							if (profile.profileId != activeProfileId) {
								new Thread(new WifiDisconnectedTask(this, context, profile, editor, wifi.ssid)).start();
								continue;
							}
							return;
						}
					}
				}
			}
		}
	}
	
	/**
	 * Does nothing when ProfileLimiter lists the key. The old id is read before profile.apply, so
	 * the raise-volume alarm is cancelled only on a real switch.
	 */
	final void applyProfile(Context context, Profile profile, boolean isCloseContinent) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		if (!ProfileLimiter.isListed("limiter_wifi_profile")) {
			ProfileLimiter.decrementLimiter(context, "limiter_wifi_profile");
			int oldProfileID = preferences.getInt("pref_profile_id", 1);
			profile.apply(context, isCloseContinent, null, false);
	        
	        if (profile.profileId != oldProfileID) {
				RaiseVolumeInActivity.cancelAlarm(context);
			}
	        
	        ServiceUtils.playProfileChangeSound(context);
			context.sendBroadcast(new Intent("cz.sellevik.Profile.PROFILE_CHANGED_ALARM_ACTION"));
		}
	}
}

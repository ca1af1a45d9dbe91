/*
 * A Wi-Fi network entry (id, SSID, BSSID, enabled flag, owning profile) that can travel in a
 * Parcel, plus static checks that look for another enabled entry matching it. Matching uses the
 * BSSID or the SSID, depending on the "pref_wifi_change_by" preference. The checks run either over
 * a given list or over all profiles loaded from the database. The database-backed checks show a
 * long Toast naming the conflicting profile and report whether one was found; an SQLiteException
 * makes them return false without a message.
 */
package cz.sellevik.SmartVolumeControl.wifischedule;

import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.widget.Toast;

import cz.sellevik.SmartVolumeControl.DatabaseHelper;
import cz.sellevik.SmartVolumeControl.Profile;
import cz.sellevik.SmartVolumeControl.R;

import java.util.ArrayList;

public class WiFiItem implements Parcelable{
	public int networkId = -1;
	public String ssid = "";
	public String bssid = "";
	public boolean enabled = true;
	
	public int profileId = -1;
	

	public WiFiItem() {
	}
	
	/**
	 * Reads the fields in exactly the order writeToParcel writes them; profileId is not in the
	 * parcel, so an unparcelled item keeps -1.
	 */
	WiFiItem(Parcel in){
		networkId = in.readInt();
		ssid = in.readString();
		bssid = in.readString();
		enabled = (Boolean)in.readValue(null);
	}
	
	public String toString() {
		return ssid;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(networkId);
		dest.writeString(ssid);
		dest.writeString(bssid);
		dest.writeValue(enabled);
	}
	
	public static final Parcelable.Creator<WiFiItem> CREATOR = new WiFiItemCreator();
	
	/**
	 * Returns the name of the first profile, in list order, that holds an entry conflicting with
	 * wfItem, or null if there is none. -1 as profileIdToExclude checks everything. A profile id
	 * with -1 as the item id skips that whole profile. A profile id with an item id skips only
	 * that one network inside that profile.
	 */
	public static String findOverlappingProfileName(Context context, WiFiItem wfItem, ArrayList<Profile> profiles, int profileIdToExclude, int wfItemIdToExclude){		
		// find WiFi's with conflict in other profiles
		for (Profile p : profiles) {
			if (wfItemIdToExclude != -1 || profileIdToExclude == -1 || profileIdToExclude != p.profileId){
				// the excluded profile is skipped entirely unless only a single item of it is excluded
				for (WiFiItem wItem : p.wifiProfiles) {
					// skip the excluded item of the excluded profile
					if ((profileIdToExclude == -1 || profileIdToExclude != p.profileId || wfItemIdToExclude == -1 || wfItemIdToExclude != wItem.networkId) && wfItem.conflictsWith(context, wItem)) {
						return p.name;
					}
				}
			}
		}
		return null;
	}
	
	public static boolean showOverlapWarning(Context context, Profile p, WiFiItem wfItem, boolean showForWfNetworks){
		boolean result = false;
		try {
			ArrayList<Profile> profiles = DatabaseHelper.getProfiles(context);
			String profileName = null;
			if (showForWfNetworks){
				profileName = findOverlappingProfileName(context, wfItem, profiles, p.profileId, wfItem.networkId);
			} else {
				profileName = findOverlappingProfileName(context, wfItem, profiles, -1, -1);
			}
			if (profileName != null){
				Toast.makeText(context, context.getString(R.string.pref_profiles_wifi_overlapped_toggle_global_msg) + " " + profileName, Toast.LENGTH_LONG).show();
				result = true;
			}
		} catch (SQLiteException e){

		}
		return result;
	}
	
	/**
	 * Unlike findOverlappingProfileName, this skips by networkId in every profile, so the same
	 * network stored under any profile never counts as its own conflict; the labelled break stops
	 * after the first Toast.
	 */
	public static boolean warnIfOverlapping(Context context, WiFiItem wfItem){
		boolean result = false;
		try {
			ArrayList<Profile> profiles = DatabaseHelper.getProfiles(context);
			nextProfile:
			for (Profile p : profiles){
				for (WiFiItem sampleWfItem : p.wifiProfiles){
					if (wfItem.networkId != sampleWfItem.networkId && wfItem.conflictsWith(context, sampleWfItem)){
						Toast.makeText(context, context.getString(R.string.pref_profiles_wifi_overlapped_toggle_global_msg) + " " + p.name, Toast.LENGTH_LONG).show();
						result = true;
						break nextProfile;
					}
				}
			}
		} catch (SQLiteException e){
			
		}
		return result;
	}
	
	/**
	 * If either entry is disabled there is never a conflict; otherwise the chosen field must match
	 * as an exact, case-sensitive string.
	 */
	public boolean conflictsWith(Context context, WiFiItem wfItem){
		if (enabled && wfItem.enabled){
			if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_wifi_change_by", false)){
				return wfItem.bssid.equals(bssid);
			} else {
				return wfItem.ssid.equals(ssid);
			}
		} else {
			return false;
		}
	}

	public static boolean hasConflict(Context context, WiFiItem item, ArrayList<WiFiItem> allItems) {
		boolean conflict = false;
		for (WiFiItem wfItem : allItems){
			// This is an identity comparison, so only the very same object is skipped; a separate
			// object with the same values is reported as a conflict when both are enabled.
			if (item != wfItem && item.conflictsWith(context, wfItem)){
				conflict = true;
				break;
			}
		}
		return conflict;
	}

}

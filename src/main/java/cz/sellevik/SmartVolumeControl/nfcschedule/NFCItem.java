/*
 * Holds one saved NFC tag entry (database id, name, tag UID, payload, enabled flag) that is passed
 * between activities as a Parcelable, plus static checks for the same tag UID elsewhere. The
 * overlap checks load every profile through DatabaseHelper and scan each profile's appFilters
 * list, matching entries through hasSameTag on tagUid alone. The warn methods show a Toast naming
 * the first matching profile and return true.
 */
package cz.sellevik.SmartVolumeControl.nfcschedule;

import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.Toast;

import cz.sellevik.SmartVolumeControl.DatabaseHelper;
import cz.sellevik.SmartVolumeControl.R;
import cz.sellevik.SmartVolumeControl.Profile;

import java.util.ArrayList;

public class NFCItem implements Parcelable {

	/**
	 * -1 means no stored row; findOverlappingName treats a -1 id as nothing to exclude.
	 */
	public int dbId = -1;
	public String name = "";
	public String tagUid = "";
	public String payload = "";
	public boolean enabled = true;

	public NFCItem() {

	}

	/**
	 * Reads fields in the same order writeToParcel writes them (int, three strings, boxed
	 * boolean), so changing one side shifts every later field.
	 */
	NFCItem(Parcel src) {
		dbId = src.readInt();
		name = src.readString();
		tagUid = src.readString();
		payload = src.readString();
		enabled = (Boolean)src.readValue(null);
	}

	@Override
	public String toString() {
		return name;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Android finds this static field by name to rebuild items from a Parcel.
	 */
	public static final Parcelable.Creator CREATOR = new NFCItemCreator();

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(dbId);
		dest.writeString(name);
		dest.writeString(tagUid);
		dest.writeString(payload);
		dest.writeValue(enabled);
	}

	/**
	 * Returns the first profile whose entries share item's tagUid, or null. With both ids -1 every
	 * entry is compared. With only a profile id, that whole profile is skipped. With both ids,
	 * only the entry with that dbId in that profile is skipped, so an item never matches itself.
	 */
	public static String findOverlappingName(Context context, NFCItem item, ArrayList<Profile> profiles, int currentProfileDbId, int currentItemDbId) {
		for (Profile prof : profiles) {
			if (currentItemDbId == -1 && currentProfileDbId != -1 && currentProfileDbId == prof.profileId) {
				continue;
			}
			for (NFCItem tagItem : prof.appFilters) {
				if ((currentProfileDbId == -1 || currentProfileDbId != prof.profileId) || currentItemDbId == -1 || currentItemDbId != tagItem.dbId) {
					if (item.hasSameTag(context, tagItem)) {
						return prof.name;
					}
				}
			}
		}
		return null;
	}

	public static boolean warnGlobalOverlap(Context context, Profile profile, NFCItem item, boolean includeCurrentProfile) {
		try {
			ArrayList<Profile> profiles = DatabaseHelper.getProfiles(context);
			String overlappingProfileName;
			if (includeCurrentProfile) {
				overlappingProfileName = findOverlappingName(context, item, profiles, profile.profileId, item.dbId);
			}
			else {
				overlappingProfileName = findOverlappingName(context, item, profiles, -1, -1);
			}
			if (overlappingProfileName != null) {
				Toast.makeText(context, new StringBuilder().append(context.getString(R.string.pref_profiles_nfc_overlapped_toggle_global_msg)).append(" ").append(overlappingProfileName).toString(), Toast.LENGTH_LONG).show();
				return true;
			}
		} catch (SQLiteException e) {
		}
		return false;
	}

	public static boolean warnOverlap(Context context, NFCItem item) {
		try {
			ArrayList<Profile> profiles = DatabaseHelper.getProfiles(context);
			for (Profile prof : profiles) {
				for (NFCItem i : prof.appFilters) {
					// Skips the item's own stored row, while any other matching entry counts, even
					// one in the same profile.
					if (item.dbId == i.dbId) {
						continue;
					}
					if (item.hasSameTag(context, i)) {
						Toast.makeText(context, new StringBuilder().append(context.getString(R.string.pref_profiles_nfc_overlapped_toggle_global_msg)).append(" ").append(prof.name).toString(), Toast.LENGTH_LONG).show();
						return true;
					}
				}
			}
		} catch (SQLiteException e) {
		}
		return false;
	}

	public boolean hasSameTag(Context context, NFCItem item) {
		return item.tagUid.equals(this.tagUid);
	}

	public static boolean hasDuplicate(Context context, NFCItem item, ArrayList<NFCItem> items) {
		for (NFCItem appItem : items) {
			// Compares by reference, so only this exact instance is skipped; an equal copy in the
			// list still counts as a duplicate.
			if (item != appItem && item.hasSameTag(context, appItem)) {
				return true;
			}
		}
		return false;
	}
}

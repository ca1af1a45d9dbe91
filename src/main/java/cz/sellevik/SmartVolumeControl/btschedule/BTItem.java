/*
 * BTItem is a Parcelable record for one Bluetooth device entry of a profile, with static helpers
 * that find whether an enabled device address is also used elsewhere. Two items overlap only when
 * both are enabled and their address strings are equal. showOverlapWarning and warnIfOverlapping
 * load all profiles through DatabaseHelper and show a toast naming the first conflicting profile.
 * On SQLiteException they quietly return false.
 */
package cz.sellevik.SmartVolumeControl.btschedule;

import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.Toast;

import cz.sellevik.SmartVolumeControl.DatabaseHelper;
import cz.sellevik.SmartVolumeControl.Profile;
import cz.sellevik.SmartVolumeControl.R;

import java.util.ArrayList;

public class BTItem implements Parcelable {

    public int deviceIndex = -1;
    public String address = "";
    public String name = "";
    public String displayName = "";
    public boolean enabled = true;

    @Override
    public String toString() {
        return displayName;
    }

    public BTItem() {
    }

    public static final Parcelable.Creator CREATOR = new BTItemCreator();

    /**
     * Fields must be read in exactly the order writeToParcel writes them, or every later field is
     * misread.
     */
    BTItem(Parcel in) {
        deviceIndex = in.readInt();
        address = in.readString();
        name = in.readString();
        displayName = in.readString();
        // enabled is written with writeValue as a boxed Boolean and unboxed here. A null value
        // would throw NullPointerException.
        enabled = (Boolean) in.readValue(null);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(deviceIndex);
        out.writeString(address);
        out.writeString(name);
        out.writeString(displayName);
        out.writeValue(enabled);
    }

    /**
     * Returns the name of the first profile holding an item that overlaps compareTo, or null if
     * there is none. Passing -1 as the ids turns off the self-exclusion rules.
     */
    public static String findConflictingName(Context context, BTItem compareTo, ArrayList<Profile> profiles, int profileIdSelf, int btItemIndexSelf) {
        for (Profile p : profiles) {
            // condition to stop comparison to self
            if (btItemIndexSelf != -1 || profileIdSelf == -1 || profileIdSelf != p.profileId) { // if not searching inside current profile
                for (BTItem item1 : p.bluetoothDevices) {
                    if (profileIdSelf != -1 && profileIdSelf == p.profileId && btItemIndexSelf != -1
                            && btItemIndexSelf == item1.deviceIndex) continue; // don't compare to self in current profile
                    if (compareTo.overlapsWith(context, item1)) {
                        return p.name;
                    }
                }
            }
        }
        return null;
    }

    /**
     * When checkAll is true, the item's own profile is also searched, and only the entry with its
     * own deviceIndex is excluded. When it is false, nothing is excluded, so a stored enabled copy
     * of the item itself counts as a conflict.
     */
    public static boolean showOverlapWarning(Context context, Profile profile, BTItem item, boolean checkAll) {
        try {
            ArrayList<Profile> profiles = DatabaseHelper.getProfiles(context);
            String conflictingProfileName = null;
            if (checkAll) {
                conflictingProfileName = findConflictingName(context, item, profiles, profile.profileId, item.deviceIndex);
            } else {
                conflictingProfileName = findConflictingName(context, item, profiles, -1, -1);
            }
            if (conflictingProfileName != null) {
                Toast.makeText(context, context.getString(R.string.pref_profiles_bt_overlapped_toggle_global_msg)
                        + " " + conflictingProfileName, Toast.LENGTH_LONG).show();
                return true;
            }
        } catch (SQLiteException ex) {
            // no action on error
        }
        return false;
    }

    public static boolean warnIfOverlapping(Context context, BTItem item) {
        try {
            ArrayList<Profile> profiles = DatabaseHelper.getProfiles(context);
            for (Profile p : profiles) {
                for (BTItem item1 : p.bluetoothDevices) {
                    // Self is recognised by deviceIndex alone, across all profiles, so any item in
                    // another profile that has the same index is skipped too.
                    if (item.deviceIndex == item1.deviceIndex) continue; // do not compare to self
                    if (item.overlapsWith(context, item1)) {
                        Toast.makeText(context, context.getString(R.string.pref_profiles_bt_overlapped_toggle_global_msg)
                                + " " + p.name, Toast.LENGTH_LONG).show();
                        return true;
                    }
                }
            }
        } catch (SQLiteException ex) {
            // no action on error
        }
        return false;
    }

    public boolean overlapsWith(Context context, BTItem compareTo) {
        if (!enabled || !compareTo.enabled) {
            return false;
        }

        // The address comparison is an exact, case-sensitive String.equals.
        return compareTo.address.equals(address);
    }

    public static boolean hasOverlap(Context context, BTItem item, ArrayList<BTItem> items) {
        for (BTItem item1 : items) {
            // Self is skipped by reference identity, so an equal copy elsewhere in the list still
            // counts as an overlap.
            if (item == item1) continue;
            if (item.overlapsWith(context, item1)) {
                return true;
            }
        }
        return false;
    }
}

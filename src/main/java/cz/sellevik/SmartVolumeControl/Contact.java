/*
 * Data holder for a contact as used by the white/black lists and the pickers: ids, name, phone
 * numbers, ringtone URI, raise-volume and vibrate flags, and list-state fields. It travels in a
 * Parcel, where only the id, name, numbers, ringtone URI and the selected, starred, raiseVolume
 * and vibrate flags are written and read in the same order, so every other field takes its default
 * after unparceling. Natural ordering goes through compareByPriority.
 */
package cz.sellevik.SmartVolumeControl;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import java.text.Collator;
import java.util.ArrayList;

public class Contact implements Parcelable, Comparable {

    /**
     * -1 means no contact id has been set.
     */
    public long contactId = -1;
    public long otherId = -1;
    public String displayName = "";
    public ArrayList<String> phoneNumbers = new ArrayList<String>();
    public Bitmap photo = null;
    public boolean raiseVolume = false;
    public boolean vibrate = false;
    public boolean favorite = false;
    public boolean starred = false;
    public int position = 0;
    public boolean selected = false;
    public String label = "";
    public long timestamp = 0;
    public String lookupKey = null;
    /**
     * When set, CallAndSMSReceiver writes it to the contact's custom ringtone during a call.
     */
    public String ringtoneUri;

    @Override
    public int compareTo(Object another) {
        // A non-Contact argument throws ClassCastException.
        return compareByPriority((Contact) another);
    }

    public Contact() {
    }

    public static final Parcelable.Creator CREATOR = new ContactCreator();

    /**
     * Reads fields in exactly the order writeToParcel writes them; each flag is an int where 1
     * means true and any other value false.
     */
    Contact(Parcel in) {
        contactId = in.readLong();
        displayName = in.readString();
        in.readStringList(phoneNumbers);
        ringtoneUri = in.readString();
        if (in.readInt() == 1) selected = true;
        else selected = false;
        if (in.readInt() == 1) starred = true;
        else starred = false;
        if (in.readInt() == 1) raiseVolume = true;
        else raiseVolume = false;
        if (in.readInt() == 1) vibrate = true;
        else vibrate = false;
    }

    @Override
    public String toString() {
        return displayName;
    }

    /**
     * Orders favorites ahead of selected contacts, selected ahead of the rest, newer timestamps
     * first among selected ones, then favorites, then null names, then names by collation. For
     * example, a selected contact with timestamp 200 compared to a selected one with timestamp 100
     * gives -1.
     */
    public int compareByPriority(Contact anotherObject) {
        int result = -1;
        if (selected && !anotherObject.selected && !anotherObject.favorite) result = -1;
        else if (selected && !anotherObject.selected && anotherObject.favorite) result = 1;
        else if (!selected && anotherObject.selected && !favorite) result = 1;
        else if (!selected && anotherObject.selected && favorite) result = -1;
        else if (selected && anotherObject.selected) {
            if (timestamp > anotherObject.timestamp) result = -1;
            else if (timestamp < anotherObject.timestamp) result = 1;
            else result = 0;
        } else if (favorite && !anotherObject.favorite) result = -1;
        else if (!favorite && anotherObject.favorite) result = 1;
        else if (displayName == null) result = -1;
        else if (anotherObject.displayName == null) result = 1;
        else {
            // Collator uses the default locale, so names sort by language rules rather than by
            // character code.
            Collator collator = Collator.getInstance();
            result = collator.compare(displayName, anotherObject.displayName);
        }
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The order here must match the Parcel constructor.
        out.writeLong(contactId);
        out.writeString(displayName);
        out.writeStringList(phoneNumbers);
        out.writeString(ringtoneUri);
        if (selected) out.writeInt(1);
        else out.writeInt(0);
        if (starred) out.writeInt(1);
        else out.writeInt(0);
        if (raiseVolume) out.writeInt(1);
        else out.writeInt(0);
        if (vibrate) out.writeInt(1);
        else out.writeInt(0);
    }
}

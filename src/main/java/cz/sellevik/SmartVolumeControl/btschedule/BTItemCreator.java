/*
 * Parcelable creator for BTItem: a parcel is turned into an item by BTItem's Parcel constructor,
 * and newArray returns an array of the given size with null entries.
 */
package cz.sellevik.SmartVolumeControl.btschedule;

import android.os.Parcel;
import android.os.Parcelable;

class BTItemCreator implements Parcelable.Creator {
    @Override
    public BTItem createFromParcel(Parcel source) {
        return createItem(source);
    }

    @Override
    public BTItem[] newArray(int size) {
        return createItemArray(size);
    }

    public BTItem createItem(Parcel p) {
        return new BTItem(p);
    }

    public BTItem[] createItemArray(int size) {
        return new BTItem[size];
    }
}

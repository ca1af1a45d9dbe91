/*
 * Parcelable creator for WiFiItem. The untyped interface methods forward to typed helpers that
 * either build an item through WiFiItem's parcel constructor or allocate an empty array of the
 * requested size.
 */
package cz.sellevik.SmartVolumeControl.wifischedule;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * WiFiItem CREATOR for Parcelable interface implementation
 */
class WiFiItemCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return createItem(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public WiFiItem createItem(Parcel source) {
        return new WiFiItem(source);
    }

    public WiFiItem[] createArray(int size) {
        return new WiFiItem[size];
    }
}

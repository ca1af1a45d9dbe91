/*
 * A Parcelable creator that rebuilds a Contact from a Parcel through Contact's Parcel constructor
 * and makes empty Contact arrays of the requested size.
 */
package cz.sellevik.SmartVolumeControl;

import android.os.Parcel;
import android.os.Parcelable;

class ContactCreator implements Parcelable.Creator<Contact> {
	ContactCreator() {
	}

	@Override
	public Contact createFromParcel(Parcel in) {
		return new Contact(in);
	}

	@Override
	public Contact[] newArray(int size) {
		return new Contact[size];
	}
}

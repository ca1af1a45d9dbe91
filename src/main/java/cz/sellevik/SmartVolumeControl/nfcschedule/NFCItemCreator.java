/*
 * Parcelable creator that rebuilds an NFCItem through its Parcel constructor and allocates typed
 * NFCItem arrays; the raw-typed methods delegate to the typed helpers.
 */
package cz.sellevik.SmartVolumeControl.nfcschedule;

import android.os.Parcel;
import android.os.Parcelable;

class NFCItemCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel parcel) {
		return createItem(parcel);
	}

	@Override
	public Object[] newArray(int size) {
		return createItemArray(size);
	}

	public NFCItem createItem(Parcel parcel) {
		return new NFCItem(parcel);
	}
	
	public NFCItem[] createItemArray(int size) {
		return new NFCItem[size];
	}

}

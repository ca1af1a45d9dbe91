package cz.sellevik.SmartVolumeControl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds each Timer through Timer's Parcel constructor.
 */
class TimerCreator implements Parcelable.Creator<Timer> {
	TimerCreator() {
	}

	@Override
	public Timer createFromParcel(Parcel in) {
		return new Timer(in);
	}

	@Override
	public Timer[] newArray(int size) {
		return new Timer[size];
	}
}

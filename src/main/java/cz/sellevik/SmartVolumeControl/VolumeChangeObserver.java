/*
 * A content observer that calls the fragment's refreshVolumeViews on each change notification,
 * delivered through the given Handler. deliverSelfNotifications keeps the base class answer.
 */
package cz.sellevik.SmartVolumeControl;

import android.database.ContentObserver;
import android.os.Handler;

class VolumeChangeObserver extends ContentObserver {
	final VolumeFragment fragment;

	VolumeChangeObserver(VolumeFragment fragment, Handler handler) {
		super(handler);
		this.fragment = fragment;
	}

	@Override
	public boolean deliverSelfNotifications() {
		return super.deliverSelfNotifications();
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		fragment.refreshVolumeViews();
	}
}

/*
 * Closes the fragment's volume dialog on click, without copying the seek bar values into the
 * fragment.
 */
package cz.sellevik.SmartVolumeControl;

import android.view.View;

class DismissDialogClickListener2 implements View.OnClickListener {
	final ProfilesFragment fragment;
	DismissDialogClickListener2(ProfilesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.volumeDialog.dismiss();
	}
	
}

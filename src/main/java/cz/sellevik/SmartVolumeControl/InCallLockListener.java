/*
 * Each time the switch changes, its checked state is saved under "volume_lock_incall" in the
 * default shared preferences of the fragment's activity. commit() writes synchronously, so the
 * value is stored before the callback returns.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;

class InCallLockListener implements CompoundButton.OnCheckedChangeListener {
	final VolumeFragment fragment;

	InCallLockListener(VolumeFragment volumeFragment) {
		fragment = volumeFragment;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean newValue) {

		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity());
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putBoolean("volume_lock_incall", newValue);
		editor.commit();
	}
}

/*
 * Saves the ring lock switch under "volume_lock_ring". It then copies the new state onto the
 * media, notification and system lock switches whose "pref_linked_ring_*" flag is true.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;

class RingLockListener implements CompoundButton.OnCheckedChangeListener {
	final VolumeFragment fragment;

	RingLockListener(VolumeFragment volumeFragment) {
		fragment = volumeFragment;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean newValue) {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity());
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putBoolean("volume_lock_ring", newValue);
		editor.commit();

		// linked locks follow the ring lock
		if (sharedPref.getBoolean("pref_linked_ring_media", false))
			fragment.mediaLockToggle.setChecked(newValue);

		if (sharedPref.getBoolean("pref_linked_ring_notification", false))
			fragment.notifLockToggle.setChecked(newValue);

		if (sharedPref.getBoolean("pref_linked_ring_system", false))
			fragment.systemLockToggle.setChecked(newValue);
	}
}

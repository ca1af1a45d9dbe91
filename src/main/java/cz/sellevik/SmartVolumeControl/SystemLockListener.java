/*
 * Saves the system lock switch under "volume_lock_system". It then copies the new state onto the
 * ring, notification and media lock switches whose "pref_linked_system_*" flag is true.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;

class SystemLockListener implements CompoundButton.OnCheckedChangeListener {
	final VolumeFragment fragment;

	SystemLockListener(VolumeFragment volumeFragment) {
		fragment = volumeFragment;
	}

	/**
	 * setChecked on a linked switch fires that switch's change listener only if its state actually
	 * differs. That stops links pointing back here from looping.
	 */
	public void onCheckedChanged(CompoundButton buttonView, boolean newValue) {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity());
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putBoolean("volume_lock_system", newValue);
		editor.commit();

		if (sharedPref.getBoolean("pref_linked_system_ring", false))
			fragment.ringerLockToggle.setChecked(newValue);

		if (sharedPref.getBoolean("pref_linked_system_notification", false))
			fragment.notifLockToggle.setChecked(newValue);

		if (sharedPref.getBoolean("pref_linked_system_media", false))
			fragment.mediaLockToggle.setChecked(newValue);
	}
}

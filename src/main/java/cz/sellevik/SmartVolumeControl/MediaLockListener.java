/*
 * Saves the media lock switch under "volume_lock_media". It then copies the new state onto the
 * ring, notification and system lock switches whose "pref_linked_media_*" flag is true.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;

class MediaLockListener implements CompoundButton.OnCheckedChangeListener {
	final VolumeFragment fragment;

	MediaLockListener(VolumeFragment volumeFragment) {
		fragment = volumeFragment;
	}

	/**
	 * setChecked on a linked switch fires that switch's change listener only if its state actually
	 * differs. That stops links pointing back here from looping.
	 */
	public void onCheckedChanged(CompoundButton buttonView, boolean newValue) {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity());
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putBoolean("volume_lock_media", newValue);
		editor.commit();

		// if media_ring are linked, ring is changed too
		if (sharedPref.getBoolean("pref_linked_media_ring", false))
			fragment.ringerLockToggle.setChecked(newValue);

		if (sharedPref.getBoolean("pref_linked_media_notification", false))
			fragment.notifLockToggle.setChecked(newValue);

		if (sharedPref.getBoolean("pref_linked_media_system", false))
			fragment.systemLockToggle.setChecked(newValue);
	}
}

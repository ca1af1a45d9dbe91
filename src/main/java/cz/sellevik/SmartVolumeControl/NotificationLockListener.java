/*
 * Saves the notification lock switch under "volume_lock_notif". It then copies the new state onto
 * the ring, media and system lock switches whose "pref_linked_notification_*" flag is true.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;

class NotificationLockListener implements CompoundButton.OnCheckedChangeListener {


	final VolumeFragment fragment;

	NotificationLockListener(VolumeFragment volumeFragment) {
		fragment = volumeFragment;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean newValue) {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity());
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putBoolean("volume_lock_notif", newValue);
		editor.commit();

		// if notification_ring are linked, ring is changed too
		if (sharedPref.getBoolean("pref_linked_notification_ring", false))
			fragment.ringerLockToggle.setChecked(newValue);

		// if notification_media are linked, media is changed too
		if (sharedPref.getBoolean("pref_linked_notification_media", false))
			fragment.mediaLockToggle.setChecked(newValue);

		if (sharedPref.getBoolean("pref_linked_notification_system", false))
			fragment.systemLockToggle.setChecked(newValue);
	}
}

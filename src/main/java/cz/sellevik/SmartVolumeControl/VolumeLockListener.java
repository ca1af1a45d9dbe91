/*
 * Handles the master volume lock switch. When ProfileLimiter lists "limiter_volume_lock" and the
 * switch is turned on, the switch is reverted and LimitedDialogActivity opens instead. Otherwise
 * the limiter is decremented and the state is saved under "volume_lock". The seven per-stream lock
 * switches are then shown or hidden to match, and both widget kinds are updated. Turning the lock
 * on also shows the tutorial while "pref_volume_lock_tutor_enabled" is true, which is its default.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CompoundButton;

import cz.sellevik.SmartVolumeControl.crypto.ProfileLimiter;
import cz.sellevik.SmartVolumeControl.widgets.Widget1x1VolumeLockToggleProvider;

class VolumeLockListener implements CompoundButton.OnCheckedChangeListener {
	final VolumeFragment fragment;

	VolumeLockListener(VolumeFragment volumeFragment) {
		fragment = volumeFragment;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean newValue) {
		// The limit check applies only to turning the lock on; turning it off always goes through.
		if (ProfileLimiter.isListed("limiter_volume_lock") && newValue) {
			// The switch is forced back off before the dialog activity starts, so it is never left
			// showing on while the limit applies.
			fragment.volumeLockToggle.setChecked(false);
			MainTabsActivity.finishOnLeave = false;
			fragment.startActivity(new Intent(fragment.getActivity(), LimitedDialogActivity.class));
		} else {
			// The decrement runs on every change that passes the check, including turning the lock
			// off.
			ProfileLimiter.decrementLimiter(fragment.getActivity(), "limiter_volume_lock");

			SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity());
			SharedPreferences.Editor editor = sharedPref.edit();
			editor.putBoolean("volume_lock", newValue);
			editor.commit();

			// GONE rather than INVISIBLE, so the hidden switches take no space in the layout.
			if (newValue) {
				fragment.ringerLockToggle.setVisibility(View.VISIBLE);
				fragment.notifLockToggle.setVisibility(View.VISIBLE);
				fragment.mediaLockToggle.setVisibility(View.VISIBLE);
				fragment.alarmLockToggle.setVisibility(View.VISIBLE);
				fragment.systemLockToggle.setVisibility(View.VISIBLE);
				fragment.incallLockToggle.setVisibility(View.VISIBLE);
				fragment.btLockToggle.setVisibility(View.VISIBLE);
			} else {
				fragment.ringerLockToggle.setVisibility(View.GONE);
				fragment.notifLockToggle.setVisibility(View.GONE);
				fragment.mediaLockToggle.setVisibility(View.GONE);
				fragment.alarmLockToggle.setVisibility(View.GONE);
				fragment.systemLockToggle.setVisibility(View.GONE);
				fragment.incallLockToggle.setVisibility(View.GONE);
				fragment.btLockToggle.setVisibility(View.GONE);
			}

			// Update the widgets
			Widget1x1VolumeLockToggleProvider.updateAllWithState(fragment.getActivity(), newValue);

			// Update 4x4 big controller widget
			Widget4x4BigControllerProvider.setVolumeLockState(fragment.getActivity(), newValue);

			// The tutorial appears only when locking, and TutorDismissListener clears the flag
			// that allows it.
			if (sharedPref.getBoolean("pref_volume_lock_tutor_enabled", true) && newValue) {
				fragment.showLockTutorial();
			}
		}
	}
}

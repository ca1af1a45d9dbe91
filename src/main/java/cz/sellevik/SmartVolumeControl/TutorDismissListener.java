/*
 * Closes the dialog and stores false under "pref_volume_lock_tutor_enabled". VolumeLockListener
 * checks that flag before calling showLockTutorial, so this stops later calls.
 */
package cz.sellevik.SmartVolumeControl;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

class TutorDismissListener implements View.OnClickListener {
	final VolumeFragment fragment;
	private final Dialog dialog;

	TutorDismissListener(VolumeFragment volumeFragment, Dialog dialog) {
		this.fragment = volumeFragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();

		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity());
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putBoolean("pref_volume_lock_tutor_enabled", false);
		editor.commit();
	}
}

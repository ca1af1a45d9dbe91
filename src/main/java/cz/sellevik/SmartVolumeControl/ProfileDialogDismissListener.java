package cz.sellevik.SmartVolumeControl;

import android.content.DialogInterface;

import cz.sellevik.SmartVolumeControl.cleanup.AdBannerManager;

class ProfileDialogDismissListener implements DialogInterface.OnDismissListener {
	final ProfilesFragment defaultProfileFragment;
	ProfileDialogDismissListener(ProfilesFragment defaultProfileFragment) {
		this.defaultProfileFragment = defaultProfileFragment;
	}

	@Override
	public void onDismiss(DialogInterface arg0) {
		// Moves the banner back from the dialog to the fragment root. Then clears the
		// active-dialog record, with type -1 paired with no dialog.
		AdBannerManager.release();
		AdBannerManager.getInstance(defaultProfileFragment.context).attachTo(defaultProfileFragment.rootView);
		MainTabsActivity.activeDialog = null;
		MainTabsActivity.activeDialogType = -1;

	}

}

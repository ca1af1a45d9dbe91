package cz.sellevik.SmartVolumeControl;

import android.content.DialogInterface;
import android.view.View;

import cz.sellevik.SmartVolumeControl.cleanup.AdBannerManager;

class ProfileDialogShowListener implements DialogInterface.OnShowListener {

	final ProfilesFragment defaultProfileFragment;
	ProfileDialogShowListener(ProfilesFragment defaultProfileFragment2) {
		this.defaultProfileFragment = defaultProfileFragment2;

	}

	@Override
	public void onShow(DialogInterface dialog) {
		
		// Releases the current banner before attaching one inside the timer dialog's content.
		// Records the dialog as active with type 2, which pairs with the timer dialog.
		AdBannerManager.release();
		View root = defaultProfileFragment.timerDialog.findViewById(android.R.id.content);
		AdBannerManager.getInstance(defaultProfileFragment.context, ProfilesFragment.defaultProfileId).attachTo(root);
		MainTabsActivity.activeDialog = defaultProfileFragment.timerDialog;
		MainTabsActivity.activeFragment = defaultProfileFragment;
		MainTabsActivity.activeDialogType = 2;
		
		}

}

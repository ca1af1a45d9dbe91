package cz.sellevik.SmartVolumeControl;

import android.content.DialogInterface;
import android.view.View;

import cz.sellevik.SmartVolumeControl.cleanup.AdBannerManager;

class DialogShowListener2 implements DialogInterface.OnShowListener {

	final ProfilesFragment defaultProfileFragment;
	DialogShowListener2(ProfilesFragment defaultProfileFragment2) {
		this.defaultProfileFragment = defaultProfileFragment2;
	}

	@Override
	public void onShow(DialogInterface dialog) {
		// Releases the current banner before attaching one inside the dialog content. Records the
		// dialog as active; type 1 pairs with the volume dialog, type 2 with the timer dialog.
		AdBannerManager.release();
		View root = defaultProfileFragment.volumeDialog.findViewById(android.R.id.content);
		AdBannerManager.getInstance(defaultProfileFragment.context,ProfilesFragment.defaultProfileId).attachTo(root);
		MainTabsActivity.activeDialog = defaultProfileFragment.volumeDialog;
		MainTabsActivity.activeFragment = defaultProfileFragment;
			MainTabsActivity.activeDialogType = 1;
	}

}

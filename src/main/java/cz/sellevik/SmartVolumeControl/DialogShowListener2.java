/*
 * When the volume dialog opens, moves the ad banner into that dialog at the shared dialog width.
 * It records the dialog, the fragment and type 1 on MainTabsActivity; DialogDismissListener2
 * undoes these steps.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.DialogInterface;
import android.view.View;

import cz.sellevik.SmartVolumeControl.cleanup.AdBannerManager;

class DialogShowListener2 implements DialogInterface.OnShowListener {

	final ProfilesFragment fragment;
	DialogShowListener2(ProfilesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onShow(DialogInterface dialog) {
		AdBannerManager.release();
		// The banner goes into the dialog's android.R.id.content view, which exists once the
		// dialog is showing.
		View root = fragment.volumeDialog.findViewById(android.R.id.content);
		AdBannerManager.getInstance(fragment.context,ProfilesFragment.dialogWidth).attachTo(root);
		MainTabsActivity.activeDialog = fragment.volumeDialog;
		MainTabsActivity.activeFragment = fragment;
			MainTabsActivity.activeDialogType = 1;
	}

}

/*
 * When the timer dialog opens, moves the ad banner into that dialog's content view at the shared
 * dialog width. It records the dialog, the fragment and type 2 on MainTabsActivity, and the type
 * tells it apart from the volume dialog's type 1.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.DialogInterface;
import android.view.View;

import cz.sellevik.SmartVolumeControl.cleanup.AdBannerManager;

class ProfileDialogShowListener implements DialogInterface.OnShowListener {

	final ProfilesFragment fragment;
	ProfileDialogShowListener(ProfilesFragment fragment) {
		this.fragment = fragment;

	}

	@Override
	public void onShow(DialogInterface dialog) {
		
		// The existing banner is released before a new one is obtained for the dialog.
		AdBannerManager.release();
		View root = fragment.timerDialog.findViewById(android.R.id.content);
		AdBannerManager.getInstance(fragment.context, ProfilesFragment.dialogWidth).attachTo(root);
		MainTabsActivity.activeDialog = fragment.timerDialog;
		MainTabsActivity.activeFragment = fragment;
		MainTabsActivity.activeDialogType = 2;
		
		}

}

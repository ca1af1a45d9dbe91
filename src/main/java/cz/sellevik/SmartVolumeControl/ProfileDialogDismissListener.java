/*
 * When its dialog closes, puts the ad banner back onto the fragment's root view. It resets
 * MainTabsActivity's active dialog to null and the dialog type to -1, the same steps
 * DialogDismissListener2 takes.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.DialogInterface;

import cz.sellevik.SmartVolumeControl.cleanup.AdBannerManager;

class ProfileDialogDismissListener implements DialogInterface.OnDismissListener {
	final ProfilesFragment fragment;
	ProfileDialogDismissListener(ProfilesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDismiss(DialogInterface arg0) {
		AdBannerManager.release();
		AdBannerManager.getInstance(fragment.context).attachTo(fragment.rootView);
		MainTabsActivity.activeDialog = null;
		MainTabsActivity.activeDialogType = -1;

	}

}

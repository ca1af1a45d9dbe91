/*
 * Cleans up when a Wi-Fi dialog closes. It clears the static dialog reference and moves the ad
 * banner from the dialog back to the screen that owns it. It also resets the pending-dialog fields
 * in WifiManagerListActivity. It undoes what WifiDialogShowListener2 sets when the dialog is
 * shown, so both must be attached to the same dialog.
 */
package cz.sellevik.SmartVolumeControl.wifischedule;

import android.content.Context;
import android.content.DialogInterface;

import cz.sellevik.SmartVolumeControl.ProfilesFragment;
import cz.sellevik.SmartVolumeControl.cleanup.AdBannerManager;

class WifiDialogDismissListener2 implements DialogInterface.OnDismissListener
{
	private final Object target;
	private final Context context;

	WifiDialogDismissListener2( Object target, Context context ) {
		this.target = target;
		this.context = context;
	}

	public void onDismiss( DialogInterface dialog ) {
		WifiOverviewListFragment.dialog = null;
		// The banner is released before it is attached again; the owner's type picks the root
		// view, and no banner is attached for any other owner type.
		AdBannerManager.release();
		if (target instanceof WifiOverviewListFragment) {
			AdBannerManager.getInstance(context).attachTo(WifiOverviewListFragment.rootView);
		}
		else if (target instanceof WifiManagerListActivity) {
			AdBannerManager.getInstance(context).attachTo(WifiManagerListActivity.rootView);
		}
		else if (target instanceof ProfilesFragment) {
			AdBannerManager.getInstance(context).attachTo(((ProfilesFragment) target).rootView);
		}
		// These reset the fields that the show listener filled; pendingAction goes back to -1,
		// against the 1 set on show.
		WifiManagerListActivity.dialogContext = null;
		WifiManagerListActivity.dialogOwner = null;
		WifiManagerListActivity.pendingProfile = null;
		WifiManagerListActivity.pendingCallback = null;
		WifiManagerListActivity.pendingAction = -1;
	}
}

/*
 * Runs when a Wi-Fi dialog appears. It records the dialog as the current one and moves the ad
 * banner into the dialog's content view, sized by WifiManagerListActivity.dialogWidth. It stores
 * the dialog's context, owner, profile and callback in static fields of WifiManagerListActivity.
 * WifiDialogDismissListener2 clears the same fields when the dialog closes.
 */
package cz.sellevik.SmartVolumeControl.wifischedule;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import cz.sellevik.SmartVolumeControl.Profile;
import cz.sellevik.SmartVolumeControl.cleanup.AdBannerManager;

class WifiDialogShowListener2 implements DialogInterface.OnShowListener
{
	private final Dialog dialog;
	private final Context context;
	private final Object target;
	private final Profile group;
	private final WifiItemListController callback;

	WifiDialogShowListener2(Dialog dialog, Context context, Object target, Profile group, WifiItemListController callback) {
		this.dialog = dialog;
		this.context = context;
		this.target = target;
		this.group = group;
		this.callback = callback;
	}

	public void onShow( DialogInterface dialogInterface ) {
		WifiOverviewListFragment.dialog = dialog;
		// The banner is released first, so the single banner is moved into the dialog and is not
		// attached twice.
		AdBannerManager.release();
		View view = dialog.findViewById( android.R.id.content );
		AdBannerManager.getInstance(context, WifiManagerListActivity.dialogWidth).attachTo(view);
		// While the dialog is open, its state sits in these statics; pendingAction 1 pairs with
		// the -1 that is reset on dismiss.
		WifiManagerListActivity.dialogContext = context;
		WifiManagerListActivity.dialogOwner = target;
		WifiManagerListActivity.pendingProfile = group;
		WifiManagerListActivity.pendingCallback = callback;
		WifiManagerListActivity.pendingAction = 1;
	}
}

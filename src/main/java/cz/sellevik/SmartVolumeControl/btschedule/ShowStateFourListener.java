/*
 * Show listener for a dialog that acts on one existing BT item. When the dialog appears it records
 * itself as BTOverviewListFragment.dialog and moves the ad banner into the dialog's content view,
 * sized by BTManagerListActivity.dialogWidth. It then stores the context, target, item, position
 * and flags in BTManagerListActivity's static pending fields, with pendingAction 4.
 * ClearAllStateOnDismissListener is the dismiss counterpart that resets all of these.
 */
package cz.sellevik.SmartVolumeControl.btschedule;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import cz.sellevik.SmartVolumeControl.cleanup.AdBannerManager;

class ShowStateFourListener implements DialogInterface.OnShowListener {
	private final Dialog dialog;
	private final Context context;
	private final Object target;
	private final BTItem item;
	private final int position;
	private final int flags;

	ShowStateFourListener(Dialog dialog, Context context, Object target, BTItem item, int position, int flags) {
		this.dialog = dialog;
		this.context = context;
		this.target = target;
		this.item = item;
		this.position = position;
		this.flags = flags;
	}

	@Override
	public void onShow(DialogInterface dialog) {
		BTOverviewListFragment.dialog = this.dialog;

		// Release comes first so the single banner is detached from its previous view before
		// attaching to the dialog.
		AdBannerManager.release();
		View v = this.dialog.findViewById(android.R.id.content);
		AdBannerManager.getInstance(context, BTManagerListActivity.dialogWidth).attachTo(v);

		BTManagerListActivity.appContext = this.context;
		BTManagerListActivity.pendingTarget = this.target;

		BTManagerListActivity.pendingItem = this.item;
		BTManagerListActivity.pendingPosition = this.position;
		// The flags value is stored in the pendingOffset slot.
		BTManagerListActivity.pendingOffset = this.flags;

		BTManagerListActivity.pendingAction = 4;
	}
}

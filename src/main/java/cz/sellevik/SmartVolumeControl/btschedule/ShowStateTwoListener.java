/*
 * Show listener identical in shape to the state-three variant but marking pendingAction 2. When
 * its dialog appears it becomes BTOverviewListFragment.dialog, and the ad banner moves into its
 * content view. The context, target, owning profile and list listener are then stored in
 * BTManagerListActivity's statics. A matching dismiss listener must run afterwards to null them.
 */
package cz.sellevik.SmartVolumeControl.btschedule;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import cz.sellevik.SmartVolumeControl.Profile;
import cz.sellevik.SmartVolumeControl.cleanup.AdBannerManager;

class ShowStateTwoListener implements DialogInterface.OnShowListener {
	private final Dialog dialog;
	private final Context context;
	private final Object target;
	private final Profile owner;
	private final BTItemListView listener;

	ShowStateTwoListener(Dialog dialog, Context context, Object target, Profile owner, BTItemListView listener) {
		this.dialog = dialog;
		this.context = context;
		this.target = target;
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public void onShow(DialogInterface dialog) {
		BTOverviewListFragment.dialog = this.dialog;

		// Releasing first detaches the banner from the screen it was on, since only one instance
		// is moved between views.
		AdBannerManager.release();
		View v = this.dialog.findViewById(android.R.id.content);
		AdBannerManager.getInstance(context, BTManagerListActivity.dialogWidth).attachTo(v);

		BTManagerListActivity.appContext = this.context;
		BTManagerListActivity.pendingTarget = this.target;
		BTManagerListActivity.contextCallback = this.owner;
		BTManagerListActivity.contextListener = this.listener;

		BTManagerListActivity.pendingAction = 2;
	}
}

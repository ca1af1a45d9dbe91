package cz.sellevik.SmartVolumeControl.btschedule;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import cz.sellevik.SmartVolumeControl.Profile;
import cz.sellevik.SmartVolumeControl.cleanup.AdBannerManager;

/**
 * On show, publishes this dialog and its pending state into static fields of
 * BTOverviewListFragment and BTManagerListActivity, and moves the ad banner into the dialog.
 */
class ShowDialogListener implements DialogInterface.OnShowListener {
	
	private final Dialog dialog;
	private final Context context;
	private final Object target;
	private final Profile settings;
	private final BTItemListView callback;
	
	ShowDialogListener(Dialog dialog, Context ctx, Object at, Profile receivedSettings, BTItemListView callback) {
		this.dialog = dialog;
		this.context = ctx;
		this.target = at;
		this.settings = receivedSettings;
		this.callback = callback;
	}

	@Override
	public void onShow(DialogInterface dialogInterface) {
		
		BTOverviewListFragment.dialog = dialog;
		// The current banner is released before a new instance, sized to
		// BTManagerListActivity.dialogWidth, is attached to the dialog content.
		AdBannerManager.release();
		final View root = dialog.findViewById(android.R.id.content);
		AdBannerManager.getInstance(context, BTManagerListActivity.dialogWidth).attachTo(root);
		
		BTManagerListActivity.appContext = context;
		BTManagerListActivity.pendingTarget = target;
		BTManagerListActivity.contextCallback = settings;
		BTManagerListActivity.contextListener = callback;
		// Set last, after every other pending field has been stored.
		BTManagerListActivity.pendingAction = 1;
		
	}
	
}

/*
 * Click handler that closes the dialog it was built with and then opens the manual-entry dialog
 * through WifiManagerListActivity.showManualAddDialog. It passes on the same context, target,
 * profile and callback, so the next dialog works for the same owner and profile.
 */
package cz.sellevik.SmartVolumeControl.wifischedule;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import cz.sellevik.SmartVolumeControl.Profile;

class WifiDialogConfirmListener implements View.OnClickListener
{
	private final Dialog dialog;
	private final Context context;
	private final Object target;
	private final Profile group;
	private final WifiItemListController callback;

	WifiDialogConfirmListener(Dialog dialog, Context context, Object target, Profile group, WifiItemListController callback) {
		this.dialog = dialog;
		this.context = context;
		this.target = target;
		this.group = group;
		this.callback = callback;
	}

	public void onClick( View v ) {
		// The current dialog is closed before the next one is opened, so only one of them is on
		// screen.
		dialog.dismiss();
		WifiManagerListActivity.showManualAddDialog( context, target, group, callback );
	}
}

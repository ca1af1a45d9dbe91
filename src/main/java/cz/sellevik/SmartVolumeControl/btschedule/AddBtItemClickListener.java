/*
 * Closes the dialog it was given, then opens the system add dialog through
 * BTManagerListActivity.showSystemAddDialog. It passes false as the second argument and hands on
 * the stored target, owning profile and list listener unchanged.
 */
package cz.sellevik.SmartVolumeControl.btschedule;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import cz.sellevik.SmartVolumeControl.Profile;

class AddBtItemClickListener implements View.OnClickListener {
	private final Dialog dialog;
	private final Context context;
	private final Object target;
	private final Profile owner;
	private final BTItemListView listener;

	AddBtItemClickListener(Dialog dialog, Context context, Object target, Profile owner, BTItemListView listener) {
		this.dialog = dialog;
		this.context = context;
		this.target = target;
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
		BTManagerListActivity.showSystemAddDialog(context, false, target, owner, listener);
	}
}

/*
 * Click handler that closes its dialog and then opens BTManagerListActivity's manual add dialog.
 * It passes on the stored context, target, owning profile and list listener so that dialog can
 * report back to the same place.
 */
package cz.sellevik.SmartVolumeControl.btschedule;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import cz.sellevik.SmartVolumeControl.Profile;

class ReuseBtItemClickListener implements View.OnClickListener {
	private final Dialog dialog;
	private final Context context;
	private final Object target;
	private final Profile owner;
	private final BTItemListView listener;

	ReuseBtItemClickListener(Dialog dialog, Context context, Object target, Profile owner, BTItemListView listener) {
		this.dialog = dialog;
		this.context = context;
		this.target = target;
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
		BTManagerListActivity.showManualAddDialog(context, target, owner, listener);
	}
}

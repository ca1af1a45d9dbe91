/*
 * Handles the "delete from profile" button of the delete-options dialog. It closes that dialog and
 * then shows an OK/Cancel confirmation. The OK button is a ConfirmDeleteFromProfileListener, which
 * receives the target, list position, context, item and flags exactly as stored. The flags are
 * forwarded untouched, and only that listener decides how they are used.
 */
package cz.sellevik.SmartVolumeControl.btschedule;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import cz.sellevik.SmartVolumeControl.R;

class DeleteFromProfileClickListener implements View.OnClickListener {
	final DeleteOptionsClickListener parent;
	private final Dialog dialog;
	private final Context context;
	private final Object target;
	private final int position;
	private final BTItem item;
	private final int flags;

	DeleteFromProfileClickListener(DeleteOptionsClickListener parent, Dialog dialog, Context context, Object target, int position, BTItem item, int flags) {
		this.parent = parent;
		this.dialog = dialog;
		this.context = context;
		this.target = target;
		this.position = position;
		this.item = item;
		this.flags = flags;
	}

	@Override
	public void onClick(View v) {
		this.dialog.dismiss();

		AlertDialog.Builder alb = new AlertDialog.Builder(context).setTitle(R.string.bt_delete_from_profile_label).setMessage(R.string.bt_delete_from_profile_prompt).setPositiveButton(R.string.ok_label, new ConfirmDeleteFromProfileListener(this, target, position, context, item, flags)).setNegativeButton(R.string.cancel_label, null);

		alb.show();
	}
}

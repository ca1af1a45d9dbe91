/*
 * Handles the "delete from database" button of the delete-options dialog. It dismisses that dialog
 * and shows an OK/Cancel confirmation whose OK button is a ConfirmDeleteFromDbListener carrying
 * the same target, context, item and position. Cancel passes a null listener, so it just closes.
 */
package cz.sellevik.SmartVolumeControl.btschedule;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import cz.sellevik.SmartVolumeControl.R;

class DeleteFromDbClickListener implements View.OnClickListener {
	final DeleteOptionsClickListener parent;
	private final Dialog dialog;
	private final Context context;
	private final Object target;
	private final BTItem item;
	private final int position;

	DeleteFromDbClickListener(DeleteOptionsClickListener parent, Dialog dialog, Context context, Object target, BTItem item, int position) {
		this.parent = parent;
		this.dialog = dialog;
		this.context = context;
		this.target = target;
		this.item = item;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		this.dialog.dismiss();

		AlertDialog.Builder alb = new AlertDialog.Builder(context).setTitle(R.string.bt_delete_from_db_label).setMessage(R.string.bt_delete_from_db_prompt).setPositiveButton(R.string.ok_label, new ConfirmDeleteFromDbListener(this, target, context, item, position)).setNegativeButton(R.string.cancel_label, null);

		alb.show();
	}
}

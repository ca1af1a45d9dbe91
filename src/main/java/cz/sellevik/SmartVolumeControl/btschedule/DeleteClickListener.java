/*
 * Delete button handler for BTManagerListActivity's batch mode. It reads the adapter's checked
 * flags and, when at least one row is checked, asks for confirmation with an OK/Cancel dialog
 * whose OK button runs the activity's deleteSelected. Outside batch mode a click does nothing.
 */
package cz.sellevik.SmartVolumeControl.btschedule;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import cz.sellevik.SmartVolumeControl.R;

class DeleteClickListener implements View.OnClickListener {
	final BTManagerListActivity activity;

	DeleteClickListener(BTManagerListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if(activity.batchMode) {
			boolean[] checked = activity.btAdapter.getCheckedStates();

			boolean something = false;

			// Stops at the first checked row; an empty array or all-false flags leave something
			// false.
			for(int i = 0; i < checked.length; i++) {
				if(checked[i] == true) {
					something = true;
					break;
				}
			}

			if(!something) {
				Toast.makeText(activity, R.string.bt_manager_delete_no_selection_msg, Toast.LENGTH_SHORT).show();
				return;
			}

			// A null negative listener means Cancel only closes the dialog, with nothing deleted.
			AlertDialog.Builder alb = new AlertDialog.Builder(activity).setTitle(R.string.bt_manager_delete_title).setMessage(R.string.bt_manager_delete_msg).setPositiveButton(R.string.ok_label, new DeleteConfirmListener(this)).setNegativeButton(R.string.cancel_label, null);

			alb.show();
		}
	}
}

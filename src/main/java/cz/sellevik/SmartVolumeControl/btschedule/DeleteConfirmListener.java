/*
 * OK-button handler for the batch delete prompt; reaches the activity through its parent
 * DeleteClickListener and calls deleteSelected.
 */
package cz.sellevik.SmartVolumeControl.btschedule;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final DeleteClickListener parent;

	DeleteConfirmListener(DeleteClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.parent.activity.deleteSelected();
	}
}

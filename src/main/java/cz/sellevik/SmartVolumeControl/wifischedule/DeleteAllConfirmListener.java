/*
 * OK handler of the batch-delete prompt. It asks the owning list activity, reached through the
 * parent click listener, to delete its selected items.
 */
package cz.sellevik.SmartVolumeControl.wifischedule;

import android.content.DialogInterface;

class DeleteAllConfirmListener implements DialogInterface.OnClickListener {
    final DeleteClickListener parent;

    DeleteAllConfirmListener(DeleteClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.activity.deleteSelectedItems();
    }
}

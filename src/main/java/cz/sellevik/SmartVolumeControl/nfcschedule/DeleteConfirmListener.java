/*
 * On OK in the confirm dialog for an unsaved item, asks the list manager, reached through the
 * click listener, to remove the stored position.
 */
package cz.sellevik.SmartVolumeControl.nfcschedule;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final DeleteClickListener owner;
    private final int position;

    DeleteConfirmListener(DeleteClickListener owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.owner.removeItem(position);
    }
}

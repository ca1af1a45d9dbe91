/*
 * On OK, removes the row at the captured position from the list reached through owner.owner.owner.
 * No database call is made here.
 */
package cz.sellevik.SmartVolumeControl.nfcschedule;

import android.content.DialogInterface;

class DeleteFromProfileConfirmListener implements DialogInterface.OnClickListener {
    private final int position;

    DeleteFromProfileConfirmListener(final DeleteFromProfileClickListener owner, final int position) {
        this.owner = owner;
        this.position = position;
    }

    public void onClick(DialogInterface di, int which) {
        owner.owner.owner.removeItem(position);
    }

    final DeleteFromProfileClickListener owner;
}

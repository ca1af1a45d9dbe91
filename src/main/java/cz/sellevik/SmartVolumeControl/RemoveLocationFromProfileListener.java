/*
 * Confirm handler from DeleteFromProfileDialogListener: it removes the row at the captured
 * position from the ProfileLocationListView three owners up, changing only the in-memory list and
 * views.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.DialogInterface;

class RemoveLocationFromProfileListener implements DialogInterface.OnClickListener {
    final DeleteFromProfileDialogListener owner;
    private final int position;

    RemoveLocationFromProfileListener(DeleteFromProfileDialogListener owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.owner.owner.removeLocation(this.position);
    }
}

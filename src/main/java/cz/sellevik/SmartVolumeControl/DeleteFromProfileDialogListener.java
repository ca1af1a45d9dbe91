/*
 * Remove-from-profile button handler for the row dialog from LocationItemClickListener. It
 * dismisses that dialog and asks for confirmation; on OK, RemoveLocationFromProfileListener drops
 * the row at the captured position from the list view, and this path makes no database call.
 */
package cz.sellevik.SmartVolumeControl;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

class DeleteFromProfileDialogListener implements View.OnClickListener {
    final LocationItemClickListener owner;
    private final Dialog dialog;
    private final int position;

    DeleteFromProfileDialogListener(LocationItemClickListener owner, Dialog dialog, int position) {
        this.owner = owner;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        new AlertDialog.Builder(this.owner.owner.context).setTitle(R.string.location_delete_from_profile_label).setMessage(R.string.location_delete_from_profile_prompt).setPositiveButton(R.string.ok_label, new RemoveLocationFromProfileListener(this, this.position)).setNegativeButton(R.string.cancel_label, null).show();
    }
}

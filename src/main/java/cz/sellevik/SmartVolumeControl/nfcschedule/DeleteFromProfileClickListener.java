/*
 * Follows the same flow as the database variant, but removes the item only from the profile. It
 * closes the dialog, then shows an OK/cancel alert whose OK button removes the row at the captured
 * position.
 */
package cz.sellevik.SmartVolumeControl.nfcschedule;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

import cz.sellevik.SmartVolumeControl.R;

class DeleteFromProfileClickListener implements View.OnClickListener {
    private final Dialog dialog;
    private final int position;

    DeleteFromProfileClickListener(final DeleteClickListener owner, final Dialog dialog, final int position) {
        this.owner = owner;
        this.dialog = dialog;
        this.position = position;
    }

    public void onClick(View v) {
        dialog.dismiss();

        // No item is passed to the confirm step, because it needs only the position to drop the
        // row from the list.
        new AlertDialog.Builder(owner.owner.context).setTitle(R.string.nfc_delete_from_profile_label).setMessage(R.string.nfc_delete_from_profile_prompt).setPositiveButton(R.string.ok_label, new DeleteFromProfileConfirmListener(this, position)).setNegativeButton(R.string.cancel_label, null).show();
    }

    final DeleteClickListener owner;
}

/*
 * Handles the delete-from-profile button of the item options dialog. It closes that dialog and
 * opens a confirmation alert. The alert's OK button hands every captured value to
 * DeleteItemDispatchListener, and cancel does nothing. This class passes owner2, position, item
 * and type along unchanged.
 */
package cz.sellevik.SmartVolumeControl.nfcschedule;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import cz.sellevik.SmartVolumeControl.R;

class ConfirmDeleteFromProfileListener implements View.OnClickListener {
    private final Dialog dialog;
    private final Context context;
    private final Object owner2;
    private final int position;
    private final NFCItem item;
    private final int type;

    ConfirmDeleteFromProfileListener(final ItemOptionsClickListener owner, final Dialog dialog, final Context context, final Object owner2, final int position, final NFCItem item, final int type) {
        this.owner = owner;
        this.dialog = dialog;
        this.context = context;
        this.owner2 = owner2;
        this.position = position;
        this.item = item;
        this.type = type;
    }

    public void onClick(View v) {
        // The options dialog is dismissed before the alert is built, so the alert does not appear
        // on top of it.
        dialog.dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.nfc_delete_from_profile_label);
        builder.setMessage(R.string.nfc_delete_from_profile_prompt);
        // Which removal happens is decided later by the runtime type of owner2, not by anything in
        // this class.
        builder.setPositiveButton(R.string.ok_label, new DeleteItemDispatchListener(this, owner2, position, context,
                item, type));
        builder.setNegativeButton(R.string.cancel_label, null);
        builder.show();
    }

    final ItemOptionsClickListener owner;
}

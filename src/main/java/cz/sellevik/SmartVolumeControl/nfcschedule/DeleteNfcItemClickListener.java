/*
 * Handles the delete option of an item's options dialog. It closes that dialog and opens an
 * OK/Cancel confirmation, whose OK button is a DeleteNfcItemConfirmListener carrying the same
 * parent, context, item and index.
 */
package cz.sellevik.SmartVolumeControl.nfcschedule;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import cz.sellevik.SmartVolumeControl.R;

class DeleteNfcItemClickListener implements View.OnClickListener {

    final ItemOptionsClickListener owner;

    private final Dialog dialog;
    private final Object parent;
    private final Context context;
    private final NFCItem item;
    private final int index;

    DeleteNfcItemClickListener(ItemOptionsClickListener listener, Dialog dialog, Context context, Object parent, NFCItem item, int index) {
        super();
        this.owner = listener;
        this.dialog = dialog;
        this.context = context;
        this.parent = parent;
        this.item = item;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        // The options dialog is dismissed first so only the confirmation stays on screen. Cancel
        // has no listener, so it just closes the confirmation.
        dialog.dismiss();
        new AlertDialog.Builder(context).setTitle(R.string.nfc_delete_from_db_label).setMessage(R.string.nfc_delete_from_db_prompt)
                .setPositiveButton(R.string.ok_label, new DeleteNfcItemConfirmListener(this, parent, context, item, index))
                .setNegativeButton(R.string.cancel_label, null).show();
    }
}

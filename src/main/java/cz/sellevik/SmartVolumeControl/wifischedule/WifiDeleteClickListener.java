/*
 * Click handler for a delete button inside an item dialog. It closes that dialog and opens a
 * confirmation prompt. The prompt's OK button passes the target, item and position to
 * WifiDeleteFromDbConfirmListener, which does the deletion, and Cancel has no listener, so it only
 * closes the prompt.
 */
package cz.sellevik.SmartVolumeControl.wifischedule;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import cz.sellevik.SmartVolumeControl.R;

class WifiDeleteClickListener implements View.OnClickListener {
    private final WiFiItem item;
    private final Object target;
    private final int position;
    private final Context context;
    private final Dialog dialog;
    final EditDeleteListener owner;

    WifiDeleteClickListener(final EditDeleteListener outer, final Dialog dialog,
            final Context context, final Object target, final WiFiItem item,
            final int position) {
        owner = outer;
        this.dialog = dialog;
        this.context = context;
        this.target = target;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(final View view) {
        // The item dialog is closed first so the confirmation prompt does not open on top of it.
        dialog.dismiss();

        // Create dialog prompt
        new AlertDialog.Builder(context)
            .setTitle(R.string.wifi_delete_from_db_label)
            .setMessage(R.string.wifi_delete_from_db_prompt)
            .setPositiveButton(R.string.ok_label, new WifiDeleteFromDbConfirmListener(this, target, context, item, position))
            .setNegativeButton(R.string.cancel_label, null)
            .show();
    }
}

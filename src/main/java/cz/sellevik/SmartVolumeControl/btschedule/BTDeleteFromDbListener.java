/*
 * Handles the delete-from-database button of the per-item choice dialog. It closes that dialog and
 * opens a second confirmation prompt whose OK button runs BTDeleteFromDbConfirmListener with the
 * same item and row position.
 */
package cz.sellevik.SmartVolumeControl.btschedule;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

import cz.sellevik.SmartVolumeControl.R;

class BTDeleteFromDbListener implements View.OnClickListener {
    final BTRemoveClickListener parent;
    private final Dialog dialog;
    private final BTItem item;
    private final int position;

    BTDeleteFromDbListener(BTRemoveClickListener parent, Dialog dialog, BTItem item, int position) {
        this.parent = parent;
        this.dialog = dialog;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The choice dialog is closed first so only the confirmation prompt is left on screen;
        // Cancel on that prompt does nothing further.
        dialog.dismiss();

        new AlertDialog.Builder(this.parent.manager.context).setTitle(R.string.bt_delete_from_db_label)
                .setMessage(R.string.bt_delete_from_db_prompt)
                .setPositiveButton(R.string.ok_label, new BTDeleteFromDbConfirmListener(this, item, position))
                .setNegativeButton(R.string.cancel_label, null).show();
    }
}

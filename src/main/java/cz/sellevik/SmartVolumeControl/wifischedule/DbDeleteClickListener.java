/*
 * Handles the database-delete button of the per-item options dialog. It closes that dialog, then
 * opens a confirmation prompt whose OK button passes the same item and position to
 * DbDeleteConfirmListener; Cancel does nothing.
 */
package cz.sellevik.SmartVolumeControl.wifischedule;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

import cz.sellevik.SmartVolumeControl.R;

class DbDeleteClickListener implements View.OnClickListener {
    final WifiItemClickListener parent;
    private final Dialog dialog;
    private final WiFiItem item;
    private final int position;

    DbDeleteClickListener(WifiItemClickListener parent, Dialog dialog, WiFiItem item, int position) {
        this.parent = parent;
        this.dialog = dialog;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Closing the options dialog first leaves only the confirmation prompt on screen.
        dialog.dismiss();
        new AlertDialog.Builder(parent.adapter.context)
                .setTitle(R.string.wifi_delete_from_db_label)
                .setMessage(R.string.wifi_delete_from_db_prompt)
                .setPositiveButton(R.string.ok_label, new DbDeleteConfirmListener(this, item, position))
                .setNegativeButton(R.string.cancel_label, null)
                .show();
    }
}

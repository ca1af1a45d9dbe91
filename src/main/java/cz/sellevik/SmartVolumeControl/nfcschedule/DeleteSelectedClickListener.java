/*
 * Handles the delete button on the manager screen. It first checks the adapter's checked states.
 * If at least one row is checked, it asks for confirmation, and DeleteSelectedConfirmListener then
 * calls deleteSelected.
 */
package cz.sellevik.SmartVolumeControl.nfcschedule;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import cz.sellevik.SmartVolumeControl.R;

class DeleteSelectedClickListener implements View.OnClickListener {
    final NFCManagerListActivity activity;

    DeleteSelectedClickListener(NFCManagerListActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // Outside batch mode the click is ignored.
        if (activity.batchMode) {
            boolean[] checked = activity.adapter.getCheckedStates();
            boolean toDelete = false;

            // The loop stops at the first checked row, because only whether a selection exists
            // matters here, not how many rows are checked.
            for (int i = 0; i < checked.length; ++i) {
                if (checked[i]) {
                    toDelete = true;
                    break;
                }
            }

            // An empty array, or one with no true entry, shows a short toast instead of the
            // dialog.
            if (!toDelete) {
                Toast.makeText(activity, R.string.nfc_manager_delete_no_selection_msg,
                        Toast.LENGTH_SHORT).show();
                return;
            }

            new AlertDialog.Builder(activity).setTitle(R.string.nfc_manager_delete_title).setMessage(R.string.nfc_manager_delete_msg).setPositiveButton(R.string.ok_label, new DeleteSelectedConfirmListener(this)).setNegativeButton(R.string.cancel_label, null).show();
        }
    }
}

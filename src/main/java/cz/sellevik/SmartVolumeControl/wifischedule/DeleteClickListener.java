/*
 * Handles the delete button of the Wi-Fi manager list, and acts only in batch mode. With no row
 * checked it shows a toast; otherwise it opens a confirmation dialog whose OK button runs the
 * activity's delete of the selected items.
 */
package cz.sellevik.SmartVolumeControl.wifischedule;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import cz.sellevik.SmartVolumeControl.R;

class DeleteClickListener implements View.OnClickListener {
    final WifiManagerListActivity activity;

    DeleteClickListener(WifiManagerListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.batchMode) {
            boolean[] selection = activity.listAdapter.getCheckedItems();

            // The loop stops at the first checked entry. An empty or all-false selection array
            // leaves this false, which leads to the toast below.
            boolean somethingIsChecked = false;
            for (boolean checked : selection)
                if (checked) {
                    somethingIsChecked = true;
                    break;
                }

            if (!somethingIsChecked) {
                Toast.makeText(activity, R.string.wifi_manager_delete_no_selection_msg, Toast.LENGTH_SHORT).show();
                return;
            }

            new AlertDialog.Builder(activity)
                    .setTitle(R.string.wifi_manager_delete_title)
                    .setMessage(R.string.wifi_manager_delete_msg)
                    .setPositiveButton(R.string.ok_label, new DeleteAllConfirmListener(this))
                    .setNegativeButton(R.string.cancel_label, null)
                    .show();
        }

    }
}

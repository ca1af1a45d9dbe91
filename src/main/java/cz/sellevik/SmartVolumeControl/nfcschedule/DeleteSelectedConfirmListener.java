/*
 * Handles OK on the batch-delete alert. It reaches the activity through the click listener that
 * created it and calls deleteSelected there.
 */
package cz.sellevik.SmartVolumeControl.nfcschedule;

import android.content.DialogInterface;

class DeleteSelectedConfirmListener implements DialogInterface.OnClickListener {
    final DeleteSelectedClickListener owner;

    DeleteSelectedConfirmListener(final DeleteSelectedClickListener owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface di, int which) {
        owner.activity.deleteSelected();
    }
}

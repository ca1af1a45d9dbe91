/*
 * Positive-button handler of the clear-all prompt. It empties the row container and both parallel
 * lists of the BTItemListView, so all three stay aligned at zero length.
 */
package cz.sellevik.SmartVolumeControl.btschedule;

import android.content.DialogInterface;

class BTClearAllConfirmListener implements DialogInterface.OnClickListener {
    final BTItemListView manager;

    BTClearAllConfirmListener(BTItemListView manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.manager.container.removeAllViews();
        this.manager.items.clear();
        this.manager.itemViews.clear();
    }
}

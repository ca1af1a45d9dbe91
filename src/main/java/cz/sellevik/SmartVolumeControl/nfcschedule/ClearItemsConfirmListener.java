/*
 * Empties an NFCItemListManager when a confirmation button is pressed. It removes the rows from
 * the container and clears both the item list and the view list, so their indexes stay paired.
 */
package cz.sellevik.SmartVolumeControl.nfcschedule;

import android.content.DialogInterface;

class ClearItemsConfirmListener implements DialogInterface.OnClickListener {
    final NFCItemListManager list;

    ClearItemsConfirmListener(final NFCItemListManager list) {
        this.list = list;
    }

    public void onClick(DialogInterface di, int which) {
        list.container.removeAllViews();
        list.items.clear();
        list.itemViews.clear();
    }
}

/*
 * Finds the tapped row by comparing object identity against itemViews, then opens the edit dialog
 * for the item at the same index in items. This relies on the two lists being kept parallel.
 */
package cz.sellevik.SmartVolumeControl.nfcschedule;

import android.view.View;

class ItemViewClickListener implements View.OnClickListener {
    final NFCItemListManager list;

    ItemViewClickListener(final NFCItemListManager list) {
        this.list = list;
    }

    public void onClick(View v) {
        for (int i = 0; i < list.itemViews.size(); ++i) {
            // A view that is not found in itemViews causes no action.
            if (v == list.itemViews.get(i)) {
                NFCItem item = list.items.get(i);

                NFCManagerListActivity.showEditDialog(list.context, item, NFCItemListManager.instance, i, -1);
                break;
            }
        }
    }
}

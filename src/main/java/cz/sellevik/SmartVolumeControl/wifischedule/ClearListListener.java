/*
 * Empties the shared list controller when a dialog button is pressed. It removes every row view
 * from the container and clears both the item list and the view list, so the two lists stay the
 * same length.
 */
package cz.sellevik.SmartVolumeControl.wifischedule;

import android.content.DialogInterface;

class ClearListListener implements DialogInterface.OnClickListener {
    final WifiItemListController adapter;

    ClearListListener(WifiItemListController adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        adapter.container.removeAllViews();
        adapter.items.clear();
        adapter.itemViews.clear();
    }
}

/*
 * Confirmation handler that removes a WiFi item in a way that depends on the target's type. A
 * WifiItemListController only drops row index from its in-memory list. The overview fragment
 * unlinks the item from a profile in the database using position and reloads its list, and the
 * manager activity deletes the item from the database and refreshes.
 */
package cz.sellevik.SmartVolumeControl.wifischedule;

import android.content.Context;
import android.content.DialogInterface;

import cz.sellevik.SmartVolumeControl.DatabaseHelper;

class WifiRemoveConfirmListener implements DialogInterface.OnClickListener {
    private final Object target;
    private final int index;
    private final Context context;
    private final WiFiItem item;
    private final int position;
    final WifiRemoveClickListener owner;

    WifiRemoveConfirmListener(final WifiRemoveClickListener outer,
            final Object target, final int index, final Context context,
            final WiFiItem item, final int position) {
        owner = outer;
        this.target = target;
        this.index = index;
        this.context = context;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // Only the controller case leaves the database untouched; index is used here, and position
        // only in the database call.
        if (target instanceof WifiItemListController) {
            ((WifiItemListController) target).removeItem(index);
        } else if (target instanceof WifiOverviewListFragment) {
            DatabaseHelper.removeWifiItemFromProfile(context, item, position);
            ((WifiOverviewListFragment) target).reloadList();
        } else if (target instanceof WifiManagerListActivity) {
            DatabaseHelper.deleteWifiItem(context, item);
            ((WifiManagerListActivity) target).refreshList();
        }
    }
}

/*
 * Confirmation handler that deletes a WiFi item from the database and then updates the screen that
 * asked for it, chosen by the runtime type of target. A WifiItemListController drops the row at
 * position, the overview fragment reloads its list and the manager activity refreshes its list.
 */
package cz.sellevik.SmartVolumeControl.wifischedule;

import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteException;
import android.widget.Toast;

import cz.sellevik.SmartVolumeControl.DatabaseHelper;
import cz.sellevik.SmartVolumeControl.R;

class WifiDeleteFromDbConfirmListener implements DialogInterface.OnClickListener {
    private final Object target;
    private final Context context;
    private final WiFiItem item;
    private final int position;
    final WifiDeleteClickListener owner;

    WifiDeleteFromDbConfirmListener(final WifiDeleteClickListener outer,
            final Object target, final Context context, final WiFiItem item,
            final int position) {
        owner = outer;
        this.target = target;
        this.context = context;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // In each branch the delete runs before the screen update, so if it throws SQLiteException
        // the screen stays as it was and only an error toast appears; a target of any other type
        // gets neither the delete nor an update.
        try {
            if (target instanceof WifiItemListController) {
                DatabaseHelper.deleteWifiItem(context, item);
                ((WifiItemListController) target).removeItem(position);
            } else if (target instanceof WifiOverviewListFragment) {
                DatabaseHelper.deleteWifiItem(context, item);
                ((WifiOverviewListFragment) target).reloadList();
            } else if (target instanceof WifiManagerListActivity) {
                DatabaseHelper.deleteWifiItem(context, item);
                ((WifiManagerListActivity) target).refreshList();
            }
        } catch (SQLiteException e) {
            Toast.makeText(context, R.string.wifi_delete_error_msg, Toast.LENGTH_LONG).show();
        }
    }
}

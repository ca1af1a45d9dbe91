/*
 * Runs the confirmed database delete for one Wi-Fi item, then drops its row from the list
 * controller, which is reached through the two parent links.
 */
package cz.sellevik.SmartVolumeControl.wifischedule;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteException;
import android.widget.Toast;

import cz.sellevik.SmartVolumeControl.DatabaseHelper;
import cz.sellevik.SmartVolumeControl.R;

class DbDeleteConfirmListener implements DialogInterface.OnClickListener {
    final DbDeleteClickListener parent;
    private final WiFiItem item;
    private final int position;

    DbDeleteConfirmListener(DbDeleteClickListener parent, WiFiItem item, int position) {
        this.parent = parent;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            DatabaseHelper.deleteWifiItem(parent.parent.adapter.context, item);
        } catch (SQLiteException ignored) {
            Toast.makeText(parent.parent.adapter.context, R.string.wifi_delete_error_msg, Toast.LENGTH_LONG).show();
            // Returning here keeps the row on screen when the database delete throws, so the list
            // never shows as removed an item that is still stored.
            return;
        }
        parent.parent.adapter.removeItem(position);
    }
}

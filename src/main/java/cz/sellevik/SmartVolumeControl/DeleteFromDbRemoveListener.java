/*
 * Deletes a listed location from the database once the user confirms, then drops its row from the
 * ProfileLocationListView reached through owner.owner.owner.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteException;
import android.widget.Toast;

class DeleteFromDbRemoveListener implements DialogInterface.OnClickListener {
    final DeleteFromDbDialogListener owner;
    private final ProfileLocation location;
    private final int position;

    DeleteFromDbRemoveListener(DeleteFromDbDialogListener owner, ProfileLocation location, int position) {
        this.owner = owner;
        this.location = location;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // The location object captured when the dialog opened is deleted; it is not looked up
            // again by position.
            DatabaseHelper.deleteLocation(this.owner.owner.owner.context, this.location);
        } catch (SQLiteException e) {
            Toast.makeText(this.owner.owner.owner.context, R.string.location_delete_error_msg, Toast.LENGTH_LONG).show();
            // A SQLiteException leaves the row in the list, because removeLocation is not reached.
            return;
        }
        this.owner.owner.owner.removeLocation(this.position);
    }
}

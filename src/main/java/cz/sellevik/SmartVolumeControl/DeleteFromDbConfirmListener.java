/*
 * Runs when the user confirms deleting the edited location from the database. It deletes the
 * location through DatabaseHelper, then finishes the activity reached through
 * owner.owner.activity. It returns the location id, list position and profile id, so the calling
 * screen can update its list.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.widget.Toast;

class DeleteFromDbConfirmListener implements DialogInterface.OnClickListener {
    final DeleteFromDbClickListener owner;

    DeleteFromDbConfirmListener(DeleteFromDbClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            DatabaseHelper.deleteLocation(this.owner.owner.activity, this.owner.owner.activity.editLocation);
        } catch (SQLiteException e) {
            Toast.makeText(this.owner.owner.activity, R.string.location_delete_error_msg, Toast.LENGTH_LONG).show();
            // When the delete throws, the activity stays open and no result is set; the toast is
            // the only feedback.
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("intent_edit_location_id", this.owner.owner.activity.editLocation.locationId);
        intent.putExtra("intent_edit_location_pos", this.owner.owner.activity.editPosition);
        intent.putExtra("intent_edit_location_profile_id", this.owner.owner.activity.editProfileId);
        // -1 is Activity.RESULT_OK, so the caller reads the extras as a successful deletion.
        this.owner.owner.activity.setResult(-1, intent);
        this.owner.owner.activity.finish();
    }
}

/*
 * On confirmation, unlinks the edited location from the edited profile through
 * DatabaseHelper.removeLocationFromProfile. It then finishes the activity with the same id,
 * position and profile id extras that the delete-from-database path returns, so the caller
 * receives one result shape for both actions.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.widget.Toast;

class DeleteFromProfileConfirmListener implements DialogInterface.OnClickListener {
    final DeleteFromProfileClickListener owner;

    DeleteFromProfileConfirmListener(DeleteFromProfileClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            DatabaseHelper.removeLocationFromProfile(this.owner.owner.activity, this.owner.owner.activity.editLocation, this.owner.owner.activity.editProfileId);
        } catch (SQLiteException e) {
            Toast.makeText(this.owner.owner.activity, R.string.location_delete_error_msg, Toast.LENGTH_LONG).show();
            // If the update throws, only a toast appears; the activity stays open and no result is
            // set.
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("intent_edit_location_id", this.owner.owner.activity.editLocation.locationId);
        intent.putExtra("intent_edit_location_pos", this.owner.owner.activity.editPosition);
        intent.putExtra("intent_edit_location_profile_id", this.owner.owner.activity.editProfileId);
        // -1 is Activity.RESULT_OK.
        this.owner.owner.activity.setResult(-1, intent);
        this.owner.owner.activity.finish();
    }
}

/*
 * Confirmation handler that deletes the edited location from the database and finishes the
 * activity, returning the location id, list position and profile id. The field named activity
 * holds a DeleteLocationClickListener, and that listener's own activity field is the screen being
 * closed.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.widget.Toast;

class DeleteLocationFromDbListener implements DialogInterface.OnClickListener {
    final DeleteLocationClickListener activity;

    DeleteLocationFromDbListener(DeleteLocationClickListener activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            DatabaseHelper.deleteLocation(this.activity.activity, this.activity.activity.editLocation);
        } catch (SQLiteException e) {
            Toast.makeText(this.activity.activity, R.string.location_delete_error_msg, Toast.LENGTH_LONG).show();
            // On a database error only a toast appears; no result is set and the screen stays
            // open.
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("intent_edit_location_id", this.activity.activity.editLocation.locationId);
        intent.putExtra("intent_edit_location_pos", this.activity.activity.editPosition);
        intent.putExtra("intent_edit_location_profile_id", this.activity.activity.editProfileId);
        this.activity.activity.setResult(-1, intent);
        this.activity.activity.finish();
    }
}

/*
 * Dialog button handler that finishes the edit activity with result -1, which is
 * Activity.RESULT_OK. It returns the edited location's id, list position and profile id as extras
 * and makes no database call first.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.DialogInterface;
import android.content.Intent;

class ResultReturnListener implements DialogInterface.OnClickListener {
    final DeleteLocationClickListener activity;

    ResultReturnListener(DeleteLocationClickListener activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.putExtra("intent_edit_location_id", this.activity.activity.editLocation.locationId);
        intent.putExtra("intent_edit_location_pos", this.activity.activity.editPosition);
        intent.putExtra("intent_edit_location_profile_id", this.activity.activity.editProfileId);
        this.activity.activity.setResult(-1, intent);
        this.activity.activity.finish();
    }
}

/*
 * Builds a ProfileLocation from the map center, the trimmed name and the radius seek bar. It
 * returns the location to the caller with RESULT_OK and finishes the activity. An edited location
 * also sends its id, list position and profile id so the caller can replace that entry.
 */
package cz.sellevik.SmartVolumeControl;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;

class SaveLocationClickListener implements View.OnClickListener {
  final ProfileLocationAddMapActivity activity;

  SaveLocationClickListener(ProfileLocationAddMapActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    // A name that is empty after trimming is rejected with a toast, and no result is set.
    String locationName = activity.locationNameEdit.getText().toString().trim();
    if (locationName.equals("")) {
      Toast.makeText(activity, R.string.location_no_name_msg, Toast.LENGTH_SHORT).show();
      return;
    }

    // Saving is refused while the progress indicator is visible; otherwise any unfinished lookup
    // task is cancelled before the result is built.
    if (activity.findingProgress.getVisibility() == View.VISIBLE) {
      Toast.makeText(activity, R.string.location_not_yet_msg, Toast.LENGTH_SHORT).show();
      return;
    }
    if (activity.lookupTask != null && activity.lookupTask.getStatus() != AsyncTask.Status.FINISHED)
      activity.lookupTask.cancel(true);

    GeoPoint center = activity.mapView.getMapCenter();

    ProfileLocation location = new ProfileLocation();
    // A new location gets locationId -1 and starts enabled. An edited one keeps its own id and
    // enabled flag.
    if (activity.editLocation == null) {
      location.locationId = -1;
      location.enabled = true;
    } else {
      location.locationId = activity.editLocation.locationId;
      location.enabled = activity.editLocation.enabled;
    }
    location.name = locationName;
    // GeoPoint stores microdegrees, so 50087000 becomes 50.087 degrees.
    location.latitude = center.getLatitudeE6() / 1000000.0;
    location.longitude = center.getLongitudeE6() / 1000000.0;
    // The seek bar progress is stored directly as the radius, the same value shown on the map
    // overlay.
    location.radius = activity.radiusSeekBar.getProgress();

    Intent data = new Intent();
    data.putExtra("extra_location", location);
    if (activity.editLocation != null) {
      data.putExtra("intent_edit_location_id", location.locationId);
      data.putExtra("intent_edit_location_pos", activity.editPosition);
      data.putExtra("intent_edit_location_profile_id", activity.editProfileId);
    }
    activity.setResult(Activity.RESULT_OK, data);

    activity.finish();
  }
}

/*
 * Closes ProfileLocationAddMapActivity on a click, first setting its result to RESULT_CANCELED so
 * the caller receives no location data.
 */
package cz.sellevik.SmartVolumeControl;

import android.app.Activity;
import android.view.View;

class CancelClickListener implements View.OnClickListener {
  final ProfileLocationAddMapActivity activity;

  CancelClickListener(ProfileLocationAddMapActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.setResult(Activity.RESULT_CANCELED);
    activity.finish();
  }
}

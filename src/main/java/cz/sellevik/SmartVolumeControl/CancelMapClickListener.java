/*
 * Click handler that closes the map screen with a cancelled result, so the caller's result
 * callback gets RESULT_CANCELED and no location data.
 */
package cz.sellevik.SmartVolumeControl;

import android.app.Activity;
import android.view.View;

class CancelMapClickListener implements View.OnClickListener {

    final ProfileLocationMapActivity activity;
    
    CancelMapClickListener(ProfileLocationMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}

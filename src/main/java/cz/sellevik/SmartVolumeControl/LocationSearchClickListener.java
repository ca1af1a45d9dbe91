/*
 * Search button handler that starts a LocationTask lookup for the map activity, passing the
 * activity for all three constructor arguments.
 */
package cz.sellevik.SmartVolumeControl;

import android.os.AsyncTask;
import android.view.View;

class LocationSearchClickListener implements View.OnClickListener {
    final ProfileLocationAddMapActivity owner;

    LocationSearchClickListener(ProfileLocationAddMapActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // A new task starts only when none exists or the previous one has finished, so taps during
        // a running lookup are ignored.
        if (this.owner.lookupTask == null || this.owner.lookupTask.getStatus() == AsyncTask.Status.FINISHED) {
            this.owner.lookupTask = new LocationTask(this.owner, this.owner, this.owner);
            this.owner.lookupTask.execute(new Void[0]);
        }
    }
}

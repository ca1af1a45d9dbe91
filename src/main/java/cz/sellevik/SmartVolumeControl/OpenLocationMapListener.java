/*
 * Opens ProfileLocationMapActivity for a result with request code 54321, passing the seek bar's
 * current radius as selected_radius, unless a lookup is still showing progress.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

class OpenLocationMapListener implements View.OnClickListener {
    final ProfileLocationAddMapActivity owner;

    OpenLocationMapListener(ProfileLocationAddMapActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Visibility 0 is View.VISIBLE: while findingProgress is shown, a toast appears instead of
        // the map opening.
        if (this.owner.findingProgress.getVisibility() == 0) {
            Toast.makeText(this.owner, R.string.location_not_yet_msg, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this.owner, ProfileLocationMapActivity.class);
        intent.putExtra("selected_radius", this.owner.radiusSeekBar.getProgress());
        MainTabsActivity.finishOnLeave = false;
        this.owner.startActivityForResult(intent, 54321);
    }
}

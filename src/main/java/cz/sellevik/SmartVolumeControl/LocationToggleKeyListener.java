package cz.sellevik.SmartVolumeControl;

import android.view.KeyEvent;
import android.view.View;

/**
 * Key listener for the location toggle, so a checked toggle cannot be cleared with that key.
 */
class LocationToggleKeyListener implements View.OnKeyListener {
    final OverviewActivity activity;

    LocationToggleKeyListener(OverviewActivity overviewActivity) {
        this.activity = overviewActivity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // 23 is the D-pad center key; swallow it while the toggle is already checked
        return keyCode == 23 && activity.locationProfilesToggle.isChecked();
    }
}

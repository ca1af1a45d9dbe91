package cz.sellevik.SmartVolumeControl;

import android.view.KeyEvent;
import android.view.View;

/**
 * Key listener for the timers toggle, so a checked toggle cannot be cleared with that key.
 */
class TimersToggleKeyListener implements View.OnKeyListener {
    final OverviewActivity activity;

    TimersToggleKeyListener(OverviewActivity overviewActivity) {
        this.activity = overviewActivity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // 23 is the D-pad center key; swallow it while the toggle is already checked
        return keyCode == 23 && activity.timersToggle.isChecked();
    }
}

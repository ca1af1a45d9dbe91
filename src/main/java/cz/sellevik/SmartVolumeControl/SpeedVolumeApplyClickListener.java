package cz.sellevik.SmartVolumeControl;

import android.view.View;

/**
 * Saves the current settings into the selected preset and applies it.
 */
class SpeedVolumeApplyClickListener implements View.OnClickListener {

    final SpeedVolumeFragment fragment;

    SpeedVolumeApplyClickListener(SpeedVolumeFragment f) {
        fragment = f;
    }

    public void onClick(View v) {
        fragment.applyCurrentPreset();
    }
}

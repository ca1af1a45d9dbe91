package cz.sellevik.SmartVolumeControl;

import android.view.View;

/**
 * Opens the dialog that saves the current settings as a new preset.
 */
class SaveAsClickListener implements View.OnClickListener {

    final SpeedVolumeFragment fragment;

    SaveAsClickListener(SpeedVolumeFragment f) {
        fragment = f;
    }

    public void onClick(View v) {
        fragment.showSaveDialog();
    }
}

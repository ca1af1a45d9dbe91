package cz.sellevik.SmartVolumeControl;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the preset name dialog without saving.
 */
class SpeedVolumeCancelClickListener implements View.OnClickListener {

    final SpeedVolumeFragment fragment;
    private final Dialog dialog;

    SpeedVolumeCancelClickListener(SpeedVolumeFragment f, Dialog dialog) {
        fragment = f;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.dismiss();
    }
}

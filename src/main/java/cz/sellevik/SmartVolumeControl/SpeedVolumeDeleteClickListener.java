package cz.sellevik.SmartVolumeControl;

import android.view.View;

class SpeedVolumeDeleteClickListener implements View.OnClickListener {

    final SpeedVolumeFragment fragment;

    SpeedVolumeDeleteClickListener(SpeedVolumeFragment f) {
        fragment = f;
    }

    /**
     * Sends the "Button" click event with VolumeUtils.trackingId, then opens the delete dialog.
     */
    public void onClick(View v) {
        com.google.a.a.a.ao.a(fragment.getActivity()).a(VolumeUtils.trackingId).a("Button", "SpeedVolumeFragment - delete", "click", 0L);
        fragment.showDeleteDialog();
    }
}

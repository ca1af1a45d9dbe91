package cz.sellevik.SmartVolumeControl;

import android.view.View;

class SpeedVolumeDeleteClickListener implements View.OnClickListener {

    final SpeedVolumeFragment fragment;

    SpeedVolumeDeleteClickListener(SpeedVolumeFragment f) {
        fragment = f;
    }

    /**
     * Sends the "Button" click event with ServiceUtils.trackingId, then opens the delete dialog.
     */
    public void onClick(View v) {
        com.google.analytics.tracking.android.GoogleAnalytics.getInstance(fragment.getActivity()).getTracker(ServiceUtils.trackingId).sendEvent("Button", "SpeedVolumeFragment - delete", "click", 0L);
        fragment.showDeleteDialog();
    }
}

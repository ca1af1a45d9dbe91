package cz.sellevik.SmartVolumeControl;

import android.view.View;

class SpeedVolumeUnitsClickListener implements View.OnClickListener {

    final SpeedVolumeFragment fragment;

    SpeedVolumeUnitsClickListener(SpeedVolumeFragment f) {
        fragment = f;
    }

    /**
     * Sends the units click event with ServiceUtils.trackingId, then toggles the speed units.
     */
    public void onClick(View v) {
        com.google.analytics.tracking.android.GoogleAnalytics.getInstance(fragment.getActivity()).getTracker(ServiceUtils.trackingId).sendEvent("Button", "SpeedVolumeFragment - units", "click", 0L);
        fragment.toggleSpeedUnits();
    }
}

package cz.sellevik.SmartVolumeControl;

import android.view.View;

class SpeedVolumeUnitsClickListener implements View.OnClickListener {

    final SpeedVolumeFragment fragment;

    SpeedVolumeUnitsClickListener(SpeedVolumeFragment f) {
        fragment = f;
    }

    /**
     * Sends the units click event with VolumeUtils.trackingId, then toggles the speed units.
     */
    public void onClick(View v) {
        com.google.a.a.a.ao.a(fragment.getActivity()).a(VolumeUtils.trackingId).a("Button", "SpeedVolumeFragment - units", "click", 0L);
        fragment.toggleSpeedUnits();
    }
}

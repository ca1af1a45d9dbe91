/*
 * Checkbox handler that switches the map screen between satellite and plain map view, following
 * the checked state each time it changes.
 */
package cz.sellevik.SmartVolumeControl;

import android.widget.CompoundButton;

class SatelliteToggleListener2 implements CompoundButton.OnCheckedChangeListener {

    final ProfileLocationMapActivity activity;
    
    SatelliteToggleListener2(ProfileLocationMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.mapView.setSatellite(isChecked);
    }
}

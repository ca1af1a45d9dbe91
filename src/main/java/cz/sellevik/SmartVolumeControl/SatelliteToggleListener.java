/*
 * Turns satellite mode of the map activity's mapView on or off to follow the toggle's checked
 * state.
 */
package cz.sellevik.SmartVolumeControl;

import android.widget.CompoundButton;

class SatelliteToggleListener implements CompoundButton.OnCheckedChangeListener {
    final ProfileLocationAddMapActivity owner;

    SatelliteToggleListener(ProfileLocationAddMapActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        this.owner.mapView.setSatellite(isChecked);
    }
}

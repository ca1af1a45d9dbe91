/*
 * Switches the map activity's radius unit between 0 and 1 and refreshes the radius label for the
 * current seek bar value. It then saves the unit under two preference keys, once as an int and
 * once as a string.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

class RadiusUnitsToggleListener implements View.OnClickListener {
    final ProfileLocationAddMapActivity owner;

    RadiusUnitsToggleListener(ProfileLocationAddMapActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Any value other than 0 or 1 is left unchanged but is still saved.
        if (this.owner.radiusUnits == 0) {
            this.owner.radiusUnits = 1;
        } else if (this.owner.radiusUnits == 1) {
            this.owner.radiusUnits = 0;
        }
        this.owner.updateRadiusLabel(this.owner.radiusSeekBar.getProgress());
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.owner).edit();
        editor.putInt("pref_gps_profiles_radius_units", this.owner.radiusUnits);
        editor.putString("pref_units_distance_str", String.valueOf(this.owner.radiusUnits));
        editor.commit();
    }
}

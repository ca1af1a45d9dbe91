/*
 * Save handler for the map screen. It returns the point under the map centre as a new location and
 * closes the screen with RESULT_OK.
 */
package cz.sellevik.SmartVolumeControl;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.android.maps.GeoPoint;

class SaveMapLocationClickListener implements View.OnClickListener {

    final ProfileLocationMapActivity activity;
    
    SaveMapLocationClickListener(ProfileLocationMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        GeoPoint geo = activity.mapView.getMapCenter();
        ProfileLocation loc = new ProfileLocation();
        // GeoPoint stores microdegrees, so 50087654 becomes 50.087654 degrees.
        loc.latitude = geo.getLatitudeE6() / 1e6;
        loc.longitude = geo.getLongitudeE6() / 1e6;
        Intent selected = new Intent();
        selected.putExtra("selected_location", loc);
        activity.setResult(Activity.RESULT_OK, selected);
        activity.finish();
    }
}

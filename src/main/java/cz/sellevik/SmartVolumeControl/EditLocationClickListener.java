/*
 * Tap handler for a row in a profile's location list. It finds the row's index and refuses to edit
 * the placeholder location whose latitude is -2. Otherwise it opens the map editor for that
 * location with request code 12346, or shows a toast if the editor cannot start.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

class EditLocationClickListener implements View.OnClickListener {

    final ProfileLocationListView owner;
    
    EditLocationClickListener(ProfileLocationListView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Rows and locations share indexes, so the tapped view's position in itemViews selects its
        // location.
        for(int i = 0; i < owner.itemViews.size(); i++) {
            if(v == owner.itemViews.get(i)) {
                ProfileLocation loc = (ProfileLocation) owner.locations.get(i);
                if(loc.latitude == -2) {
                    Toast.makeText(owner.context, R.string.elsewhere_cant_be_edited_toast, Toast.LENGTH_LONG).show();
                }
                else {
                    Intent editIntent = new Intent(owner.context, ProfileLocationAddMapActivity.class);
                    editIntent.putExtra("intent_edit_location", loc);
                    editIntent.putExtra("intent_edit_location_pos", i);
                    editIntent.putExtra("intent_edit_location_profile_id", owner.profileId);
                    try {
                        MainTabsActivity.finishOnLeave = false;
                        // Starting from the fragment means the fragment's own onActivityResult
                        // receives request code 12346.
                        owner.fragment.startActivityForResult(editIntent, 12346);
                    }
                    catch(Exception ex) {
                        Toast.makeText(owner.context, owner.context.getString(R.string.maps_error), Toast.LENGTH_LONG).show();
                    }
                }
                break;
            }
        }
    }
}

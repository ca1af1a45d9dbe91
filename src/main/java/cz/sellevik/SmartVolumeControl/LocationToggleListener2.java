/*
 * Reacts to a row's enable toggle in ProfileLocationListView. It finds the row by comparing the
 * toggle's parent with itemViews and stores the new state in the matching location. When enabling,
 * it reverts both the toggle and the flag if the location overlaps another location in this list,
 * or if findOverlappingProfile reports a profile name from the profiles DatabaseHelper reads, with
 * this list's profileId passed along.
 */
package cz.sellevik.SmartVolumeControl;

import android.database.sqlite.SQLiteException;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

class LocationToggleListener2 implements CompoundButton.OnCheckedChangeListener {
    final ProfileLocationListView owner;

    LocationToggleListener2(ProfileLocationListView owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        View tmp = (View) buttonView.getParent();
        int itemsCount = this.owner.itemViews.size();
        for (int i = 0; i < itemsCount; i++) {
            if (tmp == this.owner.itemViews.get(i)) {
                ProfileLocation location = (ProfileLocation) this.owner.locations.get(i);
                location.enabled = isChecked;
                // Turning a location off needs no check; the new state is stored and the loop
                // ends.
                if (isChecked) {
                    if (ProfileLocation.overlapsAny(location, this.owner.locations)) {
                        Toast.makeText(this.owner.context, R.string.pref_profiles_locations_overlapped_toggle_local_msg, Toast.LENGTH_SHORT).show();
                        // setChecked(false) changes the state, so this listener fires again with
                        // isChecked false, which only stores false; enabled is also cleared here
                        // directly.
                        buttonView.setChecked(false);
                        location.enabled = false;
                    } else {
                        // If reading profiles throws SQLiteException, the cross-profile check is
                        // skipped and the location stays enabled.
                        try {
                            String profileName = ProfileLocation.findOverlappingProfile(location, DatabaseHelper.getProfiles(this.owner.context), this.owner.profileId, -1);
                            if (profileName != null) {
                                StringBuilder text = new StringBuilder().append(this.owner.context.getString(R.string.pref_profiles_locations_overlapped_toggle_global_msg));
                                text.append(" ").append(profileName);
                                Toast.makeText(this.owner.context, text, Toast.LENGTH_LONG).show();
                                buttonView.setChecked(false);
                                location.enabled = false;
                            }
                        } catch (SQLiteException e) {
                        }
                    }
                }
                break;
            }
        }
    }
}

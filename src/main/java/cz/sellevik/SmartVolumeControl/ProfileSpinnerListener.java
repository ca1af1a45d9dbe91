/*
 * Applies the profile picked in the main spinner and refreshes the fragment's toggles to show the
 * new settings.
 */
package cz.sellevik.SmartVolumeControl;

import android.view.View;
import android.widget.AdapterView;

class ProfileSpinnerListener implements AdapterView.OnItemSelectedListener {
    final ControlsFragment fragment;

    ProfileSpinnerListener(ControlsFragment controlsFragment) {
        super();
        fragment = controlsFragment;
    }

    public void onItemSelected(AdapterView parent, View view, int i, long l) {
        // Re-selecting the current index does nothing, and -1 means no selection. To re-apply the
        // same profile, use the reset button.
        if(i == fragment.selectedProfileIndex)
            return;
        fragment.selectedProfileIndex = i;
        if(i != -1) {
            Profile profile = (Profile)fragment.profiles.get(i);
            profile.apply(fragment.getActivity(), true);
            fragment.refreshToggles();
        }
    }

    public void onNothingSelected(AdapterView parent) {
    }
}

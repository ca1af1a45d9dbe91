/*
 * Shows the GPS warning when the location spinner's entry at position 2 is picked, unless the
 * fragment's static updatingLocationSpinner flag marks the selection as set in code.
 */
package cz.sellevik.SmartVolumeControl;

import android.view.View;
import android.widget.AdapterView;

class SpinnerSelectionListener
        implements AdapterView.OnItemSelectedListener {
    final ProfilesFragment fragment;

    SpinnerSelectionListener(ProfilesFragment profilesFragment) {
        this.fragment = profilesFragment;
    }


    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int n, long l) {
        if (n == 2 && !ProfilesFragment.updatingLocationSpinner) {
            this.fragment.showGpsWarningDialog();
        }
        // The flag is cleared after any selection, so it skips only the next one.
        ProfilesFragment.updatingLocationSpinner = false;
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}

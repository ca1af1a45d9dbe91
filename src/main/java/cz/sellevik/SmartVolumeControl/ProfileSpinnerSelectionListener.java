/*
 * Reacts to a profile picked in the spinner: it saves the profile at the previously pending
 * position, applies the newly chosen profile and makes it the rollback profile.
 */
package cz.sellevik.SmartVolumeControl;

import android.view.View;
import android.widget.AdapterView;

class ProfileSpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    final ProfilesFragment fragment;

    ProfileSpinnerSelectionListener(ProfilesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> arg0, View view, int position, long id) {
        AppRater.countLaunch(fragment.context);

        // The flags' old values gate the work below, and both are then set true, so a call saves
        // or applies only when an earlier call or the fragment left that flag true.
        boolean savedSuppressed = fragment.selectionSuppressed;
        fragment.selectionSuppressed = true;
        boolean savedRestore = fragment.restoreSelectPending;
        fragment.restoreSelectPending = true;

        int previousSelection = fragment.pendingSelection;
        fragment.pendingSelection = position;

        // Example: pending 2, new position 0 and 5 items: index 2 is saved with false before
        // profile 0 is applied. Picking the same position again saves nothing.
        if (savedSuppressed && ((previousSelection != position) && (previousSelection != -1) && (previousSelection != -1))
                && ((previousSelection < fragment.profileSpinner.getCount()))) {
            fragment.saveProfileAt(previousSelection, false);
        }

        if (savedRestore && position != -1) {
            fragment.applyProfile((Profile) fragment.profiles.get(position));
        }

        fragment.setRollbackProfile(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }
}

/*
 * Deletes the given profile when the confirm dialog's button is pressed and, if it was the profile
 * stored as selected, moves the spinner back to its first entry.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

class DeleteProfileConfirmListener implements DialogInterface.OnClickListener {
        final ProfilesFragment fragment;
        private final Profile profile;

        DeleteProfileConfirmListener(ProfilesFragment fragment, Profile profile) {
            this.fragment = fragment;
            this.profile = profile;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {

            // delete profile
            fragment.removeProfile(profile);

            // get id of selected profile
            SharedPreferences prefs = PreferenceManager
                    .getDefaultSharedPreferences(fragment.getActivity());

            // if removed was selected -> select default
            if (profile.profileId == prefs.getInt("pref_profile_id", -1)) {
                // Both flags are set before setSelection(0), so they already hold their new values
                // when that selection is handled; the preference falls back to -1 when no id has
                // been stored.
                fragment.selectionSuppressed = false;
                fragment.restoreSelectPending = true;
                fragment.profileSpinner.setSelection(0);
            }
        }
    }

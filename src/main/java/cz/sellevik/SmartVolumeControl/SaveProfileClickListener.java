/*
 * Saves the current settings as a new named profile, and a non-blank name is required. The profile
 * is read from the fragment's views, marked as new with id -1, given the chosen icon and saved. If
 * saving assigns an id, the matching entry in the fragment's profile list is selected in the
 * spinner, and then the dialog closes.
 */
package cz.sellevik.SmartVolumeControl;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

class SaveProfileClickListener implements View.OnClickListener {
    final ProfilesFragment fragment;
    private final EditText text;
    private final Dialog dialog;
    SaveProfileClickListener(ProfilesFragment fragment, EditText text, Dialog dialog) {
        this.fragment = fragment;
        this.text = text;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String name = text.getText().toString().trim();
        // A name made only of spaces trims to empty; a toast is shown and the dialog stays open.
        if (name.equals("")) {
            Toast.makeText(fragment.getActivity(), R.string.pref_profiles_name_empty_msg,
                    Toast.LENGTH_SHORT).show();
        } else {
            // tagText is null while readProfileFromViews and saveProfile run, and the fragment
            // gets its old value back afterwards.
            String oldTextTag = fragment.tagText;
            fragment.tagText = null;
            Profile profile = fragment.readProfileFromViews();
            profile.profileId = -1; // set as new
            profile.name = name;
            // iconId takes the selected icon index, or 0 when no icon is selected (-1).
            if (ProfilesFragment.iconIndex != -1) {
                profile.iconId = ProfilesFragment.iconIndex;
            } else {
                profile.iconId = 0;
            }
            fragment.saveProfile(profile, true, false);
            fragment.tagText = oldTextTag;
            // set new profile as selected, if saved
            if (profile.profileId != -1) {
                for (int i = 0; i < fragment.profiles.size(); i++) {
                    Profile item = (Profile) fragment.profiles.get(i);
                    if (profile.profileId == item.profileId) {
                        // Both flags are set before setSelection is called.
                        fragment.restoreSelectPending = true;
                        fragment.selectionSuppressed = true;
                        fragment.profileSpinner.setSelection(i);
                        break;
                    }
                }

            }

            // The dialog closes whether or not a matching list entry was found.
            dialog.dismiss();
        }
    }
}

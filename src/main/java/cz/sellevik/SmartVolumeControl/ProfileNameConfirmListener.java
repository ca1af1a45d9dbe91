/*
 * When the dialog's confirm button is pressed, saves a renamed profile, and its new icon if one
 * was picked, then has the fragment refresh its profile list for that id and closes the dialog.
 */
package cz.sellevik.SmartVolumeControl;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

class ProfileNameConfirmListener implements View.OnClickListener {
        
        final ProfilesFragment fragment;
        private final EditText editText;
        private final Context context;
        private final int profileId;
        private final Dialog dialog;

        ProfileNameConfirmListener(ProfilesFragment fragment, EditText editText, Context context, int profileId, Dialog dialog) {
            this.fragment = fragment;
            this.editText = editText;
            this.context = context;
            this.profileId = profileId;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {

            // save updated name and icon
            String name = editText.getText().toString().trim();
            // The text is trimmed first, so "  Work " is saved as "Work", while a blank-only entry
            // shows the toast and leaves the dialog open for another try.
            if (name.equals("")) {
                Toast.makeText(fragment.getActivity(), R.string.pref_profiles_name_empty_msg, Toast.LENGTH_SHORT).show();
            } else {
                Profile profile = DatabaseHelper.getProfile(context, profileId);
                profile.name = name;
                // -1 means no icon was picked, so the stored iconId and profileIcon are left as
                // they were. Otherwise the icon index is written into iconId.
                if (ProfilesFragment.iconIndex != -1) {
                	fragment.profileIcon = ProfilesFragment.iconIndex;
                	profile.iconId = ProfilesFragment.iconIndex;
                }
                // The database is written before refreshProfiles, so the refresh runs only after
                // the row holds the new name and icon.
                DatabaseHelper.updateProfile(context, profile);
                fragment.refreshProfiles(profileId);
                dialog.dismiss();
            }
        }
    }

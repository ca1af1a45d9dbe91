/*
 * Save handler of the tag dialog. It normalizes the typed tag and rejects it if another profile in
 * the adapter already uses it. Otherwise it stores the tag for the owning profile, then closes the
 * dialog and refreshes the list. Empty input or a lone "#" clears the tag by storing null. A
 * database error is swallowed, so the dialog still closes.
 */
package cz.sellevik.SmartVolumeControl;

import android.app.Dialog;
import android.database.sqlite.SQLiteException;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

class TagSaveClickListener implements View.OnClickListener {
    final TagsOverviewListFragment fragment;
    private final EditText tagInput;
    private final Profile tagOwner;
    private final Dialog dialog;

    TagSaveClickListener(TagsOverviewListFragment fragment, EditText tagInput, Profile tagOwner, Dialog dialog) {
        this.fragment = fragment;
        this.tagInput = tagInput;
        this.tagOwner = tagOwner;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        String str = tagInput.getText().toString().trim();
        // Blank input and a bare "#" both mean no tag and go to the null branch below.
        if (!str.equals("") && !str.equals("#")) {
            // The input "#*" is stored as "*". Any other text is stored as typed, including a
            // leading "#".
            if (str.equals("#*")) {
                str = "*";
            }
            int cnt = fragment.tagAdapter.getCount();
            boolean foundColision = false;
            // Every adapter item except the owner's own profile is compared, so saving the same
            // tag again on the same profile is not a collision.
            for (int i = 0; i < cnt; i++) {
                Profile itemGet = (Profile) fragment.tagAdapter.getItem(i);
                if (itemGet != null && tagOwner.profileId != itemGet.profileId) {
                    // The match is exact and case-sensitive. The toast names the tag and the
                    // profile that already holds it.
                    if (itemGet.description != null && itemGet.description.equals(str)) {
                        StringBuilder msgBuilder = new StringBuilder();
                        msgBuilder.append(fragment.getString(R.string.pref_profile_tag_colision_pre_msg));
                        msgBuilder.append(" ").append(str).append(" ");
                        msgBuilder.append(fragment.getString(R.string.pref_profile_tag_colision_post_msg));
                        msgBuilder.append(" ").append(itemGet.name);
                        Toast toast1 = Toast.makeText(fragment.getActivity(), msgBuilder, Toast.LENGTH_LONG);
                        toast1.show();
                        foundColision = true;
                        break;
                    }
                }
            }
            if (!foundColision) {
                try {
                    DatabaseHelper.updateProfileTag(fragment.getActivity(), tagOwner.profileId, str);
                } catch (SQLiteException e) {
                }
            } else {
                // On a collision the dialog stays open and the list is not refreshed, so the user
                // can change the tag.
                return;
            }
        } else {
            try {
                DatabaseHelper.updateProfileTag(fragment.getActivity(), tagOwner.profileId, null);
            } catch (SQLiteException e2) {
            }
        }
        dialog.dismiss();
        fragment.refreshAdapter();
    }
}

package cz.sellevik.SmartVolumeControl;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * On-click listener for tag entry confirmation.
 *
 */
class TagEntryConfirmListener implements View.OnClickListener {
        final ProfilesFragment fragment;
        private final EditText editText;
        private final Dialog dialog;

        /**
         * Constructor.
         *
         * @param fragment owning fragment
         * @param editText tag input
         * @param dialog tag dialog
         */
        TagEntryConfirmListener(ProfilesFragment fragment, EditText editText, Dialog dialog) {
            this.fragment = fragment;
            this.editText = editText;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {

            // get tag
        	String text = editText.getText().toString().trim();
        	// Empty input or a lone # clears the tag and closes the dialog, and no clash check is
        	// done.
        	if (text.equals("") || text.equals("#")) {
                fragment.clearTag();
        		dialog.dismiss();
        	} else {
	
	            // erase # when is alone
	            if (text.equals("#*")) {
	                // "#*" is stored as "*".
	                text = "*";
	            }
	
	            // get id of selected profile
	            int position = fragment.profileSpinner.getSelectedItemPosition();
	            // With no spinner selection (-1), the first profile is used. This assumes profiles
	            // is not empty.
	            if (position == -1) {
	                position = 0;
	            }
	            int profileId = fragment.profiles.get(position).profileId;
	
	            // check for previous occurrence in loaded profiles
	            for (Profile p : fragment.profiles) {
	
	                // skip current profile
	                if (p.profileId == profileId) {
	                    // The profile being edited may keep its own tag.
	                    continue;
	                }
	
	                // display toast if another profile have same tag
	                if (p.description != null && p.description.equals(text)) {
	                    StringBuilder toast = new StringBuilder();
	                    toast.append(fragment.getString(R.string.pref_profile_tag_colision_pre_msg));
	                    toast.append(" ");
	                    toast.append(text);
	                    toast.append(" ");
	                    toast.append(fragment.getString(R.string.pref_profile_tag_colision_post_msg));
	                    toast.append(" ");
	                    toast.append(p.name);
	                    Toast.makeText(fragment.getActivity(), toast, Toast.LENGTH_LONG).show();
	                    return;
	                }
	            }
	
	            // set tag text
	            fragment.tagText = text;
	            // Stored and shown only after no other profile holds the same tag.
	            fragment.tagButton.setText(fragment.tagText);
	
	            // dismiss dialog
	            dialog.dismiss();
          }
      }
   }

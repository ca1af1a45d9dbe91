/*
 * Click handler that switches the forwarding section from its disabled layout to its enabled one
 * and sets it up for prefix entry. It swaps the icon and title, hides the number row, shows the
 * prefix row and focuses the input. The input is prefilled from pref_user_phone_number_prefix, the
 * key that SavePhoneNumberPrefixListener writes with the full trimmed number.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ForwardingNumberClickListener implements View.OnClickListener {
    final ProfilesFragment fragment;
    private final LinearLayout disabledLayout;
    private final LinearLayout enabledLayout;
    private final ImageView forwardingIcon;
    private final TextView forwardingTitle;
    private final LinearLayout numberLayout;
    private final LinearLayout prefixLayout;
    private final EditText numberInput;

    /**
     * The caller supplies all views, and the listener holds no state beyond these references.
     */
    ForwardingNumberClickListener(ProfilesFragment fragment, LinearLayout disabledLayout, LinearLayout enabledLayout, ImageView forwardingIcon, TextView forwardingTitle, LinearLayout numberLayout, LinearLayout prefixLayout, EditText numberInput) {
        this.fragment = fragment;
        this.disabledLayout = disabledLayout;
        this.enabledLayout = enabledLayout;
        this.forwardingIcon = forwardingIcon;
        this.forwardingTitle = forwardingTitle;
        this.numberLayout = numberLayout;
        this.prefixLayout = prefixLayout;
        this.numberInput = numberInput;
    }

    @Override
    public void onClick(View v) {
        disabledLayout.setVisibility(View.GONE);
        enabledLayout.setVisibility(View.VISIBLE);

        forwardingIcon.setImageResource(R.drawable.ic_call_forwarding_white);
        forwardingTitle.setText(R.string.pref_profile_forwarding_number_prefix_title);
        numberLayout.setVisibility(View.GONE);
        prefixLayout.setVisibility(View.VISIBLE);

        // prefill the saved prefix, if any
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity());
        String prefix = sharedPref.getString("pref_user_phone_number_prefix", null);
        // When the key is missing, the input keeps whatever text it already holds.
        if (prefix != null) numberInput.setText(prefix);

        numberInput.requestFocus();
    }
}

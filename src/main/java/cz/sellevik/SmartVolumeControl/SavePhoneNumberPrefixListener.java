/*
 * Click handler that checks a typed phone number with ServiceUtils.getPhonePrefix, puts the
 * derived prefix into the forwarding field, and stores the number before closing the dialog.
 */
package cz.sellevik.SmartVolumeControl;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

class SavePhoneNumberPrefixListener implements View.OnClickListener {
    final ProfilesFragment fragment;
    private final EditText numberInput;
    private final Dialog dialog;

    SavePhoneNumberPrefixListener(ProfilesFragment fragment, EditText numberInput, Dialog dialog) {
        this.fragment = fragment;
        this.numberInput = numberInput;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String number = numberInput.getText().toString().trim();
        String prefix = ServiceUtils.getPhonePrefix(number);

        // A null prefix means the input was rejected: a toast appears, nothing is stored, and the
        // dialog stays open for another try.
        if (prefix != null) {
            fragment.forwardingNumber.setText(prefix);
        } else {
            Toast.makeText(fragment.getActivity(), R.string.pref_profile_forwarding_number_prefix_error_msg, Toast.LENGTH_LONG).show();
            return;
        }

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity());
        SharedPreferences.Editor editor = sharedPref.edit();
        // The full trimmed number is stored, not the prefix; ForwardingNumberClickListener
        // prefills its input from this key.
        editor.putString("pref_user_phone_number_prefix", number);
        editor.commit();

        dialog.dismiss();
    }
}

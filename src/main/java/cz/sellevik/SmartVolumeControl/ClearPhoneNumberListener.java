/*
 * Click handler for a dialog button that closes the dialog and empties the fragment's forwarding
 * number field.
 */
package cz.sellevik.SmartVolumeControl;

import android.app.Dialog;
import android.view.View;

class ClearPhoneNumberListener implements View.OnClickListener {
    final ProfilesFragment fragment;
    private final Dialog dialog;

    ClearPhoneNumberListener(ProfilesFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        fragment.forwardingNumber.setText("");
    }
}

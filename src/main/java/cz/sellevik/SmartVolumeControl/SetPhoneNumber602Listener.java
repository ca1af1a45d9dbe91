/*
 * Click handler that closes its dialog and fills the fragment's forwarding field with the fixed
 * number "+420 602 999 999".
 */
package cz.sellevik.SmartVolumeControl;

import android.app.Dialog;
import android.view.View;

class SetPhoneNumber602Listener implements View.OnClickListener {
    final ProfilesFragment fragment;
    private final Dialog dialog;

    SetPhoneNumber602Listener(ProfilesFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        fragment.forwardingNumber.setText("+420 602 999 999");
    }
}

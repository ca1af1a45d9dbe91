/*
 * Click handler that only dismisses the dialog it was given.
 */
package cz.sellevik.SmartVolumeControl;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    final ProfilesFragment fragment;
    private final Dialog dialog;

    DismissDialogListener(ProfilesFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}

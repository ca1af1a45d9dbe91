/*
 * Closes the dialog given at construction when its view is clicked; the stored fragment is not
 * used by the click.
 */
package cz.sellevik.SmartVolumeControl;

import android.app.Dialog;
import android.view.View;

class CancelDialogClickListener implements View.OnClickListener {
    final ProfilesFragment fragment;
    private final Dialog dialog;

    CancelDialogClickListener(ProfilesFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

    }
}

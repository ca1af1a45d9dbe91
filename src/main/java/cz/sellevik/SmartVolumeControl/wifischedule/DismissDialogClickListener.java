/*
 * Click handler that only closes the dialog passed to its constructor, for dialog buttons that
 * need no other action.
 */
package cz.sellevik.SmartVolumeControl.wifischedule;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {

    private final Dialog dialog;

    DismissDialogClickListener(final Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        dialog.dismiss();
    }
}

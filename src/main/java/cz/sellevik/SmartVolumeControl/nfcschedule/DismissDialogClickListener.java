/*
 * Button handler whose only effect is to dismiss the dialog captured at construction.
 */
package cz.sellevik.SmartVolumeControl.nfcschedule;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    private final Dialog dialog;

    DismissDialogClickListener(final Dialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.dismiss();
    }
}

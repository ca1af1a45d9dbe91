/*
 * Click handler that only dismisses the dialog it was built with, for use as a cancel button.
 */
package cz.sellevik.SmartVolumeControl.wifischedule;

import android.app.Dialog;
import android.view.View;

class DialogCancelClickListener implements View.OnClickListener {
    private final Dialog dialog;

    DialogCancelClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}

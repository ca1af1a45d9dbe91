/*
 * Click handler that dismisses its captured dialog; it behaves the same as the cancel-button
 * listener.
 */
package cz.sellevik.SmartVolumeControl.wifischedule;

import android.app.Dialog;
import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
    private final Dialog dialog;

    DialogDismissClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}

/*
 * Button handler that closes the dialog it was built with when the button is tapped.
 */
package cz.sellevik.SmartVolumeControl;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {

    final AboutDialogActivity activity;
    
    private final Dialog dialog;
    
    DismissDialogClickListener(AboutDialogActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}

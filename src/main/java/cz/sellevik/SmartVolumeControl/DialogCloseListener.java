/*
 * Click listener that dismisses the dialog passed to its constructor. It keeps the activity
 * reference, but a click only touches the dialog.
 */
package cz.sellevik.SmartVolumeControl;

import android.app.Dialog;
import android.view.View;

class DialogCloseListener implements View.OnClickListener {
    private final Dialog dialog;
    final MainTabsActivity activity;
    DialogCloseListener(MainTabsActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }

}

/*
 * Closes the dialog it was built with when the view is clicked. The fragment reference is stored,
 * but this listener's click handling does not use it.
 */
package cz.sellevik.SmartVolumeControl;

import android.app.Dialog;
import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
    final TimersWeekListFragment fragment;
    private final Dialog dialog;

    DialogDismissClickListener(TimersWeekListFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}

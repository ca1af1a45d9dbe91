/*
 * On click, sets the fragment's fromSelected flag to true and then dismisses the dialog. Because
 * of this order, the flag is already set when the dismissal runs.
 */
package cz.sellevik.SmartVolumeControl;

import android.app.Dialog;
import android.view.View;

class DismissFlagClickListener implements View.OnClickListener {
    final TimersWeekListFragment fragment;
    private final Dialog dialog;

    DismissFlagClickListener(TimersWeekListFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        fragment.fromSelected = true;
        dialog.dismiss();
    }
}

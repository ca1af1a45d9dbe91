/*
 * Dismisses the dialog passed at construction when the attached view is clicked, without saving
 * anything.
 */
package cz.sellevik.SmartVolumeControl;

import android.app.Dialog;
import android.view.View;

class CancelClickListener2 implements View.OnClickListener {
    final TagsOverviewListFragment fragment;
    private final Dialog dialog;

    CancelClickListener2(TagsOverviewListFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.dismiss();
    }
}

/*
 * Closes its dialog and then opens the tag edit dialog for the list position it was built with.
 */
package cz.sellevik.SmartVolumeControl;

import android.app.Dialog;
import android.view.View;

class TagDeleteConfirmListener implements View.OnClickListener {

    final TagsOverviewListFragment fragment;
    private final Dialog dialog;
    private final int position;

    TagDeleteConfirmListener(TagsOverviewListFragment f, Dialog d, int pos) {
        fragment = f;
        dialog = d;
        position = pos;
    }

    public void onClick(View v) {
        // Dismissed first so that the edit dialog does not open on top of it.
        dialog.dismiss();

        fragment.showTagEditDialog(position);
    }
}

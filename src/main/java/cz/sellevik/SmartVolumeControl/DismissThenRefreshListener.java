package cz.sellevik.SmartVolumeControl;

import android.app.Dialog;
import android.view.View;

/**
 * Dismiss current dialog and show tag input dialog.
 *
 */
class DismissThenRefreshListener implements View.OnClickListener {
    final ProfilesFragment fragment;
    private final Dialog dialog;

    /**
     * Constructor.
     *
     * @param fragment owning fragment
     * @param dialog dialog to dismiss
     */
    DismissThenRefreshListener(ProfilesFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    /**
     * The current dialog closes before showTagDialog, so only the tag dialog remains. The tutorial
     * preference is left unchanged.
     */
    @Override
    public void onClick(View v) {

        // dismiss current dialog
        dialog.dismiss();

        // show tag input dialog
        fragment.showTagDialog();
    }
}

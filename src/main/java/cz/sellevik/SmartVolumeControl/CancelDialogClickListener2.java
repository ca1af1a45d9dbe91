package cz.sellevik.SmartVolumeControl;

import android.app.Dialog;
import android.view.View;

/**
 * On-click listener for dialog dismiss.
 *
 */
class CancelDialogClickListener2 implements View.OnClickListener {
    final ProfilesFragment fragment;
    private final Dialog dialog;

    /**
     * Constructor.
     *
     * @param fragment owning fragment
     * @param dialog dialog to dismiss
     */
    CancelDialogClickListener2(ProfilesFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    /**
     * Only dismisses. Nothing in the dialog is applied or saved, and the fragment is left as it
     * was.
     */
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}

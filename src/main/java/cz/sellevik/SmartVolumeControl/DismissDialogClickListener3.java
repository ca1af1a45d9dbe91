package cz.sellevik.SmartVolumeControl;

import android.app.Dialog;
import android.view.View;

/**
 * On-click listener dismissing a dialog.
 *
 */
class DismissDialogClickListener3 implements View.OnClickListener {
        final ProfilesFragment fragment;
        private final Dialog dialog;

        /**
         * Constructor.
         *
         * @param fragment owning fragment
         * @param dialog dialog to dismiss
         */
        DismissDialogClickListener3(ProfilesFragment fragment, Dialog dialog) {
            this.fragment = fragment;
            this.dialog = dialog;
        }

        /**
         * Closes the dialog and does nothing else. Whatever was entered in it is dropped without
         * being saved or checked.
         */
        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }
    }

/*
 * Preference click handler that shows a confirmation dialog; its OK button is handled by
 * UnlinkDialogOkListener, which opens the system sound settings through this listener's myParent.
 */
package cz.sellevik.SmartVolumeControl;

import android.app.AlertDialog;
import android.preference.Preference;

/**
 * <p/>
 * Shows the link/unlink volumes dialog.
 */
class UnlinkVolumesClickListener implements Preference.OnPreferenceClickListener {

    final Preferences myParent;

    UnlinkVolumesClickListener(Preferences myParent) {
        this.myParent = myParent;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // The Preferences screen is the dialog's context; the negative button has a null listener,
        // so cancel only dismisses the dialog.
        new AlertDialog.Builder(myParent)
                .setTitle(R.string.pref_link_unlink_volumes_label)
                .setMessage(R.string.pref_link_unlink_volumes_msg)
                .setPositiveButton(R.string.ok_label, new UnlinkDialogOkListener(this))
                .setNegativeButton(R.string.cancel_label, null).show();
        return true;
    }
}

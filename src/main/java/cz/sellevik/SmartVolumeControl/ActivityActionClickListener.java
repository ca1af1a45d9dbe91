/*
 * Preference click handler that passes the owning Preferences screen to BackupHelper so it can
 * show the restore dialog, then returns true to mark the click as handled.
 */
package cz.sellevik.SmartVolumeControl;

import android.preference.Preference;

/**
 *
 * Shows the restore dialog.
 */
class ActivityActionClickListener implements Preference.OnPreferenceClickListener  {

    final Preferences myParent;

    ActivityActionClickListener(Preferences myParent) {
        this.myParent = myParent;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        BackupHelper.showRestoreDialog(myParent);
        return true;
    }
}

/*
 * Preference click handler that opens the backup options through BackupHelper, passing the owning
 * Preferences screen as the Context, and returns true so the click counts as handled.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.Context;
import android.preference.Preference;

/**
 * <p/>
 * Shows the backup options.
 */
class ContextActionClickListener implements Preference.OnPreferenceClickListener {

    final Preferences myParent;

    ContextActionClickListener(Preferences myParent) {
        this.myParent = myParent;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        BackupHelper.showBackupOptions((Context) myParent);
        return true;
    }
}

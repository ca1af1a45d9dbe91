/*
 * Preference click handler that asks the owning Preferences screen to show its calendar chooser
 * and returns true so the click counts as handled.
 */
package cz.sellevik.SmartVolumeControl;

import android.preference.Preference;

/**
 *
 * Opens the calendar chooser.
 */
class OpenDialogClickListener implements Preference.OnPreferenceClickListener {

    final Preferences myParent;

    OpenDialogClickListener(Preferences myParent) {
        this.myParent = myParent;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        myParent.showCalendarChooser();
        return true;
    }
}

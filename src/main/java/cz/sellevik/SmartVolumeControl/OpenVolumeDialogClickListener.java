/*
 * Preference click handler that makes the owning Preferences screen show its forwarding disable
 * dialog and returns true to consume the click.
 */
package cz.sellevik.SmartVolumeControl;

import android.preference.Preference;

class OpenVolumeDialogClickListener implements Preference.OnPreferenceClickListener {

    final Preferences myParent;

    OpenVolumeDialogClickListener(Preferences myParent) {
        this.myParent = myParent;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        myParent.showForwardingDisableDialog();
        return true;
    }

}

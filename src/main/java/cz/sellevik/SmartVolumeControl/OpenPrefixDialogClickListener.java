/*
 * Preference click handler that asks the owning Preferences screen to show its forwarding prefix
 * dialog and returns true to consume the click.
 */
package cz.sellevik.SmartVolumeControl;

import android.preference.Preference;

class OpenPrefixDialogClickListener implements Preference.OnPreferenceClickListener {

    final Preferences myParent;

    OpenPrefixDialogClickListener(Preferences myParent) {
        this.myParent = myParent;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        myParent.showForwardingPrefixDialog();
        return true;
    }
}

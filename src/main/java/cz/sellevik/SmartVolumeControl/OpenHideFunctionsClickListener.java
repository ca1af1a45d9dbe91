/*
 * Preference click handler that starts HideFunctionsActivity from the owning Preferences screen
 * and returns true to consume the click.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.Intent;
import android.preference.Preference;

class OpenHideFunctionsClickListener implements Preference.OnPreferenceClickListener {

    final Preferences myParent;

    OpenHideFunctionsClickListener(Preferences myParent) {
        this.myParent = myParent;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // The static MainTabsActivity flag is cleared before the new activity starts, the same
        // step OpenSkinsClickListener takes.
        MainTabsActivity.finishOnLeave = false;
        Intent i = new Intent(myParent, HideFunctionsActivity.class);
        myParent.startActivity(i);
        return true;
    }
}

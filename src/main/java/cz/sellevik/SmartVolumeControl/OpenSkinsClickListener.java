/*
 * Preference click handler that clears the static MainTabsActivity.finishOnLeave flag and then
 * starts SkinsActivity from the owning Preferences screen.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.Intent;
import android.preference.Preference;

class OpenSkinsClickListener implements Preference.OnPreferenceClickListener {

    final Preferences myParent;

    OpenSkinsClickListener(Preferences myParent) {
        this.myParent = myParent;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // The flag is set before startActivity, so it is already false when this screen is left.
        MainTabsActivity.finishOnLeave = false;
        Intent i = new Intent(myParent, SkinsActivity.class);
        myParent.startActivity(i);
        return true;
    }
}

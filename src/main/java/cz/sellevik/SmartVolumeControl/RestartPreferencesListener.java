/*
 * Reopens the Preferences screen by starting a fresh Preferences activity and finishing the
 * current one, after clearing MainTabsActivity.finishOnLeave as BrightnessUtils also does.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.DialogInterface;
import android.content.Intent;

class RestartPreferencesListener implements DialogInterface.OnClickListener
{
    private final Preferences preferences;

    RestartPreferencesListener(Preferences preferences)
    {
        this.preferences = preferences;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        MainTabsActivity.finishOnLeave = false;
        preferences.startActivity(new Intent(preferences, Preferences.class));
        preferences.finish();
    }
}

package cz.sellevik.SmartVolumeControl;

import android.content.DialogInterface;

class PreferencesOkListener implements DialogInterface.OnClickListener
{
    private final Preferences preferences;

    PreferencesOkListener(Preferences preferences)
    {
        this.preferences = preferences;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // A backup file is picked anywhere; PreferencesCancelListener does the same.
        BackupHelper.launchFilePicker(preferences);
    }
}

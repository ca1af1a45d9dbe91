package cz.sellevik.SmartVolumeControl;

import android.content.DialogInterface;

class PreferencesCancelListener implements DialogInterface.OnClickListener
{
    private final Preferences preferences;

    PreferencesCancelListener(Preferences preferences)
    {
        this.preferences = preferences;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // The button of the no-backups dialog also picks a file, the same as PreferencesOkListener.
        BackupHelper.launchFilePicker(preferences);
    }
}

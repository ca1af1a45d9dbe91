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
        // The restore dialog is shown again; PreferencesCancelListener does the same.
        BackupHelper.showRestoreDialog(preferences);
    }
}

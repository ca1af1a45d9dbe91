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
        // Cancel also returns to the restore dialog, the same as PreferencesOkListener.
        BackupHelper.showRestoreDialog(preferences);
    }
}

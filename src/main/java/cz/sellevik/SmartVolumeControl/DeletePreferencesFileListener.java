/*
 * Dialog button listener bound to one backup file: a click closes the dialog, then passes that
 * file and the Preferences activity to BackupHelper.restoreBackup.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.DialogInterface;

import java.io.File;

class DeletePreferencesFileListener implements DialogInterface.OnClickListener
{
    private final Preferences preferences;
    private final File file;

    DeletePreferencesFileListener(Preferences preferences, File file)
    {
        this.preferences = preferences;
        this.file = file;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        BackupHelper.restoreBackup(preferences, file);
    }
}

/*
 * Maps a click on an item of a file list dialog to files[which] and passes that file to
 * BackupHelper.confirmRestore. The array order must match the dialog's item order.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.DialogInterface;

import java.io.File;

class ProfileFileClickListener implements DialogInterface.OnClickListener
{
    private final Preferences preferences;
    private final File[] files;

    ProfileFileClickListener(Preferences preferences, File[] files)
    {
        this.preferences = preferences;
        this.files = files;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        BackupHelper.confirmRestore(preferences, files[which]);
    }
}

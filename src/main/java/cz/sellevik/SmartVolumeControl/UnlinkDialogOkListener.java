package cz.sellevik.SmartVolumeControl;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * <p/>
 * An OK button on the unlink volumes dialog.
 */
class UnlinkDialogOkListener implements android.content.DialogInterface.OnClickListener {

    /**
     * Held only to reach the activity through parent.myParent, which starts the settings screen.
     */
    final UnlinkVolumesClickListener parent;

    UnlinkDialogOkListener(UnlinkVolumesClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // open the system sound settings
        parent.myParent.startActivity(new Intent(Settings.ACTION_SOUND_SETTINGS));
    }
}

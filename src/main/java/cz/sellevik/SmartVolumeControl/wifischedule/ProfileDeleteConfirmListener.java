/*
 * OK handler for removing an item from a profile. It removes the row at the captured position from
 * the list controller, which sits two parent links away.
 */
package cz.sellevik.SmartVolumeControl.wifischedule;

import android.content.DialogInterface;

class ProfileDeleteConfirmListener implements DialogInterface.OnClickListener {
    final ProfileDeleteClickListener parent;
    private final int position;

    ProfileDeleteConfirmListener(ProfileDeleteClickListener parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.parent.adapter.removeItem(position);
    }
}

/*
 * OK handler of the plain remove-from-profile prompt. It removes the row at the stored position
 * from the BTItemListView lists and container, without touching the database.
 */
package cz.sellevik.SmartVolumeControl.btschedule;

import android.content.DialogInterface;

class BTRemoveConfirmListener implements DialogInterface.OnClickListener {
    final BTRemoveClickListener parent;
    private final int position;

    BTRemoveConfirmListener(BTRemoveClickListener parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.parent.manager.removeItem(position);
    }
}

/*
 * OK handler of the remove-from-profile prompt opened from the choice dialog. It removes the
 * stored row position from the BTItemListView only, reached through two parent links, and leaves
 * the database unchanged.
 */
package cz.sellevik.SmartVolumeControl.btschedule;

import android.content.DialogInterface;

class BTRemoveFromProfileConfirmListener implements DialogInterface.OnClickListener {
    final BTRemoveFromProfileListener parent;
    private final int position;

    BTRemoveFromProfileConfirmListener(BTRemoveFromProfileListener parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.parent.parent.manager.removeItem(position);
    }
}

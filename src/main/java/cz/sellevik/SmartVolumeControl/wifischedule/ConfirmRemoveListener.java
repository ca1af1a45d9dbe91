/*
 * Dialog button handler that removes the item at a position captured when the dialog was built, by
 * delegating to the parent's list controller.
 */
package cz.sellevik.SmartVolumeControl.wifischedule;

import android.content.DialogInterface;

class ConfirmRemoveListener implements DialogInterface.OnClickListener {
    final WifiItemClickListener parent;
    private final int position;

    ConfirmRemoveListener(WifiItemClickListener parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.adapter.removeItem(position);
    }
}

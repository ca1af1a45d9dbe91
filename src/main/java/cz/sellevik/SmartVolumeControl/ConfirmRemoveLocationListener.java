/*
 * Confirms removal of a location whose locationId is -1, a case LocationItemClickListener sends
 * here; it drops that row from the list view only and makes no database call.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.DialogInterface;

class ConfirmRemoveLocationListener implements DialogInterface.OnClickListener {
    final LocationItemClickListener owner;
    private final int position;

    ConfirmRemoveLocationListener(LocationItemClickListener owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.owner.removeLocation(this.position);
    }
}

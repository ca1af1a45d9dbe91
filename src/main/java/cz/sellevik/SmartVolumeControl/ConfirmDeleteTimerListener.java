/*
 * Handles the OK button of the delete-timer confirmation. It finds the row that holds the clicked
 * button, then removes that row's timer, its entry in itemViews and its child view in the
 * container, all at the same index.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.DialogInterface;
import android.view.View;

class ConfirmDeleteTimerListener implements DialogInterface.OnClickListener {
    final DeleteTimerClickListener owner;
    private final View itemView;

    ConfirmDeleteTimerListener(DeleteTimerClickListener owner, View itemView) {
        this.owner = owner;
        this.itemView = itemView;
    }

    public void onClick(DialogInterface dialog, int which) {
        // The clicked view is the row's remove button, so the row is found only when the button is
        // a direct child of the row view stored in itemViews.
        View view = (View) itemView.getParent();
        for (int i = 0; i < owner.owner.itemViews.size(); i++) {
            if (view == owner.owner.itemViews.get(i)) {
                // timers, itemViews and the container's children share indices, so all three are
                // removed at i to keep them aligned.
                owner.owner.timers.remove(i);
                owner.owner.itemViews.remove(i);
                owner.owner.container.removeViewAt(i);
                return;
            }
        }
    }
}

/*
 * Finishes the profile shortcut configuration activity when the profile picker dialog is cancelled
 * without a choice.
 */
package cz.sellevik.SmartVolumeControl.widgets;

import android.content.DialogInterface;

class ProfileCancelListener implements DialogInterface.OnCancelListener {
    final Widget1x1ProfileShortcutConfigActivity activity;

    ProfileCancelListener(Widget1x1ProfileShortcutConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}

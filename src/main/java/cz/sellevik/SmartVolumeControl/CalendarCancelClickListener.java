/*
 * Closes the given dialog without writing any stored time values, after putting the shared
 * useAltTime flag on the preferences screen back to true.
 */
package cz.sellevik.SmartVolumeControl;

import android.app.Dialog;
import android.view.View;

class CalendarCancelClickListener implements View.OnClickListener {
    final Preferences preferences;
    private final Dialog dialog;

    CalendarCancelClickListener(Preferences preferences, Dialog dialog) {
        this.preferences = preferences;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View arg0) {
        // TabSwitchClickListener leaves this flag true after a "from" switch, so setting it here
        // puts the dialog back in the state where the "from" side is active.
        this.preferences.useAltTime = true;
        this.dialog.dismiss();
    }
}

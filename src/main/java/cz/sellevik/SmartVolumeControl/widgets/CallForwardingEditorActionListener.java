/*
 * Saves the call forwarding number when the keyboard's done action fires.
 */
package cz.sellevik.SmartVolumeControl.widgets;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class CallForwardingEditorActionListener implements TextView.OnEditorActionListener {
    final WidgetCallForwardingNumberDialogActivity activity;

    CallForwardingEditorActionListener(WidgetCallForwardingNumberDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Other editor actions, such as next or go, do not save.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            activity.saveNumber();
        }
        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs after the save.
        return false;
    }
}

/*
 * Touch handler that opens LimitedDialogActivity when a touch on the view ends, clearing
 * MainTabsActivity.finishOnLeave before the launch.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

class NfcLimitedTouchListener implements View.OnTouchListener {
    final ProfilesFragment fragment;

    NfcLimitedTouchListener(ProfilesFragment fragment) {
        this.fragment = fragment;
    }

    public boolean onTouch(final View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            MainTabsActivity.finishOnLeave = false;
            Intent intent = new Intent(fragment.getActivity(), LimitedDialogActivity.class);
            fragment.startActivity(intent);
        }
        // Returning true consumes every event, including the down and move steps. The view
        // underneath therefore never receives the touch, and one gesture opens the dialog only
        // once.
        return true;
    }
}

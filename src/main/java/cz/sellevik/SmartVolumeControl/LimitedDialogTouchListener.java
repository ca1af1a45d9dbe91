/*
 * Touch handler that opens LimitedDialogActivity when a touch is released, setting
 * MainTabsActivity.finishOnLeave to false first.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

class LimitedDialogTouchListener implements View.OnTouchListener {
    final ProfilesFragment fragment;

    LimitedDialogTouchListener(ProfilesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            MainTabsActivity.finishOnLeave = false;
            fragment.startActivity(new Intent(fragment.getActivity(), LimitedDialogActivity.class));
        }

        // Returning true consumes every touch event, including the down and move events that do
        // nothing here.
        return true;
    }
}

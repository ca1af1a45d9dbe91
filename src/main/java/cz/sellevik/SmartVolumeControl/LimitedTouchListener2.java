/*
 * Replaces a touched control's own behaviour with the LimitedDialogActivity screen, opened once
 * per gesture.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

class LimitedTouchListener2
        implements View.OnTouchListener {
    final ProfilesFragment fragment;

    LimitedTouchListener2(ProfilesFragment profilesFragment) {
        this.fragment = profilesFragment;
    }

    @Override
    public boolean onTouch(android.view.View view, MotionEvent event) {
        // Action 1 is MotionEvent.ACTION_UP; returning true for every event keeps the view itself
        // from ever reacting.
        if (event.getAction() == 1) {
            MainTabsActivity.finishOnLeave = false;
            this.fragment.startActivity(new Intent(this.fragment.getActivity(), LimitedDialogActivity.class));
        }
        return true;
    }
}

/*
 * Marks the forwarding spinner as touched by setting its tag to true;
 * ItemSelectedVisibilityListener reads that tag to tell user selections from selections made in
 * code.
 */
package cz.sellevik.SmartVolumeControl;

import android.view.MotionEvent;
import android.view.View;

class TagTouchListener
        implements View.OnTouchListener {
    final ProfilesFragment fragment;

    TagTouchListener(ProfilesFragment profilesFragment) {
        this.fragment = profilesFragment;
    }


    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        AppRater.countLaunch(this.fragment.context);
        this.fragment.forwardingSpinner.setTag(Boolean.valueOf(true));
        // False leaves the touch for the spinner to handle normally.
        return false;
    }
}

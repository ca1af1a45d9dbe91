/*
 * Sets the manager activity's button layout to GONE when an animation ends, so the view leaves the
 * layout only after the animation has played. Start and repeat events are ignored.
 */
package cz.sellevik.SmartVolumeControl.nfcschedule;

import android.view.View;
import android.view.animation.Animation;

class HideOnAnimationEndListener implements Animation.AnimationListener {
    final NFCManagerListActivity activity;

    HideOnAnimationEndListener(final NFCManagerListActivity activity) {
        this.activity = activity;
    }

    public void onAnimationEnd(Animation animation) {
        activity.buttonLayout.setVisibility(View.GONE);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}

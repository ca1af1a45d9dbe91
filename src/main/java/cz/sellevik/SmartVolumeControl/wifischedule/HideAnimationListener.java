/*
 * Animation listener that hides the manager activity's button layout when a hide animation ends;
 * start and repeat events are ignored.
 */
package cz.sellevik.SmartVolumeControl.wifischedule;

import android.view.View;
import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener {
    final WifiManagerListActivity activity;

    HideAnimationListener(final WifiManagerListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        // GONE stops the layout from taking space, and doing it at the end keeps it on screen
        // while the animation plays.
        activity.buttonLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
        // Don't care
    }

    @Override
    public void onAnimationStart(final Animation animation) {
        // Don't care
    }
}

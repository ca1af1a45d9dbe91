/*
 * Animation callback for BTManagerListActivity. It sets the batch bar to GONE once the animation
 * finishes, so the bar stops taking layout space. Start and repeat events are ignored.
 */
package cz.sellevik.SmartVolumeControl.btschedule;

import android.view.View;
import android.view.animation.Animation;

class ListAnimationEndListener implements Animation.AnimationListener {
	final BTManagerListActivity activity;

	ListAnimationEndListener(BTManagerListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		this.activity.batchBar.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}

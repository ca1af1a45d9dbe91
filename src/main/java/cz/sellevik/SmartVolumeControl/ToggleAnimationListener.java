package cz.sellevik.SmartVolumeControl;

import android.view.animation.Animation;

/**
 * Reloads the week list once a continuation row has finished growing or shrinking, so the rows
 * match the saved timers.
 */
class ToggleAnimationListener implements Animation.AnimationListener {
	final TimersWeekAdapter adapter;

	ToggleAnimationListener(TimersWeekAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		adapter.reload();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}

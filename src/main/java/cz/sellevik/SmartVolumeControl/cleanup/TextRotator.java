package cz.sellevik.SmartVolumeControl.cleanup;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import cz.sellevik.SmartVolumeControl.R;

/**
 * Starts the fade-out, whose end callback swaps the text, then reposts itself. Rotation therefore
 * repeats every rotateDelayMs.
 */
class TextRotator implements Runnable{
    final OfflineBanner banner;

    TextRotator(OfflineBanner parent) {
        banner = parent;
    }
    
	@Override
	public void run() {
        Animation fadeOut = AnimationUtils.loadAnimation(banner.context,R.anim.banner_text_out);
        fadeOut.setAnimationListener(banner);
        banner.textView.startAnimation(fadeOut);
        banner.handler.postDelayed(this, banner.rotateDelayMs);
	}
}

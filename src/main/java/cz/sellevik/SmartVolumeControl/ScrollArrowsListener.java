/*
 * Switches the left and right arrow images as the icon strip scrolls: at offset 0 only the right
 * arrow is lit, at the largest offset savedFromHour only the left one, and anywhere in between
 * both are lit.
 */
package cz.sellevik.SmartVolumeControl;

import android.widget.ImageView;

import cz.sellevik.SmartVolumeControl.scroll.ObservableScrollView;
import cz.sellevik.SmartVolumeControl.scroll.ScrollChangeListener;

/**
 * Scroll listener updating arrows of scrollable icons area.
 *
 */
class ScrollArrowsListener implements ScrollChangeListener {
    final ProfilesFragment fragment;
    private final ImageView rightArrow;
    private final ImageView leftArrow;

    ScrollArrowsListener(ProfilesFragment fragment, ImageView rightArrow, ImageView leftArrow) {
        this.fragment = fragment;
        this.rightArrow = rightArrow;
        this.leftArrow = leftArrow;
    }
    

    @Override
    public void onScrollChanged(final ObservableScrollView scrollView,
            final int x, final int y, final int oldx, final int oldy) {
        if (x == 0) {
            // Images change only when a state is entered, so most scroll steps touch no views; the
            // two static flags remember whether the left or right edge was reached last, across
            // calls and instances.
            if (!ProfilesFragment.defaultSoundEnabled) {
                rightArrow.setImageResource(R.drawable.ic_arrow_r_on);
                leftArrow.setImageResource(R.drawable.ic_arrow_l_off);
            }
            ProfilesFragment.defaultSoundEnabled = true;
            ProfilesFragment.gpsPromptShown = false;
        } else if (x == ProfilesFragment.savedFromHour) {
            // When savedFromHour is 0, offset 0 is handled by the first branch, so this branch
            // never runs.
            if (!ProfilesFragment.gpsPromptShown) {
                rightArrow.setImageResource(R.drawable.ic_arrow_r_off);
                leftArrow.setImageResource(R.drawable.ic_arrow_l_on);
            }
            ProfilesFragment.defaultSoundEnabled = false;
            ProfilesFragment.gpsPromptShown = true;
        } else {
            if (ProfilesFragment.gpsPromptShown || ProfilesFragment.defaultSoundEnabled) {
                rightArrow.setImageResource(R.drawable.ic_arrow_r_on);
                leftArrow.setImageResource(R.drawable.ic_arrow_l_on);
            }
            ProfilesFragment.defaultSoundEnabled = false;
            ProfilesFragment.gpsPromptShown = false;
        }
    }
}

/*
 * Switches the left and right arrow images as the icon strip scrolls. Two shared static flags
 * record which of three positions the strip was last in. defaultSoundEnabled marks offset 0,
 * gpsPromptShown marks the end offset that ScrollLayoutListener stores in savedFromHour, and both
 * are false anywhere in between. Images are reset only when the strip moves into a different
 * position, not on every scroll event.
 */
package cz.sellevik.SmartVolumeControl;

import android.widget.ImageView;

import cz.sellevik.SmartVolumeControl.scroll.ObservableScrollView;
import cz.sellevik.SmartVolumeControl.scroll.ScrollChangeListener;

class ScrollArrowListener implements ScrollChangeListener {
    final ProfilesFragment fragment;
    private final ImageView nextIcon;
    private final ImageView previousIcon;
    ScrollArrowListener(ProfilesFragment fragment, ImageView nextIcon, ImageView previousIcon) {
        this.fragment = fragment;
        this.nextIcon = nextIcon;
        this.previousIcon = previousIcon;
    }

    @Override
    public void onScrollChanged(ObservableScrollView view, int scrollX, int scrollY,
                                int oldScrollX, int oldScrollY) {
        // if scroll in default position
        if (scrollX == 0) {
            // At the start only the right arrow is lit; the images change only when arriving from
            // another position.
            if (!ProfilesFragment.defaultSoundEnabled) {
                nextIcon.setImageResource(R.drawable.ic_arrow_r_on);
                previousIcon.setImageResource(R.drawable.ic_arrow_l_off);
            }
            ProfilesFragment.defaultSoundEnabled = true;
            ProfilesFragment.gpsPromptShown = false;
            // if scrolled to the end
        } else if (scrollX == ProfilesFragment.savedFromHour) {
            if (!ProfilesFragment.gpsPromptShown) {
                nextIcon.setImageResource(R.drawable.ic_arrow_r_off);
                previousIcon.setImageResource(R.drawable.ic_arrow_l_on);
            }
            ProfilesFragment.defaultSoundEnabled = false;
            ProfilesFragment.gpsPromptShown = true;
        } else {
            // In the middle both arrows are lit; the images are only changed when arriving from
            // either end.
            if (ProfilesFragment.gpsPromptShown
                    || ProfilesFragment.defaultSoundEnabled) {
                nextIcon.setImageResource(R.drawable.ic_arrow_r_on);
                previousIcon.setImageResource(R.drawable.ic_arrow_l_on);
            }
            ProfilesFragment.defaultSoundEnabled = false;
            ProfilesFragment.gpsPromptShown = false;
        }
    }

}

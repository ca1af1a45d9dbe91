/*
 * Moves the icon highlight one step right on each click and scrolls the icon strip by one icon
 * width once the new icon's right edge reaches the viewport's end. It shares the static selection
 * index and the layout measurements with the other icon listeners.
 */
package cz.sellevik.SmartVolumeControl;

import android.view.View;
import android.widget.LinearLayout;

import cz.sellevik.SmartVolumeControl.scroll.ObservableScrollView;

class IconNextClickListener implements View.OnClickListener {
        final ProfilesFragment fragment;
        private final LinearLayout layout;
        private final ObservableScrollView scrollView;

        IconNextClickListener(ProfilesFragment fragment, LinearLayout layout, ObservableScrollView view) {
            this.fragment = fragment;
            this.layout = layout;
            this.scrollView = view;
        }

        @Override
        public void onClick(View v) {
            // Index 23 is the last of 24 icons, so a click there changes nothing.
            if (ProfilesFragment.iconIndex < 23) {
                ProfilesFragment.iconIndex++;

                // change color
                for (int i=0; i < 24; i++) {

                    // if not selected -> clear background
                    if (i != ProfilesFragment.iconIndex) {
                        ((IconView) layout.getChildAt(i)).setBackgroundColor(0);

                    // otherwise -> set skin background
                    } else {
                        ((IconView) layout.getChildAt(i)).setBackgroundResource(ThemeHelper.getSkinBackgroundDrawable(fragment.context));
                    }
                }

                // scroll if next item out of screen
                if ((ProfilesFragment.iconIndex + 1) * ProfilesFragment.savedToHour >= scrollView.getScrollX() + ProfilesFragment.savedMinutes) {
                    // With 80 px icons, a 400 px viewport and scrollX 0, moving to index 4 gives 5
                    // × 80 = 400 ≥ 400, so the strip shifts 80 px.
                    scrollView.scrollBy(ProfilesFragment.savedToHour, 0);
                }
            }
        }
    }

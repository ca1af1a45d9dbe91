/*
 * Moves the icon highlight one step left on each click, stopping at index 0, and scrolls the strip
 * back one icon width when the new icon's left edge is at or left of the current scroll offset.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import cz.sellevik.SmartVolumeControl.scroll.ObservableScrollView;

class IconPrevClickListener implements View.OnClickListener {
        final ProfilesFragment fragment;
        private final LinearLayout layout;
        private final Context context;
        private final ObservableScrollView scrollView;

        IconPrevClickListener(ProfilesFragment fragment, LinearLayout layout, Context context, ObservableScrollView view) {
            this.fragment = fragment;
            this.layout = layout;
            this.context = context;
            this.scrollView = view;
        }

        @Override
        public void onClick(View v) {
            if (ProfilesFragment.iconIndex > 0) {
                // Only the child at the new index gets the skin drawable; every other child gets
                // color 0, which is fully transparent.
                ProfilesFragment.iconIndex--;

                // change color
                for (int i=0; i < 24; i++) {

                    // if not selected -> clear background
                    if (i != ProfilesFragment.iconIndex) {
                        ((IconView) layout.getChildAt(i)).setBackgroundColor(0);

                    // otherwise -> set skin background
                    } else {
                        ((IconView) layout.getChildAt(i)).setBackgroundResource(ThemeHelper.getSkinBackgroundDrawable(context));
                    }
                }
                
                // scroll back if previous item out of screen
                if (ProfilesFragment.savedToHour * ProfilesFragment.iconIndex <= scrollView.getScrollX()) {
                	// With 80 px icons and scrollX 160, moving to index 2 gives 80 × 2 = 160 ≤
                	// 160, so the strip scrolls back to 80.
                	scrollView.scrollBy(-ProfilesFragment.savedToHour, 0);
                }
            }
        }
    }

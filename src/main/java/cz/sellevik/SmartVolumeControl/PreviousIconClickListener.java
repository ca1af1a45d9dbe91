/*
 * Moves the icon selection one step left. The shared icon index goes down by one, and the 24 icons
 * are repainted so only the new one is highlighted. The strip scrolls back by one icon width when
 * the newly selected icon starts at or left of the current scroll offset. The icon width in
 * savedToHour is set by ScrollLayoutListener.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import cz.sellevik.SmartVolumeControl.scroll.ObservableScrollView;

class PreviousIconClickListener implements View.OnClickListener {
    final ProfilesFragment fragment;
    private final LinearLayout scrollableIconList;
    private final ObservableScrollView icons;

    PreviousIconClickListener(ProfilesFragment fragment, LinearLayout scrollableIconList,
                              ObservableScrollView icons) {
        this.fragment = fragment;
        this.scrollableIconList = scrollableIconList;
        this.icons = icons;
    }

    @Override
    public void onClick(View v) {
        // An index of 0, or -1 when no icon is selected, leaves everything unchanged.
        if (ProfilesFragment.iconIndex > 0) {
            ProfilesFragment.iconIndex -= 1;
            for (int i = 0; i < 24; i++) {
                if (i != ProfilesFragment.iconIndex) {
                    ((IconView) scrollableIconList.getChildAt(i)).setBackgroundColor(0x00000000);

                } else {
                    ((IconView) scrollableIconList.getChildAt(i))
                            .setBackgroundResource(ThemeHelper.getSkinBackgroundDrawable(
                                    (Context) fragment.context));
                }
            }
            // The icon's left edge is its width times the index. With 80-pixel icons and index 3
            // the edge is 240, so a scroll offset of 300 moves back by 80 to 220.
            if (ProfilesFragment.savedToHour * ProfilesFragment.iconIndex <= icons.getScrollX()) {
                icons.scrollBy(-ProfilesFragment.savedToHour, 0);
            }
        }
    }
}

/*
 * Runs once after the icon strip is laid out and stores sizes that the scroll and arrow listeners
 * use. The maximum horizontal scroll offset goes into savedFromHour: content 1920 pixels wide
 * inside a 480-pixel view gives 1440. One icon's width goes into savedToHour and the strip's own
 * width into savedMinutes.
 */
package cz.sellevik.SmartVolumeControl;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import cz.sellevik.SmartVolumeControl.scroll.ObservableScrollView;

class ScrollLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ProfilesFragment fragment;
    private final ObservableScrollView icons;
    private final LinearLayout scrollableIconList;

    ScrollLayoutListener(ProfilesFragment fragment, ObservableScrollView icons,
                         LinearLayout scrollableIconList) {
        this.fragment = fragment;
        this.icons = icons;
        this.scrollableIconList = scrollableIconList;
    }

    @Override
    public void onGlobalLayout() {
        // maximum horizontal scroll offset of the icons list
        ProfilesFragment.savedFromHour = icons.getChildAt(0).getMeasuredWidth()
                - icons.getWidth();
        // The listener removes itself on its first call, so later layout passes do not overwrite
        // the stored values.
        icons.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        // get width of one icon
        ProfilesFragment.savedToHour = ((IconView) scrollableIconList.getChildAt(0))
                .getMeasuredWidth();
        ProfilesFragment.savedMinutes = icons.getMeasuredWidth();

    }

}

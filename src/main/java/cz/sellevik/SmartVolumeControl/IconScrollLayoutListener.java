/*
 * Runs after a layout pass to record the icon strip's measurements in static fields, then scrolls
 * the strip so that the selected icon is fully visible.
 */
package cz.sellevik.SmartVolumeControl;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import cz.sellevik.SmartVolumeControl.scroll.ObservableScrollView;

class IconScrollLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ProfilesFragment fragment;
    private final ObservableScrollView scrollView;
    private final LinearLayout layout;

    IconScrollLayoutListener(ProfilesFragment fragment, ObservableScrollView view, LinearLayout layout) {
        this.fragment = fragment;
        this.scrollView = view;
        this.layout = layout;
    }
    
    @Override
    public void onGlobalLayout() {
        // Content width minus viewport width is the largest possible horizontal scroll offset.
        ProfilesFragment.savedFromHour = scrollView.getChildAt(0).getMeasuredWidth() - scrollView.getWidth();
        // Removing itself means later layout passes neither re-measure nor re-scroll.
        scrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        ProfilesFragment.savedToHour = ((IconView) layout.getChildAt(0)).getMeasuredWidth();
        ProfilesFragment.savedMinutes = scrollView.getMeasuredWidth();
        // scroll so that the selected icon is visible
        int position = (ProfilesFragment.iconIndex + 1) * ProfilesFragment.savedToHour;
        int viewEnd = scrollView.getScrollX() + ProfilesFragment.savedMinutes;
        if (position >= viewEnd) {
            // With iconIndex 10, 80 px icons, a 400 px viewport and scrollX 0, position 880 passes
            // 400, so the strip moves 480 px; iconIndex -1 gives position 0 and no scroll.
            int toAdd = position - viewEnd;
            scrollView.scrollBy(toAdd, 0);
        }
    }
}

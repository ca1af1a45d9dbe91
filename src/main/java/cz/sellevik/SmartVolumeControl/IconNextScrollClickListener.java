/*
 * Advances the selected icon by one and highlights it, resolving the skin background through the
 * context passed to the constructor, and scrolls one icon width when the new icon would run past
 * the viewport.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import cz.sellevik.SmartVolumeControl.scroll.ObservableScrollView;

/**
 * Next click listener.
 *
 */
class IconNextScrollClickListener implements View.OnClickListener {
	final ProfilesFragment fragment;
    private final LinearLayout layout;
    private final Context context;
	private final ObservableScrollView scrollView;

    IconNextScrollClickListener(ProfilesFragment fragment, LinearLayout layout, Context context, ObservableScrollView view) {
        this.fragment = fragment;
        this.layout = layout;
        this.context = context;
        this.scrollView = view;
    }

    @Override
    public void onClick(View v) {
        // The layout must hold at least 24 IconView children, because the loop casts children 0 to
        // 23; once the index is 23, the click is ignored.
        if (ProfilesFragment.iconIndex < 23) {
            ProfilesFragment.iconIndex++;
            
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
            
            // scroll if next item out of screen
            if ((ProfilesFragment.iconIndex + 1) * ProfilesFragment.savedToHour >= scrollView.getScrollX() + ProfilesFragment.savedMinutes) {
            	// The step relies on savedToHour and savedMinutes from the global-layout listener;
            	// if both are still 0, the test becomes 0 ≥ scrollX and the scroll moves 0 px.
            	scrollView.scrollBy(ProfilesFragment.savedToHour, 0);
            }
        }
    }
}

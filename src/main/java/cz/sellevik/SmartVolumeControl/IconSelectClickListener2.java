/*
 * Makes the tapped icon the selected one: the index comes from the view's tag, and only that icon
 * among the 24 gets the skin background.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

class IconSelectClickListener2 implements View.OnClickListener {
    final ProfilesFragment fragment;
    private final LinearLayout layout;
    private final Context context;

    IconSelectClickListener2(ProfilesFragment fragment, LinearLayout layout, Context context) {
        this.fragment = fragment;
        this.layout = layout;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // The tag must be an Integer; a value outside 0 to 23 is still stored as iconIndex, but it
        // leaves every icon with a cleared background.
        int selected = (Integer) v.getTag();
        ProfilesFragment.iconIndex = selected;

        // change color
        for (int i=0; i < 24; i++) {

            // if not selected -> clear background
            if (i != selected) {
                ((IconView) layout.getChildAt(i)).setBackgroundColor(0);

            // otherwise -> set skin background
            } else {
                ((IconView) layout.getChildAt(i)).setBackgroundResource(ThemeHelper.getSkinBackgroundDrawable(context));
            }
        }
    }
}

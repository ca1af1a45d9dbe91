/*
 * Marks the clicked icon as the selected profile icon. The view's Integer tag becomes the shared
 * static icon index, and all 24 icons are repainted so only that one has the skin's highlight
 * background.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

class IconSelectClickListener implements View.OnClickListener {
    final ProfilesFragment fragment;
    private final LinearLayout iconList;

    IconSelectClickListener(ProfilesFragment fragment, LinearLayout scrollableIconList) {
        this.fragment = fragment;
        this.iconList = scrollableIconList;
    }

    @Override
    public void onClick(View v) {
        ProfilesFragment.iconIndex = (Integer) v.getTag();
        // The loop reads exactly 24 children as IconView, one for each icon index from 0 to 23.
        for (int i = 0; i < 24; i++) {
            if (i != ProfilesFragment.iconIndex) {
                ((IconView) iconList.getChildAt(i)).setBackgroundColor(0x00000000);
            } else {
                ((IconView) iconList.getChildAt(i))
                        .setBackgroundResource(ThemeHelper.getSkinBackgroundDrawable(
                                (Context) fragment.context));
            }
        }
    }

}

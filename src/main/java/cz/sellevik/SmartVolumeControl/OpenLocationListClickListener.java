/*
 * After counting the press with AppRater, opens LocationManagerListActivity from the fragment,
 * clearing MainTabsActivity.finishOnLeave beforehand. No analytics event is sent.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.Intent;
import android.view.View;

class OpenLocationListClickListener implements View.OnClickListener {
    final ProfilesFragment fragment;

    OpenLocationListClickListener(ProfilesFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(final View v) {
        AppRater.countLaunch(fragment.context);
        MainTabsActivity.finishOnLeave = false;
        Intent intent = new Intent(fragment.getActivity(), LocationManagerListActivity.class);
        fragment.startActivity(intent);
    }
}

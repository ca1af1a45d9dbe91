/*
 * Logs the tap, counts it toward the rating prompt, then opens the tag tutorial while
 * "pref_calendar_profiles_tag_tut_enabled" is true (the default when unset), otherwise the tag
 * dialog directly.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

class TagClickListener
        implements View.OnClickListener {
    final ProfilesFragment fragment;

    TagClickListener(ProfilesFragment profilesFragment) {
        this.fragment = profilesFragment;
    }


    @Override
    public void onClick(View view) {
        com.google.analytics.tracking.android.GoogleAnalytics.getInstance(this.fragment.context).getTracker(ServiceUtils.trackingId).sendEvent("Button", "ProfilesFragment - tag", "click", Long.valueOf(0L));
        AppRater.countLaunch(this.fragment.context);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.fragment.getActivity());
        // Later clicks skip the tutorial only once this preference holds false.
        if (prefs.getBoolean("pref_calendar_profiles_tag_tut_enabled", true)) {
            this.fragment.showTagTutorialDialog();
        } else {
            this.fragment.showTagDialog();
        }
    }
}

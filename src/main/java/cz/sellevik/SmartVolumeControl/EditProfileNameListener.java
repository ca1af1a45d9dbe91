/*
 * Click handler for editing a profile's name: it logs an analytics event, counts a launch for
 * AppRater, then opens the icon dialog for the fragment's current profile.
 */
package cz.sellevik.SmartVolumeControl;

import android.view.View;
import android.widget.Toast;

class EditProfileNameListener implements View.OnClickListener {
    final ProfilesFragment fragment;

    EditProfileNameListener(ProfilesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View arg0) {
        com.google.analytics.tracking.android.GoogleAnalytics.getInstance(fragment.context).getTracker(ServiceUtils.trackingId).sendEvent("Button", "ProfilesFragment - edit name", "click", 0l);


        // Sends queued analytics hits now instead of waiting for the next periodic dispatch.
        com.google.analytics.tracking.android.GAServiceManager.getInstance().dispatch();
        // count launch for rater
        AppRater.countLaunch(fragment.context);
        // Profile ids -2 and 1 get a long toast instead of the dialog.
        if ((fragment.currentProfileId != -2)
                && (fragment.currentProfileId != 1))
            fragment.showIconDialog(fragment.currentProfileId, fragment.getActivity());
        else {
            Toast.makeText(fragment.getActivity(),
                    R.string.default_name_cant_be_edited_toast,
                    Toast.LENGTH_LONG).show();
        }
    }
}

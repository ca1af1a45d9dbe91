package cz.sellevik.SmartVolumeControl;

import android.view.View;

import com.google.a.a.a.ao;

/**
 * Click handler that removes every wifi entry from the fragment's wifi list.
 */
class RemoveAllWifiClickListener implements View.OnClickListener {
    final ProfilesFragment fragment;

    RemoveAllWifiClickListener(ProfilesFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(final View v) {
        ao.a(fragment.context).a(ServiceUtils.trackingId).a("Button", "ProfilesFragment - remove all wifi", "click", (long) 0);

        AppRater.countLaunch(fragment.context);
        // When the list is already empty, removeAll is skipped.
        if (!fragment.wifiList.getItems().isEmpty()) {
            fragment.wifiList.removeAll();
        }
    }
}

/*
 * Opens the contact picker for call forwarding after logging the tap and counting it toward the
 * rating prompt; no limiter check applies here.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.Intent;
import android.view.View;

class ForwardingContactsClickListener
        implements View.OnClickListener {
    final ProfilesFragment fragment;

    ForwardingContactsClickListener(ProfilesFragment profilesFragment) {
        this.fragment = profilesFragment;
    }

    @Override
    public void onClick(View view) {
        com.google.analytics.tracking.android.GoogleAnalytics.getInstance(this.fragment.context).getTracker(ServiceUtils.trackingId).sendEvent("Button", "ProfilesFragment - forwading contacts", "click", Long.valueOf(0L));
        AppRater.countLaunch(this.fragment.context);
        MainTabsActivity.finishOnLeave = false;
        Intent intent = new Intent(this.fragment.getActivity(), ContactPickerListActivity.class);
        // The picker starts with no extras, in its default mode, and its result returns to the
        // fragment under request code 18711.
        this.fragment.startActivityForResult(intent, 18711);
    }
}

package cz.sellevik.SmartVolumeControl;

import android.view.View;

import com.google.a.a.a.ao;

/**
 * Click handler that removes every timer from the fragment's timer list.
 */
class RemoveAllTimersClickListener implements View.OnClickListener {
    final ProfilesFragment fragment;

    RemoveAllTimersClickListener(ProfilesFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(final View v) {
        ao.a(fragment.context).a(ServiceUtils.trackingId).a("Button", "ProfilesFragment - remove all timer", "click", (long) 0);

        AppRater.countLaunch(fragment.context);
        // When the list is already empty, removeAll is skipped and nothing else happens.
        if (!fragment.timerList.getItems().isEmpty()) {
            fragment.timerList.removeAll();
        }
    }
}

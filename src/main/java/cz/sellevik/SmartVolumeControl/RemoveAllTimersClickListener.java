/*
 * Handles remove-all for the timer list. It logs an analytics click, counts the press with
 * AppRater, and passes a non-empty fragment.timerList to confirmDeleteAll.
 */
package cz.sellevik.SmartVolumeControl;

import android.view.View;

import com.google.analytics.tracking.android.GoogleAnalytics;

class RemoveAllTimersClickListener implements View.OnClickListener {
    final ProfilesFragment fragment;

    RemoveAllTimersClickListener(ProfilesFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(final View v) {
        GoogleAnalytics.getInstance(fragment.context).getTracker(ServiceUtils.trackingId).sendEvent("Button", "ProfilesFragment - remove all timer", "click", (long) 0);

        AppRater.countLaunch(fragment.context);
        // With no timers, the handler stops here and confirmDeleteAll is not called, though the
        // click is still logged and counted.
        if (!fragment.timerList.getTimers().isEmpty()) {
            fragment.timerList.confirmDeleteAll();
        }
    }
}

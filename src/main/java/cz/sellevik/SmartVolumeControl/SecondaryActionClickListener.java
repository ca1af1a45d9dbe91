/*
 * Clears the profile's notification sound via fragment.clearNotificationSound. It sends no
 * analytics event, counts no launch and runs no limiter check.
 */
package cz.sellevik.SmartVolumeControl;

import android.view.View;

class SecondaryActionClickListener implements View.OnClickListener {
    final ProfilesFragment fragment;

    SecondaryActionClickListener(ProfilesFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(final View v) {
        fragment.clearNotificationSound();
    }
}

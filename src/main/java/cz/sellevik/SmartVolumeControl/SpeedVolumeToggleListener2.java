/*
 * Starts or stops the speed volume service when the toggle changes, after sending an analytics
 * event.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.Intent;
import android.widget.CompoundButton;

class SpeedVolumeToggleListener2 implements CompoundButton.OnCheckedChangeListener {

    final SpeedVolumeFragment fragment;

    SpeedVolumeToggleListener2(SpeedVolumeFragment f) {
        fragment = f;
    }

    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // The event is sent on every change, including ones that then start or stop nothing.
        com.google.analytics.tracking.android.GoogleAnalytics.getInstance(fragment.getActivity()).getTracker(ServiceUtils.trackingId).sendEvent("Button", "SpeedVolumeFragment - speed toggle", "click", 0L);

        // Acting only when the state differs means that setting the toggle to the state already
        // known does not start or stop the service a second time.
        if (fragment._serviceRunning != isChecked) {
            fragment._serviceRunning = isChecked;

            if (fragment._serviceRunning) {
                fragment.getActivity().startService(new Intent(fragment.getActivity(), SpeedVolumeService.class));
            } else {
                fragment.getActivity().stopService(new Intent(fragment.getActivity(), SpeedVolumeService.class));
            }
        }
    }
}

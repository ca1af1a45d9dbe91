package cz.sellevik.SmartVolumeControl;

import android.content.Intent;
import android.widget.CompoundButton;

//Headphones fragment on/off toggle
class HeadphonesToggleListener2 implements CompoundButton.OnCheckedChangeListener {
    final HeadphonesModeFragment fragment;

    HeadphonesToggleListener2(HeadphonesModeFragment headphonesModeFragment) {
        fragment = headphonesModeFragment;
    }

    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        com.google.analytics.tracking.android.GoogleAnalytics.getInstance(this.fragment.getActivity()).getTracker(ServiceUtils.trackingId).sendEvent("Button",
                "HeadphonesModeFragment - on/of toggle", "click", Long.valueOf(0L));
        // The service is started or stopped only when the checked state differs from
        // serviceRunning. Setting the switch to its current value therefore never restarts or
        // stops the service.
        if (this.fragment.serviceRunning != isChecked) {
            this.fragment.serviceRunning = isChecked;
            if ( isChecked ) {
                this.fragment.getActivity().startService(new Intent(
                        this.fragment.getActivity(), HeadphonesService.class));
            } else {
                this.fragment.getActivity().stopService(new Intent(
                        this.fragment.getActivity(), HeadphonesService.class));
            }
        }
    }
}

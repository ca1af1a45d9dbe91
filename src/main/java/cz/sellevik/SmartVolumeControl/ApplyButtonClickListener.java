package cz.sellevik.SmartVolumeControl;

import android.view.View;
import android.widget.Toast;

// Headphones fragment save settings button
class ApplyButtonClickListener implements View.OnClickListener {
    final HeadphonesModeFragment fragment;

    ApplyButtonClickListener(HeadphonesModeFragment headphonesModeFragment) {
        this.fragment = headphonesModeFragment;
    }

    public void onClick(View view) {
        com.google.analytics.tracking.android.GoogleAnalytics.getInstance(this.fragment.getActivity()).getTracker(ServiceUtils.trackingId).sendEvent("Button", "HeadphonesModeFragment - apply", "click", Long.valueOf(0L));
        // The toast comes after startHeadphonesMode, so it shows only if saving returns without throwing.
        this.fragment.startHeadphonesMode();
        Toast.makeText(this.fragment.getActivity(), R.string.pref_headphones_save_apply_msg, Toast.LENGTH_SHORT).show();
    }
}

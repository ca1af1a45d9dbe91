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
        com.google.a.a.a.ao.a(this.fragment.getActivity()).a(ServiceUtils.trackingId).a("Button", "HeadphonesModeFragment - apply", "click", Long.valueOf(0L));
        // The toast comes after saveAndApply, so it shows only if saving returns without throwing.
        this.fragment.saveAndApply();
        Toast.makeText(this.fragment.getActivity(), R.string.pref_headphones_save_apply_msg, Toast.LENGTH_SHORT).show();
    }
}

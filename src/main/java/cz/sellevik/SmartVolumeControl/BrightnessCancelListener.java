/*
 * Closes the fragment's brightness dialog without reading its widgets, so brightnessLevel,
 * lockScreenDisabled and the button label keep their earlier values.
 */
package cz.sellevik.SmartVolumeControl;

import android.view.View;

/**
 * Cancel listener.
 *
 */
class BrightnessCancelListener implements View.OnClickListener {
    final ProfilesFragment fragment;

    BrightnessCancelListener(ProfilesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.brightnessDialog.dismiss();
    }
}

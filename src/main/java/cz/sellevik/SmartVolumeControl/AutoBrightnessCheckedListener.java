/*
 * Keeps the manual brightness controls in step with the auto-brightness checkbox: checking it
 * turns the fragment's seek bar and preview checkbox off, and unchecking turns them back on. The
 * widgets are reached through the fragment's fields, so those fields must be set before the
 * checkbox can fire.
 */
package cz.sellevik.SmartVolumeControl;

import android.widget.CompoundButton;

class AutoBrightnessCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final ProfilesFragment fragment;

    AutoBrightnessCheckedListener(ProfilesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // if checked -> disable seekbar and preview checkbox
        if (isChecked) {
            // Enabled, clickable and focusable are all cleared, so the controls ignore both touch
            // and keyboard focus while auto is on.
            fragment.brightnessSeekBar.setEnabled(false);
            fragment.brightnessSeekBar.setClickable(false);
            fragment.brightnessSeekBar.setFocusable(false);
            fragment.brightnessPreviewCheck.setEnabled(false);
            fragment.brightnessPreviewCheck.setClickable(false);
            fragment.brightnessPreviewCheck.setFocusable(false);
        } else {
            fragment.brightnessSeekBar.setEnabled(true);
            fragment.brightnessSeekBar.setClickable(true);
            fragment.brightnessSeekBar.setFocusable(true);
            fragment.brightnessPreviewCheck.setEnabled(true);
            fragment.brightnessPreviewCheck.setClickable(true);
            fragment.brightnessPreviewCheck.setFocusable(true);
        }
    }
}

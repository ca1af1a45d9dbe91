/*
 * Copies the brightness dialog's choices into the fragment when the confirm button is pressed,
 * then dismisses the dialog.
 */
package cz.sellevik.SmartVolumeControl;

import android.view.View;

class BrightnessConfirmListener implements View.OnClickListener {
        final ProfilesFragment fragment;

        BrightnessConfirmListener(ProfilesFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {

            // set lock screen disable
            fragment.lockScreenDisabled = fragment.lockScreenDisableCheck.isChecked();

            // if auto checked -> set auto brightness and label
            if (fragment.brightnessAutoCheck.isChecked()) {
                // -2 stands for automatic brightness, outside the 0 to 100 range that a manual
                // choice takes.
                fragment.brightnessLevel = -2;
                fragment.brightnessButton
                        .setText(R.string.pref_profile_brightness_auto_label);
            } else {

                // set brightness button label
                fragment.brightnessLevel = fragment.brightnessSeekBar.getProgress();
                // Progress is stored as a percentage, not a 0 to 255 level, so progress 60 gives
                // brightnessLevel 60 and the label "60 %".
                fragment.brightnessButton.setText(fragment.brightnessLevel + " %");
            }

            // dismiss dialog
            fragment.brightnessDialog.dismiss();
        }
    }

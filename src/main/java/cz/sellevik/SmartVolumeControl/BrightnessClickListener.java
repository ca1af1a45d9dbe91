/*
 * Prepares and shows the fragment's brightness dialog, or the limited-feature screen when
 * "limiter_brightness" is listed. brightnessLevel picks the preset: -1 mirrors the current system
 * brightness and auto mode, -2 ticks auto mode and shows the current brightness, and any other
 * value is used directly as the slider percentage.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.Intent;
import android.view.View;

import cz.sellevik.SmartVolumeControl.crypto.ProfileLimiter;

class BrightnessClickListener
        implements View.OnClickListener {
    final ProfilesFragment fragment;

    BrightnessClickListener(ProfilesFragment profilesFragment) {
        this.fragment = profilesFragment;
    }

    @Override
    public void onClick(View view) {
        com.google.analytics.tracking.android.GoogleAnalytics.getInstance(this.fragment.context).getTracker(ServiceUtils.trackingId).sendEvent("Button", "ProfilesFragment - brightness", "click", Long.valueOf(0L));
        AppRater.countLaunch(this.fragment.context);
        if (ProfileLimiter.isListed("limiter_brightness")) {
            MainTabsActivity.finishOnLeave = false;
            this.fragment.startActivity(new Intent(this.fragment.getActivity(), LimitedDialogActivity.class));
            return;
        }
        int progress = 0;
        // -1 and -2 are read as modes; only other values reach the slider unchanged.
        if (this.fragment.brightnessLevel == -1) {
            // Map the current system brightness (minBrightness..255) to a 0-100 percentage
            int prog = Math.round((((float) BrightnessUtils.getBrightness(this.fragment.getActivity()) - this.fragment.minBrightness) / (255.0f - (float) this.fragment.minBrightness)) * 100.0f);
            // Example with minBrightness 20 and system brightness 137: (137 − 20) / 235 × 100 =
            // 49.8, rounded to 50. A brightness below the minimum gives a negative value, which
            // leaves progress at 0.
            if (prog > 0)
                progress = prog;
            this.fragment.brightnessSeekBar.setProgress(progress);
            // Auto mode is only shown ticked when the device supports it, whatever the system
            // setting says.
            if (!this.fragment.canAutoBrightness) {
                this.fragment.brightnessAutoCheck.setChecked(false);
            } else {
                this.fragment.brightnessAutoCheck.setChecked(BrightnessUtils.isAutoBrightness(this.fragment.getActivity()));
            }
        } else if (this.fragment.brightnessLevel == -2) {
            if (!this.fragment.canAutoBrightness) {
                this.fragment.brightnessAutoCheck.setChecked(false);
            } else {
                this.fragment.brightnessAutoCheck.setChecked(true);
            }
            int prog = Math.round((((float) BrightnessUtils.getBrightness(this.fragment.getActivity()) - this.fragment.minBrightness) / (255.0f - (float) this.fragment.minBrightness)) * 100.0f);
            if (prog > 0)
                progress = prog;
            this.fragment.brightnessSeekBar.setProgress(progress);
        } else {
            this.fragment.brightnessAutoCheck.setChecked(false);
            this.fragment.brightnessSeekBar.setProgress(this.fragment.brightnessLevel);
        }
        // The checkbox reflects the fragment's stored lockScreenDisabled flag before the dialog
        // appears.
        this.fragment.lockScreenDisableCheck.setChecked(this.fragment.lockScreenDisabled);
        this.fragment.brightnessDialog.show();
        // Size the dialog to 95% of the shorter screen side
        int h = this.fragment.brightnessDialog.getWindow().getWindowManager().getDefaultDisplay().getHeight();
        int w = this.fragment.brightnessDialog.getWindow().getWindowManager().getDefaultDisplay().getWidth();
        h = h > w ? w : h;
        // Example: a 1080 × 1920 display gives a dialog 1026 pixels wide; -2 is WRAP_CONTENT for
        // the height.
        this.fragment.brightnessDialog.getWindow().setLayout(Math.round((float) h * 0.95f), -2);
    }
}

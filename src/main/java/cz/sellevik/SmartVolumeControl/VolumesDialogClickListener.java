/*
 * Opens the volume dialog: it logs an analytics event, counts a launch for AppRater, loads every
 * seek bar and both toggles from the fragment's stored values, shows the dialog and then sizes it.
 * The window spans the full display width, while its center layout is 95% of the display's smaller
 * side, a width also kept in fragment.dialogWidth.
 */
package cz.sellevik.SmartVolumeControl;

import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;

class VolumesDialogClickListener implements View.OnClickListener {
    final ProfilesFragment fragment;

    VolumesDialogClickListener(ProfilesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        com.google.analytics.tracking.android.GoogleAnalytics.getInstance(fragment.context).getTracker(ServiceUtils.trackingId).sendEvent("Button", "ProfilesFragment - volumes", "click", 0l);


        // count launch for rater
        AppRater.countLaunch(fragment.context);

        // The controls are set before show(), so the dialog opens at the stored levels.
        fragment.ringerSeekBar.setProgress(fragment.ringVolume);
        fragment.notifSeekBar.setProgress(fragment.notificationVolume);
        fragment.mediaSeekBar.setProgress(fragment.mediaVolume);
        fragment.alarmSeekBar.setProgress(fragment.alarmVolume);
        fragment.systemSeekBar.setProgress(fragment.systemVolume);
        fragment.inCallSeekBar.setProgress(fragment.inCallVolume);
        fragment.btSeekBar.setProgress(fragment.btVolume);

        fragment.ringerVibrationToggle.setChecked(fragment.silentRinger);
        fragment.notifVibrationToggle.setChecked(fragment.vibrateOnRing);

        fragment.volumeDialog.show();

        LinearLayout dialogLayout = (LinearLayout) fragment.volumeDialog.findViewById(R.id.dialog_center);

        Display display = fragment.volumeDialog.getWindow().getWindowManager().getDefaultDisplay();

        int height = display.getHeight();
        int width = display.getWidth();
        int smallerDimension = height > width ? width : height;
        // Example: a 720x1280 display has a smaller side of 720, which gives Math.round(720 *
        // 0.95) = 684.
        smallerDimension = Math.round(smallerDimension * 0.95f);

        // The height wraps the content, so only the width is fixed.
        fragment.volumeDialog.getWindow().setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dialogLayout.getLayoutParams();
        params.width = smallerDimension;
        dialogLayout.setLayoutParams(params);

        fragment.dialogWidth = smallerDimension;
    }
}

/*
 * Prepares and opens the fragment's timer dialog. It first aligns the time picker with the stored
 * time-format preference and resets the week and weekday checkboxes. It then builds and shows
 * fragment.timerDialog, sizes the dialog from the screen, and stores that width in the static
 * ProfilesFragment.dialogWidth.
 */
package cz.sellevik.SmartVolumeControl;

import android.preference.PreferenceManager;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.google.analytics.tracking.android.GoogleAnalytics;

class AddTimerClickListener implements View.OnClickListener {
    final ProfilesFragment fragment;

    AddTimerClickListener(ProfilesFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(final View v) {
        GoogleAnalytics.getInstance(fragment.context).getTracker(ServiceUtils.trackingId).sendEvent("Button", "ProfilesFragment - add timer", "click", (long) 0);

        AppRater.countLaunch(fragment.context);
        // pref_time_format defaults to 0, which this code treats as the 24-hour view. The value 1
        // is the only other format it checks for.
        int timeFormat = PreferenceManager.getDefaultSharedPreferences(
                fragment.getActivity()).getInt("pref_time_format", 0);
        boolean is24HourView = (timeFormat == 0);
        // applyTimeFormat runs only when the AM/PM wheel's visibility disagrees with the stored
        // format. That means format 1 with the wheel GONE, or format 0 with the wheel VISIBLE. Any
        // other stored value never triggers it.
        boolean isTimePickerInNoSpinnerMode =  (timeFormat == 1 && fragment.amPmWheel.getVisibility() == View.GONE);
        boolean isTimePickerInSpinnerMode =  (is24HourView && fragment.amPmWheel.getVisibility() == View.VISIBLE);
        if (isTimePickerInNoSpinnerMode || isTimePickerInSpinnerMode)
            fragment.applyTimeFormat(timeFormat);

        // A new timer starts with both even and odd weeks selected and no weekday ticked.
        fragment.evenWeekCheck.setChecked(true);
        fragment.oddWeekCheck.setChecked(true);
        fragment.monCheck.setChecked(false);
        fragment.tueCheck.setChecked(false);
        fragment.wedCheck.setChecked(false);
        fragment.thuCheck.setChecked(false);
        fragment.friCheck.setChecked(false);
        fragment.satCheck.setChecked(false);
        fragment.sunCheck.setChecked(false);
        fragment.createTimerDialog();
        fragment.timerDialog.show();
        // The layout is cast to LinearLayout, so its layout params below must be
        // LinearLayout.LayoutParams.
        LinearLayout d = (LinearLayout) fragment.timerDialog.findViewById(R.id.dialog_center);
        Display display = fragment.timerDialog.getWindow().getWindowManager().getDefaultDisplay();
        int height = display.getHeight();
        int width = display.getWidth();
        // Example: a 720 x 1280 display gives smallest 720 and biggest round(720 * 0.95) = 684
        // pixels. Because the shorter side is used, the width is the same in either orientation.
        int smallest = (height > width) ? width : height;
        int biggest = (int)Math.round((smallest)*0.95F);
        // The window spans the full display width and wraps its content in height, while the inner
        // dialog_center layout is narrowed to biggest.
        fragment.timerDialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams params2 = ((LinearLayout.LayoutParams)d.getLayoutParams());
        params2.width = biggest;
        d.setLayoutParams(params2);
        ProfilesFragment.dialogWidth = biggest;
    }
}

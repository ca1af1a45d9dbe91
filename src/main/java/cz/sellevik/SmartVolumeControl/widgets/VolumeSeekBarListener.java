/*
 * Keeps the volume dialog in step with its seek bar: labels show the current and maximum volume,
 * user drags set the stream volume, and lifting the finger dismisses the dialog.
 */
package cz.sellevik.SmartVolumeControl.widgets;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.SeekBar;

class VolumeSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final WidgetVolumeDialogActivity activity;

    VolumeSeekBarListener(WidgetVolumeDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        activity.dialog.dismiss();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        // Labels refresh on every change; for example, progress 5 with maxVolume 15 shows "5" and
        // " / 15". Changes made in code return after this without touching the volume.
        activity.valueView.setText(String.valueOf(progress));
        activity.maxValueView.setText(" / " + activity.maxVolume);
        if (!fromUser) {
            return;
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity.context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("volume_lock_svc_change", true);
        edit.commit();

        activity.audioManager.setStreamVolume(activity.streamType, progress,
                activity.soundFlags);
    }

}

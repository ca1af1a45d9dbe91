/*
 * Keeps the map's radius display in step with the seek bar: every progress change, by user or
 * code, feeds the raw progress value to the label and the overlay radius, then invalidates the map
 * so it redraws.
 */
package cz.sellevik.SmartVolumeControl;

import android.widget.SeekBar;

class MapRadiusSeekListener implements SeekBar.OnSeekBarChangeListener {
  final ProfileLocationAddMapActivity activity;

  MapRadiusSeekListener(ProfileLocationAddMapActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    activity.updateRadiusLabel(progress);
    activity.radiusOverlay.setRadius(progress);
    activity.mapView.invalidate();
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) { }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) { }
}

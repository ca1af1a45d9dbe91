package cz.sellevik.SmartVolumeControl;

/**
 * Shows the speed range picked on the range bar in the labels of the speed volume tab.
 */
class SpeedRangeChangeListener implements RangeSeekBar.OnRangeSeekBarChangeListener {

    final SpeedVolumeFragment fragment;

    SpeedRangeChangeListener(SpeedVolumeFragment f) {
        fragment = f;
    }

    public void onRangeChanged(RangeSeekBar bar, Number minValue, Number maxValue) {
        fragment.showSpeedRange(minValue.intValue(), maxValue.intValue());
    }
}

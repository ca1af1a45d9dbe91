package cz.sellevik.SmartVolumeControl;

/**
 * Shows the volume range picked on the range bar in the labels of the speed volume tab.
 */
class VolumeRangeChangeListener implements RangeSeekBar.OnRangeSeekBarChangeListener {

    final SpeedVolumeFragment fragment;

    VolumeRangeChangeListener(SpeedVolumeFragment f) {
        fragment = f;
    }

    public void onRangeChanged(RangeSeekBar bar, Number minValue, Number maxValue) {
        fragment.showVolumeRange(minValue.intValue(), maxValue.intValue());
    }
}

package cz.sellevik.SmartVolumeControl;

import android.content.DialogInterface;

/**
 * Deletes the preset once the user confirms it.
 */
class DeletePresetConfirmListener implements DialogInterface.OnClickListener {

    final SpeedVolumeFragment fragment;
    private final PresetItem preset;

    DeletePresetConfirmListener(SpeedVolumeFragment f, PresetItem preset) {
        fragment = f;
        this.preset = preset;
    }

    public void onClick(DialogInterface dialog, int which) {
        fragment.deletePreset(preset);
    }
}

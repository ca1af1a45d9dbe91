/*
 * Reacts to selections in the preset spinner, using two fragment flags to tell selections that
 * should act apart from those that should be skipped.
 */
package cz.sellevik.SmartVolumeControl;

import android.view.View;
import android.widget.AdapterView;

class SpeedVolumeItemSelectedListener implements AdapterView.OnItemSelectedListener {

    final SpeedVolumeFragment fragment;

    SpeedVolumeItemSelectedListener(SpeedVolumeFragment f) {
        fragment = f;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

        // Each flag is read and then set to true, so a false flag skips only this one callback;
        // the code that sets it false decides which selection is ignored.
        boolean ignoreSelection = !fragment._presetSelectionPending;
        fragment._presetSelectionPending = true;

        boolean ignoreSelection2 = !fragment._presetSelected;
        fragment._presetSelected = true;


        // Swaps the previous pending position for the new one. When the selection is not skipped
        // and moves away from it, the preset at the old position is applied first with false; for
        // example, old 1 and new 3 applies 1 and then 3.
        int tmpPos = fragment._pendingPresetPos;
        fragment._pendingPresetPos = pos;

        if (!ignoreSelection) {
            if (tmpPos != pos && tmpPos != AdapterView.INVALID_POSITION) {
                // Keeps an old position that no longer fits the spinner, such as after presets
                // were removed, from being applied.
                if (tmpPos != -1 && tmpPos < fragment._presetSpinner.getCount()) {
                    fragment.applyPresetAt(tmpPos, false);
                }
            }
        }

        if (!ignoreSelection2 && pos != AdapterView.INVALID_POSITION) {
            PresetItem pre = (PresetItem) fragment._presets.get(pos);
            fragment.applyPreset(pre);
            // Reloads by the preset's id (not its position), and not for the selection a reload
            // made itself, which would start the next reload without end.
            fragment.reloadPresets(pre.presetId);
        }
    }

    public void onNothingSelected(AdapterView<?> parent) {
    }
}

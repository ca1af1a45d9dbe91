/*
 * Saves the fragment's current settings as a new preset under the typed name when the name dialog
 * is confirmed, then selects that preset in the spinner and closes the dialog.
 */
package cz.sellevik.SmartVolumeControl;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

class PresetNameSaveListener implements View.OnClickListener {

    final SpeedVolumeFragment fragment;
    private final EditText text;
    private final Dialog dialog;

    PresetNameSaveListener(SpeedVolumeFragment f, EditText t, Dialog d) {
        fragment = f;
        text = t;
        dialog = d;
    }

    public void onClick(View v) {
        String name = text.getText().toString().trim();
        // A blank or whitespace-only name only shows a message, and the dialog stays open for
        // another try.
        if (name.equals("")) {
            Toast.makeText(fragment.getActivity(), R.string.pref_preset_name_empty_msg, Toast.LENGTH_SHORT).show();
        } else {

            PresetItem preset = fragment.collectPreset();
            // The id is reset to -1 before saving, so any other value afterwards is read as the id
            // the saved preset received.
            preset.presetId = -1;
            preset.presetName = name;
            fragment.savePreset(preset, true, false);

            if (preset.presetId != -1) {
                for(int i = 0; i < fragment._presets.size(); i++) {

                    if(preset.presetId == ((PresetItem) fragment._presets.get(i)).presetId) {
                        // Set before setSelection so that the item-selected listener skips
                        // reapplying the old pending position but does apply this preset and
                        // reload.
                        fragment._presetSelected = true;
                        fragment._presetSelectionPending = false;
                        fragment._presetSpinner.setSelection(i);
                        break;
                    }

                }
            }

            dialog.dismiss();
        }
    }
}

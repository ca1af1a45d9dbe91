/*
 * Applies the preset picked in the secondary spinner by saving and applying it, skipping
 * reselection of the current index.
 */
package cz.sellevik.SmartVolumeControl;

import android.view.View;
import android.widget.AdapterView;

class SecondaryProfileSpinnerListener implements AdapterView.OnItemSelectedListener
{
  final ControlsFragment fragment;

  SecondaryProfileSpinnerListener(ControlsFragment controlsFragment) {
      super();
      fragment = controlsFragment;
  }

  public void onItemSelected(AdapterView parent, View view, int i, long l) {
      // The index is stored before applying, so a repeat event for the same preset is ignored. -1
      // stores the index but applies nothing.
      if (i == fragment.selectedPresetIndex) {
          return;
      } else {
          fragment.selectedPresetIndex = i;
          if (i != -1)
          {
              PresetItem preset = (PresetItem)fragment.presets.get(i);
              preset.saveAndApply(fragment.getActivity());
          }
      }      
  }

  public void onNothingSelected(AdapterView parent) {
  }
}

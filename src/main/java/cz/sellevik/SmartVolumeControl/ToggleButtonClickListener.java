/*
 * Flips a CustomToggleButton's checked flag on each click. It sets the checked image state to
 * match and then notifies the button's listener, if one is set.
 */
package cz.sellevik.SmartVolumeControl;

import android.view.View;

class ToggleButtonClickListener implements View.OnClickListener
{

	final CustomToggleButton toggleButton;

	ToggleButtonClickListener(CustomToggleButton button) {
		toggleButton = button;
	}

	public void onClick(View view) {
		toggleButton.checked = ! toggleButton.checked;
		if(toggleButton.checked)
			toggleButton.setImageState(new int[] {
				android.R.attr.state_checked
		}, true);
		else
			toggleButton.setImageState(new int[0], true);
		// The listener runs after the image state changes, so it sees the button already updated.
		if(toggleButton.listener != null)
			toggleButton.listener.onToggleChanged(toggleButton, toggleButton.checked);
	}
}

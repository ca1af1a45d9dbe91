package cz.sellevik.SmartVolumeControl.launcher;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * Closes the soft keyboard on Done, Next or Enter in the search box.
 */
class HideKeyboardListener implements TextView.OnEditorActionListener {
	final AppPickerListActivity activity;

	HideKeyboardListener(AppPickerListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		
		// Returning false below leaves the default handling of the action in place, so Next still
		// moves focus.
		if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(
				      Context.INPUT_METHOD_SERVICE);

			// hide virtual keyboard
			imm.hideSoftInputFromWindow(activity.searchBox.getWindowToken(), 0);
		}
		// do not consume event by returning false
		return false;
	}
}

/*
 * Hides the soft keyboard of the picker's search field when the IME reports Done or Next, or when
 * a key event with the Enter key code arrives. It always returns false, so the event is not
 * consumed and the editor's default handling still runs.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class ContactSearchEditorListener implements TextView.OnEditorActionListener {
	final ContactPickerListActivity activity;

	ContactSearchEditorListener(ContactPickerListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// For IME actions the KeyEvent can be null, so it is checked before its key code is read.
		if ((actionId == EditorInfo.IME_ACTION_DONE) || (actionId == EditorInfo.IME_ACTION_NEXT) || ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
			InputMethodManager imm = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(this.activity.searchField.getWindowToken(), 0);
		}
		return false;
	}
}

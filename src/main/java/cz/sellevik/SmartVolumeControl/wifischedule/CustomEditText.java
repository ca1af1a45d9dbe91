/*
 * Forces the caret to stay at the end of the text: any selection change that lands elsewhere is
 * replaced by an empty selection at the end.
 */
package cz.sellevik.SmartVolumeControl.wifischedule;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.widget.EditText;

public class CustomEditText extends EditText {

	public CustomEditText(Context context) {
		super(context);
	}

	public CustomEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context) {
	}

	// keeps the cursor at the end of the text
	@Override
	public void onSelectionChanged(int selStart, int selEnd) {
		Editable text = this.getText();
		// setSelection calls this method again with both ends at the length, so that second call
		// takes the else branch and the correction does not loop.
		if (text != null && (selStart != text.length() || selEnd != text.length())){
			setSelection(text.length(), text.length());
		} else {
			super.onSelectionChanged(selStart, selEnd);
		}
	}

}

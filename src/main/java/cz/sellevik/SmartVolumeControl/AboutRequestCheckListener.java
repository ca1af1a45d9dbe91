/*
 * Changes the hint of the given text field to the request hint when the button becomes checked,
 * and leaves the hint as it is when the button is unchecked.
 */
package cz.sellevik.SmartVolumeControl;

import android.widget.CompoundButton;
import android.widget.EditText;

class AboutRequestCheckListener implements CompoundButton.OnCheckedChangeListener {
    final AboutDialogActivity activity;
    private final EditText text;

    AboutRequestCheckListener(AboutDialogActivity aboutDialogActivity, EditText editText) {
        this.activity = aboutDialogActivity;
        this.text = editText;
    }

    @Override
    public void onCheckedChanged(CompoundButton arg0, boolean checked) {
        // Unchecking does nothing here, so the request hint stays in place until some other
        // checked event sets a different hint.
        if (checked) {
            this.text.setHint(R.string.about_report_text_request_hint);
        }
    }
}

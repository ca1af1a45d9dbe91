/*
 * Changes the hint of the given text field to the error-report hint when the button becomes
 * checked, and leaves the hint as it is when the button is unchecked.
 */
package cz.sellevik.SmartVolumeControl;

import android.widget.CompoundButton;
import android.widget.EditText;

class AboutReportCheckListener implements CompoundButton.OnCheckedChangeListener {
    final AboutDialogActivity activity;
    private final EditText text;

    AboutReportCheckListener(AboutDialogActivity aboutDialogActivity, EditText editText) {
        this.activity = aboutDialogActivity;
        this.text = editText;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        // Only the checked transition acts. The hint therefore keeps whatever value was set last
        // until another checked event replaces it.
        if (z) {
            this.text.setHint(R.string.about_report_text_error_hint);
        }
    }
}

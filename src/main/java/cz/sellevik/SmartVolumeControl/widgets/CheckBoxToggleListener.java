/*
 * Flips the held check box on every click and ignores which view was clicked, so the box can be
 * toggled from a view other than itself.
 */
package cz.sellevik.SmartVolumeControl.widgets;

import android.view.View;
import android.widget.CheckBox;

class CheckBoxToggleListener implements View.OnClickListener {

    final WidgetLastToBlacklistDialogActivity activity;
    private final CheckBox checkBox;

    CheckBoxToggleListener(WidgetLastToBlacklistDialogActivity activity, CheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        checkBox.setChecked(!checkBox.isChecked());
    }

}

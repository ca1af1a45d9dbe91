/*
 * Opens MainTabsActivity with the data URI "tab:1" and then dismisses the volume dialog.
 */
package cz.sellevik.SmartVolumeControl.widgets;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cz.sellevik.SmartVolumeControl.MainTabsActivity;

class OpenMainTabsClickListener implements View.OnClickListener {

    final WidgetVolumeDialogActivity activity;

    OpenMainTabsClickListener(WidgetVolumeDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final Intent mainTabsIntent = new Intent(activity,
                MainTabsActivity.class);
        // The intent carries no extras, so this URI is the only information passed to the started
        // activity.
        mainTabsIntent.setData(Uri.parse("tab:1"));
        activity.startActivity(mainTabsIntent);
        activity.dialog.dismiss();
    }

}

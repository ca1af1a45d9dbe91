/*
 * Click listener that opens NewsActivity from the main screen and then dismisses the dialog that
 * offered it.
 */
package cz.sellevik.SmartVolumeControl;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

class NewsLaunchListener implements View.OnClickListener {
    private final Context context;
    private final Dialog dialog;

    final MainTabsActivity activity;
    NewsLaunchListener(MainTabsActivity activity, Context context, Dialog dialog) {
        this.activity = activity;
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The static flag is set before startActivity, so it already holds false when the main
        // screen is left for the news screen.
        MainTabsActivity.finishOnLeave = false;
        Intent newsIntent = new Intent(this.context, NewsActivity.class);
        this.activity.startActivity(newsIntent);
        this.dialog.dismiss();
    }

}

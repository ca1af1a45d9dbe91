/*
 * Shows a picker dialog listing profiles, built the same way as the preset picker. onCreate does
 * not load anything itself; it starts a ProfileLoadTask on a new thread with this activity.
 * showProfileDialog reads the size of the profiles field, so it must only run once that field
 * holds a list, and because it creates views it belongs on the UI thread. The dialog is static so
 * a configuration change can dismiss and rebuild it; the panel is 95% of the shorter screen side
 * wide, which also sizes the attached ad banner.
 */
package cz.sellevik.SmartVolumeControl;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cz.sellevik.SmartVolumeControl.cleanup.AdBannerManager;

import java.util.ArrayList;

public class ChangeProfileActivity extends Activity {

    /**
     * Null until assigned; showProfileDialog reads its size.
     */
    ArrayList<Profile> profiles;
    /**
     * Static so onConfigurationChanged can dismiss the current dialog before building the next.
     */
    static Dialog profileDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // No dialog exists when onCreate returns; nothing in onCreate calls showProfileDialog.
        Thread t = new Thread(new ProfileLoadTask(this));
        t.start();
    }

    final void showProfileDialog() {
        profileDialog = new Dialog(this, R.style.TransparentDialog);
        profileDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        profileDialog.setContentView(R.layout.widget_picker_dialog);
        final TextView titleView = (TextView) profileDialog.findViewById(R.id.dialog_title);
        titleView.setText(R.string.widget_profiles_title);
        ListView listView = (ListView) profileDialog.findViewById(R.id.list);
        TextView emptyListText = (TextView) profileDialog.findViewById(R.id.empty_list);
        Typeface roboto = Typeface.createFromAsset(this.getAssets(), "Roboto-Regular.ttf");
        Typeface robotoBold = Typeface.createFromAsset(this.getAssets(), "Roboto-Bold.ttf");
        titleView.setTypeface(roboto);

        profileDialog.findViewById(R.id.dialog_center).setBackgroundResource(ThemeHelper.getSkinRepeatingBackground(this));

        int skinId = ThemeHelper.getSkinType(this);

        // An empty list hides the ListView and shows the empty text instead of an adapter.
        if (profiles.size() > 0) {
            ProfileListAdapter listAdapter = new ProfileListAdapter(
                    this,
                    skinId, robotoBold);
            listView.setAdapter(listAdapter);
            listView.setOnItemClickListener(new ProfileItemClickListener(this));
            listView.setDivider(getResources().getDrawable(R.drawable.section_divider));
        } else {
            listView.setVisibility(View.GONE);
            emptyListText.setVisibility(View.VISIBLE);
        }

        // Cancelling is handed to ProfileCancelListener with this activity.
        profileDialog.setOnCancelListener(new ProfileCancelListener(this));

        profileDialog.setCancelable(true);
        profileDialog.setCanceledOnTouchOutside(false);
        profileDialog.show();

        View contentView = profileDialog.findViewById(android.R.id.content);
        // Any earlier banner is released before one is attached to this dialog.
        AdBannerManager.release();

        LinearLayout dialogCenter = (LinearLayout) profileDialog.findViewById(R.id.dialog_center);

        // For example, a 1080 x 1920 display gives n = round(1080 * 0.95) = 1026 for the panel and
        // banner.
        int h = profileDialog.getWindow().getWindowManager().getDefaultDisplay().getHeight();
        int w = profileDialog.getWindow().getWindowManager().getDefaultDisplay().getWidth();

        int n;
        if (h > w) {
            n = w;
        } else {
            n = h;
        }

        n = Math.round(n * 0.95f);

        profileDialog.getWindow().setLayout(w, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dialogCenter.getLayoutParams();
        layoutParams.width = n;
        dialogCenter.setLayoutParams(layoutParams);
        AdBannerManager manager = AdBannerManager.getInstance(this, n);
        manager.attachTo(contentView);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Dismissed first so only one dialog remains once it is rebuilt at the new size.
        profileDialog.dismiss();
        showProfileDialog();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onStart() {
        super.onStart();
        com.google.analytics.tracking.android.EasyTracker.getInstance().activityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        com.google.analytics.tracking.android.EasyTracker.getInstance().activityStop(this);
    }
}

/*
 * Shows a picker dialog that lists the saved presets. onCreate sends an analytics event when a
 * "source" extra is present, applies the saved language, loads presets through DatabaseHelper and
 * builds the dialog; an SQLite failure yields an empty list, which shows the empty-list text
 * instead of the list. The dialog is held in a static field so a configuration change can dismiss
 * and rebuild it, and onDestroy clears it. The dialog panel is 95% of the shorter screen side
 * wide, and an ad banner of that width is attached to the dialog content.
 */
package cz.sellevik.SmartVolumeControl;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteException;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cz.sellevik.SmartVolumeControl.cleanup.AdBannerManager;

import java.util.ArrayList;

public class ChangePresetActivity extends Activity {

    ArrayList<PresetItem> presets;
    /**
     * Static so a configuration change can dismiss the dialog and build a new one; onDestroy sets
     * it to null.
     */
    static Dialog presetDialog;
    boolean enabled = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The source extra names the entry point for the analytics event; without it, no event is
        // sent.
        String source = this.getIntent().getStringExtra("source");
        if (source != null) {
            com.google.analytics.tracking.android.GoogleAnalytics tracker = com.google.analytics.tracking.android.GoogleAnalytics.getInstance(this);
            tracker.getTracker(ServiceUtils.trackingId).sendEvent("Widget", source, "click", 0l);
        }

        LanguageHelper.applySavedLanguage(this);

        try {
            // A database error falls back to an empty list, so the dialog still opens with its
            // empty message.
            presets = DatabaseHelper.loadAllPresets(this);
        } catch (SQLiteException ex) {
            presets = new ArrayList();
        }
        showPresetDialog();
    }

    private void showPresetDialog() {
        presetDialog = new Dialog(this, R.style.TransparentDialog);
        presetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        presetDialog.setContentView(R.layout.widget_picker_dialog);
        final TextView titleView = (TextView) presetDialog.findViewById(R.id.dialog_title);
        titleView.setText(R.string.widget_presets_title);
        ListView listView = (ListView) presetDialog.findViewById(R.id.list);
        TextView emptyListText = (TextView) presetDialog.findViewById(R.id.empty_list);
        Typeface roboto = Typeface.createFromAsset(this.getAssets(), "Roboto-Regular.ttf");
        Typeface robotoBold = Typeface.createFromAsset(this.getAssets(), "Roboto-Bold.ttf");
        titleView.setTypeface(roboto);

        presetDialog.findViewById(R.id.dialog_center).setBackgroundResource(ThemeHelper.getSkinRepeatingBackground(this));

        int skinId = ThemeHelper.getSkinType(this);

        // The adapter and click listener are only set up when there are presets; otherwise the
        // list is hidden and the empty text shown.
        if (presets.size() > 0) {
            PresetListAdapter listAdapter = new PresetListAdapter(
                    this,
                    skinId, robotoBold);
            listView.setAdapter(listAdapter);
            listView.setOnItemClickListener(new PresetItemClickListener(this));
            listView.setDivider(getResources().getDrawable(R.drawable.section_divider));
        } else {
            listView.setVisibility(View.GONE);
            emptyListText.setVisibility(View.VISIBLE);
        }

        // Cancelling is handed to PresetCancelListener with this activity.
        presetDialog.setOnCancelListener(new PresetCancelListener(this));

        presetDialog.setCancelable(true);
        // Back still cancels through setCancelable(true), but a touch outside does not.
        presetDialog.setCanceledOnTouchOutside(false);
        presetDialog.show();

        View contentView = presetDialog.findViewById(android.R.id.content);
        // Any banner from an earlier dialog is released before a new one is attached to this
        // dialog's content.
        AdBannerManager.release();

        LinearLayout dialogCenter = (LinearLayout) presetDialog.findViewById(R.id.dialog_center);

        // Width follows the shorter screen side, e.g. a 720 x 1280 display gives n = round(720 *
        // 0.95) = 684.
        int h = presetDialog.getWindow().getWindowManager().getDefaultDisplay().getHeight();
        int w = presetDialog.getWindow().getWindowManager().getDefaultDisplay().getWidth();

        int n;
        if (h > w) {
            n = w;
        } else {
            n = h;
        }

        n = Math.round(n * 0.95f);

        // The window spans the full screen width while the centered panel gets width n.
        presetDialog.getWindow().setLayout(w, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dialogCenter.getLayoutParams();
        layoutParams.width = n;
        dialogCenter.setLayoutParams(layoutParams);
        // The banner is sized to the panel width n.
        AdBannerManager manager = AdBannerManager.getInstance(this, n);
        manager.attachTo(contentView);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The old dialog is dismissed first so only one exists after the rebuild with the new
        // screen size.
        presetDialog.dismiss();
        showPresetDialog();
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the static reference so the dialog is not held after the activity is gone.
        presetDialog = null;
    }
}

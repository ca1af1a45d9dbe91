/*
 * Keeps rating-prompt bookkeeping in the private "apprater" preferences. checkAndPrompt and
 * countLaunch both bump launch_count and stamp the first-launch time, countProfileChange bumps a
 * profile-change counter, and only checkAndPrompt decides whether to show the dialog. Every entry
 * point returns at once after "dontshowagain" becomes true. showRateDialog inflates the rate
 * layout and hands one editor to all three button listeners, so their writes land in these
 * preferences.
 */
package cz.sellevik.SmartVolumeControl;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.LinearLayout;

public class AppRater {

    /**
     * Wait after the first launch before a time-based prompt, in milliseconds; reloaded from
     * preferences on each counted launch.
     */
    private static long timeUntilPrompt;
    /**
     * Most recent rate dialog; each showRateDialog call replaces it.
     */
    static Dialog dialog;

    public static void checkAndPrompt(Context mContext) {

        SharedPreferences prefs = mContext.getSharedPreferences("apprater", 0);

        if (prefs.getBoolean("dontshowagain", false)) {
            return;
        }

        SharedPreferences.Editor editor = prefs.edit();

        // Increment launch counter
        long launch_count = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);

        // Get date of first launch
        Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);

        // Zero marks "never launched", so only the first counted launch stores the timestamp and
        // the 604,800,000 ms (7 day) wait, which fits in an int.
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);

            //set initial time until prompt to 7 days
            editor.putLong("time_until_prompt", 7 * 24 * 60 * 60 * 1000);
        }

        editor.commit();

        // Read back after commit, so it sees the value just written; a missing key also falls back
        // to 7 days.
        timeUntilPrompt = prefs.getLong("time_until_prompt", 7 * 24 * 60 * 60 * 1000);

        editor.commit();

        // Written by countProfileChange and never reset here, so once it reaches 30 every later
        // call prompts until "dontshowagain" is set.
        int count = prefs.getInt("profile_changes_until_prompt", 0);

        // Prompt after 100 launches or 30 profile changes
        if (launch_count >= 100 || count >= 30) {
            showRateDialog(mContext, editor);
        }

        // Prompt once the waiting time since the first launch has passed
        else if (System.currentTimeMillis() >= date_firstLaunch + timeUntilPrompt) {
            // Example: first launch at T, 12 launches and 4 profile changes; a launch at T + 8
            // days fails both counts but passes T + 7 days, so the dialog shows.
            showRateDialog(mContext, editor);
        }

    }

    /**
     * Same bookkeeping as checkAndPrompt without any dialog; the click listeners call it on taps,
     * so launch_count grows with button use as well as with launches.
     */
    public static void countLaunch(Context mContext) {

        SharedPreferences prefs = mContext.getSharedPreferences("apprater", 0);

        if (prefs.getBoolean("dontshowagain", false)) {
            return;
        }

        SharedPreferences.Editor editor = prefs.edit();

        // Increment launch counter
        long launch_count = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);

        // Get date of first launch
        Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);

        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);

            //set initial time until prompt to 7 days
            editor.putLong("time_until_prompt", 7 * 24 * 60 * 60 * 1000);
        }

        editor.commit();

        timeUntilPrompt = prefs.getLong("time_until_prompt", 7 * 24 * 60 * 60 * 1000);

        editor.commit();

    }

    public static void countProfileChange(Context mContext) {

        SharedPreferences prefs = mContext.getSharedPreferences("apprater", 0);

        if (prefs.getBoolean("dontshowagain", false)) {
            return;
        }

        SharedPreferences.Editor editor = prefs.edit();
        // Increment profile change counter
        int count_profile_changes_until_prompt = prefs.getInt("profile_changes_until_prompt", 0) + 1;
        editor.putInt("profile_changes_until_prompt", count_profile_changes_until_prompt);
        editor.commit();
    }


    /**
     * Each of the three button ids is cast to LinearLayout, so rate_layout must provide all of
     * them as LinearLayouts.
     */
    public static void showRateDialog(final Context mContext, final SharedPreferences.Editor editor) {

        final LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final LinearLayout layout = (LinearLayout) inflater.inflate(
                R.layout.rate_layout, null);

        dialog = new Dialog(mContext, R.style.CustomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(layout);

        final LinearLayout rateButton = (LinearLayout) layout.findViewById(R.id.rate_rate_btn);
        final LinearLayout noButton = (LinearLayout) layout.findViewById(R.id.rate_no_btn);
        final LinearLayout laterButton = (LinearLayout) layout.findViewById(R.id.rate_later_btn);

        rateButton.setOnClickListener(new RateDialogClickListener(editor, mContext));
        laterButton.setOnClickListener(new RatePromptClickListener(editor));
        noButton.setOnClickListener(new RateNoClickListener(editor));

        dialog.show();

    }


}

/*
 * OK-button handler for the profiles welcome dialog. It dismisses the dialog and stores
 * pref_profile_welcome_enabled as false in the default shared preferences, so
 * MainPagerAdapter.onPageSelected stops showing it.
 */
package cz.sellevik.SmartVolumeControl;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

class ProfileWelcomeClickListener implements View.OnClickListener {
    private final Dialog dialog;
    private final Context context;
    final MainPagerAdapter pagerAdapter;

    ProfileWelcomeClickListener(MainPagerAdapter pagerAdapter, Dialog dialog, Context context) {
        this.pagerAdapter = pagerAdapter;
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // Dismissing also fires ProfileWelcomeDismissListener, which writes the same value.
        dialog.dismiss();
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = sharedPrefs.edit();
        edit.putBoolean("pref_profile_welcome_enabled", false);
        // commit writes synchronously, so the flag is stored before the next page change reads it.
        edit.commit();
    }

}

/*
 * Dismiss handler for the volume welcome dialog. It turns pref_volume_welcome_enabled off however
 * the dialog closes, including a back press, so onPageSelected does not show it again.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

class VolumeWelcomeDismissListener implements DialogInterface.OnDismissListener {
    private final Context context;
    final MainPagerAdapter pagerAdapter;

    VolumeWelcomeDismissListener(MainPagerAdapter pagerAdapter, Context context) {
        this.pagerAdapter = pagerAdapter;
        this.context = context;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = sharedPrefs.edit();
        edit.putBoolean("pref_volume_welcome_enabled", false);
        // commit blocks until the write is done and returns whether it succeeded. The result is
        // not checked here.
        edit.commit();
    }

}

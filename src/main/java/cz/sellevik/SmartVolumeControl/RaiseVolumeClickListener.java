/*
 * Preference click handler that loads the saved raise volume percentage, converts it to the
 * seekbar's tens scale and shows the dialog held by the Preferences screen.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceManager;

/**
 *
 * Volume raise volume preference click.
 */
class RaiseVolumeClickListener implements Preference.OnPreferenceClickListener {

    final Preferences myParent;

    RaiseVolumeClickListener(Preferences myParent) {
        this.myParent = myParent;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // restore saved value on seekbar
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(myParent);
        int vol = settings.getInt("pref_raise_volume_in_volume",80);

        // Integer division runs before Math.round, so 85 percent becomes progress 8, the same as
        // 80.
        vol = Math.round(vol/10);
        myParent.raiseVolumeSeekBar.setProgress(vol);
        myParent.raiseVolumeDialog.show();
        return true;
    }
}

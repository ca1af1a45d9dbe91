/*
 * Applies the notification vibrate checkbox of a VolumeFragment to the system vibrate setting, but
 * only below Jelly Bean; on newer versions the callback does nothing. The state is cached in
 * fragment.notifVibrate, and volume_lock_svc_change is committed before setVibrateSetting is
 * called.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;

/**
 * Posluchac tykajici se akce vibrace na upozorneni
 *
 */
class LegacyVibrateCheckListener implements CompoundButton.OnCheckedChangeListener
{
    final VolumeFragment fragment;
    
    LegacyVibrateCheckListener(VolumeFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // oddelana vibrace ringer a notification - novejsi Android :)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
        {
            // A callback whose state already matches fragment.notifVibrate changes nothing.
            if (fragment.notifVibrate != isChecked)
            {
                fragment.notifVibrate = isChecked;
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity());
                SharedPreferences.Editor editor = prefs.edit();

                // zakazani automatickeho stisku tlacitka pro stav vibrace
                editor.putBoolean("volume_lock_svc_change", true);
                editor.commit();
                // Checked maps to VIBRATE_SETTING_ON and unchecked to VIBRATE_SETTING_OFF for
                // notifications only.
                fragment.audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION, isChecked ? AudioManager.VIBRATE_SETTING_ON : AudioManager.VIBRATE_SETTING_OFF);
            }
        }
    }
}

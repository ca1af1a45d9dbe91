/*
 * Applies the ring vibrate checkbox of a VolumeFragment when its state differs from the cached
 * fragment.ringerVibrate. It stores the new state and passes it to ServiceUtils.setVibrateOnRing.
 * On Jelly Bean and newer it also resets notification vibration from the current profile. It then
 * swaps the ringer between silent and vibrate so the mode agrees with the checkbox, committing
 * volume_lock_svc_change before each direct AudioManager change.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.CompoundButton;

/**
 * Posluchac tykajici se akce vibrace na ton vyzvaneni
 *
 */
class RingerVibrateCheckListener implements CompoundButton.OnCheckedChangeListener
{
    final VolumeFragment fragment;
    
    RingerVibrateCheckListener(VolumeFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        Log.i("SVC-volume", "Vibrace stisk ringer...checked: " + isChecked);
        // A callback whose state already matches the cached value changes nothing.
        if (fragment.ringerVibrate != isChecked)
        {

            fragment.ringerVibrate = isChecked;
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity());
            SharedPreferences.Editor editor = prefs.edit();

            // zakazani automatickeho stisku tlacitka pro stav vibrace
            // volume_lock_svc_change
            ServiceUtils.setVibrateOnRing(fragment.getActivity(), fragment.audioManager, isChecked);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            {
                // Any exception while reading the profile, for example a null profile for
                // pref_profile_id, leaves this false, so notification vibration is turned off.
                boolean notifVibrate = false;
                try
                {
                    int pref_profile_id = prefs.getInt("pref_profile_id", -1);
                    notifVibrate = DatabaseHelper.getProfile(fragment.getActivity(),
                            pref_profile_id).vibrateNotifications;
                }
                catch(Exception ex)
                {
                }
                editor.putBoolean("volume_lock_svc_change", true);
                editor.commit();
                fragment.audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION, notifVibrate ? AudioManager.VIBRATE_SETTING_ON : AudioManager.VIBRATE_SETTING_OFF);
            }

            // Only silent and vibrate are swapped: checking in silent mode gives vibrate,
            // unchecking in vibrate mode gives silent, and a normal ringer is left as it is.
            if (isChecked && fragment.audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT)
            {
                editor.putBoolean("volume_lock_svc_change", true);
                editor.commit();
                fragment.audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
            } 
            else if (!isChecked && fragment.audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE)
            {
                editor.putBoolean("volume_lock_svc_change", true);
                editor.commit();
                fragment.audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
            }
        }
    }
}

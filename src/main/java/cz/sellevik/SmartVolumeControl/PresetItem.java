/*
 * Data holder for one preset's volume range, speed range and ringer and media options, whose
 * toString returns the preset name. saveAndApply writes every field except extra into the default
 * shared preferences, then either restarts SpeedVolumeService or refreshes the preset and
 * controller widgets.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PresetItem {
    public int presetId = -1;
    public String presetName = "";
    public int volumeMin = 0;
    public int volumeMax = 100;
    public int speedMin = 0;
    public int speedMax = 200;
    public boolean ringerOpt = true;
    public boolean mediaOpt = true;
    /**
     * Saved under the key pref_speed_treshold, spelled exactly as in the put call, so anything
     * reading it must use that spelling.
     */
    public int speedThreshold = -1;
    public int extra = 0;

    @Override
    public String toString() {
        return presetName;
    }

    public void saveAndApply(Context ctx) {

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putInt("pref_preset_id", presetId);
        editor.putString("pref_preset_name", presetName);
        editor.putInt("pref_volume_min", volumeMin);
        editor.putInt("pref_volume_max", volumeMax);
        editor.putInt("pref_speed_min", speedMin);
        editor.putInt("pref_speed_max", speedMax);
        editor.putBoolean("pref_ringer_opt", ringerOpt);
        editor.putBoolean("pref_media_opt", mediaOpt);
        editor.putInt("pref_speed_treshold", speedThreshold);
        // commit writes synchronously, so the values are already stored before the service is
        // restarted or the widgets are refreshed below.
        editor.commit();

        // restart the running service, otherwise refresh the widgets directly
        boolean restart = ctx.stopService(new Intent(ctx, SpeedVolumeService.class));
        // stopService returns true only when the service was running, and only then is it started
        // again; when it was not running, the widgets are refreshed here instead.
        if (restart) {
            ctx.startService(new Intent(ctx, SpeedVolumeService.class));
        } else {
            Widget2x1PresetsProvider.refresh(ctx);
            Widget4x4BigControllerProvider.refreshWidgetsThenRebuild(ctx);
            if (this.presetId == 1) {
                Widget1x1PresetsProvider.refreshWidgets(ctx);
            } else {
                Widget1x1PresetsProvider.refreshWidgets(ctx);
            }
        }
    }
}

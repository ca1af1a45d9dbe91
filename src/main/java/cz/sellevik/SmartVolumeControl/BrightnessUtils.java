/*
 * Static helpers that read and write the system screen brightness and brightness mode through
 * Settings.System, and check for an ambient light sensor. setBrightness writes the value to system
 * settings and applies it at once to the window when given an Activity. From any other context it
 * instead starts AdjustBrightnessHelperActivity in a new task, with the value in the
 * extra_brightness_val extra. getBrightness clamps the stored value to 5..255 and falls back to
 * 100 when the setting is missing.
 */
package cz.sellevik.SmartVolumeControl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

public class BrightnessUtils
{
    
    /**
     * Nastavuje novou hodnotu jasu obrazovky. Z aktivity primo, jinak pres pomocnou aktivitu.
     * 
     * @param resultBritness novy jas
     */
    public static void setBrightness(Context context, int resultBritness)
    {
        // Only an Activity has a window whose attributes can be changed here; other contexts hand
        // the value to the helper activity.
        if (context instanceof Activity)
        {
            Activity activity = (Activity) context;
            Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, resultBritness);
            applyWindowBrightness(activity, resultBritness);
        }
        else
        {
            // Cleared before leaving for the helper activity, as RestartPreferencesListener also
            // does before it starts another activity.
            MainTabsActivity.finishOnLeave = false;
            Intent intent = new Intent(context, AdjustBrightnessHelperActivity.class);
            intent.putExtra("extra_brightness_val", resultBritness);
            // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK;
            // MULTIPLE_TASK makes each call open its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            context.startActivity(intent);
        }
        
    }
    
    public static void applyWindowBrightness(Activity activity, int resultBritness)
    {
        // apply brightness immediatelly to current window
        Window window = activity.getWindow();
        WindowManager.LayoutParams layoutParamsOld = window.getAttributes();
        // -1 is passed through as a negative window brightness, letting the window follow the
        // system setting; other values are scaled from 0..255 to 0..1, e.g. 128 becomes about
        // 0.502.
        if (resultBritness != -1)
        {
            layoutParamsOld.screenBrightness = (float) resultBritness / 255.0f;
        }
        else
        {
            layoutParamsOld.screenBrightness = -1;
        }
        // The modified attributes object must be set back for the window to apply it.
        window.setAttributes(layoutParamsOld);

    }

    /**
     * Vraci hodnotu jasu podobrazovky.
     * @param context kontext zarizeni
     * @return hodnota jasu obrazovky
     */
    public static int getBrightness(Context context)
    {
        int brightness = 100;
        try
        {
            brightness = android.provider.Settings.System.getInt(context.getContentResolver(),
                    android.provider.Settings.System.SCREEN_BRIGHTNESS);
            // E.g. a stored 2 is returned as 5 and 300 as 255.
            if (brightness < 5)
            {
                brightness = 5;
            }
            else if (brightness > 255)
            {
                brightness = 255;
            }
        }
        catch (Settings.SettingNotFoundException snfe)
        {
            // A missing setting gives the same 100 used as the initial value.
            brightness = 100;
        }
        return brightness;
    }

    /**
     * @return true pokud zarizeni obsahuje senzor okolniho osvetleni.
     */
    public static boolean hasLightSensor(Context context)
    {
        SensorManager sensorMgr = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // A missing sensor service and a missing light sensor both give false.
        if (sensorMgr != null)
        {
            Sensor sensor = sensorMgr.getDefaultSensor(Sensor.TYPE_LIGHT);
            if (sensor != null)
            {
                return true;
            }
        }
        return false;
    }

    public static int getDefaultBrightness()
    {
        return 0;
    }

    /**
     * Vraci stavovou informaci zda systemovy automaticky rezim je ci neni zapnut.
     * @param context kontext zarizeni
     * @return true pokud automaticky rezim je zapnut
     */
    public static boolean isAutoBrightness(Context context)
    {
        boolean automaticBrightness = false;
        try
        {
            // Only the automatic mode constant gives true; the manual mode, any other stored value
            // and a missing setting give false.
            automaticBrightness = Settings.System.getInt(context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        }
        catch (Settings.SettingNotFoundException e)
        {
            automaticBrightness = false;
        }
        return automaticBrightness;

    }
    
    public static void setAutoBrightness(Context context, boolean enabled)
    {
        int val = enabled ? Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC : Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL;
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, val);
    }
}

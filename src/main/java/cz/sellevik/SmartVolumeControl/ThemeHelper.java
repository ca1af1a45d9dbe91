package cz.sellevik.SmartVolumeControl;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Maps integer skin types from the default SharedPreferences to resource ids, colors and activity
 * styles. Every switch here must list the same skin type values to keep the skins consistent.
 */
public class ThemeHelper {
    //Various UI resources defined here

    public static int getSkinBackgroundDrawable(Context context) {
        //background icon
        int backgroundId = R.drawable.icon_shape_background_green_1;
        // Types 1 and 2 share the green 1 background. Type 0 and any unknown value fall to the
        // plain icon_shape_background.
        switch (getSkinType(context)) {
            case 1://green1
            case 2://green2
                backgroundId = R.drawable.icon_shape_background_green_1;
                break;
            case 3://gray 1
                backgroundId = R.drawable.icon_shape_background_gray_1;
                break;
            case 4://gray 2
                backgroundId = R.drawable.icon_shape_background_gray_2;
                break;
            case 5:
                backgroundId = R.drawable.icon_shape_background_orange_1;
                break;
            case 6:
                backgroundId = R.drawable.icon_shape_background_orange_2;
                break;
            case 7:
                backgroundId = R.drawable.icon_shape_background_red_1;
                break;
            case 8:
                backgroundId = R.drawable.icon_shape_background_red_2;
                break;
            case 9:
                backgroundId = R.drawable.icon_shape_background_white;
                break;
            case 10:
                backgroundId = R.drawable.icon_shape_background_yellow_1;
                break;
            case 11:
                backgroundId = R.drawable.icon_shape_background_yellow_2;
                break;
            default:
                backgroundId = R.drawable.icon_shape_background;
                break;
        }
        return backgroundId;

    }

    /**
     * Returns currently selected skin type
     */
    public static int getSkinType(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // 0 is returned when the preference is unset and stands for the default blue skin. Values
        // 1 to 11 select the other skins in the switches below.
        int skinType = pref.getInt("pref_skin_type", 0);
        return skinType;
    }

    /**
     * Returns currently selected repeating background
     */
    public static int getSkinRepeatingBackground(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // Only 1 and 2 select an alternative pattern. 0, an unset preference, or any other value
        // uses bg_repeating.
        int bgTheme = pref.getInt("pref_skin_bg", 0);
        int bg = R.drawable.bg_repeating;
        switch (bgTheme) {
            case 1:
                bg = R.drawable.bg1_repeating;
                break;
            case 2:
                bg = R.drawable.bg2_repeating;
                break;
        }
        return bg;
    }

    /**
     * Uses the global skin type, not a per-stream or brightness skin type.
     */
    public static int getCurrentSkinColor(Context context) {
        return getSkinColor(context, getSkinType(context));
    }

    /**
     * Returns main skin color based on the skin type
     */
    public static int getSkinColor(Context context, int skinType) {
        int colorId;
        switch (skinType) {
            case 1:
                colorId = R.color.skin_green_1;
                break;
            case 2:
                colorId = R.color.skin_green_2;
                break;
            case 3:
                colorId = R.color.skin_gray_1;
                break;
            case 4:
                colorId = R.color.skin_gray_2;
                break;
            case 5:
                colorId = R.color.skin_orange_1;
                break;
            case 6:
                colorId = R.color.skin_orange_2;
                break;
            case 7:
                colorId = R.color.skin_red_1;
                break;
            case 8:
                colorId = R.color.skin_red_2;
                break;
            case 9:
                colorId = R.color.skin_white;
                break;
            case 10:
                colorId = R.color.skin_yellow_1;
                break;
            case 11:
                colorId = R.color.skin_yellow_2;
                break;
            default:
                colorId = R.color.skin_blue;
                break;
        }
        // Returns a resolved color value rather than the R.color id, so callers can apply it
        // directly.
        return context.getResources().getColor(colorId);
    }

    /**
     * Highlight is a contrasting accent, not the skin's own color. Blue skin 0 gets green 1. Types
     * 1, 2, 9 and any unknown value keep the initial blue.
     */
    public static int getSkinHighlightColor(Context context, int skinType) {
        int colorId = R.color.skin_blue;
        switch (skinType) {
            case 0://blue
                colorId = R.color.skin_green_1;
                break;
            case 3://gray 1
                colorId = R.color.skin_red_1;
                break;
            case 4://gray 2
                colorId = R.color.skin_red_2;
                break;
            case 5:
                colorId = R.color.skin_yellow_1;
                break;
            case 6:
                colorId = R.color.skin_yellow_2;
                break;
            case 7:
                colorId = R.color.skin_yellow_1;
                break;
            case 8:
                colorId = R.color.skin_yellow_2;
                break;
            case 10:
                colorId = R.color.skin_orange_1;
                break;
            case 11:
                colorId = R.color.skin_orange_2;
                break;
        }
        return context.getResources().getColor(colorId);
    }

    /**
     * Secondary color is white for every skin except 3 to 6, which get blue, and 9, where white
     * would match the skin and green 1 is used.
     */
    public static int getSkinSecondaryColor(Context context, int skinType) {
        int colorId = R.color.skin_white;
        switch (skinType) {
            case 3:
                colorId = R.color.skin_blue;
                break;
            case 4:
                colorId = R.color.skin_blue;
                break;
            case 5:
                colorId = R.color.skin_blue;
                break;
            case 6:
                colorId = R.color.skin_blue;
                break;
            case 9:
                colorId = R.color.skin_green_1;
                break;
        }
        return context.getResources().getColor(colorId);
    }

    /**
     * Returns radius color for the map based on the skin type
     */
    public static int getMapRadiusColor(Context context, int skinType) {
        int mapColor;
        // Skin type 0 and unknown values use the blue map radius, matching getSkinColor's
        // fallback.
        switch (skinType) {
            case 1:
                mapColor = R.color.map_radius_green_1;
                break;
            case 2:
                mapColor = R.color.map_radius_green_2;
                break;
            case 3:
                mapColor = R.color.map_radius_gray_1;
                break;
            case 4:
                mapColor = R.color.map_radius_gray_2;
                break;
            case 5:
                mapColor = R.color.map_radius_orange_1;
                break;
            case 6:
                mapColor = R.color.map_radius_orange_2;
                break;
            case 7:
                mapColor = R.color.map_radius_red_1;
                break;
            case 8:
                mapColor = R.color.map_radius_red_2;
                break;
            case 9:
                mapColor = R.color.map_radius_white;
                break;
            case 10:
                mapColor = R.color.map_radius_yellow_1;
                break;
            case 11:
                mapColor = R.color.map_radius_yellow_2;
                break;
            default:
                mapColor = R.color.map_radius_blue;
                break;
        }
        return context.getResources().getColor(mapColor);
    }

    /**
     * Returns stream skin setting.
     *
     * @param context The application context
     * @param type    The stream type: 0 in-call, 1 system, 2 ringer, 3 media, 4 alarm, 5 notification, 6 bluetooth
     */
    public static int getStreamSkinType(Context context, int type) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        String preferenceKey = "pref_skin_type_ringer";
        // An unknown stream type keeps the initial ringer key, so it reads the ringer skin instead
        // of failing.
        switch (type) {
            case 0:
                preferenceKey = "pref_skin_type_incall";
                break;

            case 1:
                preferenceKey = "pref_skin_type_system";
                break;

            case 2:
                preferenceKey = "pref_skin_type_ringer";
                break;

            case 3:
                preferenceKey = "pref_skin_type_media";
                break;

            case 4:
                preferenceKey = "pref_skin_type_alarm";
                break;

            case 5:
                preferenceKey = "pref_skin_type_notif";
                break;

            case 6:
                preferenceKey = "pref_skin_type_bt";
                break;
        }

        // A stream whose key was never saved reads 0, the blue skin, independently of the global
        // pref_skin_type.
        int skinType = pref.getInt(preferenceKey, 0);
        return skinType;
    }

    /**
     * Returns skin type for brightness control
     */
    public static int getBrightnessSkinType(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // Read independently of the global skin, so brightness control can use its own skin. 0
        // means blue when unset.
        int brightnessSkinType = pref.getInt("pref_skin_type_brightness", 0);
        return brightnessSkinType;
    }

    /**
     * Applies the currently selected skin theme to the passed activity
     */
    public static void applySkinTheme(Activity activity) {
        int skinType = getSkinType(activity);
        // Skin type 0 and any value outside 1 to 11 return without calling setTheme, so the
        // activity keeps the theme it already has, which serves as the blue skin. setTheme only
        // affects views inflated after it, so call this before setContentView.
        if (skinType != 0) {
            //don't change style if we want blue style
            int theme;
            switch (skinType) {
                case 1://green 1
                    theme = R.style.Green1;
                    break;
                case 2://green 2
                    theme = R.style.Green2;
                    break;
                case 3://gray 1
                    theme = R.style.Gray1;
                    break;
                case 4://gray 2
                    theme = R.style.Gray2;
                    break;
                case 5://orange 1
                    theme = R.style.Orange1;
                    break;
                case 6://orange 2
                    theme = R.style.Orange2;
                    break;
                case 7://red 1
                    theme = R.style.Red1;
                    break;
                case 8://red 2
                    theme = R.style.Red2;
                    break;
                case 9://white
                    theme = R.style.White;
                    break;
                case 10://yellow 1
                    theme = R.style.Yellow1;
                    break;
                case 11://yellow 2
                    theme = R.style.Yellow2;
                    break;
                default://blue
                    return;
            }
            activity.setTheme(theme);
        }
    }
}

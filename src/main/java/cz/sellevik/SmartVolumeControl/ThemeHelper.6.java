package cz.sellevik.SmartVolumeControl;

import android.content.Context;
import android.media.AudioManager;
import android.widget.ImageView;
import android.widget.RemoteViews;

// Picks the drawable resources for the volume, brightness, indicator and toggle icons
// that match the chosen skin type.
public class ThemeHelper {
    /**
     * Every skin lookup in this class uses the same numbering: 1-2 green, 3-4 gray, 5-6 orange,
     * 7-8 red, 9 white and 10-11 yellow. Any other value falls to the default drawable, including
     * 0 and negative numbers. So an unset or unknown skin still yields a valid resource id. A new
     * skin type needs a case in every switch here, or that icon quietly keeps the default look.
     */
    public static int getBluetoothVolumeIcon(int skinType) {
        switch (skinType) {
            case 1:       return R.drawable.ic_volume_bt_selector_green_1;
            case 2:       return R.drawable.ic_volume_bt_selector_green_2;
            case 3:       return R.drawable.ic_volume_bt_selector_gray_1;
            case 4:       return R.drawable.ic_volume_bt_selector_gray_2;
            case 5:       return R.drawable.ic_volume_bt_selector_orange_1;
            case 6:       return R.drawable.ic_volume_bt_selector_orange_2;
            case 7:       return R.drawable.ic_volume_bt_selector_red_1;
            case 8:       return R.drawable.ic_volume_bt_selector_red_2;
            case 9:       return R.drawable.ic_volume_bt_selector_white;
            case 10:      return R.drawable.ic_volume_bt_selector_yellow_1;
            case 11:      return R.drawable.ic_volume_bt_selector_yellow_2;
            default: {
                return R.drawable.ic_volume_bt_selector;
            }
        }
    }

    /**
     * Sets the widget's brightness button. autoBrightness decides which icon set is used.
     * brightness only decides which stored skin is read: the brightness-specific skin when true,
     * the general skin otherwise. The change is only recorded in views and shows once the caller
     * pushes views to the widget.
     */
    public static void updateBrightnessIcon(Context context, RemoteViews views, boolean autoBrightness, boolean brightness) {
        int skinType = brightness ? getBrightnessSkinType(context) : getSkinType(context);
        views.setImageViewResource(R.id.brightness, autoBrightness ? getAutoBrightnessIcon(skinType) : getBrightnessIcon(skinType));
    }

    /**
     * Manual-brightness icons. They pair with getAutoBrightnessIcon, so both need the same skin
     * numbers for a switch of auto mode to keep the color.
     */
    public static int getBrightnessIcon(int skinType) {
        switch (skinType) {
            case 1:       return R.drawable.ic_volume_brightness_selector_green_1;
            case 2:       return R.drawable.ic_volume_brightness_selector_green_2;
            case 3:       return R.drawable.ic_volume_brightness_selector_gray_1;
            case 4:       return R.drawable.ic_volume_brightness_selector_gray_2;
            case 5:       return R.drawable.ic_volume_brightness_selector_orange_1;
            case 6:       return R.drawable.ic_volume_brightness_selector_orange_2;
            case 7:       return R.drawable.ic_volume_brightness_selector_red_1;
            case 8:       return R.drawable.ic_volume_brightness_selector_red_2;
            case 9:       return R.drawable.ic_volume_brightness_selector_white;
            case 10:      return R.drawable.ic_volume_brightness_selector_yellow_1;
            case 11:      return R.drawable.ic_volume_brightness_selector_yellow_2;
            default: {
                return R.drawable.ic_volume_brightness_selector;
            }
        }
    }

    public static int getAutoBrightnessIcon(int skinType) {
        switch (skinType) {
            case 1:       return R.drawable.ic_volume_auto_brightness_selector_green_1;
            case 2:       return R.drawable.ic_volume_auto_brightness_selector_green_2;
            case 3:       return R.drawable.ic_volume_auto_brightness_selector_gray_1;
            case 4:       return R.drawable.ic_volume_auto_brightness_selector_gray_2;
            case 5:       return R.drawable.ic_volume_auto_brightness_selector_orange_1;
            case 6:       return R.drawable.ic_volume_auto_brightness_selector_orange_2;
            case 7:       return R.drawable.ic_volume_auto_brightness_selector_red_1;
            case 8:       return R.drawable.ic_volume_auto_brightness_selector_red_2;
            case 9:       return R.drawable.ic_volume_auto_brightness_selector_white;
            case 10:      return R.drawable.ic_volume_auto_brightness_selector_yellow_1;
            case 11:      return R.drawable.ic_volume_auto_brightness_selector_yellow_2;
            default : {
                return R.drawable.ic_volume_auto_brightness_selector;
            }
        }
    }

    /**
     * Sets the small-widget indicator background for one stream. i is an AudioManager stream
     * constant and chooses both the target view and, when linked, the skin. When linked is false
     * every stream reads the general skin, so all indicators share one look.
     */
    public static void setSmallIndicatorBackground(Context context, RemoteViews views, int i, boolean linked) {
        int skinType = linked ? getStreamSkinType(context, i) : getSkinType(context);
        int backgroundResId = R.drawable.widget_small_indicator_bg_selector;
        // Skin types outside 1-11 leave the plain selector assigned above.
        switch (skinType) {
            case 1:         backgroundResId = R.drawable.widget_small_indicator_bg_selector_green_1; break;
            case 2:         backgroundResId = R.drawable.widget_small_indicator_bg_selector_green_1; break;
            case 3:         backgroundResId = R.drawable.widget_small_indicator_bg_selector_gray_1; break;
            case 4:         backgroundResId = R.drawable.widget_small_indicator_bg_selector_gray_2; break;
            case 5:         backgroundResId = R.drawable.widget_small_indicator_bg_selector_orange_1; break;
            case 6:         backgroundResId = R.drawable.widget_small_indicator_bg_selector_orange_2; break;
            case 7:         backgroundResId = R.drawable.widget_small_indicator_bg_selector_red_1; break;
            case 8:         backgroundResId = R.drawable.widget_small_indicator_bg_selector_red_2; break;
            case 9:         backgroundResId = R.drawable.widget_small_indicator_bg_selector_white; break;
            case 10:        backgroundResId = R.drawable.widget_small_indicator_bg_selector_yellow_1; break;
            case 11:        backgroundResId = R.drawable.widget_small_indicator_bg_selector_yellow_2; break;
        }

        int viewId = R.id.volume_ringer;
        // Maps each stream constant to its own view in the widget layout.
        switch(i) {
            case AudioManager.STREAM_BLUETOOTH_SCO: viewId = R.id.widget_volume_bt; break;
            case AudioManager.STREAM_ALARM: viewId = R.id.widget_volume_alarm;break;
            case AudioManager.STREAM_MUSIC: viewId = R.id.widget_volume_media; break;
            case AudioManager.STREAM_NOTIFICATION: viewId = R.id.widget_volume_notif; break;
            case AudioManager.STREAM_RING: viewId = R.id.widget_volume_ringer; break;
            case AudioManager.STREAM_SYSTEM: viewId = R.id.widget_volume_system; break;
            case AudioManager.STREAM_VOICE_CALL: viewId = R.id.widget_volume_incall; break;
        }
        // Like every RemoteViews call here, this only records the change in views until the caller
        // hands them to the widget host.
        views.setImageViewResource(viewId, backgroundResId);
    }

    /**
     * Medium-widget counterpart of setSmallIndicatorBackground, with the same skin and stream
     * rules. Edits to either switch belong in both methods to keep the two sizes consistent.
     */
    public static void setMediumIndicatorBackground(Context context, RemoteViews views, int i, boolean linked) {
        int skinType = linked ? getStreamSkinType(context, i) : getSkinType(context);
        int backgroundResId = R.drawable.widget_medium_indicator_bg_selector;
        switch (skinType) {
            case 1:         backgroundResId = R.drawable.widget_medium_indicator_bg_selector_green_1; break;
            case 2:         backgroundResId = R.drawable.widget_medium_indicator_bg_selector_green_1; break;
            case 3:         backgroundResId = R.drawable.widget_medium_indicator_bg_selector_gray_1; break;
            case 4:         backgroundResId = R.drawable.widget_medium_indicator_bg_selector_gray_2; break;
            case 5:         backgroundResId = R.drawable.widget_medium_indicator_bg_selector_orange_1; break;
            case 6:         backgroundResId = R.drawable.widget_medium_indicator_bg_selector_orange_2; break;
            case 7:         backgroundResId = R.drawable.widget_medium_indicator_bg_selector_red_1; break;
            case 8:         backgroundResId = R.drawable.widget_medium_indicator_bg_selector_red_2; break;
            case 9:         backgroundResId = R.drawable.widget_medium_indicator_bg_selector_white; break;
            case 10:        backgroundResId = R.drawable.widget_medium_indicator_bg_selector_yellow_1; break;
            case 11:        backgroundResId = R.drawable.widget_medium_indicator_bg_selector_yellow_2; break;
        }

        int viewId = R.id.volume_ringer;
        switch(i) {
            case AudioManager.STREAM_BLUETOOTH_SCO: viewId = R.id.widget_volume_bt; break;
            case AudioManager.STREAM_ALARM: viewId = R.id.widget_volume_alarm;break;
            case AudioManager.STREAM_MUSIC: viewId = R.id.widget_volume_media; break;
            case AudioManager.STREAM_NOTIFICATION: viewId = R.id.widget_volume_notif; break;
            case AudioManager.STREAM_RING: viewId = R.id.widget_volume_ringer; break;
            case AudioManager.STREAM_SYSTEM: viewId = R.id.widget_volume_system; break;
            case AudioManager.STREAM_VOICE_CALL: viewId = R.id.widget_volume_incall; break;
        }
        views.setImageViewResource(viewId, backgroundResId);
    }

    /**
     * Sets a stream icon on a live ImageView rather than on RemoteViews, so the change shows at
     * once. silent is consulted only for STREAM_RING, where it swaps in the mute selector.
     */
    public static void setVolumeImage(Context context, ImageView imageView, int streamType, boolean silent, boolean linked) {
        int skinType = linked ? getStreamSkinType(context, streamType) : getSkinType(context);
        int backgroundResId;
        switch (streamType) {
            case AudioManager.STREAM_ALARM: backgroundResId = ThemeHelper.getAlarmSelector(skinType); break;
            case AudioManager.STREAM_BLUETOOTH_SCO: backgroundResId = ThemeHelper.getBluetoothVolumeIcon(skinType); break;
            case AudioManager.STREAM_MUSIC: backgroundResId = ThemeHelper.getMediaSelector(skinType); break;
            case AudioManager.STREAM_NOTIFICATION: backgroundResId = ThemeHelper.getNotifSelector(skinType); break;
            case AudioManager.STREAM_RING: backgroundResId = silent  ? ThemeHelper.getRingerMuteSelector(skinType) : ThemeHelper.getRingerSelector(skinType); break;
            case AudioManager.STREAM_SYSTEM: backgroundResId = ThemeHelper.getSystemSelector(skinType); break;
            case AudioManager.STREAM_VOICE_CALL: backgroundResId = ThemeHelper.getIncallSelector(skinType); break;
            // Unlisted streams fall back to the ringer icon, and silent is not read on this path.
            // So an unlisted stream never shows the mute icon.
            default: backgroundResId = ThemeHelper.getRingerSelector(skinType); break;
        }
        imageView.setImageResource(backgroundResId);
    }

    /**
     * Text-field background for the chosen skin. It follows the shared numbering and returns the
     * plain selector for unknown skins.
     */
    public static int getEditTextBackground(int skinType) {
        switch (skinType) {
            case 1:       return R.drawable.edittext_bg_selector_green_1;
            case 2:       return R.drawable.edittext_bg_selector_green_2;
            case 3:       return R.drawable.edittext_bg_selector_gray_1;
            case 4:       return R.drawable.edittext_bg_selector_gray_2;
            case 5:       return R.drawable.edittext_bg_selector_orange_1;
            case 6:       return R.drawable.edittext_bg_selector_orange_2;
            case 7:       return R.drawable.edittext_bg_selector_red_1;
            case 8:       return R.drawable.edittext_bg_selector_red_2;
            case 9:       return R.drawable.edittext_bg_selector_white;
            case 10:      return R.drawable.edittext_bg_selector_yellow_1;
            case 11:      return R.drawable.edittext_bg_selector_yellow_2;
            default: {
                return R.drawable.edittext_bg_selector;
            }
        }
    }

    /**
     * Toggle icons from here down follow the same 1-11 numbering. Each one returns its plain
     * selector when the skin type is unknown.
     */
    public static int getCallForwardingToggleIcon(int skinType) {
        switch (skinType) {
            case 1:       return R.drawable.widget_toggle_call_forwarding_selector_green_1;
            case 2:       return R.drawable.widget_toggle_call_forwarding_selector_green_2;
            case 3:       return R.drawable.widget_toggle_call_forwarding_selector_gray_1;
            case 4:       return R.drawable.widget_toggle_call_forwarding_selector_gray_2;
            case 5:       return R.drawable.widget_toggle_call_forwarding_selector_orange_1;
            case 6:       return R.drawable.widget_toggle_call_forwarding_selector_orange_2;
            case 7:       return R.drawable.widget_toggle_call_forwarding_selector_red_1;
            case 8:       return R.drawable.widget_toggle_call_forwarding_selector_red_2;
            case 9:       return R.drawable.widget_toggle_call_forwarding_selector_white;
            case 10:      return R.drawable.widget_toggle_call_forwarding_selector_yellow_1;
            case 11:      return R.drawable.widget_toggle_call_forwarding_selector_yellow_2;
            default: {
                return R.drawable.widget_toggle_call_forwarding_selector;
            }
        }
    }

    public static int getSpeedVolumeToggleIcon(int skinType) {
        switch (skinType) {
            case 1:       return R.drawable.widget_toggle_speed_volume_selector_green_1;
            case 2:       return R.drawable.widget_toggle_speed_volume_selector_green_2;
            case 3:       return R.drawable.widget_toggle_speed_volume_selector_gray_1;
            case 4:       return R.drawable.widget_toggle_speed_volume_selector_gray_2;
            case 5:       return R.drawable.widget_toggle_speed_volume_selector_orange_1;
            case 6:       return R.drawable.widget_toggle_speed_volume_selector_orange_2;
            case 7:       return R.drawable.widget_toggle_speed_volume_selector_red_1;
            case 8:       return R.drawable.widget_toggle_speed_volume_selector_red_2;
            case 9:       return R.drawable.widget_toggle_speed_volume_selector_white;
            case 10:      return R.drawable.widget_toggle_speed_volume_selector_yellow_1;
            case 11:      return R.drawable.widget_toggle_speed_volume_selector_yellow_2;
            default: {
                return R.drawable.widget_toggle_speed_volume_selector;
            }
        }
    }

    public static int getHeadphonesModeToggleIcon(int skinType) {
        switch (skinType) {
            case 1:       return R.drawable.widget_toggle_headphones_mode_selector_green_1;
            case 2:       return R.drawable.widget_toggle_headphones_mode_selector_green_2;
            case 3:       return R.drawable.widget_toggle_headphones_mode_selector_gray_1;
            case 4:       return R.drawable.widget_toggle_headphones_mode_selector_gray_2;
            case 5:       return R.drawable.widget_toggle_headphones_mode_selector_orange_1;
            case 6:       return R.drawable.widget_toggle_headphones_mode_selector_orange_2;
            case 7:       return R.drawable.widget_toggle_headphones_mode_selector_red_1;
            case 8:       return R.drawable.widget_toggle_headphones_mode_selector_red_2;
            case 9:       return R.drawable.widget_toggle_headphones_mode_selector_white;
            case 10:      return R.drawable.widget_toggle_headphones_mode_selector_yellow_1;
            case 11:      return R.drawable.widget_toggle_headphones_mode_selector_yellow_2;
            default: {
                return R.drawable.widget_toggle_headphones_mode_selector;
            }
        }
    }

    /**
     * In this lookup and in the GPS, lock and Wi-Fi lookups, the green drawables are named green1
     * and green2, without the underscore the other colors use. Keep that spelling when renaming or
     * adding these resources, or the R references stop matching.
     */
    public static int getHotspotToggleIcon(int skinType) {
        switch (skinType) {
            case 1:       return R.drawable.widget_toggle_ap_selector_green1;
            case 2:       return R.drawable.widget_toggle_ap_selector_green2;
            case 3:       return R.drawable.widget_toggle_ap_selector_gray_1;
            case 4:       return R.drawable.widget_toggle_ap_selector_gray_2;
            case 5:       return R.drawable.widget_toggle_ap_selector_orange_1;
            case 6:       return R.drawable.widget_toggle_ap_selector_orange_2;
            case 7:       return R.drawable.widget_toggle_ap_selector_red_1;
            case 8:       return R.drawable.widget_toggle_ap_selector_red_2;
            case 9:       return R.drawable.widget_toggle_ap_selector_white;
            case 10:      return R.drawable.widget_toggle_ap_selector_yellow_1;
            case 11:      return R.drawable.widget_toggle_ap_selector_yellow_2;
            default:      return R.drawable.widget_toggle_ap_selector;
        }
    }

    public static int getGpsToggleIcon(int skinType) {
        switch (skinType) {
            case 1:       return R.drawable.widget_toggle_gps_selector_green1;
            case 2:       return R.drawable.widget_toggle_gps_selector_green2;
            case 3:       return R.drawable.widget_toggle_gps_selector_gray_1;
            case 4:       return R.drawable.widget_toggle_gps_selector_gray_2;
            case 5:       return R.drawable.widget_toggle_gps_selector_orange_1;
            case 6:       return R.drawable.widget_toggle_gps_selector_orange_2;
            case 7:       return R.drawable.widget_toggle_gps_selector_red_1;
            case 8:       return R.drawable.widget_toggle_gps_selector_red_2;
            case 9:       return R.drawable.widget_toggle_gps_selector_white;
            case 10:      return R.drawable.widget_toggle_gps_selector_yellow_1;
            case 11:      return R.drawable.widget_toggle_gps_selector_yellow_2;
            default:      return R.drawable.widget_toggle_gps_selector;
        }
    }

    public static int getLockToggleIcon(int skinType) {
        switch (skinType) {
            case 1:       return R.drawable.widget_toggle_lock_selector_green1;
            case 2:       return R.drawable.widget_toggle_lock_selector_green2;
            case 3:       return R.drawable.widget_toggle_lock_selector_gray_1;
            case 4:       return R.drawable.widget_toggle_lock_selector_gray_2;
            case 5:       return R.drawable.widget_toggle_lock_selector_orange_1;
            case 6:       return R.drawable.widget_toggle_lock_selector_orange_2;
            case 7:       return R.drawable.widget_toggle_lock_selector_red_1;
            case 8:       return R.drawable.widget_toggle_lock_selector_red_2;
            case 9:       return R.drawable.widget_toggle_lock_selector_white;
            case 10:      return R.drawable.widget_toggle_lock_selector_yellow_1;
            case 11:      return R.drawable.widget_toggle_lock_selector_yellow_2;
            default:      return R.drawable.widget_toggle_lock_selector;
        }
    }

    public static int getWifiToggleIcon(int skinType) {
        switch (skinType) {
            case 1:       return R.drawable.widget_toggle_wifi_selector_green1;
            case 2:       return R.drawable.widget_toggle_wifi_selector_green2;
            case 3:       return R.drawable.widget_toggle_wifi_selector_gray_1;
            case 4:       return R.drawable.widget_toggle_wifi_selector_gray_2;
            case 5:       return R.drawable.widget_toggle_wifi_selector_orange_1;
            case 6:       return R.drawable.widget_toggle_wifi_selector_orange_2;
            case 7:       return R.drawable.widget_toggle_wifi_selector_red_1;
            case 8:       return R.drawable.widget_toggle_wifi_selector_red_2;
            case 9:       return R.drawable.widget_toggle_wifi_selector_white;
            case 10:      return R.drawable.widget_toggle_wifi_selector_yellow_1;
            case 11:      return R.drawable.widget_toggle_wifi_selector_yellow_2;
            default:      return R.drawable.widget_toggle_wifi_selector;
        }
    }
}

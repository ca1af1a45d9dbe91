/*
 * Turns an integer skin number, read from the default SharedPreferences, into drawable and color
 * resources, and applies them to activities, inflated layouts, single widgets, home-screen
 * RemoteViews and menu items. The global number comes from pref_skin_type, while per-stream and
 * brightness numbers come from their own keys, so callers choose the source either by a flag or by
 * calling the matching getter. The getters only return a resource id or a resolved color and touch
 * no view. The style and apply methods build a StateListDrawable in code and swap it onto a
 * widget, and most of them save and restore the widget's padding around that swap. applySkin is
 * the widest entry point: it reads the skin once and hands it to the per-widget stylers for
 * whichever layout id it receives, and no fields are kept, so each call rereads preferences or
 * takes the skin number as an argument.
 */
package cz.sellevik.SmartVolumeControl;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RemoteViews;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.actionbarsherlock.view.MenuItem;

// Picks the drawable resources for the volume, brightness, indicator and toggle icons
// that match the chosen skin type.
/**
 * Maps integer skin types from the default SharedPreferences to resource ids, colors and activity
 * styles. Every switch here must list the same skin type values to keep the skins consistent.
 *
 * Static helper that holds no state of its own. All skin choices are derived from getSkinType on
 * each call.
 *
 * Builds state-list backgrounds in code so that widgets take one of eleven color themes, chosen by
 * colorIndex 1 to 11. Each theme only changes the pressed, focused or checked look; the resting
 * drawable is the same for every index.
 *
 * Every switch in this class maps skin numbers 1 to 11 onto the same color order: green 1 and 2,
 * gray 1 and 2, orange 1 and 2, red 1 and 2, white, then yellow 1 and 2. Adding or moving a skin
 * means changing every switch in the same way. For any other number, the icon getters return the
 * plain resource and the apply methods leave the view untouched.
 *
 * Maps a skin index to themed drawables and applies them to views. Every mapping uses the same
 * order of 0 default, 1 and 2 green, 3 and 4 gray, 5 and 6 orange, 7 and 8 red, 9 white, 10 and 11
 * yellow. A new skin has to be added to every switch at the same index.
 *
 * Maps a numeric skin type to the drawable resource id for each widget element. Every lookup uses
 * the same numbering: 1 green 1, 2 green 2, 3 gray 1, 4 gray 2, 5 orange 1, 6 orange 2, 7 red 1, 8
 * red 2, 9 white, 10 yellow 1, 11 yellow 2. Any other value, including 0 and negatives, gives the
 * unsuffixed default drawable. Adding a skin needs a new case in every method here and a matching
 * drawable for each element.
 */
public class ThemeHelper {
    //Various UI resources defined here

    public static int getSkinBackgroundDrawable(Context context) {
        //background icon
        int backgroundId = R.drawable.icon_shape_background_green_1;
        // Resolves the global skin from getSkinType to one of the icon_shape_background resources.
        // Skins 1 and 2 fall through to the same green_1 shape. Skin 0 and any number outside 1 to
        // 11 reach the default branch and get the unsuffixed icon_shape_background, so the green_1
        // value set before the switch is overwritten on every path.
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
            // This branch is taken for the unset preference value 0 as well as for negatives or
            // numbers above 11, e.g. a stored 12 returns icon_shape_background.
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
        // Every preference getter here opens the same default SharedPreferences file and reads it
        // on each call. Because nothing is cached, a skin saved by another screen is seen on the
        // very next call.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // An unset key yields 0, which most mappings in this class send to their default,
        // blue-tinted branch, so a fresh install behaves as skin 0.
        int skinType = pref.getInt("pref_skin_type", 0);
        return skinType;
    }

    /**
     * Returns currently selected repeating background
     */
    public static int getSkinRepeatingBackground(Context context) {
        // Reads the page tile choice, which is independent of the color skin: any skin can be
        // combined with any of the three tiles.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        int bgTheme = pref.getInt("pref_skin_bg", 0);
        int bg = R.drawable.bg_repeating;
        // Value 1 gives bg1_repeating and 2 gives bg2_repeating; 0, negatives and anything above 2
        // keep bg_repeating, so a corrupted preference still yields a valid tile.
        switch (bgTheme) {
            case 1:
                bg = R.drawable.bg1_repeating;
                break;
            case 2:
                bg = R.drawable.bg2_repeating;
                break;
        }
        // The returned id is also compared against bg1_repeating and bg2_repeating inside
        // setTabBackground to pick the selected-tab drawable, so these three resources have to
        // stay in step with that switch.
        return bg;
    }

    /**
     * Combines the two lookups: the stored global skin is read first and then passed to
     * getSkinColor, e.g. a stored pref_skin_type of 7 yields the resolved skin_red_1 color.
     */
    public static int getCurrentSkinColor(Context context) {
        return getSkinColor(context, getSkinType(context));
    }

    /**
     * Returns main skin color based on the skin type
     */
    public static int getSkinColor(Context context, int skinType) {
        // The result is a resolved ARGB color, not a resource id, so callers can hand it straight
        // to setTextColor or a ColorStateList. Skin 0 and unlisted numbers fall to skin_blue, e.g.
        // skin 12 also returns the blue color.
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
        // Resolving here, rather than returning the id, is why this method needs a Context even
        // though the choice itself depends only on skinType.
        return context.getResources().getColor(colorId);
    }

    public static int getSkinHighlightColor(Context context, int skinType) {
        // skin_blue is a live fallback here, not just an initial value, because skins 1, 2 and 9
        // have no case and any number above 11 or below 0 also keeps it.
        int colorId = R.color.skin_blue;
        switch (skinType) {
            // Unlike most switches in this class, 0 has an explicit case, so the default skin gets
            // a green accent instead of the blue fallback.
            case 0://blue
                colorId = R.color.skin_green_1;
                break;
            // The accent is a contrasting hue rather than the skin's own: gray skins 3 and 4 take
            // the red pair, keeping their 1 or 2 variant.
            case 3://gray 1
                colorId = R.color.skin_red_1;
                break;
            case 4://gray 2
                colorId = R.color.skin_red_2;
                break;
            // Orange skins take the yellow pair: 5 maps to yellow_1 and 6 to yellow_2.
            case 5:
                colorId = R.color.skin_yellow_1;
                break;
            case 6:
                colorId = R.color.skin_yellow_2;
                break;
            // Red skins reuse the same yellow pair as the orange skins, so 7 returns the same
            // color as 5 and 8 the same as 6.
            case 7:
                colorId = R.color.skin_yellow_1;
                break;
            case 8:
                colorId = R.color.skin_yellow_2;
                break;
            // Yellow skins take the orange pair: 10 maps to orange_1 and 11 to orange_2.
            case 10:
                colorId = R.color.skin_orange_1;
                break;
            case 11:
                colorId = R.color.skin_orange_2;
                break;
        }
        // Resolved against the context's resources, so the caller receives an ARGB int ready for
        // drawing or text.
        return context.getResources().getColor(colorId);
    }

    public static int getSkinSecondaryColor(Context context, int skinType) {
        // White is the fallback secondary color for skin 0, the green, red and yellow skins, and
        // any unknown number.
        int colorId = R.color.skin_white;
        // Only skins 3 to 6 switch to blue, and the white skin 9 switches to green_1, so the white
        // skin never gets white as its secondary color.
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
        // Parallels getSkinColor case for case but reads the map_radius colors, e.g. skin 4 gives
        // map_radius_gray_2 and an unknown number gives map_radius_blue.
        int mapColor;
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
        // applySkin also uses this color as the pressed and focused fill behind the map-center
        // icon, so the button and this color always match for a given skin.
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
        // The ringer key is the starting value, so any type outside 0 to 6 reads
        // pref_skin_type_ringer; for example, type 9 behaves exactly like type 2.
        String preferenceKey = "pref_skin_type_ringer";
        // The numbering 0 to 6 matches the AudioManager constants STREAM_VOICE_CALL,
        // STREAM_SYSTEM, STREAM_RING, STREAM_MUSIC, STREAM_ALARM, STREAM_NOTIFICATION and
        // STREAM_BLUETOOTH_SCO, which is why setVolumeImage and the indicator setters can pass a
        // stream constant straight in.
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

        // Each per-stream key defaults to 0 on its own, so a stream with no saved skin uses the
        // default look even when the global pref_skin_type is set; it does not inherit the global
        // value.
        int skinType = pref.getInt(preferenceKey, 0);
        return skinType;
    }

    /**
     * Returns skin type for brightness control
     */
    public static int getBrightnessSkinType(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // Stored under its own key, independent of pref_skin_type, and defaults to 0 when unset.
        // updateBrightnessIcon reads it only when its brightness flag is true.
        int brightnessSkinType = pref.getInt("pref_skin_type_brightness", 0);
        return brightnessSkinType;
    }

    /**
     * Applies the currently selected skin theme to the passed activity
     */
    public static void applySkinTheme(Activity activity) {
        // Maps the global skin to an R.style theme. Activity.setTheme only affects views inflated
        // after it, so this has to run before the activity sets its content view for the theme to
        // show.
        int skinType = getSkinType(activity);
        if (skinType != 0) {
            //don't change style if we want blue style
            int theme;
            // Each of the skins 1 to 11 has its own style, e.g. 5 gives Orange1 and 6 gives
            // Orange2.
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
                // Numbers above 11 or below 0 also return here, so an unknown value leaves the
                // activity's current theme in place, just like skin 0.
                default://blue
                    return;
            }
            // Reached only for 1 to 11, because 0 skips the whole block and any other value
            // returns from the default branch.
            activity.setTheme(theme);
        }
    }

	/**
	 * Skins one inflated layout: it sets the tiled background, reads the global skin once, then
	 * styles the widgets expected in the layout named by layoutId. The id chooses a block; an id
	 * matching none of them gets only the background. Most findViewById results are used without a
	 * null check, so the view passed in must really be that layout. Only the Bluetooth rows and
	 * the volume lock toggle on the volume tab may be absent.
	 */
	public static void applySkin(Context context, int layoutId, View layout) {

		// Runs before any layout check and for every skin, including 0, so each layout passed in
		// gets the pref_skin_bg tile even when nothing else changes.
		layout.setBackgroundResource(ThemeHelper
				.getSkinRepeatingBackground(context));

		// Read once and handed to every styler below, rather than reread for each widget.
		int skinType = getSkinType(context);

		// Controls tab: two spinners, eight toggles and two checkboxes are restyled, then four
		// section titles get skinned icons.
		if (layoutId == R.layout.tab_controls_full) {
			// For skin 0 the spinner, toggle and checkbox stylers return early, so these widgets
			// keep the backgrounds from the layout; only the titles below change for skin 0.
			Spinner prefProfilesSpinner = (Spinner) layout
					.findViewById(R.id.pref_profiles_spinner);
			ThemeHelper.styleSpinner(context, prefProfilesSpinner, skinType);

			Spinner prefPresetsSpinner = (Spinner) layout
					.findViewById(R.id.pref_presets_spinner);
			ThemeHelper.styleSpinner(context, prefPresetsSpinner, skinType);

			// Each toggle goes through styleToggleButton, which shows the skin's on drawable when
			// the toggle is pressed or checked.
			ToggleButton prefProfilesLocationToggle = (ToggleButton) layout
					.findViewById(R.id.pref_profiles_location_toggle_btn);
			ThemeHelper.styleToggleButton(context, prefProfilesLocationToggle,
					skinType);

			ToggleButton prefProfilesTimersToggle = (ToggleButton) layout
					.findViewById(R.id.pref_profiles_timers_toggle_btn);
			ThemeHelper.styleToggleButton(context, prefProfilesTimersToggle,
					skinType);

			ToggleButton prefProfilesCalendarToggle = (ToggleButton) layout
					.findViewById(R.id.pref_profiles_calender_toggle_btn);
			ThemeHelper.styleToggleButton(context, prefProfilesCalendarToggle,
					skinType);

			ToggleButton prefProfilesWifiToggle = (ToggleButton) layout
					.findViewById(R.id.pref_profiles_wifi_toggle_btn);
			ThemeHelper.styleToggleButton(context, prefProfilesWifiToggle,
					skinType);

			ToggleButton prefProfilesNfcToggle = (ToggleButton) layout
					.findViewById(R.id.pref_profiles_nfc_toggle_btn);
			ThemeHelper.styleToggleButton(context, prefProfilesNfcToggle,
					skinType);

			ToggleButton prefProfilesBtToggle = (ToggleButton) layout
					.findViewById(R.id.pref_profiles_bt_toggle_btn);
			ThemeHelper.styleToggleButton(context, prefProfilesBtToggle,
					skinType);

			ToggleButton prefSpeedVolumeToggle = (ToggleButton) layout
					.findViewById(R.id.pref_speed_volume_toggle_btn);
			ThemeHelper
					.styleToggleButton(context, prefSpeedVolumeToggle, skinType);

			ToggleButton prefHeadphonesModeToggle = (ToggleButton) layout
					.findViewById(R.id.pref_headphones_toggle_btn);
			ThemeHelper.styleToggleButton(context, prefHeadphonesModeToggle,
					skinType);

			// styleCheckBox swaps the check mark, not the background, so these two boxes keep
			// their layout background.
			CheckBox prefSpeedVolumeStart = (CheckBox) layout
					.findViewById(R.id.pref_speed_volume_autostart_chbox);
			ThemeHelper.styleCheckBox(context, prefSpeedVolumeStart, skinType);

			CheckBox prefHeadphonesModeStart = (CheckBox) layout
					.findViewById(R.id.pref_headphones_autostart_chbox);
			ThemeHelper.styleCheckBox(context, prefHeadphonesModeStart,
					skinType);

			// Declared without initial values; Java's definite assignment rule then forces every
			// branch below, default included, to set all four, or the later reads will not
			// compile.
			int profilesMode;
			int speedVolumeMode;
			int headphonesMode;
			int calendarIcon;

			// One switch picks four icons at once so the section titles of this tab always share
			// one skin, e.g. skin 8 gives the red_2 variant of all four.
			switch (skinType) {
			case 1:
				profilesMode = R.drawable.ic_profiles_skin_green_1;
				speedVolumeMode = R.drawable.ic_speed_volume_skin_green_1;
				headphonesMode = R.drawable.ic_headphones_mode_skin_green_1;
				calendarIcon = R.drawable.ic_scheduling_control_green_1;
				break;
			case 2:
				profilesMode = R.drawable.ic_profiles_skin_green_2;
				speedVolumeMode = R.drawable.ic_speed_volume_skin_green_2;
				headphonesMode = R.drawable.ic_headphones_mode_skin_green_2;
				calendarIcon = R.drawable.ic_scheduling_control_green_2;
				break;
			case 3:
				profilesMode = R.drawable.ic_profiles_skin_gray_1;
				speedVolumeMode = R.drawable.ic_speed_volume_skin_gray_1;
				headphonesMode = R.drawable.ic_headphones_mode_skin_gray_1;
				calendarIcon = R.drawable.ic_scheduling_control_gray_1;
				break;
			case 4:
				profilesMode = R.drawable.ic_profiles_skin_gray_2;
				speedVolumeMode = R.drawable.ic_speed_volume_skin_gray_2;
				headphonesMode = R.drawable.ic_headphones_mode_skin_gray_2;
				calendarIcon = R.drawable.ic_scheduling_control_gray_2;
				break;
			case 5:
				profilesMode = R.drawable.ic_profiles_skin_orange_1;
				speedVolumeMode = R.drawable.ic_speed_volume_skin_orange_1;
				headphonesMode = R.drawable.ic_headphones_mode_skin_orange_1;
				calendarIcon = R.drawable.ic_scheduling_control_orange_1;
				break;
			case 6:
				profilesMode = R.drawable.ic_profiles_skin_orange_2;
				speedVolumeMode = R.drawable.ic_speed_volume_skin_orange_2;
				headphonesMode = R.drawable.ic_headphones_mode_skin_orange_2;
				calendarIcon = R.drawable.ic_scheduling_control_orange_2;
				break;
			case 7:
				profilesMode = R.drawable.ic_profiles_skin_red_1;
				speedVolumeMode = R.drawable.ic_speed_volume_skin_red_1;
				headphonesMode = R.drawable.ic_headphones_mode_skin_red_1;
				calendarIcon = R.drawable.ic_scheduling_control_red_1;
				break;
			case 8:
				profilesMode = R.drawable.ic_profiles_skin_red_2;
				speedVolumeMode = R.drawable.ic_speed_volume_skin_red_2;
				headphonesMode = R.drawable.ic_headphones_mode_skin_red_2;
				calendarIcon = R.drawable.ic_scheduling_control_red_2;
				break;
			case 9:
				profilesMode = R.drawable.ic_profiles_skin_white;
				speedVolumeMode = R.drawable.ic_speed_volume_skin_white;
				headphonesMode = R.drawable.ic_headphones_mode_skin_white;
				calendarIcon = R.drawable.ic_scheduling_control_white;
				break;
			case 10:
				profilesMode = R.drawable.ic_profiles_skin_yellow_1;
				speedVolumeMode = R.drawable.ic_speed_volume_skin_yellow_1;
				headphonesMode = R.drawable.ic_headphones_mode_skin_yellow_1;
				calendarIcon = R.drawable.ic_scheduling_control_yellow_1;
				break;
			case 11:
				profilesMode = R.drawable.ic_profiles_skin_yellow_2;
				speedVolumeMode = R.drawable.ic_speed_volume_skin_yellow_2;
				headphonesMode = R.drawable.ic_headphones_mode_skin_yellow_2;
				calendarIcon = R.drawable.ic_scheduling_control_yellow_2;
				break;
			// The default branch covers 0, negatives and numbers above 11 with the unsuffixed
			// icons, so the titles are always replaced even for the blue look.
			default:
				profilesMode = R.drawable.ic_profiles;
				speedVolumeMode = R.drawable.ic_speed_volume;
				headphonesMode = R.drawable.ic_headphones_mode;
				calendarIcon = R.drawable.ic_scheduling_control;
				break;
			}

			// Each title lookup assumes the view exists; a missing id would throw on the next line
			// and skip the titles after it.
			TextView profilesTitle = (TextView) layout
					.findViewById(R.id.section_profiles_title);
			// The three zeros clear the top, right and bottom slots, so only the left icon remains
			// on the title.
			profilesTitle.setCompoundDrawablesWithIntrinsicBounds(profilesMode,
					0, 0, 0);

			TextView speedVolumeTitle = (TextView) layout
					.findViewById(R.id.section_speed_volume_title);
			speedVolumeTitle.setCompoundDrawablesWithIntrinsicBounds(
					speedVolumeMode, 0, 0, 0);

			TextView calendarTitle = (TextView) layout
					.findViewById(R.id.section_scheduling_title);
			calendarTitle.setCompoundDrawablesWithIntrinsicBounds(calendarIcon,
					0, 0, 0);

			TextView headphonesTitle = (TextView) layout
					.findViewById(R.id.section_headphones_mode_title);
			headphonesTitle.setCompoundDrawablesWithIntrinsicBounds(
					headphonesMode, 0, 0, 0);
		}

		// Volume tab: seven seekbars, vibration toggles for ringer and notification, lock toggles
		// for seven streams, then stream icons and value label colors.
		if (layoutId == R.layout.tab_volume) {
			// styleSeekBar has a default branch, so for skin 0 these bars still get the plain
			// progress and thumb selectors instead of being left alone.
			SeekBar volumeRingerSeekbar = (SeekBar) layout
					.findViewById(R.id.tab_volume_ringer_seekbar);
			ThemeHelper.styleSeekBar(context, volumeRingerSeekbar, skinType);

			SeekBar volumeNotifSeekbar = (SeekBar) layout
					.findViewById(R.id.tab_volume_notif_seekbar);
			ThemeHelper.styleSeekBar(context, volumeNotifSeekbar, skinType);

			SeekBar volumeMediaSeekbar = (SeekBar) layout
					.findViewById(R.id.tab_volume_media_seekbar);
			ThemeHelper.styleSeekBar(context, volumeMediaSeekbar, skinType);

			SeekBar volumeAlarmSeekbar = (SeekBar) layout
					.findViewById(R.id.tab_volume_alarm_seekbar);
			ThemeHelper.styleSeekBar(context, volumeAlarmSeekbar, skinType);

			SeekBar volumeSystemSeekbar = (SeekBar) layout
					.findViewById(R.id.tab_volume_system_seekbar);
			ThemeHelper.styleSeekBar(context, volumeSystemSeekbar, skinType);

			SeekBar volumeIncallSeekbar = (SeekBar) layout
					.findViewById(R.id.tab_volume_incall_seekbar);
			ThemeHelper.styleSeekBar(context, volumeIncallSeekbar, skinType);

			// The Bluetooth row may be missing from this layout, so its seekbar, label and value
			// label are each null-checked before use.
			SeekBar volumeBtSeekbar = (SeekBar) layout
					.findViewById(R.id.tab_volume_bt_seekbar);
			if (volumeBtSeekbar != null)
				ThemeHelper.styleSeekBar(context, volumeBtSeekbar, skinType);

			// styleVibrationToggle itself has no null check, so both vibration toggles must exist
			// in the layout whenever the skin is between 1 and 11.
			ToggleButton prefPresetsVibrationRingerToggle = (ToggleButton) layout
					.findViewById(R.id.tab_volume_ringer_vibration_toggle);
			ThemeHelper.styleVibrationToggle(context,
					prefPresetsVibrationRingerToggle, skinType);

			ToggleButton prefPresetsVibrationNotifyToggle = (ToggleButton) layout
					.findViewById(R.id.tab_volume_notif_vibration_toggle);
			ThemeHelper.styleVibrationToggle(context,
					prefPresetsVibrationNotifyToggle, skinType);

			// Lock toggles get the lock_toggle drawables rather than the generic toggle background
			// used on the controls tab.
			ToggleButton prefPresetsLockRingerToggle = (ToggleButton) layout
					.findViewById(R.id.tab_volume_ringer_lock_toggle);
			ThemeHelper.styleLockToggle(context, prefPresetsLockRingerToggle,
					skinType);

			ToggleButton prefPresetsLockNotifyToggle = (ToggleButton) layout
					.findViewById(R.id.tab_volume_notif_lock_toggle);
			ThemeHelper.styleLockToggle(context, prefPresetsLockNotifyToggle,
					skinType);

			ToggleButton prefPresetsLockMediaToggle = (ToggleButton) layout
					.findViewById(R.id.tab_volume_media_lock_toggle);
			ThemeHelper.styleLockToggle(context, prefPresetsLockMediaToggle,
					skinType);

			ToggleButton prefPresetsLockAlarmToggle = (ToggleButton) layout
					.findViewById(R.id.tab_volume_alarm_lock_toggle);
			ThemeHelper.styleLockToggle(context, prefPresetsLockAlarmToggle,
					skinType);

			ToggleButton prefPresetsLockSystemToggle = (ToggleButton) layout
					.findViewById(R.id.tab_volume_system_lock_toggle);
			ThemeHelper.styleLockToggle(context, prefPresetsLockSystemToggle,
					skinType);

			ToggleButton prefPresetsLockIncallToggle = (ToggleButton) layout
					.findViewById(R.id.tab_volume_incall_lock_toggle);
			ThemeHelper.styleLockToggle(context, prefPresetsLockIncallToggle,
					skinType);

			// No guard is needed for the Bluetooth lock toggle because styleLockToggle checks its
			// target for null before applying.
			ToggleButton prefPresetsLockBtToggle = (ToggleButton) layout
					.findViewById(R.id.tab_volume_bt_lock_toggle);
			ThemeHelper.styleLockToggle(context, prefPresetsLockBtToggle,
					skinType);

			// The volume lock toggle is optional in the layout and, when present, gets the generic
			// toggle background rather than the lock drawable.
			ToggleButton prefPresetsVolumeLockToggle = (ToggleButton) layout
					.findViewById(R.id.volume_lock_toggle);
			if (prefPresetsVolumeLockToggle != null)
				ThemeHelper.styleToggleButton(context,
						prefPresetsVolumeLockToggle, skinType);

			// Seven label icons are chosen together, so every branch below has to set all seven
			// for the later reads to compile.
			int volumeRingerLabel;
			int volumeNotifLabel;
			int volumeMediaLabel;
			int volumeAlarmLabel;
			int volumeSystemLabel;
			int volumeIncallLabel;
			int volumeBtLabel;

			// The Bluetooth names leave out the skin_ infix, e.g. skin 1 gives ic_bt_green_1 next
			// to ic_ringer_skin_green_1, so new entries must copy each name exactly.
			switch (skinType) {
			case 1:
				volumeRingerLabel = R.drawable.ic_ringer_skin_green_1;
				volumeNotifLabel = R.drawable.ic_notification_skin_green_1;
				volumeMediaLabel = R.drawable.ic_media_skin_green_1;
				volumeAlarmLabel = R.drawable.ic_alarm_skin_green_1;
				volumeSystemLabel = R.drawable.ic_system_skin_green_1;
				volumeIncallLabel = R.drawable.ic_incall_skin_green_1;
				volumeBtLabel = R.drawable.ic_bt_green_1;
				break;
			case 2:
				volumeRingerLabel = R.drawable.ic_ringer_skin_green_2;
				volumeNotifLabel = R.drawable.ic_notification_skin_green_2;
				volumeMediaLabel = R.drawable.ic_media_skin_green_2;
				volumeAlarmLabel = R.drawable.ic_alarm_skin_green_2;
				volumeSystemLabel = R.drawable.ic_system_skin_green_2;
				volumeIncallLabel = R.drawable.ic_incall_skin_green_2;
				volumeBtLabel = R.drawable.ic_bt_green_2;
				break;
			case 3:
				volumeRingerLabel = R.drawable.ic_ringer_skin_gray_1;
				volumeNotifLabel = R.drawable.ic_notification_skin_gray_1;
				volumeMediaLabel = R.drawable.ic_media_skin_gray_1;
				volumeAlarmLabel = R.drawable.ic_alarm_skin_gray_1;
				volumeSystemLabel = R.drawable.ic_system_skin_gray_1;
				volumeIncallLabel = R.drawable.ic_incall_skin_gray_1;
				volumeBtLabel = R.drawable.ic_bt_gray_1;
				break;
			case 4:
				volumeRingerLabel = R.drawable.ic_ringer_skin_gray_2;
				volumeNotifLabel = R.drawable.ic_notification_skin_gray_2;
				volumeMediaLabel = R.drawable.ic_media_skin_gray_2;
				volumeAlarmLabel = R.drawable.ic_alarm_skin_gray_2;
				volumeSystemLabel = R.drawable.ic_system_skin_gray_2;
				volumeIncallLabel = R.drawable.ic_incall_skin_gray_2;
				volumeBtLabel = R.drawable.ic_bt_gray_2;
				break;
			case 5:
				volumeRingerLabel = R.drawable.ic_ringer_skin_orange_1;
				volumeNotifLabel = R.drawable.ic_notification_skin_orange_1;
				volumeMediaLabel = R.drawable.ic_media_skin_orange_1;
				volumeAlarmLabel = R.drawable.ic_alarm_skin_orange_1;
				volumeSystemLabel = R.drawable.ic_system_skin_orange_1;
				volumeIncallLabel = R.drawable.ic_incall_skin_orange_1;
				volumeBtLabel = R.drawable.ic_bt_orange_1;
				break;
			case 6:
				volumeRingerLabel = R.drawable.ic_ringer_skin_orange_2;
				volumeNotifLabel = R.drawable.ic_notification_skin_orange_2;
				volumeMediaLabel = R.drawable.ic_media_skin_orange_2;
				volumeAlarmLabel = R.drawable.ic_alarm_skin_orange_2;
				volumeSystemLabel = R.drawable.ic_system_skin_orange_2;
				volumeIncallLabel = R.drawable.ic_incall_skin_orange_2;
				volumeBtLabel = R.drawable.ic_bt_orange_2;
				break;
			case 7:
				volumeRingerLabel = R.drawable.ic_ringer_skin_red_1;
				volumeNotifLabel = R.drawable.ic_notification_skin_red_1;
				volumeMediaLabel = R.drawable.ic_media_skin_red_1;
				volumeAlarmLabel = R.drawable.ic_alarm_skin_red_1;
				volumeSystemLabel = R.drawable.ic_system_skin_red_1;
				volumeIncallLabel = R.drawable.ic_incall_skin_red_1;
				volumeBtLabel = R.drawable.ic_bt_red_1;
				break;
			case 8:
				volumeRingerLabel = R.drawable.ic_ringer_skin_red_2;
				volumeNotifLabel = R.drawable.ic_notification_skin_red_2;
				volumeMediaLabel = R.drawable.ic_media_skin_red_2;
				volumeAlarmLabel = R.drawable.ic_alarm_skin_red_2;
				volumeSystemLabel = R.drawable.ic_system_skin_red_2;
				volumeIncallLabel = R.drawable.ic_incall_skin_red_2;
				volumeBtLabel = R.drawable.ic_bt_red_2;
				break;
			case 9:
				volumeRingerLabel = R.drawable.ic_ringer_skin_white;
				volumeNotifLabel = R.drawable.ic_notification_skin_white;
				volumeMediaLabel = R.drawable.ic_media_skin_white;
				volumeAlarmLabel = R.drawable.ic_alarm_skin_white;
				volumeSystemLabel = R.drawable.ic_system_skin_white;
				volumeIncallLabel = R.drawable.ic_incall_skin_white;
				volumeBtLabel = R.drawable.ic_bt_white;
				break;
			case 10:
				volumeRingerLabel = R.drawable.ic_ringer_skin_yellow_1;
				volumeNotifLabel = R.drawable.ic_notification_skin_yellow_1;
				volumeMediaLabel = R.drawable.ic_media_skin_yellow_1;
				volumeAlarmLabel = R.drawable.ic_alarm_skin_yellow_1;
				volumeSystemLabel = R.drawable.ic_system_skin_yellow_1;
				volumeIncallLabel = R.drawable.ic_incall_skin_yellow_1;
				volumeBtLabel = R.drawable.ic_bt_yellow_1;
				break;
			case 11:
				volumeRingerLabel = R.drawable.ic_ringer_skin_yellow_2;
				volumeNotifLabel = R.drawable.ic_notification_skin_yellow_2;
				volumeMediaLabel = R.drawable.ic_media_skin_yellow_2;
				volumeAlarmLabel = R.drawable.ic_alarm_skin_yellow_2;
				volumeSystemLabel = R.drawable.ic_system_skin_yellow_2;
				volumeIncallLabel = R.drawable.ic_incall_skin_yellow_2;
				volumeBtLabel = R.drawable.ic_bt_yellow_2;
				break;
			// Skin 0 and any unknown number use the unsuffixed stream icons.
			default:
				volumeRingerLabel = R.drawable.ic_ringer;
				volumeNotifLabel = R.drawable.ic_notification;
				volumeMediaLabel = R.drawable.ic_media;
				volumeAlarmLabel = R.drawable.ic_alarm;
				volumeSystemLabel = R.drawable.ic_system;
				volumeIncallLabel = R.drawable.ic_incall;
				volumeBtLabel = R.drawable.ic_bt;
				break;
			}

			// The six main stream labels are assumed present; only the Bluetooth label further
			// down is checked for null.
			TextView volumeRingerTitle = (TextView) layout
					.findViewById(R.id.tab_volume_ringer_label);
			volumeRingerTitle.setCompoundDrawablesWithIntrinsicBounds(
					volumeRingerLabel, 0, 0, 0);
			TextView volumeNotifTitle = (TextView) layout
					.findViewById(R.id.tab_volume_notif_label);
			volumeNotifTitle.setCompoundDrawablesWithIntrinsicBounds(
					volumeNotifLabel, 0, 0, 0);
			TextView volumeMediaTitle = (TextView) layout
					.findViewById(R.id.tab_volume_media_label);
			volumeMediaTitle.setCompoundDrawablesWithIntrinsicBounds(
					volumeMediaLabel, 0, 0, 0);
			TextView volumeAlarmTitle = (TextView) layout
					.findViewById(R.id.tab_volume_alarm_label);
			volumeAlarmTitle.setCompoundDrawablesWithIntrinsicBounds(
					volumeAlarmLabel, 0, 0, 0);
			TextView volumeSystemTitle = (TextView) layout
					.findViewById(R.id.tab_volume_system_label);
			volumeSystemTitle.setCompoundDrawablesWithIntrinsicBounds(
					volumeSystemLabel, 0, 0, 0);
			TextView volumeIncallTitle = (TextView) layout
					.findViewById(R.id.tab_volume_incall_label);
			volumeIncallTitle.setCompoundDrawablesWithIntrinsicBounds(
					volumeIncallLabel, 0, 0, 0);
			// Same optional Bluetooth row as the seekbar above; without it the icon step is
			// skipped.
			TextView volumeBtTitle = (TextView) layout
					.findViewById(R.id.tab_volume_bt_label);
			if (volumeBtTitle != null)
				volumeBtTitle.setCompoundDrawablesWithIntrinsicBounds(
						volumeBtLabel, 0, 0, 0);

			// getSkinColor returns a resolved color int, so one value serves all seven value
			// labels, e.g. skin 0 tints them skin_blue.
			int textColor = ThemeHelper.getSkinColor(context, skinType);

			// Value labels are tinted for every skin, including 0, unlike the widgets whose
			// stylers return early.
			TextView volumeRingerValueTitle = (TextView) layout
					.findViewById(R.id.tab_volume_ringer_value_label);
			volumeRingerValueTitle.setTextColor(textColor);
			TextView volumeNotifValueTitle = (TextView) layout
					.findViewById(R.id.tab_volume_notif_value_label);
			volumeNotifValueTitle.setTextColor(textColor);
			TextView volumeMediaValueTitle = (TextView) layout
					.findViewById(R.id.tab_volume_media_value_label);
			volumeMediaValueTitle.setTextColor(textColor);
			TextView volumeAlarmValueTitle = (TextView) layout
					.findViewById(R.id.tab_volume_alarm_value_label);
			volumeAlarmValueTitle.setTextColor(textColor);
			TextView volumeSystemValueTitle = (TextView) layout
					.findViewById(R.id.tab_volume_system_value_label);
			volumeSystemValueTitle.setTextColor(textColor);
			TextView volumeIncallValueTitle = (TextView) layout
					.findViewById(R.id.tab_volume_incall_value_label);
			volumeIncallValueTitle.setTextColor(textColor);
			TextView volumeBtValueTitle = (TextView) layout
					.findViewById(R.id.tab_volume_bt_value_label);
			if (volumeBtValueTitle != null)
				volumeBtValueTitle.setTextColor(textColor);

		}

		// Profiles tab: eight spinners, eight toggles, two autostart checkboxes, the forwarding
		// number field and twenty section title icons.
		if (layoutId == R.layout.tab_profiles) {
			// The pref_profiles_spinner id also appears in the controls block; the two blocks
			// never run for the same call because layoutId matches only one of them.
			Spinner prefProfilesSpinner = (Spinner) layout
					.findViewById(R.id.pref_profiles_spinner);
			ThemeHelper.styleSpinner(context, prefProfilesSpinner, skinType);

			Spinner prefProfilesPresetSpinner = (Spinner) layout
					.findViewById(R.id.pref_profiles_presets_spinner);
			ThemeHelper.styleSpinner(context, prefProfilesPresetSpinner,
					skinType);

			Spinner prefProfilesWifiSpinner = (Spinner) layout
					.findViewById(R.id.pref_profile_wifi_spinner);
			ThemeHelper.styleSpinner(context, prefProfilesWifiSpinner,
					skinType);

			Spinner prefProfilesApSpinner = (Spinner) layout
					.findViewById(R.id.pref_profile_ap_spinner);
			ThemeHelper.styleSpinner(context, prefProfilesApSpinner, skinType);

			Spinner prefProfilesBtSpinner = (Spinner) layout
					.findViewById(R.id.pref_profile_bt_spinner);
			ThemeHelper.styleSpinner(context, prefProfilesBtSpinner, skinType);

			Spinner prefProfilesMdSpinner = (Spinner) layout
					.findViewById(R.id.pref_profile_md_spinner);
			ThemeHelper.styleSpinner(context, prefProfilesMdSpinner, skinType);

			Spinner prefProfilesAmSpinner = (Spinner) layout
					.findViewById(R.id.pref_profile_am_spinner);
			ThemeHelper.styleSpinner(context, prefProfilesAmSpinner, skinType);

			Spinner prefProfilesForwardingSpinner = (Spinner) layout
					.findViewById(R.id.pref_profile_forwarding_spinner);
			ThemeHelper.styleSpinner(context, prefProfilesForwardingSpinner,
					skinType);

			// The cast has to match the widget class declared in the layout; a mismatch throws
			// ClassCastException before any styling happens.
			ToggleButton prefProfilesSveedVolumeToggle = (ToggleButton) layout
					.findViewById(R.id.pref_profiles_speed_volume_chbox);
			ThemeHelper.styleToggleButton(context,
					prefProfilesSveedVolumeToggle, skinType);

			ToggleButton prefProfilesHeadphonesModeToggle = (ToggleButton) layout
					.findViewById(R.id.pref_profiles_headphones_mode_chbox);
			ThemeHelper.styleToggleButton(context,
					prefProfilesHeadphonesModeToggle, skinType);

			ToggleButton prefProfilesLocationToggle = (ToggleButton) layout
					.findViewById(R.id.pref_profiles_location_toggle_btn);
			ThemeHelper.styleToggleButton(context, prefProfilesLocationToggle,
					skinType);

			ToggleButton prefProfilesWifiToggle = (ToggleButton) layout
					.findViewById(R.id.pref_profiles_wifi_toggle_btn);
			ThemeHelper.styleToggleButton(context, prefProfilesWifiToggle,
					skinType);

			ToggleButton prefProfilesTimersToggle = (ToggleButton) layout
					.findViewById(R.id.pref_profiles_timers_toggle_btn);
			ThemeHelper.styleToggleButton(context, prefProfilesTimersToggle,
					skinType);

			ToggleButton prefProfilesCalendarToggle = (ToggleButton) layout
					.findViewById(R.id.pref_profiles_calender_toggle_btn);
			ThemeHelper.styleToggleButton(context, prefProfilesCalendarToggle,
					skinType);

			ToggleButton prefProfilesBtToggle = (ToggleButton) layout
					.findViewById(R.id.pref_profiles_bt_toggle_btn);
			ThemeHelper.styleToggleButton(context, prefProfilesBtToggle,
					skinType);

			ToggleButton prefProfilesNfcToggle = (ToggleButton) layout
					.findViewById(R.id.pref_profiles_nfc_toggle_btn);
			ThemeHelper.styleToggleButton(context, prefProfilesNfcToggle,
					skinType);

			// The two autostart boxes get the skinned check mark only for skins 1 to 11.
			CheckBox prefProfilesSpeedVolumeStart = (CheckBox) layout
					.findViewById(R.id.pref_profiles_speed_volume_autostart_chbox);
			ThemeHelper.styleCheckBox(context, prefProfilesSpeedVolumeStart,
					skinType);

			CheckBox prefProfilesHeadphonesModeStart = (CheckBox) layout
					.findViewById(R.id.pref_profiles_headphones_mode_autostart_chbox);
			ThemeHelper.styleCheckBox(context, prefProfilesHeadphonesModeStart,
					skinType);

			// The only EditText on this tab; styleEditText also rebuilds its background for skin
			// 0, unlike the spinner and toggle stylers.
			EditText prefProfileForwardingNumber = (EditText) layout
					.findViewById(R.id.pref_profile_forwarding_number);
			ThemeHelper.styleEditText(context, prefProfileForwardingNumber,
					skinType);

			// Twenty locals without initial values; each of the twelve branches of the switch
			// below must assign every one of them.
			int profilesMode;
			int speedVolumeMode;
			int headphonesMode;
			int timersMode;
			int locationsMode;
			int wifiPlacesMode;
			int btPlacesMode;
			int mdMode;
			int amMode;
			int ringerMode;
			int brightnessMode;
			int tagMode;
			int forwardingMode;
			int notificationSound;
			int dwapMode;
			int dwbtMode;
			int dwwifiMode;
			int dwnfcMode;
			int gpsMode;
			int startAppIcon;

			// Adding an icon here means a new local, a line in all twelve branches including
			// default, and a title lookup below, e.g. skin 3 currently yields the gray_1 variant
			// of all twenty.
			switch (skinType) {
			case 1:
				profilesMode = R.drawable.ic_profiles_skin_green_1;
				speedVolumeMode = R.drawable.ic_speed_volume_skin_green_1;
				headphonesMode = R.drawable.ic_headphones_mode_skin_green_1;
				timersMode = R.drawable.ic_timers_skin_green_1;
				locationsMode = R.drawable.ic_gps_places_skin_green_1;
				wifiPlacesMode = R.drawable.ic_wifi_skin_green_1;
				btPlacesMode = R.drawable.ic_bluetooth_skin_green_1;
				mdMode = R.drawable.ic_mobile_data_skin_green_1;
				amMode = R.drawable.ic_aeroplane_skin_green_1;
				ringerMode = R.drawable.ic_ringer_skin_green_1;
				brightnessMode = R.drawable.ic_brightness_skin_green_1;
				tagMode = R.drawable.ic_tag_skin_green_1;
				forwardingMode = R.drawable.ic_call_forwarding_skin_green_1;
				notificationSound = R.drawable.ic_notificationsound_skin_green_1;
				dwapMode = R.drawable.ic_ap_skin_grreen_1;
				dwbtMode = R.drawable.ic_bt_green_1;
				dwwifiMode = R.drawable.ic_wifi_net_green_1;
				dwnfcMode = R.drawable.ic_nfc_green_1;
				gpsMode = R.drawable.ic_gps_green_1;
				startAppIcon = R.drawable.applaunch_green1;
				break;
			case 2:
				profilesMode = R.drawable.ic_profiles_skin_green_2;
				speedVolumeMode = R.drawable.ic_speed_volume_skin_green_2;
				headphonesMode = R.drawable.ic_headphones_mode_skin_green_2;
				timersMode = R.drawable.ic_timers_skin_green_2;
				locationsMode = R.drawable.ic_gps_places_skin_green_2;
				wifiPlacesMode = R.drawable.ic_wifi_skin_green_2;
				btPlacesMode = R.drawable.ic_bluetooth_skin_green_2;
				mdMode = R.drawable.ic_mobile_data_skin_green_2;
				amMode = R.drawable.ic_aeroplane_skin_green_2;
				ringerMode = R.drawable.ic_ringer_skin_green_2;
				brightnessMode = R.drawable.ic_brightness_skin_green_2;
				tagMode = R.drawable.ic_tag_skin_green_2;
				forwardingMode = R.drawable.ic_call_forwarding_skin_green_2;
				notificationSound = R.drawable.ic_notificationsound_skin_green_2;
				dwapMode = R.drawable.ic_ap_skin_grreen_2;
				dwbtMode = R.drawable.ic_bt_green_2;
				dwwifiMode = R.drawable.ic_wifi_net_green_2;
				dwnfcMode = R.drawable.ic_nfc_green_2;
				gpsMode = R.drawable.ic_gps_green_2;
				startAppIcon = R.drawable.applaunch_green2;
				break;
			case 3:
				profilesMode = R.drawable.ic_profiles_skin_gray_1;
				speedVolumeMode = R.drawable.ic_speed_volume_skin_gray_1;
				headphonesMode = R.drawable.ic_headphones_mode_skin_gray_1;
				timersMode = R.drawable.ic_timers_skin_gray_1;
				locationsMode = R.drawable.ic_gps_places_skin_gray_1;
				wifiPlacesMode = R.drawable.ic_wifi_skin_gray_1;
				btPlacesMode = R.drawable.ic_bluetooth_skin_gray_1;
				mdMode = R.drawable.ic_mobile_data_skin_gray_1;
				amMode = R.drawable.ic_aeroplane_skin_gray_1;
				ringerMode = R.drawable.ic_ringer_skin_gray_1;
				brightnessMode = R.drawable.ic_brightness_skin_gray_1;
				tagMode = R.drawable.ic_tag_skin_gray_1;
				forwardingMode = R.drawable.ic_call_forwarding_skin_gray_1;
				notificationSound = R.drawable.ic_notificationsound_skin_gray_1;
				dwapMode = R.drawable.ic_ap_skin_gray_1;
				dwbtMode = R.drawable.ic_bt_gray_1;
				dwwifiMode = R.drawable.ic_wifi_net_gray_1;
				dwnfcMode = R.drawable.ic_nfc_gray_1;
				gpsMode = R.drawable.ic_gps_gray_1;
				startAppIcon = R.drawable.applaunch_gray1;
				break;
			case 4:
				profilesMode = R.drawable.ic_profiles_skin_gray_2;
				speedVolumeMode = R.drawable.ic_speed_volume_skin_gray_2;
				headphonesMode = R.drawable.ic_headphones_mode_skin_gray_2;
				timersMode = R.drawable.ic_timers_skin_gray_2;
				locationsMode = R.drawable.ic_gps_places_skin_gray_2;
				wifiPlacesMode = R.drawable.ic_wifi_skin_gray_2;
				btPlacesMode = R.drawable.ic_bluetooth_skin_gray_2;
				mdMode = R.drawable.ic_mobile_data_skin_gray_2;
				amMode = R.drawable.ic_aeroplane_skin_gray_2;
				ringerMode = R.drawable.ic_ringer_skin_gray_2;
				brightnessMode = R.drawable.ic_brightness_skin_gray_2;
				tagMode = R.drawable.ic_tag_skin_gray_2;
				forwardingMode = R.drawable.ic_call_forwarding_skin_gray_2;
				notificationSound = R.drawable.ic_notificationsound_skin_gray_2;
				dwapMode = R.drawable.ic_ap_skin_gray_2;
				dwbtMode = R.drawable.ic_bt_gray_2;
				dwwifiMode = R.drawable.ic_wifi_net_gray_2;
				dwnfcMode = R.drawable.ic_nfc_gray_2;
				gpsMode = R.drawable.ic_gps_gray_2;
				startAppIcon = R.drawable.applaunch_gray2;
				break;
			case 5:
				profilesMode = R.drawable.ic_profiles_skin_orange_1;
				speedVolumeMode = R.drawable.ic_speed_volume_skin_orange_1;
				headphonesMode = R.drawable.ic_headphones_mode_skin_orange_1;
				timersMode = R.drawable.ic_timers_skin_orange_1;
				locationsMode = R.drawable.ic_gps_places_skin_orange_1;
				wifiPlacesMode = R.drawable.ic_wifi_skin_orange_1;
				btPlacesMode = R.drawable.ic_bluetooth_skin_orange_1;
				mdMode = R.drawable.ic_mobile_data_skin_orange_1;
				amMode = R.drawable.ic_aeroplane_skin_orange_1;
				ringerMode = R.drawable.ic_ringer_skin_orange_1;
				brightnessMode = R.drawable.ic_brightness_skin_orange_1;
				tagMode = R.drawable.ic_tag_skin_orange_1;
				forwardingMode = R.drawable.ic_call_forwarding_skin_orange_1;
				notificationSound = R.drawable.ic_notificationsound_skin_orange_1;
				dwapMode = R.drawable.ic_ap_skin_orange_1;
				dwbtMode = R.drawable.ic_bt_orange_1;
				dwwifiMode = R.drawable.ic_wifi_net_orange_1;
				dwnfcMode = R.drawable.ic_nfc_orange_1;
				gpsMode = R.drawable.ic_gps_orange_1;
				startAppIcon = R.drawable.applaunch_orange1;
				break;
			case 6:
				profilesMode = R.drawable.ic_profiles_skin_orange_2;
				speedVolumeMode = R.drawable.ic_speed_volume_skin_orange_2;
				headphonesMode = R.drawable.ic_headphones_mode_skin_orange_2;
				timersMode = R.drawable.ic_timers_skin_orange_2;
				locationsMode = R.drawable.ic_gps_places_skin_orange_2;
				wifiPlacesMode = R.drawable.ic_wifi_skin_orange_2;
				btPlacesMode = R.drawable.ic_bluetooth_skin_orange_2;
				mdMode = R.drawable.ic_mobile_data_skin_orange_2;
				amMode = R.drawable.ic_aeroplane_skin_orange_2;
				ringerMode = R.drawable.ic_ringer_skin_orange_2;
				brightnessMode = R.drawable.ic_brightness_skin_orange_2;
				tagMode = R.drawable.ic_tag_skin_orange_2;
				forwardingMode = R.drawable.ic_call_forwarding_skin_orange_2;
				notificationSound = R.drawable.ic_notificationsound_skin_orange_2;
				dwapMode = R.drawable.ic_ap_skin_orange_2;
				dwbtMode = R.drawable.ic_bt_orange_2;
				dwwifiMode = R.drawable.ic_wifi_net_orange_2;
				dwnfcMode = R.drawable.ic_nfc_orange_2;
				gpsMode = R.drawable.ic_gps_orange_2;
				startAppIcon = R.drawable.applaunch_orange2;
				break;
			case 7:
				profilesMode = R.drawable.ic_profiles_skin_red_1;
				speedVolumeMode = R.drawable.ic_speed_volume_skin_red_1;
				headphonesMode = R.drawable.ic_headphones_mode_skin_red_1;
				timersMode = R.drawable.ic_timers_skin_red_1;
				locationsMode = R.drawable.ic_gps_places_skin_red_1;
				wifiPlacesMode = R.drawable.ic_wifi_skin_red_1;
				btPlacesMode = R.drawable.ic_bluetooth_skin_red_1;
				mdMode = R.drawable.ic_mobile_data_skin_red_1;
				amMode = R.drawable.ic_aeroplane_skin_red_1;
				ringerMode = R.drawable.ic_ringer_skin_red_1;
				brightnessMode = R.drawable.ic_brightness_skin_red_1;
				tagMode = R.drawable.ic_tag_skin_red_1;
				forwardingMode = R.drawable.ic_call_forwarding_skin_red_1;
				notificationSound = R.drawable.ic_notificationsound_skin_red_1;
				dwapMode = R.drawable.ic_ap_skin_red_1;
				dwbtMode = R.drawable.ic_bt_red_1;
				dwwifiMode = R.drawable.ic_wifi_net_red_1;
				dwnfcMode = R.drawable.ic_nfc_red_1;
				gpsMode = R.drawable.ic_gps_red_1;
				startAppIcon = R.drawable.applaunch_red1;
				break;
			case 8:
				profilesMode = R.drawable.ic_profiles_skin_red_2;
				speedVolumeMode = R.drawable.ic_speed_volume_skin_red_2;
				headphonesMode = R.drawable.ic_headphones_mode_skin_red_2;
				timersMode = R.drawable.ic_timers_skin_red_2;
				locationsMode = R.drawable.ic_gps_places_skin_red_2;
				wifiPlacesMode = R.drawable.ic_wifi_skin_red_2;
				btPlacesMode = R.drawable.ic_bluetooth_skin_red_2;
				mdMode = R.drawable.ic_mobile_data_skin_red_2;
				amMode = R.drawable.ic_aeroplane_skin_red_2;
				ringerMode = R.drawable.ic_ringer_skin_red_2;
				brightnessMode = R.drawable.ic_brightness_skin_red_2;
				tagMode = R.drawable.ic_tag_skin_red_2;
				forwardingMode = R.drawable.ic_call_forwarding_skin_red_2;
				notificationSound = R.drawable.ic_notificationsound_skin_red_2;
				dwapMode = R.drawable.ic_ap_skin_red_2;
				dwbtMode = R.drawable.ic_bt_red_2;
				dwwifiMode = R.drawable.ic_wifi_net_red_2;
				dwnfcMode = R.drawable.ic_nfc_red_2;
				gpsMode = R.drawable.ic_gps_red_2;
				startAppIcon = R.drawable.applaunch_red2;
				break;
			case 9:
				profilesMode = R.drawable.ic_profiles_skin_white;
				speedVolumeMode = R.drawable.ic_speed_volume_skin_white;
				headphonesMode = R.drawable.ic_headphones_mode_skin_white;
				timersMode = R.drawable.ic_timers_skin_white;
				locationsMode = R.drawable.ic_gps_places_skin_white;
				wifiPlacesMode = R.drawable.ic_wifi_skin_white;
				btPlacesMode = R.drawable.ic_bluetooth_skin_white;
				mdMode = R.drawable.ic_mobile_data_skin_white;
				amMode = R.drawable.ic_aeroplane_skin_white;
				ringerMode = R.drawable.ic_ringer_skin_white;
				brightnessMode = R.drawable.ic_brightness_skin_white;
				tagMode = R.drawable.ic_tag_skin_white;
				forwardingMode = R.drawable.ic_call_forwarding_skin_white;
				notificationSound = R.drawable.ic_notificationsound_skin_white;
				dwapMode = R.drawable.ic_ap_skin_white;
				dwbtMode = R.drawable.ic_bt_white;
				dwwifiMode = R.drawable.ic_wifi_net_white;
				dwnfcMode = R.drawable.ic_nfc_white;
				gpsMode = R.drawable.ic_gps_white;
				startAppIcon = R.drawable.applaunch_white;
				break;
			case 10:
				profilesMode = R.drawable.ic_profiles_skin_yellow_1;
				speedVolumeMode = R.drawable.ic_speed_volume_skin_yellow_1;
				headphonesMode = R.drawable.ic_headphones_mode_skin_yellow_1;
				timersMode = R.drawable.ic_timers_skin_yellow_1;
				locationsMode = R.drawable.ic_gps_places_skin_yellow_1;
				wifiPlacesMode = R.drawable.ic_wifi_skin_yellow_1;
				btPlacesMode = R.drawable.ic_bluetooth_skin_yellow_1;
				mdMode = R.drawable.ic_mobile_data_skin_yellow_1;
				amMode = R.drawable.ic_aeroplane_skin_yellow_1;
				ringerMode = R.drawable.ic_ringer_skin_yellow_1;
				brightnessMode = R.drawable.ic_brightness_skin_yellow_1;
				tagMode = R.drawable.ic_tag_skin_yellow_1;
				forwardingMode = R.drawable.ic_call_forwarding_skin_yellow_1;
				notificationSound = R.drawable.ic_notificationsound_skin_yellow_1;
				dwapMode = R.drawable.ic_ap_skin_yellow_1;
				dwbtMode = R.drawable.ic_bt_yellow_1;
				dwwifiMode = R.drawable.ic_wifi_net_yellow_1;
				dwnfcMode = R.drawable.ic_nfc_yellow_1;
				gpsMode = R.drawable.ic_gps_yellow_1;
				startAppIcon = R.drawable.applaunch_yellow1;
				break;
			case 11:
				profilesMode = R.drawable.ic_profiles_skin_yellow_2;
				speedVolumeMode = R.drawable.ic_speed_volume_skin_yellow_2;
				headphonesMode = R.drawable.ic_headphones_mode_skin_yellow_2;
				timersMode = R.drawable.ic_timers_skin_yellow_2;
				locationsMode = R.drawable.ic_gps_places_skin_yellow_2;
				wifiPlacesMode = R.drawable.ic_wifi_skin_yellow_2;

				btPlacesMode = R.drawable.ic_bluetooth_skin_yellow_2;
				mdMode = R.drawable.ic_mobile_data_skin_yellow_2;
				amMode = R.drawable.ic_aeroplane_skin_yellow_2;
				ringerMode = R.drawable.ic_ringer_skin_yellow_2;
				brightnessMode = R.drawable.ic_brightness_skin_yellow_2;
				tagMode = R.drawable.ic_tag_skin_yellow_2;
				forwardingMode = R.drawable.ic_call_forwarding_skin_yellow_2;
				notificationSound = R.drawable.ic_notificationsound_skin_yellow_2;
				dwapMode = R.drawable.ic_ap_skin_yellow_2;
				dwbtMode = R.drawable.ic_bt_yellow_2;
				dwwifiMode = R.drawable.ic_wifi_net_yellow_2;
				dwnfcMode = R.drawable.ic_nfc_yellow_2;
				gpsMode = R.drawable.ic_gps_yellow_2;
				startAppIcon = R.drawable.applaunch_yellow2;
				break;
			// For skin 0 and unknown numbers the launch icon is applaunch_blue rather than an
			// unsuffixed name, matching what getAppLaunchIcon returns for 0.
			default:
				profilesMode = R.drawable.ic_profiles;
				speedVolumeMode = R.drawable.ic_speed_volume;
				headphonesMode = R.drawable.ic_headphones_mode;
				timersMode = R.drawable.ic_timers;
				locationsMode = R.drawable.ic_gps_places;
				wifiPlacesMode = R.drawable.ic_wifi;
				btPlacesMode = R.drawable.ic_bluetooth;
				mdMode = R.drawable.ic_mobile_data;
				amMode = R.drawable.ic_aeroplane;
				ringerMode = R.drawable.ic_ringer;
				brightnessMode = R.drawable.ic_brightness;
				tagMode = R.drawable.ic_tag;
				forwardingMode = R.drawable.ic_call_forwarding;
				notificationSound = R.drawable.ic_notificationsound;
				dwapMode = R.drawable.ic_ap;
				dwbtMode = R.drawable.ic_bt;
				dwwifiMode = R.drawable.ic_wifi_net;
				dwnfcMode = R.drawable.ic_nfc;
				gpsMode = R.drawable.ic_gps;
				startAppIcon = R.drawable.applaunch_blue;
				break;
			}

			// Titles are set one after another with no null checks, so a missing id throws and
			// leaves the later titles with their layout icons.
			TextView profilesTitle = (TextView) layout
					.findViewById(R.id.section_profiles_title);
			profilesTitle.setCompoundDrawablesWithIntrinsicBounds(profilesMode,
					0, 0, 0);

			// The launch title uses the applaunch set, which keeps its own naming without a skin_
			// infix.
			TextView launchTitle = (TextView) layout
					.findViewById(R.id.section_launch_title);
			launchTitle.setCompoundDrawablesWithIntrinsicBounds(startAppIcon, 0, 0, 0);

			TextView dwapTitle = (TextView) layout
					.findViewById(R.id.section_ap_title);
			dwapTitle.setCompoundDrawablesWithIntrinsicBounds(dwapMode, 0, 0, 0);

			TextView dwbtTitle = (TextView) layout
					.findViewById(R.id.section_bt_profile_title);
			dwbtTitle.setCompoundDrawablesWithIntrinsicBounds(dwbtMode, 0, 0, 0);

			TextView dwwifiTitle = (TextView) layout
					.findViewById(R.id.section_wifi_profile_title);
			dwwifiTitle.setCompoundDrawablesWithIntrinsicBounds(dwwifiMode, 0,
					0, 0);

			TextView dwnfcTitle = (TextView) layout
					.findViewById(R.id.section_nfc_profile_title);
			dwnfcTitle.setCompoundDrawablesWithIntrinsicBounds(dwnfcMode, 0, 0,
					0);

			TextView gpsTitle = (TextView) layout
					.findViewById(R.id.section_gps_title);
			gpsTitle.setCompoundDrawablesWithIntrinsicBounds(gpsMode, 0, 0, 0);

			TextView speedVolumeTitle = (TextView) layout
					.findViewById(R.id.section_speed_volume_title);
			speedVolumeTitle.setCompoundDrawablesWithIntrinsicBounds(
					speedVolumeMode, 0, 0, 0);

			TextView headphoneTitle = (TextView) layout
					.findViewById(R.id.section_headphones_mode_title);
			headphoneTitle.setCompoundDrawablesWithIntrinsicBounds(
					headphonesMode, 0, 0, 0);

			TextView timersTitle = (TextView) layout
					.findViewById(R.id.section_timers_title);
			timersTitle.setCompoundDrawablesWithIntrinsicBounds(timersMode, 0,
					0, 0);

			TextView locationsTitle = (TextView) layout
					.findViewById(R.id.section_locations_title);
			locationsTitle.setCompoundDrawablesWithIntrinsicBounds(
					locationsMode, 0, 0, 0);

			TextView wifiPlacesTitle = (TextView) layout
					.findViewById(R.id.section_wifi_title);
			wifiPlacesTitle.setCompoundDrawablesWithIntrinsicBounds(
					wifiPlacesMode, 0, 0, 0);

			TextView btPlacesTitle = (TextView) layout
					.findViewById(R.id.section_bluetooth_title);
			btPlacesTitle.setCompoundDrawablesWithIntrinsicBounds(btPlacesMode,
					0, 0, 0);

			TextView mdTitle = (TextView) layout
					.findViewById(R.id.section_mobile_data_title);
			mdTitle.setCompoundDrawablesWithIntrinsicBounds(mdMode, 0, 0, 0);

			TextView amTitle = (TextView) layout
					.findViewById(R.id.section_aeroplane_mode_title);
			amTitle.setCompoundDrawablesWithIntrinsicBounds(amMode, 0, 0, 0);

			// The ringer title shares its icon set with the ringer label on the volume tab.
			TextView ringerTitle = (TextView) layout
					.findViewById(R.id.section_ringtone_title);
			ringerTitle
					.setCompoundDrawablesWithIntrinsicBounds(ringerMode, 0, 0, 0);
			
			TextView notificationTitle = (TextView) layout
					.findViewById(R.id.section_notification_title);
			notificationTitle
					.setCompoundDrawablesWithIntrinsicBounds(notificationSound, 0, 0, 0);
			
			TextView brightnessTitle = (TextView) layout
					.findViewById(R.id.section_brightness_title);
			brightnessTitle.setCompoundDrawablesWithIntrinsicBounds(
					brightnessMode, 0, 0, 0);

			TextView tagTitle = (TextView) layout
					.findViewById(R.id.section_tag_title);
			tagTitle.setCompoundDrawablesWithIntrinsicBounds(tagMode, 0, 0, 0);
			
			TextView forwardingTitle = (TextView) layout
					.findViewById(R.id.section_call_forwarding_title);
			forwardingTitle.setCompoundDrawablesWithIntrinsicBounds(forwardingMode, 0, 0, 0);
			
		}

		// Speed-volume tab: two spinners, one toggle, two checkboxes, four range labels tinted
		// with the skin color and five section icons.
		if (layoutId == R.layout.tab_speed_volume) {
			Spinner prefPresetsSpinner = (Spinner) layout
					.findViewById(R.id.pref_presets_spinner);
			ThemeHelper.styleSpinner(context, prefPresetsSpinner, skinType);

			Spinner prefTresholdSpinner = (Spinner) layout
					.findViewById(R.id.pref_treshold_spinner);
			ThemeHelper.styleSpinner(context, prefTresholdSpinner, skinType);

			ToggleButton prefSpeedVolumeToggle = (ToggleButton) layout
					.findViewById(R.id.pref_speed_volume_toggle_btn);
			ThemeHelper
					.styleToggleButton(context, prefSpeedVolumeToggle, skinType);

			// Both option checkboxes get the skinned check mark only for skins 1 to 11.
			CheckBox prefRingerOption = (CheckBox) layout
					.findViewById(R.id.pref_ringer_option);
			ThemeHelper.styleCheckBox(context, prefRingerOption, skinType);

			CheckBox prefMediaOption = (CheckBox) layout
					.findViewById(R.id.pref_media_option);
			ThemeHelper.styleCheckBox(context, prefMediaOption, skinType);

			// Same resolved color as the volume tab's value labels, so the range labels match them
			// for a given skin.
			int textColor = ThemeHelper.getSkinColor(context, skinType);

			// The four range labels are tinted for every skin, including 0, which gives skin_blue.
			TextView prefVolumeRangeMinLabel = (TextView) layout
					.findViewById(R.id.pref_volume_range_min);
			prefVolumeRangeMinLabel.setTextColor(textColor);
			TextView prefVolumeRangeMaxLabel = (TextView) layout
					.findViewById(R.id.pref_volume_range_max);
			prefVolumeRangeMaxLabel.setTextColor(textColor);
			TextView prefSpeedRangeMinLabel = (TextView) layout
					.findViewById(R.id.pref_speed_range_min);
			prefSpeedRangeMinLabel.setTextColor(textColor);
			TextView prefSpeedRangeMaxLabel = (TextView) layout
					.findViewById(R.id.pref_speed_range_max);
			prefSpeedRangeMaxLabel.setTextColor(textColor);

			// Five icons chosen by one switch; each branch must set all five.
			int presetsMode;
			int volumeRangeMode;
			int speedRangeMode;
			int volumeOptMode;
			int speedTresholdMode;

			// The presets title reuses the ic_profiles_skin icons, e.g. skin 2 gives
			// ic_profiles_skin_green_2, so there is no separate presets icon set to maintain.
			switch (skinType) {
			case 1:
				presetsMode = R.drawable.ic_profiles_skin_green_1;
				volumeRangeMode = R.drawable.ic_volume_range_skin_green_1;
				speedRangeMode = R.drawable.ic_speed_range_skin_green_1;
				volumeOptMode = R.drawable.ic_volume_skin_green_1;
				speedTresholdMode = R.drawable.ic_speed_threshold_skin_green_1;
				break;
			case 2:
				presetsMode = R.drawable.ic_profiles_skin_green_2;
				volumeRangeMode = R.drawable.ic_volume_range_skin_green_2;
				speedRangeMode = R.drawable.ic_speed_range_skin_green_2;
				volumeOptMode = R.drawable.ic_volume_skin_green_2;
				speedTresholdMode = R.drawable.ic_speed_threshold_skin_green_2;
				break;
			case 3:
				presetsMode = R.drawable.ic_profiles_skin_gray_1;
				volumeRangeMode = R.drawable.ic_volume_range_skin_gray_1;
				speedRangeMode = R.drawable.ic_speed_range_skin_gray_1;
				volumeOptMode = R.drawable.ic_volume_skin_gray_1;
				speedTresholdMode = R.drawable.ic_speed_threshold_skin_gray_1;
				break;
			case 4:
				presetsMode = R.drawable.ic_profiles_skin_gray_2;
				volumeRangeMode = R.drawable.ic_volume_range_skin_gray_2;
				speedRangeMode = R.drawable.ic_speed_range_skin_gray_2;
				volumeOptMode = R.drawable.ic_volume_skin_gray_2;
				speedTresholdMode = R.drawable.ic_speed_threshold_skin_gray_2;
				break;
			case 5:
				presetsMode = R.drawable.ic_profiles_skin_orange_1;
				volumeRangeMode = R.drawable.ic_volume_range_skin_orange_1;
				speedRangeMode = R.drawable.ic_speed_range_skin_orange_1;
				volumeOptMode = R.drawable.ic_volume_skin_orange_1;
				speedTresholdMode = R.drawable.ic_speed_threshold_skin_orange_1;
				break;
			case 6:
				presetsMode = R.drawable.ic_profiles_skin_orange_2;
				volumeRangeMode = R.drawable.ic_volume_range_skin_orange_2;
				speedRangeMode = R.drawable.ic_speed_range_skin_orange_2;
				volumeOptMode = R.drawable.ic_volume_skin_orange_2;
				speedTresholdMode = R.drawable.ic_speed_threshold_skin_orange_2;
				break;
			case 7:
				presetsMode = R.drawable.ic_profiles_skin_red_1;
				volumeRangeMode = R.drawable.ic_volume_range_skin_red_1;
				speedRangeMode = R.drawable.ic_speed_range_skin_red_1;
				volumeOptMode = R.drawable.ic_volume_skin_red_1;
				speedTresholdMode = R.drawable.ic_speed_threshold_skin_red_1;
				break;
			case 8:
				presetsMode = R.drawable.ic_profiles_skin_red_2;
				volumeRangeMode = R.drawable.ic_volume_range_skin_red_2;
				speedRangeMode = R.drawable.ic_speed_range_skin_red_2;
				volumeOptMode = R.drawable.ic_volume_skin_red_2;
				speedTresholdMode = R.drawable.ic_speed_threshold_skin_red_2;
				break;
			case 9:
				presetsMode = R.drawable.ic_profiles_skin_white;
				volumeRangeMode = R.drawable.ic_volume_range_skin_white;
				speedRangeMode = R.drawable.ic_speed_range_skin_white;
				volumeOptMode = R.drawable.ic_volume_skin_white;
				speedTresholdMode = R.drawable.ic_speed_threshold_skin_white;
				break;
			case 10:
				presetsMode = R.drawable.ic_profiles_skin_yellow_1;
				volumeRangeMode = R.drawable.ic_volume_range_skin_yellow_1;
				speedRangeMode = R.drawable.ic_speed_range_skin_yellow_1;
				volumeOptMode = R.drawable.ic_volume_skin_yellow_1;
				speedTresholdMode = R.drawable.ic_speed_threshold_skin_yellow_1;
				break;
			case 11:
				presetsMode = R.drawable.ic_profiles_skin_yellow_2;
				volumeRangeMode = R.drawable.ic_volume_range_skin_yellow_2;
				speedRangeMode = R.drawable.ic_speed_range_skin_yellow_2;
				volumeOptMode = R.drawable.ic_volume_skin_yellow_2;
				speedTresholdMode = R.drawable.ic_speed_threshold_skin_yellow_2;
				break;
			default:
				presetsMode = R.drawable.ic_profiles;
				volumeRangeMode = R.drawable.ic_volume_range;
				speedRangeMode = R.drawable.ic_speed_range;
				volumeOptMode = R.drawable.ic_volume;
				speedTresholdMode = R.drawable.ic_speed_threshold;
				break;
			}

			// All five titles are looked up without null checks and must exist in the layout.
			TextView presetsTitle = (TextView) layout
					.findViewById(R.id.section_presets_title);
			presetsTitle.setCompoundDrawablesWithIntrinsicBounds(presetsMode, 0,
					0, 0);

			TextView volumeRangeTitle = (TextView) layout
					.findViewById(R.id.section_volume_range_title);
			volumeRangeTitle.setCompoundDrawablesWithIntrinsicBounds(
					volumeRangeMode, 0, 0, 0);

			TextView speedRangeTitle = (TextView) layout
					.findViewById(R.id.section_speed_range_title);
			speedRangeTitle.setCompoundDrawablesWithIntrinsicBounds(
					speedRangeMode, 0, 0, 0);

			TextView volumeOptTitle = (TextView) layout
					.findViewById(R.id.section_volume_opt_title);
			volumeOptTitle.setCompoundDrawablesWithIntrinsicBounds(volumeOptMode,
					0, 0, 0);

			TextView speedTresholdTitle = (TextView) layout
					.findViewById(R.id.section_speed_threshold_title);
			speedTresholdTitle.setCompoundDrawablesWithIntrinsicBounds(
					speedTresholdMode, 0, 0, 0);
		}

		// Headphones tab: one toggle and one title icon.
		if (layoutId == R.layout.tab_headphones_mode) {
			ToggleButton prefHeadphonesModeToggle = (ToggleButton) layout
					.findViewById(R.id.pref_headphones_toggle_btn);
			ThemeHelper.styleToggleButton(context, prefHeadphonesModeToggle,
					skinType);

			// Uses the _2 variant of the headphones icon, a set separate from the one on the
			// controls and profiles tabs.
			int headphonesMode;

			// Skin 0 and unknown numbers get ic_headphones_mode_2 from the default branch.
			switch (skinType) {
			case 1:
				headphonesMode = R.drawable.ic_headphones_mode_2_skin_green_1;
				break;
			case 2:
				headphonesMode = R.drawable.ic_headphones_mode_2_skin_green_2;
				break;
			case 3:
				headphonesMode = R.drawable.ic_headphones_mode_2_skin_gray_1;
				break;
			case 4:
				headphonesMode = R.drawable.ic_headphones_mode_2_skin_gray_2;
				break;
			case 5:
				headphonesMode = R.drawable.ic_headphones_mode_2_skin_orange_1;
				break;
			case 6:
				headphonesMode = R.drawable.ic_headphones_mode_2_skin_orange_2;
				break;
			case 7:
				headphonesMode = R.drawable.ic_headphones_mode_2_skin_red_1;
				break;
			case 8:
				headphonesMode = R.drawable.ic_headphones_mode_2_skin_red_2;
				break;
			case 9:
				headphonesMode = R.drawable.ic_headphones_mode_2_skin_white;
				break;
			case 10:
				headphonesMode = R.drawable.ic_headphones_mode_2_skin_yellow_1;
				break;
			case 11:
				headphonesMode = R.drawable.ic_headphones_mode_2_skin_yellow_2;
				break;
			default:
				headphonesMode = R.drawable.ic_headphones_mode_2;
				break;
			}

			// The title view shares its id with the controls tab's headphones title, but each
			// block only runs for its own layout id.
			TextView headphonesTitle = (TextView) layout
					.findViewById(R.id.section_headphones_mode_title);
			headphonesTitle.setCompoundDrawablesWithIntrinsicBounds(
					headphonesMode, 0, 0, 0);
		}
		
		// Map location screen: name field, radius seekbar, satellite toggle, center icon and title
		// icon.
		if (layoutId == R.layout.location_add_map_layout) {
			// styleEditText always rebuilds the background, so the name field is restyled even for
			// skin 0.
			EditText locationName = (EditText) layout
					.findViewById(R.id.location_name_edit);
			ThemeHelper.styleEditText(context, locationName, skinType);
			
			// Shares styleSeekBar with the volume tab, so skin 0 gets the default selectors here
			// too.
			SeekBar radiusSeekbar = (SeekBar) layout.findViewById(R.id.location_radius_seekbar);
			ThemeHelper.styleSeekBar(context, radiusSeekbar, skinType);
			
			// The satellite switch is cast to ToggleButton so it can take the checked state used
			// by the drawable below.
			ToggleButton mapView = (ToggleButton) layout.findViewById(R.id.location_map_satellite);
			// Uses the transparent toggle drawables; for skin 0 applyToggleButtonSkin returns
			// early and the toggle keeps its layout background.
			ThemeHelper.applyToggleButtonSkin(context, mapView, skinType);
			
			// The center icon is assumed present; its image and background are both replaced.
			ImageView mapCenterIcon = (ImageView) layout.findViewById(R.id.location_map_center);
			// getMapPointIcon has a default of ic_map_point, so the image is replaced for skin 0
			// as well.
			mapCenterIcon.setImageResource(getMapPointIcon(skinType));
			
			// highlight the map center icon while pressed or focused
			ColorDrawable transparent = new ColorDrawable(context.getResources()
					.getColor(android.R.color.transparent));
			// The pressed and focused fill uses the color getMapRadiusColor gives for this skin,
			// so the button tint matches that color.
			ColorDrawable focused = new ColorDrawable(ThemeHelper
					.getMapRadiusColor(context, skinType));
			
			// StateListDrawable picks the first entry whose state set matches, so the empty set
			// has to be added last or it would hide the pressed and focused entries.
			StateListDrawable states = new StateListDrawable();
			
			// Pressed and focused share one ColorDrawable instance; at rest the background is
			// fully transparent.
			states.addState(new int[] { android.R.attr.state_pressed }, focused);
			states.addState(new int[] { android.R.attr.state_focused }, focused);
			states.addState(new int[] {}, transparent);
			
			// Unlike most swaps in this class, the padding is not saved first, so the icon keeps
			// whatever padding the new background reports.
			mapCenterIcon.setBackgroundDrawable(states);
			
			// getGpsPlacesTitleIcon falls back to ic_gps_places_title, so skin 0 also gets an
			// explicit title icon.
			ImageView titleIcon = (ImageView) layout.findViewById(R.id.title_icon);
			titleIcon.setImageResource(getGpsPlacesTitleIcon(skinType));
		} else if (layoutId == R.layout.overview_activity) {
			// Overview screen: six header ToggleButtons get tab-style backgrounds; for skin 0
			// applyTabButtonSkin returns early and they keep their layout backgrounds.
			ToggleButton overviewLocation = (ToggleButton) layout.findViewById(R.id.overview_location_profiles_title);
			// Each header is cast to ToggleButton because applyTabButtonSkin shows the selected
			// drawable for the checked state.
			ThemeHelper.applyTabButtonSkin(context, overviewLocation, skinType);
			
			ToggleButton overviewTimers = (ToggleButton) layout.findViewById(R.id.overview_timers_title);
			ThemeHelper.applyTabButtonSkin(context, overviewTimers, skinType);
			
			ToggleButton overviewTags = (ToggleButton) layout.findViewById(R.id.overview_tags_title);
			ThemeHelper.applyTabButtonSkin(context, overviewTags, skinType);
			
			ToggleButton overviewWifi = (ToggleButton) layout.findViewById(R.id.overview_wifi_title);
			ThemeHelper.applyTabButtonSkin(context, overviewWifi, skinType);
			
			ToggleButton overviewNFC = (ToggleButton) layout.findViewById(R.id.overview_nfc_title);
			ThemeHelper.applyTabButtonSkin(context, overviewNFC, skinType);
			
			ToggleButton overviewBT = (ToggleButton) layout.findViewById(R.id.overview_bt_title);
			ThemeHelper.applyTabButtonSkin(context, overviewBT, skinType);
		}
	}
	
	/**
	 * Replaces a spinner background with a state list: the skin's pressed drawable when pressed or
	 * focused, spinner_bg otherwise.
	 */
	public static void styleSpinner(Context context, Spinner target, int colorIndex) {
		// Stays 0 when colorIndex is 0 or outside 1 to 11, which the guard below turns into an
		// early return.
		int resourceId = 0;
		
		switch(colorIndex) {
			case 1: 
				resourceId = R.drawable.spinner_bg_pressed_green_1;
				break;
			case 2: 
				resourceId = R.drawable.spinner_bg_pressed_green_2;
				break;
			case 3: 
				resourceId = R.drawable.spinner_bg_pressed_gray_1;
				break;
			case 4: 
				resourceId = R.drawable.spinner_bg_pressed_gray_2;
				break;
			case 5: 
				resourceId = R.drawable.spinner_bg_pressed_orange_1;
				break;
			case 6: 
				resourceId = R.drawable.spinner_bg_pressed_orange_2;
				break;
			case 7: 
				resourceId = R.drawable.spinner_bg_pressed_red_1;
				break;
			case 8: 
				resourceId = R.drawable.spinner_bg_pressed_red_2;
				break;
			case 9: 
				resourceId = R.drawable.spinner_bg_pressed_white;
				break;
			case 10: 
				resourceId = R.drawable.spinner_bg_pressed_yellow_1;
				break;
			case 11: 
				resourceId = R.drawable.spinner_bg_pressed_yellow_2;
				break;
		}
		// A resource id of 0 never names a resource, so it doubles as the not-found marker; the
		// spinner then keeps whatever background it already had.
		if(resourceId == 0) {
			return;
		}
		// spinner_bg is the resting look for all eleven skins; only the pressed drawable varies.
		Drawable bgDrawable = context.getResources().getDrawable(R.drawable.spinner_bg);
		Drawable bgPressedDrawable = context.getResources().getDrawable(resourceId);
		// A new StateListDrawable is built on each call, so separate spinners do not share one
		// state list.
		StateListDrawable stateDrawable = new StateListDrawable();
		// Pressed and focused both show the skinned drawable, e.g. colorIndex 5 gives
		// spinner_bg_pressed_orange_1 when the spinner has focus.
		stateDrawable.addState(new int[]{ android.R.attr.state_pressed }, bgPressedDrawable);
		stateDrawable.addState(new int[]{ android.R.attr.state_focused }, bgPressedDrawable);
		// The empty set matches any state, so it must stay the last entry.
		stateDrawable.addState(new int[]{ }, bgDrawable);
		
		// Padding is read before the swap and written back after it, because setBackgroundDrawable
		// replaces the view's padding with the new drawable's padding when that drawable defines
		// any.
		int paddingTop = target.getPaddingTop();
		int paddingBottom = target.getPaddingBottom();
		int paddingLeft = target.getPaddingLeft();
		int paddingRight = target.getPaddingRight();
		target.setBackgroundDrawable(stateDrawable);
		// Restores the four values in left, top, right, bottom order, the argument order
		// setPadding expects, even though they were read top first.
		target.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
	}
	
	/**
	 * Same pattern as styleSpinner with toggle_bg_off at rest and the skin's on drawable when
	 * pressed or checked; focus alone does not change the look here.
	 */
	public static void styleToggleButton(Context context, ToggleButton target, int colorIndex) {
		// Left at 0 for skin 0 and for numbers outside 1 to 11, making the method a no-op for
		// them.
		int resourceId = 0;
		
		switch(colorIndex) {
			case 1: 
				resourceId = R.drawable.toggle_bg_on_green_1;
				break;
			case 2: 
				resourceId = R.drawable.toggle_bg_on_green_2;
				break;
			case 3: 
				resourceId = R.drawable.toggle_bg_on_gray_1;
				break;
			case 4: 
				resourceId = R.drawable.toggle_bg_on_gray_2;
				break;
			case 5: 
				resourceId = R.drawable.toggle_bg_on_orange_1;
				break;
			case 6: 
				resourceId = R.drawable.toggle_bg_on_orange_2;
				break;
			case 7: 
				resourceId = R.drawable.toggle_bg_on_red_1;
				break;
			case 8: 
				resourceId = R.drawable.toggle_bg_on_red_2;
				break;
			case 9: 
				resourceId = R.drawable.toggle_bg_on_white;
				break;
			case 10: 
				resourceId = R.drawable.toggle_bg_on_yellow_1;
				break;
			case 11: 
				resourceId = R.drawable.toggle_bg_on_yellow_2;
				break;
		}
		if(resourceId == 0) {
			return;
		}
		// toggle_bg_off is shared by all skins, so an unchecked, idle toggle looks the same
		// whatever the skin.
		Drawable bgDrawable = context.getResources().getDrawable(R.drawable.toggle_bg_off);
		Drawable bgPressedDrawable = context.getResources().getDrawable(resourceId);
		StateListDrawable stateDrawable = new StateListDrawable();
		// Pressed and checked map to the same drawable, so their relative order does not change
		// what is shown; only the empty set has to stay last.
		stateDrawable.addState(new int[]{ android.R.attr.state_pressed }, bgPressedDrawable);
		stateDrawable.addState(new int[]{ android.R.attr.state_checked }, bgPressedDrawable);
		stateDrawable.addState(new int[]{ }, bgDrawable);
		
		int paddingTop = target.getPaddingTop();
		int paddingBottom = target.getPaddingBottom();
		int paddingLeft = target.getPaddingLeft();
		int paddingRight = target.getPaddingRight();
		// Same padding save and restore as styleSpinner, so the toggle text keeps its inset.
		target.setBackgroundDrawable(stateDrawable);
		target.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
	}
	
	/**
	 * Private variant for the per-stream lock buttons on the volume tab: lock_toggle_off at rest
	 * and the skin's lock_toggle_on drawable when pressed or checked. Padding is not saved around
	 * the swap.
	 */
	private static void styleLockToggle(Context context, ToggleButton target, int colorIndex) {
		int resourceId = 0;
		
		// Skin 0 and unknown numbers keep resourceId at 0 and return before any resource is
		// loaded.
		switch(colorIndex) {
			case 1: 
				resourceId = R.drawable.lock_toggle_on_green_1;
				break;
			case 2: 
				resourceId = R.drawable.lock_toggle_on_green_2;
				break;
			case 3: 
				resourceId = R.drawable.lock_toggle_on_gray_1;
				break;
			case 4: 
				resourceId = R.drawable.lock_toggle_on_gray_2;
				break;
			case 5: 
				resourceId = R.drawable.lock_toggle_on_orange_1;
				break;
			case 6: 
				resourceId = R.drawable.lock_toggle_on_orange_2;
				break;
			case 7: 
				resourceId = R.drawable.lock_toggle_on_red_1;
				break;
			case 8: 
				resourceId = R.drawable.lock_toggle_on_red_2;
				break;
			case 9: 
				resourceId = R.drawable.lock_toggle_on_white;
				break;
			case 10: 
				resourceId = R.drawable.lock_toggle_on_yellow_1;
				break;
			case 11: 
				resourceId = R.drawable.lock_toggle_on_yellow_2;
				break;
		}
		if(resourceId == 0) {
			return;
		}
		// Every skin shares the same off drawable; only the on state is colored.
		Drawable bgDrawable = context.getResources().getDrawable(R.drawable.lock_toggle_off);
		Drawable bgPressedDrawable = context.getResources().getDrawable(resourceId);
		StateListDrawable stateDrawable = new StateListDrawable();
		// A checked lock shows the skinned drawable even when not pressed, so the lock state is
		// visible at rest.
		stateDrawable.addState(new int[]{ android.R.attr.state_pressed }, bgPressedDrawable);
		stateDrawable.addState(new int[]{ android.R.attr.state_checked }, bgPressedDrawable);
		stateDrawable.addState(new int[]{ }, bgDrawable);

		// The null check lets applySkin pass optional views such as the Bluetooth lock toggle
		// without its own guard.
		if(target != null) {
			target.setBackgroundDrawable(stateDrawable);
		}
	}
	
	/**
	 * Builds the check mark, the button drawable rather than the background, from four pictures:
	 * skinned checked-pressed, skinned unchecked-pressed, and the shared resting checkbox_checked
	 * and checkbox_unchecked.
	 */
	public static void styleCheckBox(Context context, CheckBox target, int colorIndex) {
		int resourceId = 0;
		// Despite its name, resourcePressedId holds the unchecked-pressed image and resourceId the
		// checked-pressed one; only resourceId is tested for 0 below, which works because every
		// case sets both.
		int resourcePressedId = 0;
		
		// Skin 0 and unknown numbers leave both ids at 0, so the box keeps its current check mark.
		switch(colorIndex) {
			case 1: 
				resourceId = R.drawable.checkbox_checked_pressed_green_1;
				resourcePressedId = R.drawable.checkbox_unchecked_pressed_green_1;
				break;
			case 2: 
				resourceId = R.drawable.checkbox_checked_pressed_green_2;
				resourcePressedId = R.drawable.checkbox_unchecked_pressed_green_2;
				break;
			case 3: 
				resourceId = R.drawable.checkbox_checked_pressed_gray_1;
				resourcePressedId = R.drawable.checkbox_unchecked_pressed_gray_1;
				break;
			case 4: 
				resourceId = R.drawable.checkbox_checked_pressed_gray_2;
				resourcePressedId = R.drawable.checkbox_unchecked_pressed_gray_2;
				break;
			case 5: 
				resourceId = R.drawable.checkbox_checked_pressed_orange_1;
				resourcePressedId = R.drawable.checkbox_unchecked_pressed_orange_1;
				break;
			case 6: 
				resourceId = R.drawable.checkbox_checked_pressed_orange_2;
				resourcePressedId = R.drawable.checkbox_unchecked_pressed_orange_2;
				break;
			case 7: 
				resourceId = R.drawable.checkbox_checked_pressed_red_1;
				resourcePressedId = R.drawable.checkbox_unchecked_pressed_red_1;
				break;
			case 8: 
				resourceId = R.drawable.checkbox_checked_pressed_red_2;
				resourcePressedId = R.drawable.checkbox_unchecked_pressed_red_2;
				break;
			case 9: 
				resourceId = R.drawable.checkbox_checked_pressed_white;
				resourcePressedId = R.drawable.checkbox_unchecked_pressed_white;
				break;
			case 10: 
				resourceId = R.drawable.checkbox_checked_pressed_yellow_1;
				resourcePressedId = R.drawable.checkbox_unchecked_pressed_yellow_1;
				break;
			case 11: 
				resourceId = R.drawable.checkbox_checked_pressed_yellow_2;
				resourcePressedId = R.drawable.checkbox_unchecked_pressed_yellow_2;
				break;
		}
		if(resourceId == 0) {
			return;
		}
		
		// The resting checked and unchecked images are shared by all skins; only the pressed or
		// focused looks are skinned.
		Drawable bgDrawable = context.getResources().getDrawable(R.drawable.checkbox_checked);
		Drawable bgDrawable2 = context.getResources().getDrawable(R.drawable.checkbox_unchecked);
		Drawable bgPressedDrawable = context.getResources().getDrawable(resourceId);
		Drawable bgPressedDrawable2 = context.getResources().getDrawable(resourcePressedId);
		// Six entries are added, and the first one whose states all match wins.
		StateListDrawable stateDrawable = new StateListDrawable();
		// Order matters: the two-state checked rows must come before the single pressed and
		// focused rows. Example: states {checked, pressed} hit this first row; {pressed} alone
		// fails rows one and two and hits row three. Swapping them would show the
		// unchecked-pressed image on a checked box.
		stateDrawable.addState(new int[]{ android.R.attr.state_checked, android.R.attr.state_pressed }, bgPressedDrawable);
		stateDrawable.addState(new int[]{ android.R.attr.state_checked, android.R.attr.state_focused }, bgPressedDrawable);
		// Reached only by boxes that are not checked, because checked and pressed or checked and
		// focused matched earlier.
		stateDrawable.addState(new int[]{ android.R.attr.state_pressed }, bgPressedDrawable2);
		stateDrawable.addState(new int[]{ android.R.attr.state_focused }, bgPressedDrawable2);
		// An idle checked box lands here; an idle unchecked box matches only the empty set below.
		stateDrawable.addState(new int[]{ android.R.attr.state_checked }, bgDrawable);
		// The empty set must stay last so it only catches the unchecked, idle box.
		stateDrawable.addState(new int[]{ }, bgDrawable2);
		
		// Padding is restored because swapping the button drawable can change how the text is
		// inset next to it.
		int paddingTop = target.getPaddingTop();
		int paddingBottom = target.getPaddingBottom();
		int paddingLeft = target.getPaddingLeft();
		int paddingRight = target.getPaddingRight();
		// Only the check mark changes; the CheckBox background set in the layout is left alone.
		target.setButtonDrawable(stateDrawable);
		target.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
	}
	
	/**
	 * Unlike most stylers here this one has a default branch, so skin 0 and unknown numbers still
	 * get seekbar_progress_selector and seekbar_thumb_selector rather than leaving the bar
	 * untouched.
	 */
	public static void styleSeekBar(Context context, SeekBar target, int colorIndex) {
		int progressResourceId = 0;
		int thumbResourceId = 0;
		
		// Progress and thumb are chosen together, e.g. colorIndex 9 gives the white progress and
		// white thumb selectors.
		switch(colorIndex) {
			case 1: 
				progressResourceId = R.drawable.seekbar_progress_green_1_selector;
				thumbResourceId = R.drawable.seekbar_thumb_green_1_selector;
				break;
			case 2: 
				progressResourceId = R.drawable.seekbar_progress_green_2_selector;
				thumbResourceId = R.drawable.seekbar_thumb_green_2_selector;
				break;
			case 3: 
				progressResourceId = R.drawable.seekbar_progress_gray_1_selector;
				thumbResourceId = R.drawable.seekbar_thumb_gray_1_selector;
				break;
			case 4: 
				progressResourceId = R.drawable.seekbar_progress_gray_2_selector;
				thumbResourceId = R.drawable.seekbar_thumb_gray_2_selector;
				break;
			case 5: 
				progressResourceId = R.drawable.seekbar_progress_orange_1_selector;
				thumbResourceId = R.drawable.seekbar_thumb_orange_1_selector;
				break;
			case 6: 
				progressResourceId = R.drawable.seekbar_progress_orange_2_selector;
				thumbResourceId = R.drawable.seekbar_thumb_orange_2_selector;
				break;
			case 7: 
				progressResourceId = R.drawable.seekbar_progress_red_1_selector;
				thumbResourceId = R.drawable.seekbar_thumb_red_1_selector;
				break;
			case 8: 
				progressResourceId = R.drawable.seekbar_progress_red_2_selector;
				thumbResourceId = R.drawable.seekbar_thumb_red_2_selector;
				break;
			case 9: 
				progressResourceId = R.drawable.seekbar_progress_white_selector;
				thumbResourceId = R.drawable.seekbar_thumb_white_selector;
				break;
			case 10: 
				progressResourceId = R.drawable.seekbar_progress_yellow_1_selector;
				thumbResourceId = R.drawable.seekbar_thumb_yellow_1_selector;
				break;
			case 11: 
				progressResourceId = R.drawable.seekbar_progress_yellow_2_selector;
				thumbResourceId = R.drawable.seekbar_thumb_yellow_2_selector;
				break;
			default: 
				progressResourceId = R.drawable.seekbar_progress_selector;
				thumbResourceId = R.drawable.seekbar_thumb_selector;
				break;
		}
		
		context.getResources().getDrawable(progressResourceId);
		Drawable progressDrawable = context.getResources().getDrawable(progressResourceId);
		Drawable thumbDrawable = context.getResources().getDrawable(thumbResourceId);
		// The thumb's bounds start at its intrinsic width and height so it has a size before the
		// SeekBar first positions it.
		thumbDrawable.setBounds(new Rect(0, 0, thumbDrawable.getIntrinsicWidth(), thumbDrawable.getIntrinsicHeight()));
		
		// Padding is captured before any swap so it can be written back after both the progress
		// and thumb changes.
		int paddingTop = target.getPaddingTop();
		int paddingBottom = target.getPaddingBottom();
		int paddingLeft = target.getPaddingLeft();
		int paddingRight = target.getPaddingRight();
		// the new progress drawable takes over the bounds of the old one
		Rect progressBounds = target.getProgressDrawable().getBounds();
		// The old bounds have to be read before this call, since afterwards getProgressDrawable
		// returns the new drawable, and a freshly loaded drawable has empty bounds until the next
		// layout.
		target.setProgressDrawable(progressDrawable);
		target.getProgressDrawable().setBounds(progressBounds);
		// The thumb is set after the progress drawable, with bounds already prepared above.
		target.setThumb(thumbDrawable);
		// Written back after both swaps so the bar keeps the padding it had before styling.
		target.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
		// On API level 9 and above the offset comes from the new_thumb_offset dimension.
		// getDimensionPixelOffset truncates the scaled value, e.g. a 7dp dimension at density 1.5
		// gives 10.5 and becomes 10 pixels.
		if(Build.VERSION.SDK_INT >= 9) {
			target.setThumbOffset(context.getResources().getDimensionPixelOffset(R.dimen.new_thumb_offset));
		}
		else {
			// Older levels use an offset of 0, so the thumb is not shifted relative to the track.
			target.setThumbOffset(0);
		}
	}
	
	/**
	 * Private counterpart of styleLockToggle for the vibration buttons, with vibration_toggle_off
	 * at rest and the skin's on drawable when pressed or checked. It has no null check, so the
	 * target must be non-null whenever the skin is between 1 and 11.
	 */
	private static void styleVibrationToggle(Context context, ToggleButton target, int colorIndex) {
		int resourceId = 0;
		
		switch(colorIndex) {
			case 1: 
				resourceId = R.drawable.vibration_toggle_on_green_1;
				break;
			case 2: 
				resourceId = R.drawable.vibration_toggle_on_green_2;
				break;
			case 3: 
				resourceId = R.drawable.vibration_toggle_on_gray_1;
				break;
			case 4: 
				resourceId = R.drawable.vibration_toggle_on_gray_2;
				break;
			case 5: 
				resourceId = R.drawable.vibration_toggle_on_orange_1;
				break;
			case 6: 
				resourceId = R.drawable.vibration_toggle_on_orange_2;
				break;
			case 7: 
				resourceId = R.drawable.vibration_toggle_on_red_1;
				break;
			case 8: 
				resourceId = R.drawable.vibration_toggle_on_red_2;
				break;
			case 9: 
				resourceId = R.drawable.vibration_toggle_on_white;
				break;
			case 10: 
				resourceId = R.drawable.vibration_toggle_on_yellow_1;
				break;
			case 11: 
				resourceId = R.drawable.vibration_toggle_on_yellow_2;
				break;
		}
		// Skin 0 and unknown numbers return here before any resource is loaded.
		if(resourceId == 0) {
			return;
		}
		// The off drawable is shared by all skins, like the other toggle stylers.
		Drawable bgDrawable = context.getResources().getDrawable(R.drawable.vibration_toggle_off);
		Drawable bgPressedDrawable = context.getResources().getDrawable(resourceId);
		StateListDrawable stateDrawable = new StateListDrawable();
		// A checked vibration toggle keeps the skinned look at rest, so its state shows without a
		// press.
		stateDrawable.addState(new int[]{ android.R.attr.state_pressed }, bgPressedDrawable);
		stateDrawable.addState(new int[]{ android.R.attr.state_checked }, bgPressedDrawable);
		stateDrawable.addState(new int[]{ }, bgDrawable);
		
		// Padding is not saved here, so the button takes the new drawable's padding if that
		// drawable defines any.
		target.setBackgroundDrawable(stateDrawable);
	}
	
	/**
	 * Has a default branch with edittext_bg_pressed, so every skin, 0 included, gets a rebuilt
	 * background. The pressed or focused look needs the field enabled and its window focused;
	 * anything else shows edittext_bg.
	 */
	public static void styleEditText(Context context, EditText target, int colorIndex) {
		int resourceId = 0;
		
		// Skins 1 to 11 pick a colored pressed background; all other numbers fall to the default
		// branch.
		switch(colorIndex) {
			case 1: 
				resourceId = R.drawable.edittext_bg_pressed_green_1;
				break;
			case 2: 
				resourceId = R.drawable.edittext_bg_pressed_green_2;
				break;
			case 3: 
				resourceId = R.drawable.edittext_bg_pressed_gray_1;
				break;
			case 4: 
				resourceId = R.drawable.edittext_bg_pressed_gray_2;
				break;
			case 5: 
				resourceId = R.drawable.edittext_bg_pressed_orange_1;
				break;
			case 6: 
				resourceId = R.drawable.edittext_bg_pressed_orange_2;
				break;
			case 7: 
				resourceId = R.drawable.edittext_bg_pressed_red_1;
				break;
			case 8: 
				resourceId = R.drawable.edittext_bg_pressed_red_2;
				break;
			case 9: 
				resourceId = R.drawable.edittext_bg_pressed_white;
				break;
			case 10: 
				resourceId = R.drawable.edittext_bg_pressed_yellow_1;
				break;
			case 11: 
				resourceId = R.drawable.edittext_bg_pressed_yellow_2;
				break;
			// The default means resourceId is never 0 here, so there is no early-return guard as
			// in the other stylers.
			default: 
				resourceId = R.drawable.edittext_bg_pressed;
				break;
		}
		
		// edittext_bg is the resting background for every skin.
		Drawable bgDrawable = context.getResources().getDrawable(R.drawable.edittext_bg);
		Drawable bgPressedDrawable = context.getResources().getDrawable(resourceId);
		// Three entries; the first whose states all match is drawn.
		StateListDrawable stateDrawable = new StateListDrawable();
		
		// A row matches only when all its states are present: a focused, enabled field in a
		// focused window matches the second row; the same field while disabled matches neither and
		// shows edittext_bg.
		stateDrawable.addState(new int[]{ android.R.attr.state_pressed, android.R.attr.state_enabled, android.R.attr.state_window_focused }, bgPressedDrawable);
		stateDrawable.addState(new int[]{ android.R.attr.state_focused, android.R.attr.state_enabled, android.R.attr.state_window_focused }, bgPressedDrawable);
		// Catches every state the two rows above do not, including a disabled field and a field in
		// an unfocused window.
		stateDrawable.addState(new int[]{}, bgDrawable);
		
		int paddingTop = target.getPaddingTop();
		int paddingBottom = target.getPaddingBottom();
		int paddingLeft = target.getPaddingLeft();
		int paddingRight = target.getPaddingRight();
		// Same padding save and restore as the other stylers, so the text keeps its inset inside
		// the new background.
		target.setBackgroundDrawable(stateDrawable);
		target.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
	}
	
	/**
	 * Skins a list row background: the skin's item_bg_pressed drawable when pressed or focused,
	 * and at rest either item_bg or nothing, depending on isDBMode. Skin 0 and unknown numbers
	 * leave the row as it is.
	 */
	public static void styleItemView(Context context, View view, int colorIndex, boolean isDBMode) {
		int resourceId = 0;
		
		// Each skin from 1 to 11 has its own pressed drawable, e.g. 4 gives
		// item_bg_pressed_gray_2.
		switch(colorIndex) {
			case 1: 
				resourceId = R.drawable.item_bg_pressed_green_1;
				break;
			case 2: 
				resourceId = R.drawable.item_bg_pressed_green_2;
				break;
			case 3: 
				resourceId = R.drawable.item_bg_pressed_gray_1;
				break;
			case 4: 
				resourceId = R.drawable.item_bg_pressed_gray_2;
				break;
			case 5: 
				resourceId = R.drawable.item_bg_pressed_orange_1;
				break;
			case 6: 
				resourceId = R.drawable.item_bg_pressed_orange_2;
				break;
			case 7: 
				resourceId = R.drawable.item_bg_pressed_red_1;
				break;
			case 8: 
				resourceId = R.drawable.item_bg_pressed_red_2;
				break;
			case 9: 
				resourceId = R.drawable.item_bg_pressed_white;
				break;
			case 10: 
				resourceId = R.drawable.item_bg_pressed_yellow_1;
				break;
			case 11: 
				resourceId = R.drawable.item_bg_pressed_yellow_2;
				break;
		}
		// Same 0-as-absent guard as the other stylers; for skin 0 the row keeps its current
		// background and padding.
		if(resourceId == 0) {
			return;
		}
		
		// item_bg is shared by all skins and used at rest only when isDBMode is false.
		Drawable bgDrawable = context.getResources().getDrawable(R.drawable.item_bg);
		Drawable bgPressedDrawable = context.getResources().getDrawable(resourceId);
		StateListDrawable stateDrawable = new StateListDrawable();
		// Pressed and focused share one skinned drawable instance.
		stateDrawable.addState(new int[]{ android.R.attr.state_pressed }, bgPressedDrawable);
		stateDrawable.addState(new int[]{ android.R.attr.state_focused }, bgPressedDrawable);
		// With isDBMode true the resting entry has no drawable, so an idle row draws no background
		// of its own and whatever lies behind it shows through.
		stateDrawable.addState(new int[]{ }, isDBMode ? null : bgDrawable);
		
		int paddingTop = view.getPaddingTop();
		int paddingBottom = view.getPaddingBottom();
		int paddingLeft = view.getPaddingLeft();
		int paddingRight = view.getPaddingRight();
		// Padding read from the view is written back after the swap, as in the other stylers.
		view.setBackgroundDrawable(stateDrawable);
		view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
	}

    /** Apply skin to RadioButton. */
    public static void applyRadioButtonSkin(final Context context, final RadioButton radioButton, final int skinNumber) {
		// Both pressed images are chosen together; for skin 0 or any number above 11 the default
		// branch returns before any drawable is loaded, so the radio button keeps its current
		// button drawable.
		int checkedPressedImage;
        int uncheckedPressedImage;
        // Same numbering as the other switches, e.g. skin 10 gives the yellow_1 checked and
        // unchecked pressed images.
        switch (skinNumber) {
        	case 1:
        		checkedPressedImage = R.drawable.radiobutton_checked_pressed_green_1;
        		uncheckedPressedImage = R.drawable.radiobutton_unchecked_pressed_green_1;
        		break;
        	case 2:
        		checkedPressedImage = R.drawable.radiobutton_checked_pressed_green_2;
        		uncheckedPressedImage = R.drawable.radiobutton_unchecked_pressed_green_2;
        		break;
        	case 3:
        		checkedPressedImage = R.drawable.radiobutton_checked_pressed_gray_1;
        		uncheckedPressedImage = R.drawable.radiobutton_unchecked_pressed_gray_1;
        		break;
        	case 4:
        		checkedPressedImage = R.drawable.radiobutton_checked_pressed_gray_2;
        		uncheckedPressedImage = R.drawable.radiobutton_unchecked_pressed_gray_2;
        		break;
        	case 5:
        		checkedPressedImage = R.drawable.radiobutton_checked_pressed_orange_1;
        		uncheckedPressedImage = R.drawable.radiobutton_unchecked_pressed_orange_1;
        		break;
        	case 6:
        		checkedPressedImage = R.drawable.radiobutton_checked_pressed_orange_2;
        		uncheckedPressedImage = R.drawable.radiobutton_unchecked_pressed_orange_2;
        		break;
        	case 7:
        		checkedPressedImage = R.drawable.radiobutton_checked_pressed_red_1;
        		uncheckedPressedImage = R.drawable.radiobutton_unchecked_pressed_red_1;
        		break;
        	case 8:
        		checkedPressedImage = R.drawable.radiobutton_checked_pressed_red_2;
        		uncheckedPressedImage = R.drawable.radiobutton_unchecked_pressed_red_2;
        		break;
        	case 9:
        		checkedPressedImage = R.drawable.radiobutton_checked_pressed_white;
        		uncheckedPressedImage = R.drawable.radiobutton_unchecked_pressed_white;
        		break;
        	case 10:
        		checkedPressedImage = R.drawable.radiobutton_checked_pressed_yellow_1;
        		uncheckedPressedImage = R.drawable.radiobutton_unchecked_pressed_yellow_1;
        		break;
        	case 11:
        		checkedPressedImage = R.drawable.radiobutton_checked_pressed_yellow_2;
        		uncheckedPressedImage = R.drawable.radiobutton_unchecked_pressed_yellow_2;
        		break;
        	default:
        		// Fallback, do nothing and simply return.
        		return;
        }
        
        //
        // Apply skin.
        //
        
        // Load drawable resources.
        final Drawable checked, unchecked;
        // The resting radiobutton_checked and radiobutton_unchecked images are shared by every
        // skin; only the pressed pair varies.
        final Drawable imgChecked, imgUnchecked;
        checked = context.getResources().getDrawable(R.drawable.radiobutton_checked);
        unchecked = context.getResources().getDrawable(R.drawable.radiobutton_unchecked);
        // The skinned images are loaded only after the switch has ruled out unknown skins.
        imgChecked = context.getResources().getDrawable(checkedPressedImage);
        imgUnchecked = context.getResources().getDrawable(uncheckedPressedImage);
        
        // Set drawables to StateListDrawable.
		StateListDrawable sld = new StateListDrawable();
		// Same six-row order as styleCheckBox: the combined checked states first, then pressed or
		// focused alone, then checked, then the empty fallback.
		sld.addState(new int[] {android.R.attr.state_checked, android.R.attr.state_pressed}, imgChecked);
		sld.addState(new int[] {android.R.attr.state_checked, android.R.attr.state_focused}, imgChecked);
		// Reached only by unchecked buttons, because a checked and pressed button matched the
		// first row.
		sld.addState(new int[] {android.R.attr.state_pressed}, imgUnchecked);
		sld.addState(new int[] {android.R.attr.state_focused}, imgUnchecked);
		// An idle checked button lands here; an idle unchecked one falls through to the empty set.
		sld.addState(new int[] {android.R.attr.state_checked}, checked);
		sld.addState(new int[] {}, unchecked);
		
		// Apply button drawable and keep the padding.
		final int paddingTop = radioButton.getPaddingTop();
		final int paddingBottom = radioButton.getPaddingBottom();
		final int paddingLeft = radioButton.getPaddingLeft();
		final int paddingRight = radioButton.getPaddingRight();
		// Replaces the round indicator, not the background, and the saved padding is restored next
		// so the label keeps its inset.
		radioButton.setButtonDrawable(sld);
		radioButton.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }
    
    /**
     * Pure lookup from a skin number to its ic_check variant; no Context is needed because nothing
     * is resolved or applied.
     */
    public static int getCheckIcon(final int skinNumber) {
    	int checkIcon;
    	switch (skinNumber) {
	    	case 1:
	    		checkIcon = R.drawable.ic_check_skin_green_1;
	    		break;
	    	case 2:
	    		checkIcon = R.drawable.ic_check_skin_green_2;
	    		break;
	    	case 3:
	    		checkIcon = R.drawable.ic_check_skin_gray_1;
	    		break;
	    	case 4:
	    		checkIcon = R.drawable.ic_check_skin_gray_2;
	    		break;
	    	case 5:
	    		checkIcon = R.drawable.ic_check_skin_orange_1;
	    		break;
	    	case 6:
	    		checkIcon = R.drawable.ic_check_skin_orange_2;
	    		break;
	    	case 7:
	    		checkIcon = R.drawable.ic_check_skin_red_1;
	    		break;
	    	case 8:
	    		checkIcon = R.drawable.ic_check_skin_red_2;
	    		break;
	    	case 9:
	    		checkIcon = R.drawable.ic_check_skin_white;
	    		break;
	    	case 10:
	    		checkIcon = R.drawable.ic_check_skin_yellow_1;
	    		break;
	    	case 11:
	    		checkIcon = R.drawable.ic_check_skin_yellow_2;
	    		break;
	    	// Covers 0, negatives and numbers above 11, e.g. 12 also returns ic_check.
	    	default:
	    		// Default is the fallback.
	    		checkIcon = R.drawable.ic_check;
    	}
        return checkIcon;
    }
    
    /**
     * applySkin uses this for the map screen's title icon; the same numbering applies, with
     * ic_gps_places_title for unknown numbers.
     */
    public static int getGpsPlacesTitleIcon(final int skinNumber) {
    	int titleIcon;
        switch (skinNumber) {
	    	case 1:
	    		titleIcon = R.drawable.ic_gps_places_title_skin_green_1;
	    		break;
	    	case 2:
	    		titleIcon = R.drawable.ic_gps_places_title_skin_green_2;
	    		break;
	    	case 3:
	    		titleIcon = R.drawable.ic_gps_places_title_skin_gray_1;
	    		break;
	    	case 4:
	    		titleIcon = R.drawable.ic_gps_places_title_skin_gray_2;
	    		break;
	    	case 5:
	    		titleIcon = R.drawable.ic_gps_places_title_skin_orange_1;
	    		break;
	    	case 6:
	    		titleIcon = R.drawable.ic_gps_places_title_skin_orange_2;
	    		break;
	    	case 7:
	    		titleIcon = R.drawable.ic_gps_places_title_skin_red_1;
	    		break;
	    	case 8:
	    		titleIcon = R.drawable.ic_gps_places_title_skin_red_2;
	    		break;
	    	case 9:
	    		titleIcon = R.drawable.ic_gps_places_title_skin_white;
	    		break;
	    	case 10:
	    		titleIcon = R.drawable.ic_gps_places_title_skin_yellow_1;
	    		break;
	    	case 11:
	    		titleIcon = R.drawable.ic_gps_places_title_skin_yellow_2;
	    		break;
	    	default:
	    		// Default is the fallback.
	    		titleIcon = R.drawable.ic_gps_places_title;
    	}
    	return titleIcon;
    }
    
    /**
     * These names drop the underscore before the digit, e.g. skin 3 gives ic_wifi_manager_gray1,
     * so a new skin must follow this method's own naming rather than the _gray_1 style used
     * elsewhere.
     */
    public static int getWifiManagerIcon(final int skinNumber) {
    	int icon;
        switch (skinNumber) {
	    	case 1:
	    		icon = R.drawable.ic_wifi_manager_green1;
	    		break;
	    	case 2:
	    		icon = R.drawable.ic_wifi_manager_green2;
	    		break;
	    	case 3:
	    		icon = R.drawable.ic_wifi_manager_gray1;
	    		break;
	    	case 4:
	    		icon = R.drawable.ic_wifi_manager_gray2;
	    		break;
	    	case 5:
	    		icon = R.drawable.ic_wifi_manager_orange1;
	    		break;
	    	case 6:
	    		icon = R.drawable.ic_wifi_manager_orange2;
	    		break;
	    	case 7:
	    		icon = R.drawable.ic_wifi_manager_red1;
	    		break;
	    	case 8:
	    		icon = R.drawable.ic_wifi_manager_red2;
	    		break;
	    	case 9:
	    		icon = R.drawable.ic_wifi_manager_white;
	    		break;
	    	case 10:
	    		icon = R.drawable.ic_wifi_manager_yellow1;
	    		break;
	    	case 11:
	    		icon = R.drawable.ic_wifi_manager_yellow2;
	    		break;
	    	default:
	    		// Default is the fallback.
	    		icon = R.drawable.ic_wifi_manager;
    	}
    	return icon;
    }
    
    /**
     * Same shape as getWifiManagerIcon with the ic_bt_manager set, e.g. skin 11 returns
     * ic_bt_manager_yellow2 and skin 0 returns ic_bt_manager.
     */
    public static int getBtManagerIcon(final int skinNumber) {
    	int icon;
        switch (skinNumber) {
	    	case 1:
	    		icon = R.drawable.ic_bt_manager_green1;
	    		break;
	    	case 2:
	    		icon = R.drawable.ic_bt_manager_green2;
	    		break;
	    	case 3:
	    		icon = R.drawable.ic_bt_manager_gray1;
	    		break;
	    	case 4:
	    		icon = R.drawable.ic_bt_manager_gray2;
	    		break;
	    	case 5:
	    		icon = R.drawable.ic_bt_manager_orange1;
	    		break;
	    	case 6:
	    		icon = R.drawable.ic_bt_manager_orange2;
	    		break;
	    	case 7:
	    		icon = R.drawable.ic_bt_manager_red1;
	    		break;
	    	case 8:
	    		icon = R.drawable.ic_bt_manager_red2;
	    		break;
	    	case 9:
	    		icon = R.drawable.ic_bt_manager_white;
	    		break;
	    	case 10:
	    		icon = R.drawable.ic_bt_manager_yellow1;
	    		break;
	    	case 11:
	    		icon = R.drawable.ic_bt_manager_yellow2;
	    		break;
	    	default:
	    		// Default is the fallback.
	    		icon = R.drawable.ic_bt_manager;
    	}
    	return icon;
    }
    
    /**
     * Maps a skin to its ic_hide variant; 0, negatives and numbers above 11 all return the plain
     * ic_hide.
     */
    public static int getHideIcon(final int skinNumber) {
    	int icon;
        switch (skinNumber) {
	    	case 1:
	    		icon = R.drawable.ic_hide_green1;
	    		break;
	    	case 2:
	    		icon = R.drawable.ic_hide_green2;
	    		break;
	    	case 3:
	    		icon = R.drawable.ic_hide_gray1;
	    		break;
	    	case 4:
	    		icon = R.drawable.ic_hide_gray2;
	    		break;
	    	case 5:
	    		icon = R.drawable.ic_hide_orange1;
	    		break;
	    	case 6:
	    		icon = R.drawable.ic_hide_orange2;
	    		break;
	    	case 7:
	    		icon = R.drawable.ic_hide_red1;
	    		break;
	    	case 8:
	    		icon = R.drawable.ic_hide_red2;
	    		break;
	    	case 9:
	    		icon = R.drawable.ic_hide_white;
	    		break;
	    	case 10:
	    		icon = R.drawable.ic_hide_yellow1;
	    		break;
	    	case 11:
	    		icon = R.drawable.ic_hide_yellow2;
	    		break;
	    	default:
	    		// Default is the fallback.
	    		icon = R.drawable.ic_hide;
    	}
    	return icon;
    }
    
    /**
     * Same shape as the other manager icons, e.g. skin 7 gives ic_nfc_manager_red1 and unknown
     * numbers ic_nfc_manager.
     */
    public static int getNfcManagerIcon(final int skinNumber) {
    	int icon;
        switch (skinNumber) {
	    	case 1:
	    		icon = R.drawable.ic_nfc_manager_green1;
	    		break;
	    	case 2:
	    		icon = R.drawable.ic_nfc_manager_green2;
	    		break;
	    	case 3:
	    		icon = R.drawable.ic_nfc_manager_gray1;
	    		break;
	    	case 4:
	    		icon = R.drawable.ic_nfc_manager_gray2;
	    		break;
	    	case 5:
	    		icon = R.drawable.ic_nfc_manager_orange1;
	    		break;
	    	case 6:
	    		icon = R.drawable.ic_nfc_manager_orange2;
	    		break;
	    	case 7:
	    		icon = R.drawable.ic_nfc_manager_red1;
	    		break;
	    	case 8:
	    		icon = R.drawable.ic_nfc_manager_red2;
	    		break;
	    	case 9:
	    		icon = R.drawable.ic_nfc_manager_white;
	    		break;
	    	case 10:
	    		icon = R.drawable.ic_nfc_manager_yellow1;
	    		break;
	    	case 11:
	    		icon = R.drawable.ic_nfc_manager_yellow2;
	    		break;
	    	default:
	    		// Default is the fallback.
	    		icon = R.drawable.ic_nfc_manager;
    	}
    	return icon;
    }
    
    /** Apply skin to menu item: "add" */
    public static void applyAddMenuItemIcon(final Context context, final MenuItem menuItem, final int skinNumber) {
    	// Only the pressed and focused image is skinned; ic_ab_add is the resting icon for every
    	// skin.
    	int imgId;
        // Skins 1 to 11 each pick one pressed image, e.g. 6 gives ic_ab_add_pressed_skin_orange_2.
        switch (skinNumber) {
	    	case 1:
	    		imgId = R.drawable.ic_ab_add_pressed_skin_green_1;
	    		break;
	    	case 2:
	    		imgId = R.drawable.ic_ab_add_pressed_skin_green_2;
	    		break;
	    	case 3:
	    		imgId = R.drawable.ic_ab_add_pressed_skin_gray_1;
	    		break;
	    	case 4:
	    		imgId = R.drawable.ic_ab_add_pressed_skin_gray_2;
	    		break;
	    	case 5:
	    		imgId = R.drawable.ic_ab_add_pressed_skin_orange_1;
	    		break;
	    	case 6:
	    		imgId = R.drawable.ic_ab_add_pressed_skin_orange_2;
	    		break;
	    	case 7:
	    		imgId = R.drawable.ic_ab_add_pressed_skin_red_1;
	    		break;
	    	case 8:
	    		imgId = R.drawable.ic_ab_add_pressed_skin_red_2;
	    		break;
	    	case 9:
	    		imgId = R.drawable.ic_ab_add_pressed_skin_white;
	    		break;
	    	case 10:
	    		imgId = R.drawable.ic_ab_add_pressed_skin_yellow_1;
	    		break;
	    	case 11:
	    		imgId = R.drawable.ic_ab_add_pressed_skin_yellow_2;
	    		break;
	    	// Skin 0 and unknown numbers return before touching the menu item, so it keeps
	    	// whatever icon it already has.
	    	default:
	    		// Fallback, do nothing and simply return.
	    		return;
    	}
        
        //
        // Apply skin.
        //
        
        // Load drawable resources.
        final Drawable normal;
        final Drawable skinned;
        // The resting icon is loaded only after the switch has ruled out unknown skins.
        normal = context.getResources().getDrawable(R.drawable.ic_ab_add);
        skinned = context.getResources().getDrawable(imgId);
        
        // Set drawables to StateListDrawable.
		StateListDrawable sld = new StateListDrawable();
		// Pressed and focused both show the skinned image.
		sld.addState(new int[] {android.R.attr.state_pressed}, skinned);
		sld.addState(new int[] {android.R.attr.state_focused}, skinned);
		// The empty set, added last, makes ic_ab_add the icon whenever the item is neither pressed
		// nor focused.
		sld.addState(new int[] {}, normal);

		// Apply icon to menu item.
		menuItem.setIcon(sld);
    }
    
    /**
     * Transparent counterpart of styleToggleButton: toggle_transparent_bg_off at rest and the
     * skin's transparent on drawable when pressed or checked. applySkin uses it for the map
     * satellite toggle.
     */
    public static void applyToggleButtonSkin(final Context context, final ToggleButton toggleButton, final int skinNumber) {
    	int checkedImage;
        switch (skinNumber) {
        	case 1:
        		checkedImage = R.drawable.toggle_transparent_bg_on_green_1;
        		break;
        	case 2:
        		checkedImage = R.drawable.toggle_transparent_bg_on_green_2;
        		break;
        	case 3:
        		checkedImage = R.drawable.toggle_transparent_bg_on_gray_1;
        		break;
        	case 4:
        		checkedImage = R.drawable.toggle_transparent_bg_on_gray_2;
        		break;
        	case 5:
        		checkedImage = R.drawable.toggle_transparent_bg_on_orange_1;
        		break;
        	case 6:
        		checkedImage = R.drawable.toggle_transparent_bg_on_orange_2;
        		break;
        	case 7:
        		checkedImage = R.drawable.toggle_transparent_bg_on_red_1;
        		break;
        	case 8:
        		checkedImage = R.drawable.toggle_transparent_bg_on_red_2;
        		break;
        	case 9:
        		checkedImage = R.drawable.toggle_transparent_bg_on_white;
        		break;
        	case 10:
        		checkedImage = R.drawable.toggle_transparent_bg_on_yellow_1;
        		break;
        	case 11:
        		checkedImage = R.drawable.toggle_transparent_bg_on_yellow_2;
        		break;
        	// Skin 0 and numbers outside 1 to 11 return without changing the toggle.
        	default:
        		// Fallback, do nothing and simply return.
        		return;
        }
        
        //
        // Apply skin.
        //
        
        // Load drawable resources.
        final Drawable unchecked, checked;
        // The off drawable is shared by all skins.
        unchecked = context.getResources().getDrawable(R.drawable.toggle_transparent_bg_off);
        checked = context.getResources().getDrawable(checkedImage);
        
        // Set drawables to StateListDrawable.
		StateListDrawable sld = new StateListDrawable();
		// Pressed and checked share one drawable instance, so their order here does not change the
		// result.
		sld.addState(new int[] {android.R.attr.state_pressed}, checked);
		sld.addState(new int[] {android.R.attr.state_checked}, checked);
		// Anything neither pressed nor checked, focused included, shows the transparent off
		// drawable.
		sld.addState(new int[] {}, unchecked);
		
		// Apply background and padding.
		final int paddingTop = toggleButton.getPaddingTop();
		final int paddingBottom = toggleButton.getPaddingBottom();
		final int paddingLeft = toggleButton.getPaddingLeft();
		final int paddingRight = toggleButton.getPaddingRight();
		// Padding saved above is restored right after the background swap.
		toggleButton.setBackgroundDrawable(sld);
		toggleButton.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }
    
    /**
     * Used by applySkin for the map center icon; the default branch gives ic_map_point, so every
     * skin number yields a usable image.
     */
    public static int getMapPointIcon(final int skinNumber) {
    	int icon;
        switch (skinNumber) {
	    	case 1:
	    		icon = R.drawable.ic_map_point_green_1;
	    		break;
	    	case 2:
	    		icon = R.drawable.ic_map_point_green_2;
	    		break;
	    	case 3:
	    		icon = R.drawable.ic_map_point_gray_1;
	    		break;
	    	case 4:
	    		icon = R.drawable.ic_map_point_gray_2;
	    		break;
	    	case 5:
	    		icon = R.drawable.ic_map_point_orange_1;
	    		break;
	    	case 6:
	    		icon = R.drawable.ic_map_point_orange_2;
	    		break;
	    	case 7:
	    		icon = R.drawable.ic_map_point_red_1;
	    		break;
	    	case 8:
	    		icon = R.drawable.ic_map_point_red_2;
	    		break;
	    	case 9:
	    		icon = R.drawable.ic_map_point_white;
	    		break;
	    	case 10:
	    		icon = R.drawable.ic_map_point_yellow_1;
	    		break;
	    	case 11:
	    		icon = R.drawable.ic_map_point_yellow_2;
	    		break;
	    	default:
	    		// Default is the fallback.
	    		icon = R.drawable.ic_map_point;
    	}
    	return icon;
    }
    
    /** Apply skin to ToggleButton: Tab */
    public static void applyTabButtonSkin(final Context context, final ToggleButton toggleButton, final int skinNumber) {
    	// Unlike applyToggleButtonSkin, focus alone also shows the selected drawable here, so a
    	// focused but unchecked tab looks selected.
    	int imageId;
        switch (skinNumber) {
    	case 1:
    		imageId = R.drawable.ab_tab_selected_green_1;
    		break;
    	case 2:
    		imageId = R.drawable.ab_tab_selected_green_2;
    		break;
    	case 3:
    		imageId = R.drawable.ab_tab_selected_gray_1;
    		break;
    	case 4:
    		imageId = R.drawable.ab_tab_selected_gray_2;
    		break;
    	case 5:
    		imageId = R.drawable.ab_tab_selected_orange_1;
    		break;
    	case 6:
    		imageId = R.drawable.ab_tab_selected_orange_2;
    		break;
    	case 7:
    		imageId = R.drawable.ab_tab_selected_red_1;
    		break;
    	case 8:
    		imageId = R.drawable.ab_tab_selected_red_2;
    		break;
    	case 9:
    		imageId = R.drawable.ab_tab_selected_white;
    		break;
    	case 10:
    		imageId = R.drawable.ab_tab_selected_yellow_1;
    		break;
    	case 11:
    		imageId = R.drawable.ab_tab_selected_yellow_2;
    		break;
    	// Skin 0 and unknown numbers keep the tab's existing background.
    	default:
    		// Fallback, do nothing and simply return.
    		return;
        }
        
        //
        //Apply skin
        //
        
        // Load drawable resources.
        final Drawable unselected, selected;
        // ab_tab_unselected is the resting look for every skin; only the selected state is
        // colored.
        unselected = context.getResources().getDrawable(R.drawable.ab_tab_unselected);
        selected = context.getResources().getDrawable(imageId);
        
        // Set drawables to StateListDrawable.
		StateListDrawable sld = new StateListDrawable();
		// Pressed, focused and checked all map to the same selected drawable.
		sld.addState(new int[] {android.R.attr.state_pressed}, selected);
		sld.addState(new int[] {android.R.attr.state_focused}, selected);
		sld.addState(new int[] {android.R.attr.state_checked}, selected);
		// The empty set comes last and catches any tab that is not pressed, focused or checked.
		sld.addState(new int[] {}, unselected);
		
		// Apply background and padding.
		final int paddingTop = toggleButton.getPaddingTop();
		final int paddingBottom = toggleButton.getPaddingBottom();
		final int paddingLeft = toggleButton.getPaddingLeft();
		final int paddingRight = toggleButton.getPaddingRight();
		// Padding is saved above and restored right after, so the tab text keeps its inset.
		toggleButton.setBackgroundDrawable(sld);
		toggleButton.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }
    
    /**
     * Maps a skin to its scheduling title icon with ic_scheduling_title for 0 and unknown numbers,
     * e.g. skin 9 gives ic_scheduling_title_skin_white.
     */
    public static int getSchedulingTitleIcon(final int skinNumber) {
    	int titleIcon;
        switch (skinNumber) {
	    	case 1:
	    		titleIcon = R.drawable.ic_scheduling_title_skin_green_1;
	    		break;
	    	case 2:
	    		titleIcon = R.drawable.ic_scheduling_title_skin_green_2;
	    		break;
	    	case 3:
	    		titleIcon = R.drawable.ic_scheduling_title_skin_gray_1;
	    		break;
	    	case 4:
	    		titleIcon = R.drawable.ic_scheduling_title_skin_gray_2;
	    		break;
	    	case 5:
	    		titleIcon = R.drawable.ic_scheduling_title_skin_orange_1;
	    		break;
	    	case 6:
	    		titleIcon = R.drawable.ic_scheduling_title_skin_orange_2;
	    		break;
	    	case 7:
	    		titleIcon = R.drawable.ic_scheduling_title_skin_red_1;
	    		break;
	    	case 8:
	    		titleIcon = R.drawable.ic_scheduling_title_skin_red_2;
	    		break;
	    	case 9:
	    		titleIcon = R.drawable.ic_scheduling_title_skin_white;
	    		break;
	    	case 10:
	    		titleIcon = R.drawable.ic_scheduling_title_skin_yellow_1;
	    		break;
	    	case 11:
	    		titleIcon = R.drawable.ic_scheduling_title_skin_yellow_2;
	    		break;
	    	default:
	    		// Default is the fallback.
	    		titleIcon = R.drawable.ic_scheduling_title;
    	}
    	return titleIcon;
    }
    
    /** Apply skin to a separator list item background. */
    public static void applySeparatorSkin(final Context context, final View separatorView, final int skinNumber) {
    	// Skins a separator row's background: separator_list_item_bg at rest and the skin's
    	// pressed variant when pressed or focused; skin 0 returns early.
    	int imageId;
        switch (skinNumber) {
    	case 1:
    		imageId = R.drawable.separator_list_item_bg_pressed_green_1;
    		break;
    	case 2:
    		imageId = R.drawable.separator_list_item_bg_pressed_green_2;
    		break;
    	case 3:
    		imageId = R.drawable.separator_list_item_bg_pressed_gray_1;
    		break;
    	case 4:
    		imageId = R.drawable.separator_list_item_bg_pressed_gray_2;
    		break;
    	case 5:
    		imageId = R.drawable.separator_list_item_bg_pressed_orange_1;
    		break;
    	case 6:
    		imageId = R.drawable.separator_list_item_bg_pressed_orange_2;
    		break;
    	case 7:
    		imageId = R.drawable.separator_list_item_bg_pressed_red_1;
    		break;
    	case 8:
    		imageId = R.drawable.separator_list_item_bg_pressed_red_2;
    		break;
    	case 9:
    		imageId = R.drawable.separator_list_item_bg_pressed_white;
    		break;
    	case 10:
    		imageId = R.drawable.separator_list_item_bg_pressed_yellow_1;
    		break;
    	case 11:
    		imageId = R.drawable.separator_list_item_bg_pressed_yellow_2;
    		break;
    	// Unknown skins leave the separator untouched, background and padding alike.
    	default:
    		// Fallback, do nothing and simply return.
    		return;
        }
        
        //
        //Apply skin
        //
        
        // Load drawable resources.
        final Drawable unselected, selected;
        // The resting drawable is the same for every skin.
        unselected = context.getResources().getDrawable(R.drawable.separator_list_item_bg);
        selected = context.getResources().getDrawable(imageId);
        
        // Set drawables to StateListDrawable.
		StateListDrawable sld = new StateListDrawable();
		// Pressed and focused share the skinned drawable; the empty set below is the resting look.
		sld.addState(new int[] {android.R.attr.state_pressed}, selected);
		sld.addState(new int[] {android.R.attr.state_focused}, selected);
		sld.addState(new int[] {}, unselected);
		
		// Apply background and padding.
		final int paddingTop = separatorView.getPaddingTop();
		final int paddingBottom = separatorView.getPaddingBottom();
		final int paddingLeft = separatorView.getPaddingLeft();
		final int paddingRight = separatorView.getPaddingRight();
		// Padding saved above is restored right after the background swap.
		separatorView.setBackgroundDrawable(sld);
		separatorView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }
	
	/**
	 * The starting value, the explicit case 0 and the empty default all give ic_speed_volume, so
	 * 0, negatives and numbers above 11 share the plain icon.
	 */
	public static int getSpeedVolumeIcon(int skin) {
		int ico = R.drawable.ic_speed_volume;
		switch (skin) {
		// Case 0 repeats the starting value; it keeps 0 visible in the list but does not change
		// the result.
		case 0:
			ico = R.drawable.ic_speed_volume;
			break;
		case 1:
			ico = R.drawable.ic_speed_volume_skin_green_1;
			break;
		case 2:
			ico = R.drawable.ic_speed_volume_skin_green_2;
			break;
		case 3:
			ico = R.drawable.ic_speed_volume_skin_gray_1;
			break;
		case 4:
			ico = R.drawable.ic_speed_volume_skin_gray_2;
			break;
		case 5:
			ico = R.drawable.ic_speed_volume_skin_orange_1;
			break;
		case 6:
			ico = R.drawable.ic_speed_volume_skin_orange_2;
			break;
		case 7:
			ico = R.drawable.ic_speed_volume_skin_red_1;
			break;
		case 8:
			ico = R.drawable.ic_speed_volume_skin_red_2;
			break;
		case 9:
			ico = R.drawable.ic_speed_volume_skin_white;
			break;
		case 10:
			ico = R.drawable.ic_speed_volume_skin_yellow_1;
			break;
		case 11:
			ico = R.drawable.ic_speed_volume_skin_yellow_2;
			break;
		// Any other number keeps the plain ic_speed_volume set before the switch.
		default:
			break;
		}
		
		return ico;
	}
	
	/**
	 * Same shape as getSpeedVolumeIcon with the headphones set, e.g. skin 4 gives
	 * ic_headphones_mode_skin_gray_2 and skin 12 gives ic_headphones_mode.
	 */
	public static int getHeadphonesModeIcon(int skin) {
		int ico = R.drawable.ic_headphones_mode;
		switch (skin) {
		case 0:
			ico = R.drawable.ic_headphones_mode;
			break;
		case 1:
			ico = R.drawable.ic_headphones_mode_skin_green_1;
			break;
		case 2:
			ico = R.drawable.ic_headphones_mode_skin_green_2;
			break;
		case 3:
			ico = R.drawable.ic_headphones_mode_skin_gray_1;
			break;
		case 4:
			ico = R.drawable.ic_headphones_mode_skin_gray_2;
			break;
		case 5:
			ico = R.drawable.ic_headphones_mode_skin_orange_1;
			break;
		case 6:
			ico = R.drawable.ic_headphones_mode_skin_orange_2;
			break;
		case 7:
			ico = R.drawable.ic_headphones_mode_skin_red_1;
			break;
		case 8:
			ico = R.drawable.ic_headphones_mode_skin_red_2;
			break;
		case 9:
			ico = R.drawable.ic_headphones_mode_skin_white;
			break;
		case 10:
			ico = R.drawable.ic_headphones_mode_skin_yellow_1;
			break;
		case 11:
			ico = R.drawable.ic_headphones_mode_skin_yellow_2;
			break;
		default:
			break;
		}
		
		return ico;
	}
	
	/**
	 * Returns the current week background for a skin; the starting value ic_current_week_bg covers
	 * 0 and every unknown number.
	 */
	public static int getCurrentWeekBackground(int skin) {
		int drawable = R.drawable.ic_current_week_bg;
		switch (skin) {
		case 0:
			drawable = R.drawable.ic_current_week_bg;
			break;
		case 1:
			drawable = R.drawable.ic_current_week_bg_skin_green_1;
			break;
		case 2:
			drawable = R.drawable.ic_current_week_bg_skin_green_2;
			break;
		case 3:
			drawable = R.drawable.ic_current_week_bg_skin_gray_1;
			break;
		case 4:
			drawable = R.drawable.ic_current_week_bg_skin_gray_2;
			break;
		case 5:
			drawable = R.drawable.ic_current_week_bg_skin_orange_1;
			break;
		case 6:
			drawable = R.drawable.ic_current_week_bg_skin_orange_2;
			break;
		case 7:
			drawable = R.drawable.ic_current_week_bg_skin_red_1;
			break;
		case 8:
			drawable = R.drawable.ic_current_week_bg_skin_red_2;
			break;
		case 9:
			drawable = R.drawable.ic_current_week_bg_skin_white;
			break;
		case 10:
			drawable = R.drawable.ic_current_week_bg_skin_yellow_1;
			break;
		case 11:
			drawable = R.drawable.ic_current_week_bg_skin_yellow_2;
			break;
		default:
			break;
		}
		
		return drawable;
	}
	
	/**
	 * Puts a state list in the image slot of an ImageView: ic_arrow at rest and the skin's pressed
	 * arrow when pressed or focused.
	 */
	public static void setArrowImage(Context context, ImageView imageView, int skin) {
		// Left unassigned until the switch; the default branch returns, so only skins 1 to 11
		// reach the drawable loading.
		int drawable;

		switch (skin) {
		case 1:
			drawable = R.drawable.ic_arrow_pressed_green_1;
			break;
		case 2:
			drawable = R.drawable.ic_arrow_pressed_green_2;
			break;
		case 3:
			drawable = R.drawable.ic_arrow_pressed_gray_1;
			break;
		case 4:
			drawable = R.drawable.ic_arrow_pressed_gray_2;
			break;
		case 5:
			drawable = R.drawable.ic_arrow_pressed_orange_1;
			break;
		case 6:
			drawable = R.drawable.ic_arrow_pressed_orange_2;
			break;
		case 7:
			drawable = R.drawable.ic_arrow_pressed_red_1;
			break;
		case 8:
			drawable = R.drawable.ic_arrow_pressed_red_2;
			break;
		case 9:
			drawable = R.drawable.ic_arrow_pressed_white;
			break;
		case 10:
			drawable = R.drawable.ic_arrow_pressed_yellow_1;
			break;
		case 11:
			drawable = R.drawable.ic_arrow_pressed_yellow_2;
			break;
		// Skin 0 and unknown numbers return before any change, so the view keeps its current
		// image.
		default:
			return;
		}
		
		// ic_arrow is the resting image for every skin.
		Drawable unselected = context.getResources().getDrawable(R.drawable.ic_arrow);
		Drawable pressed = context.getResources().getDrawable(drawable);
		
		StateListDrawable states = new StateListDrawable();
		
		// Pressed and focused share one pressed drawable instance.
		states.addState(new int[] { android.R.attr.state_pressed },
				pressed);
		states.addState(new int[] { android.R.attr.state_focused },
				pressed);
		// The empty set is last so it only catches the idle arrow.
		states.addState(new int[] {},
				unselected);
		
		int padT = imageView.getPaddingTop();
		int padB = imageView.getPaddingBottom();
		int padL = imageView.getPaddingLeft();
		int padR = imageView.getPaddingRight();
		
		// Only the image changes; the ImageView background stays as it was, and the padding saved
		// above is written back next.
		imageView.setImageDrawable(states);
		imageView.setPadding(padL, padT, padR, padB);
	}
	
	/**
	 * Builds a tab background from three inputs: the skin picks the pressed drawable, the
	 * pref_skin_bg tile picks the checked drawable, and tab_bg_unselected is the resting state. It
	 * also sets a text color list so checked tabs use the skin color and all others white.
	 */
	public static void setTabBackground(Context context, ToggleButton toggleButton, int skin) {
		// Starts from tab_bg_pressed, so skin 0 and numbers outside 1 to 11 still get a full
		// background, unlike applyTabButtonSkin.
		int drawable = R.drawable.tab_bg_pressed;
		switch (skin) {
		case 0:
			drawable = R.drawable.tab_bg_pressed;
			break;
		case 1:
			drawable = R.drawable.tab_bg_pressed_green_1;
			break;
		case 2:
			drawable = R.drawable.tab_bg_pressed_green_2;
			break;
		case 3:
			drawable = R.drawable.tab_bg_pressed_gray_1;
			break;
		case 4:
			drawable = R.drawable.tab_bg_pressed_gray_2;
			break;
		case 5:
			drawable = R.drawable.tab_bg_pressed_orange_1;
			break;
		case 6:
			drawable = R.drawable.tab_bg_pressed_orange_2;
			break;
		case 7:
			drawable = R.drawable.tab_bg_pressed_red_1;
			break;
		case 8:
			drawable = R.drawable.tab_bg_pressed_red_2;
			break;
		case 9:
			drawable = R.drawable.tab_bg_pressed_white;
			break;
		case 10:
			drawable = R.drawable.tab_bg_pressed_yellow_1;
			break;
		case 11:
			drawable = R.drawable.tab_bg_pressed_yellow_2;
			break;
		// Unknown skins keep tab_bg_pressed and still reach the code below.
		default:
			break;
		}
		
		// The selected drawable depends on the tiled page background, not on the skin.
		int selected_drawable = R.drawable.tab_bg_selected;
		// Switches on the id returned by getSkinRepeatingBackground: bg1_repeating gives
		// tab_bg_selected_bg_1, bg2_repeating gives tab_bg_selected_bg_2, and bg_repeating keeps
		// tab_bg_selected.
		switch (getSkinRepeatingBackground(context)) {
			case R.drawable.bg1_repeating:
				selected_drawable = R.drawable.tab_bg_selected_bg_1;
				break;
		
			case R.drawable.bg2_repeating:
				selected_drawable = R.drawable.tab_bg_selected_bg_2;
				break;
		
			default:
				break;
		}
		
		// Three drawables are loaded for every call, since none of the paths above returns early.
		Drawable checked = context.getResources().getDrawable(selected_drawable);
		Drawable unchecked = context.getResources().getDrawable(R.drawable.tab_bg_unselected);
		Drawable pressed = context.getResources().getDrawable(drawable);
		
		StateListDrawable states = new StateListDrawable();
		
		// Checked is listed first, so a checked tab that is also pressed shows the checked
		// drawable; the pressed drawable appears only on unchecked tabs.
		states.addState(new int[] { android.R.attr.state_checked },
				checked);
		// Pressed and focused share one pressed drawable instance.
		states.addState(new int[] { android.R.attr.state_pressed },
				pressed);
		states.addState(new int[] { android.R.attr.state_focused },
				pressed);
		// The empty set, last, gives tab_bg_unselected to an idle unchecked tab.
		states.addState(new int[] {},
				unchecked);
		
		int padT = toggleButton.getPaddingTop();
		int padB = toggleButton.getPaddingBottom();
		int padL = toggleButton.getPaddingLeft();
		int padR = toggleButton.getPaddingRight();
		
		// Background swap with the usual padding restore on the next line.
		toggleButton.setBackgroundDrawable(states);
		toggleButton.setPadding(padL, padT, padR, padB);
		
		// ColorStateList rows are matched in order like StateListDrawable entries: a checked tab
		// takes the first color, and any other state falls to the empty set and the second color.
		int[][] states_color = new int[][] {
				new int[] {android.R.attr.state_checked}, // checked
				new int[] {} // any other state
		};
		
		// getSkinColor resolves the checked text color here, e.g. skin 0 gives skin_blue;
		// unchecked tabs always use white text.
		int[] colors = new int[] {
				getSkinColor(context, skin),
		        Color.WHITE
		};
		
		// The two arrays must have the same length and order, since each state row is paired with
		// the color at the same index.
		ColorStateList stateColor = new ColorStateList(states_color, colors);
		// The text color list is applied after the background so the tab shows both for the same
		// skin.
		toggleButton.setTextColor(stateColor);
	}
	
	/**
	 * Maps a skin to its contacts icon; ic_contacts is both the starting value and the case-0
	 * result, so unknown numbers share it.
	 */
	public static int getContactsIcon(int skin_position) {
		int drawable = R.drawable.ic_contacts;
		switch (skin_position) {
		case 0:
			drawable = R.drawable.ic_contacts;
			break;
		case 1:
			drawable = R.drawable.ic_contacts_skin_green_1;
			break;
		case 2:
			drawable = R.drawable.ic_contacts_skin_green_2;
			break;
		case 3:
			drawable = R.drawable.ic_contacts_skin_gray_1;
			break;
		case 4:
			drawable = R.drawable.ic_contacts_skin_gray_2;
			break;
		case 5:
			drawable = R.drawable.ic_contacts_skin_orange_1;
			break;
		case 6:
			drawable = R.drawable.ic_contacts_skin_orange_2;
			break;
		case 7:
			drawable = R.drawable.ic_contacts_skin_red_1;
			break;
		case 8:
			drawable = R.drawable.ic_contacts_skin_red_2;
			break;
		case 9:
			drawable = R.drawable.ic_contacts_skin_white;
			break;
		case 10:
			drawable = R.drawable.ic_contacts_skin_yellow_1;
			break;
		case 11:
			drawable = R.drawable.ic_contacts_skin_yellow_2;
			break;
		default:
			break;
		}
		
		return drawable;
	}
	
	/**
	 * Defaults to applaunch_blue rather than an unsuffixed name; applySkin's profiles block picks
	 * the same ids for each skin.
	 */
	public static int getAppLaunchIcon(int skin_position) {
		int drawable = R.drawable.applaunch_blue;
		switch (skin_position) {
		case 0:
			drawable = R.drawable.applaunch_blue;
			break;
		case 1:
			drawable = R.drawable.applaunch_green1;
			break;
		case 2:
			drawable = R.drawable.applaunch_green2;
			break;
		case 3:
			drawable = R.drawable.applaunch_gray1;
			break;
		case 4:
			drawable = R.drawable.applaunch_gray2;
			break;
		case 5:
			drawable = R.drawable.applaunch_orange1;
			break;
		case 6:
			drawable = R.drawable.applaunch_orange2;
			break;
		case 7:
			drawable = R.drawable.applaunch_red1;
			break;
		case 8:
			drawable = R.drawable.applaunch_red2;
			break;
		case 9:
			drawable = R.drawable.applaunch_white;
			break;
		case 10:
			drawable = R.drawable.applaunch_yellow1;
			break;
		case 11:
			drawable = R.drawable.applaunch_yellow2;
			break;
		default:
			break;
		}
		
		return drawable;
	}
	
	
	/**
	 * Sets one stream icon in a RemoteViews. perStream picks the stream's own saved skin over the
	 * global one, and stream picks both the view id and the selector; for the ringer, ringerMuted
	 * swaps in the mute selector.
	 */
	public static void setRemoteVolumeIcon(Context context, RemoteViews rv, int stream, boolean ringerMuted, boolean perStream) {
		// All three start at 0, but every path through the code below assigns each of them before
		// use.
		int skin = 0;
		int icon = 0;
		int id = 0;
		
		// Example: perStream true and stream 3 read pref_skin_type_media; with perStream false
		// every stream shares pref_skin_type.
		if(perStream) {
			skin = getStreamSkinType(context, stream);
		}else {
			skin = getSkinType(context);
		}
		
		// The stream numbers 0 to 5 follow the same order as getStreamSkinType.
		switch (stream) {
		case 0:
			icon = getIncallSelector(skin);
			id = R.id.volume_incall;
			break;
		case 1:
			icon = getSystemSelector(skin);
			id = R.id.volume_system;
			break;
		case 2:
			// The mute flag only matters for the ringer; no other stream has a mute selector here.
			icon = ringerMuted ? getRingerMuteSelector(skin) : getRingerSelector(skin);
			id = R.id.volume_ringer;
			break;
		case 3:
			icon = getMediaSelector(skin);
			id = R.id.volume_media;
			break;
		case 4:
			icon = getAlarmSelector(skin);
			id = R.id.volume_alarm;
			break;
		case 5:
			icon = getNotifSelector(skin);
			id = R.id.volume_notif;
			break;

		// Any stream outside 0 to 5, including 6, draws the ringer selector into volume_ringer,
		// since no Bluetooth view id is mapped in this switch.
		default:
			icon = getRingerSelector(skin);
			id = R.id.volume_ringer;
			break;
		}
		
		// RemoteViews only records the call; it takes effect when the caller pushes the views to
		// their host.
		rv.setImageViewResource(id, icon);
	}
	
	/**
	 * Maps a skin to its ringer selector; the starting value and case 0 both give the plain
	 * ic_volume_ringer_selector, which also covers unknown numbers.
	 */
	public static int getRingerSelector(int skin_position) {
		int selector = R.drawable.ic_volume_ringer_selector;
		switch (skin_position) {
		case 0:
			selector = R.drawable.ic_volume_ringer_selector;
			break;
		case 1:
			selector = R.drawable.ic_volume_ringer_selector_green_1;
			break;
		case 2:
			selector = R.drawable.ic_volume_ringer_selector_green_2;
			break;
		case 3:
			selector = R.drawable.ic_volume_ringer_selector_gray_1;
			break;
		case 4:
			selector = R.drawable.ic_volume_ringer_selector_gray_2;
			break;
		case 5:
			selector = R.drawable.ic_volume_ringer_selector_orange_1;
			break;
		case 6:
			selector = R.drawable.ic_volume_ringer_selector_orange_2;
			break;
		case 7:
			selector = R.drawable.ic_volume_ringer_selector_red_1;
			break;
		case 8:
			selector = R.drawable.ic_volume_ringer_selector_red_2;
			break;
		case 9:
			selector = R.drawable.ic_volume_ringer_selector_white;
			break;
		case 10:
			selector = R.drawable.ic_volume_ringer_selector_yellow_1;
			break;
		case 11:
			selector = R.drawable.ic_volume_ringer_selector_yellow_2;
			break;
		default:
			break;
		}
		
		return selector;
	}

	/**
	 * Mirror of getRingerSelector with the mute set; callers choose between the two using their
	 * muted or silent flag.
	 */
	public static int getRingerMuteSelector(int skin_position) {
		int selector = R.drawable.ic_volume_ringer_mute_selector;
		switch (skin_position) {
		case 0:
			selector = R.drawable.ic_volume_ringer_mute_selector;
			break;
		case 1:
			selector = R.drawable.ic_volume_ringer_mute_selector_green_1;
			break;
		case 2:
			selector = R.drawable.ic_volume_ringer_mute_selector_green_2;
			break;
		case 3:
			selector = R.drawable.ic_volume_ringer_mute_selector_gray_1;
			break;
		case 4:
			selector = R.drawable.ic_volume_ringer_mute_selector_gray_2;
			break;
		case 5:
			selector = R.drawable.ic_volume_ringer_mute_selector_orange_1;
			break;
		case 6:
			selector = R.drawable.ic_volume_ringer_mute_selector_orange_2;
			break;
		case 7:
			selector = R.drawable.ic_volume_ringer_mute_selector_red_1;
			break;
		case 8:
			selector = R.drawable.ic_volume_ringer_mute_selector_red_2;
			break;
		case 9:
			selector = R.drawable.ic_volume_ringer_mute_selector_white;
			break;
		case 10:
			selector = R.drawable.ic_volume_ringer_mute_selector_yellow_1;
			break;
		case 11:
			selector = R.drawable.ic_volume_ringer_mute_selector_yellow_2;
			break;
		default:
			break;
		}
		
		return selector;
	}
	
	/**
	 * Maps a skin to its notification selector, with the plain ic_volume_notif_selector for 0 and
	 * unknown numbers.
	 */
	public static int getNotifSelector(int skin_position) {
		int selector = R.drawable.ic_volume_notif_selector;
		switch (skin_position) {
		case 0:
			selector = R.drawable.ic_volume_notif_selector;
			break;
		case 1:
			selector = R.drawable.ic_volume_notif_selector_green_1;
			break;
		case 2:
			selector = R.drawable.ic_volume_notif_selector_green_2;
			break;
		case 3:
			selector = R.drawable.ic_volume_notif_selector_gray_1;
			break;
		case 4:
			selector = R.drawable.ic_volume_notif_selector_gray_2;
			break;
		case 5:
			selector = R.drawable.ic_volume_notif_selector_orange_1;
			break;
		case 6:
			selector = R.drawable.ic_volume_notif_selector_orange_2;
			break;
		case 7:
			selector = R.drawable.ic_volume_notif_selector_red_1;
			break;
		case 8:
			selector = R.drawable.ic_volume_notif_selector_red_2;
			break;
		case 9:
			selector = R.drawable.ic_volume_notif_selector_white;
			break;
		case 10:
			selector = R.drawable.ic_volume_notif_selector_yellow_1;
			break;
		case 11:
			selector = R.drawable.ic_volume_notif_selector_yellow_2;
			break;
		default:
			break;
		}
		
		return selector;
	}
	
	
	/**
	 * Maps a skin to its media selector, e.g. skin 3 gives ic_volume_media_selector_gray_1 and
	 * skin 12 the plain selector.
	 */
	public static int getMediaSelector(int skin_position) {
		int selector = R.drawable.ic_volume_media_selector;
		switch (skin_position) {
		case 0:
			selector = R.drawable.ic_volume_media_selector;
			break;
		case 1:
			selector = R.drawable.ic_volume_media_selector_green_1;
			break;
		case 2:
			selector = R.drawable.ic_volume_media_selector_green_2;
			break;
		case 3:
			selector = R.drawable.ic_volume_media_selector_gray_1;
			break;
		case 4:
			selector = R.drawable.ic_volume_media_selector_gray_2;
			break;
		case 5:
			selector = R.drawable.ic_volume_media_selector_orange_1;
			break;
		case 6:
			selector = R.drawable.ic_volume_media_selector_orange_2;
			break;
		case 7:
			selector = R.drawable.ic_volume_media_selector_red_1;
			break;
		case 8:
			selector = R.drawable.ic_volume_media_selector_red_2;
			break;
		case 9:
			selector = R.drawable.ic_volume_media_selector_white;
			break;
		case 10:
			selector = R.drawable.ic_volume_media_selector_yellow_1;
			break;
		case 11:
			selector = R.drawable.ic_volume_media_selector_yellow_2;
			break;
		default:
			break;
		}
		
		return selector;
	}
	
	/**
	 * Maps a skin to its alarm selector with the same fallback rule: anything outside 1 to 11
	 * keeps ic_volume_alarm_selector.
	 */
	public static int getAlarmSelector(int skin_position) {
		int selector = R.drawable.ic_volume_alarm_selector;
		switch (skin_position) {
		case 0:
			selector = R.drawable.ic_volume_alarm_selector;
			break;
		case 1:
			selector = R.drawable.ic_volume_alarm_selector_green_1;
			break;
		case 2:
			selector = R.drawable.ic_volume_alarm_selector_green_2;
			break;
		case 3:
			selector = R.drawable.ic_volume_alarm_selector_gray_1;
			break;
		case 4:
			selector = R.drawable.ic_volume_alarm_selector_gray_2;
			break;
		case 5:
			selector = R.drawable.ic_volume_alarm_selector_orange_1;
			break;
		case 6:
			selector = R.drawable.ic_volume_alarm_selector_orange_2;
			break;
		case 7:
			selector = R.drawable.ic_volume_alarm_selector_red_1;
			break;
		case 8:
			selector = R.drawable.ic_volume_alarm_selector_red_2;
			break;
		case 9:
			selector = R.drawable.ic_volume_alarm_selector_white;
			break;
		case 10:
			selector = R.drawable.ic_volume_alarm_selector_yellow_1;
			break;
		case 11:
			selector = R.drawable.ic_volume_alarm_selector_yellow_2;
			break;
		default:
			break;
		}
		
		return selector;
	}
	
	/**
	 * Maps a skin to its system-stream selector, with ic_volume_system_selector for 0 and unknown
	 * numbers.
	 */
	public static int getSystemSelector(int skin_position) {
		int selector = R.drawable.ic_volume_system_selector;
		switch (skin_position) {
		case 0:
			selector = R.drawable.ic_volume_system_selector;
			break;
		case 1:
			selector = R.drawable.ic_volume_system_selector_green_1;
			break;
		case 2:
			selector = R.drawable.ic_volume_system_selector_green_2;
			break;
		case 3:
			selector = R.drawable.ic_volume_system_selector_gray_1;
			break;
		case 4:
			selector = R.drawable.ic_volume_system_selector_gray_2;
			break;
		case 5:
			selector = R.drawable.ic_volume_system_selector_orange_1;
			break;
		case 6:
			selector = R.drawable.ic_volume_system_selector_orange_2;
			break;
		case 7:
			selector = R.drawable.ic_volume_system_selector_red_1;
			break;
		case 8:
			selector = R.drawable.ic_volume_system_selector_red_2;
			break;
		case 9:
			selector = R.drawable.ic_volume_system_selector_white;
			break;
		case 10:
			selector = R.drawable.ic_volume_system_selector_yellow_1;
			break;
		case 11:
			selector = R.drawable.ic_volume_system_selector_yellow_2;
			break;
		default:
			break;
		}
		
		return selector;
	}
	
	/**
	 * Maps a skin to its in-call selector, with ic_volume_incall_selector for 0 and unknown
	 * numbers.
	 */
	public static int getIncallSelector(int skin_position) {
		int selector = R.drawable.ic_volume_incall_selector;
		switch (skin_position) {
		case 0:
			selector = R.drawable.ic_volume_incall_selector;
			break;
		case 1:
			selector = R.drawable.ic_volume_incall_selector_green_1;
			break;
		case 2:
			selector = R.drawable.ic_volume_incall_selector_green_2;
			break;
		case 3:
			selector = R.drawable.ic_volume_incall_selector_gray_1;
			break;
		case 4:
			selector = R.drawable.ic_volume_incall_selector_gray_2;
			break;
		case 5:
			selector = R.drawable.ic_volume_incall_selector_orange_1;
			break;
		case 6:
			selector = R.drawable.ic_volume_incall_selector_orange_2;
			break;
		case 7:
			selector = R.drawable.ic_volume_incall_selector_red_1;
			break;
		case 8:
			selector = R.drawable.ic_volume_incall_selector_red_2;
			break;
		case 9:
			selector = R.drawable.ic_volume_incall_selector_white;
			break;
		case 10:
			selector = R.drawable.ic_volume_incall_selector_yellow_1;
			break;
		case 11:
			selector = R.drawable.ic_volume_incall_selector_yellow_2;
			break;
		default:
			break;
		}
		
		return selector;
	}
    /**
     * Returns from inside each case instead of assigning a variable, so the default block is the
     * only fallback and covers 0, negatives and numbers above 11.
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
            // Reached for the default look as well as any number outside 1 to 11.
            default: {
                return R.drawable.ic_volume_bt_selector;
            }
        }
    }

    /**
     * Sets the brightness view in a RemoteViews to either the auto or the manual brightness
     * selector for the chosen skin.
     */
    public static void updateBrightnessIcon(Context context, RemoteViews views, boolean autoBrightness, boolean brightness) {
        // brightness true reads pref_skin_type_brightness; false reads the global pref_skin_type.
        int skinType = brightness ? getBrightnessSkinType(context) : getSkinType(context);
        // autoBrightness picks the auto selector over the manual one; either way the icon goes
        // into the brightness view id.
        views.setImageViewResource(R.id.brightness, autoBrightness ? getAutoBrightnessIcon(skinType) : getBrightnessIcon(skinType));
    }

    /**
     * Maps a skin to the manual brightness selector, with ic_volume_brightness_selector for 0 and
     * unknown numbers.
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

    /**
     * Same numbering as getBrightnessIcon but for the auto brightness set, e.g. skin 8 gives
     * ic_volume_auto_brightness_selector_red_2.
     */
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
     * Two independent lookups: the skin, per stream when linked, picks the indicator selector, and
     * the stream constant picks the widget view. Example: linked true, i equal to STREAM_MUSIC and
     * pref_skin_type_media set to 5 give widget_volume_media the
     * widget_small_indicator_bg_selector_orange_1 image.
     */
    public static void setSmallIndicatorBackground(Context context, RemoteViews views, int i, boolean linked) {
        // With linked false the global skin applies to every stream, so all indicators share one
        // color.
        int skinType = linked ? getStreamSkinType(context, i) : getSkinType(context);
        int backgroundResId = R.drawable.widget_small_indicator_bg_selector;
        // Skin 0 and unknown numbers keep the unsuffixed selector set above the switch.
        switch (skinType) {
            case 1:         backgroundResId = R.drawable.widget_small_indicator_bg_selector_green_1; break;
            // Skin 2 sets the same green_1 selector as skin 1.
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

        // A stream constant outside the seven cases leaves volume_ringer as the target id rather
        // than one of the widget_volume ids.
        int viewId = R.id.volume_ringer;
        // The case labels are AudioManager compile-time constants, so the mapping follows the
        // platform numbers; STREAM_BLUETOOTH_SCO goes to widget_volume_bt.
        switch(i) {
            case AudioManager.STREAM_BLUETOOTH_SCO: viewId = R.id.widget_volume_bt; break;
            case AudioManager.STREAM_ALARM: viewId = R.id.widget_volume_alarm;break;
            case AudioManager.STREAM_MUSIC: viewId = R.id.widget_volume_media; break;
            case AudioManager.STREAM_NOTIFICATION: viewId = R.id.widget_volume_notif; break;
            case AudioManager.STREAM_RING: viewId = R.id.widget_volume_ringer; break;
            case AudioManager.STREAM_SYSTEM: viewId = R.id.widget_volume_system; break;
            case AudioManager.STREAM_VOICE_CALL: viewId = R.id.widget_volume_incall; break;
        }
        // The chosen selector is recorded as the image of the chosen view; it shows once the
        // caller pushes the RemoteViews.
        views.setImageViewResource(viewId, backgroundResId);
    }

    /**
     * Same as setSmallIndicatorBackground with the widget_medium_indicator set; the view ids are
     * shared, so both widget sizes use the same id names.
     */
    public static void setMediumIndicatorBackground(Context context, RemoteViews views, int i, boolean linked) {
        // linked chooses the per-stream skin key for stream i, otherwise the global skin.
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

        // Unknown stream constants fall back to volume_ringer here too.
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
     * Local-view counterpart to setRemoteVolumeIcon that switches on AudioManager constants and
     * does map STREAM_BLUETOOTH_SCO, through getBluetoothVolumeIcon.
     */
    public static void setVolumeImage(Context context, ImageView imageView, int streamType, boolean silent, boolean linked) {
        // linked true reads the stream's own skin key, since getStreamSkinType uses the same
        // numbering as the AudioManager constants.
        int skinType = linked ? getStreamSkinType(context, streamType) : getSkinType(context);
        int backgroundResId;
        // Each stream delegates to its selector getter, so the fallback rules of those getters
        // apply to the skin number.
        switch (streamType) {
            case AudioManager.STREAM_ALARM: backgroundResId = ThemeHelper.getAlarmSelector(skinType); break;
            case AudioManager.STREAM_BLUETOOTH_SCO: backgroundResId = ThemeHelper.getBluetoothVolumeIcon(skinType); break;
            case AudioManager.STREAM_MUSIC: backgroundResId = ThemeHelper.getMediaSelector(skinType); break;
            case AudioManager.STREAM_NOTIFICATION: backgroundResId = ThemeHelper.getNotifSelector(skinType); break;
            // silent applies only to STREAM_RING, where it swaps in the mute selector.
            case AudioManager.STREAM_RING: backgroundResId = silent  ? ThemeHelper.getRingerMuteSelector(skinType) : ThemeHelper.getRingerSelector(skinType); break;
            case AudioManager.STREAM_SYSTEM: backgroundResId = ThemeHelper.getSystemSelector(skinType); break;
            case AudioManager.STREAM_VOICE_CALL: backgroundResId = ThemeHelper.getIncallSelector(skinType); break;
            // Unknown stream constants show the ringer selector for the chosen skin.
            default: backgroundResId = ThemeHelper.getRingerSelector(skinType); break;
        }
        // Sets the image, not the background, so the ImageView keeps its own background and
        // padding.
        imageView.setImageResource(backgroundResId);
    }

    /**
     * Returns a selector resource id, unlike styleEditText which builds the state list in code;
     * e.g. skin 6 gives edittext_bg_selector_orange_2.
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
     * Maps a skin to the call forwarding toggle selector, with the unsuffixed selector for 0 and
     * unknown numbers.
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

    /**
     * Maps a skin to the speed volume toggle selector; the default block covers 0 and every
     * unlisted number.
     */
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

    /**
     * Maps a skin to the headphones mode toggle selector, e.g. skin 10 gives the yellow_1 variant.
     */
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
     * Suffix style varies inside this method: skins 1 and 2 use green1 and green2, the rest use
     * the _gray_1 style, so names must be copied exactly when adding a skin.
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

    /**
     * Same mixed suffix style as getHotspotToggleIcon, e.g. skin 2 gives
     * widget_toggle_gps_selector_green2 and skin 3 widget_toggle_gps_selector_gray_1.
     */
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

    /**
     * Lock toggle selectors follow the same mixed naming, with widget_toggle_lock_selector for 0
     * and unknown numbers.
     */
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

    /**
     * Wifi toggle selectors, again green1 and green2 for skins 1 and 2 and the underscore style
     * for the rest.
     */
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
	/**
	 * Bluetooth toggle selector with the same mixed suffixes as the other widget toggles.
	 */
	public static int getToggleBtSelector(int skin_type) {
		// The starting value is the fallback, so there is no default branch; 0, negatives and
		// numbers above 11 return widget_toggle_bt_selector.
		int res_id = R.drawable.widget_toggle_bt_selector;
		switch (skin_type) {
			case 1:
				res_id = R.drawable.widget_toggle_bt_selector_green1;
				break;
			case 2:
				res_id = R.drawable.widget_toggle_bt_selector_green2;
				break;
			case 3:
				res_id = R.drawable.widget_toggle_bt_selector_gray_1;
				break;
			case 4:
				res_id = R.drawable.widget_toggle_bt_selector_gray_2;
				break;
			case 5:
				res_id = R.drawable.widget_toggle_bt_selector_orange_1;
				break;
			case 6:
				res_id = R.drawable.widget_toggle_bt_selector_orange_2;
				break;
			case 7:
				res_id = R.drawable.widget_toggle_bt_selector_red_1;
				break;
			case 8:
				res_id = R.drawable.widget_toggle_bt_selector_red_2;
				break;
			case 9:
				res_id = R.drawable.widget_toggle_bt_selector_white;
				break;
			case 10:
				res_id = R.drawable.widget_toggle_bt_selector_yellow_1;
				break;
			case 11:
				res_id = R.drawable.widget_toggle_bt_selector_yellow_2;
				break;
		}

		return res_id;
	}

	/**
	 * Maps a skin to the 2x1 spinner selector; the starting value covers 0 and unknown numbers.
	 */
	public static int getSpinner2x1Selector(int skin_type) {
		int res_id = R.drawable.widget_spinner_2x1_selector;
		switch (skin_type) {
			case 1:
				res_id = R.drawable.widget_spinner_2x1_selector_green_1;
				break;
			case 2:
				res_id = R.drawable.widget_spinner_2x1_selector_green_2;
				break;
			case 3:
				res_id = R.drawable.widget_spinner_2x1_selector_gray_1;
				break;
			case 4:
				res_id = R.drawable.widget_spinner_2x1_selector_gray_2;
				break;
			case 5:
				res_id = R.drawable.widget_spinner_2x1_selector_orange_1;
				break;
			case 6:
				res_id = R.drawable.widget_spinner_2x1_selector_orange_2;
				break;
			case 7:
				res_id = R.drawable.widget_spinner_2x1_selector_red_1;
				break;
			case 8:
				res_id = R.drawable.widget_spinner_2x1_selector_red_2;
				break;
			case 9:
				res_id = R.drawable.widget_spinner_2x1_selector_white;
				break;
			case 10:
				res_id = R.drawable.widget_spinner_2x1_selector_yellow_1;
				break;
			case 11:
				res_id = R.drawable.widget_spinner_2x1_selector_yellow_2;
				break;
		}

		return res_id;
	}

	/**
	 * Same as getSpinner2x1Selector for the 1x1 set, e.g. skin 5 gives
	 * widget_spinner_1x1_selector_orange_1.
	 */
	public static int getSpinner1x1Selector(int skin_type) {
		int res_id = R.drawable.widget_spinner_1x1_selector;
		switch (skin_type) {
			case 1:
				res_id = R.drawable.widget_spinner_1x1_selector_green_1;
				break;
			case 2:
				res_id = R.drawable.widget_spinner_1x1_selector_green_2;
				break;
			case 3:
				res_id = R.drawable.widget_spinner_1x1_selector_gray_1;
				break;
			case 4:
				res_id = R.drawable.widget_spinner_1x1_selector_gray_2;
				break;
			case 5:
				res_id = R.drawable.widget_spinner_1x1_selector_orange_1;
				break;
			case 6:
				res_id = R.drawable.widget_spinner_1x1_selector_orange_2;
				break;
			case 7:
				res_id = R.drawable.widget_spinner_1x1_selector_red_1;
				break;
			case 8:
				res_id = R.drawable.widget_spinner_1x1_selector_red_2;
				break;
			case 9:
				res_id = R.drawable.widget_spinner_1x1_selector_white;
				break;
			case 10:
				res_id = R.drawable.widget_spinner_1x1_selector_yellow_1;
				break;
			case 11:
				res_id = R.drawable.widget_spinner_1x1_selector_yellow_2;
				break;
		}

		return res_id;
	}

	/**
	 * Maps a skin to the GPS profiles toggle selector, with the unsuffixed selector as fallback.
	 */
	public static int getToggleGpsProfilesSelector(int skin_type) {
		int res_id = R.drawable.widget_toggle_gps_profiles_selector;
		switch (skin_type) {
			case 1:
				res_id = R.drawable.widget_toggle_gps_profiles_selector_green_1;
				break;
			case 2:
				res_id = R.drawable.widget_toggle_gps_profiles_selector_green_2;
				break;
			case 3:
				res_id = R.drawable.widget_toggle_gps_profiles_selector_gray_1;
				break;
			case 4:
				res_id = R.drawable.widget_toggle_gps_profiles_selector_gray_2;
				break;
			case 5:
				res_id = R.drawable.widget_toggle_gps_profiles_selector_orange_1;
				break;
			case 6:
				res_id = R.drawable.widget_toggle_gps_profiles_selector_orange_2;
				break;
			case 7:
				res_id = R.drawable.widget_toggle_gps_profiles_selector_red_1;
				break;
			case 8:
				res_id = R.drawable.widget_toggle_gps_profiles_selector_red_2;
				break;
			case 9:
				res_id = R.drawable.widget_toggle_gps_profiles_selector_white;
				break;
			case 10:
				res_id = R.drawable.widget_toggle_gps_profiles_selector_yellow_1;
				break;
			case 11:
				res_id = R.drawable.widget_toggle_gps_profiles_selector_yellow_2;
				break;
		}

		return res_id;
	}

	/**
	 * Maps a skin to the generic widget button background selector; 0 and unknown numbers keep the
	 * starting value.
	 */
	public static int getButtonBgSelector(int skin_type) {
		int res_id = R.drawable.widget_button_bg_selector;
		switch (skin_type) {
			case 1:
				res_id = R.drawable.widget_button_bg_selector_green_1;
				break;
			case 2:
				res_id = R.drawable.widget_button_bg_selector_green_2;
				break;
			case 3:
				res_id = R.drawable.widget_button_bg_selector_gray_1;
				break;
			case 4:
				res_id = R.drawable.widget_button_bg_selector_gray_2;
				break;
			case 5:
				res_id = R.drawable.widget_button_bg_selector_orange_1;
				break;
			case 6:
				res_id = R.drawable.widget_button_bg_selector_orange_2;
				break;
			case 7:
				res_id = R.drawable.widget_button_bg_selector_red_1;
				break;
			case 8:
				res_id = R.drawable.widget_button_bg_selector_red_2;
				break;
			case 9:
				res_id = R.drawable.widget_button_bg_selector_white;
				break;
			case 10:
				res_id = R.drawable.widget_button_bg_selector_yellow_1;
				break;
			case 11:
				res_id = R.drawable.widget_button_bg_selector_yellow_2;
				break;
		}

		return res_id;
	}

	/**
	 * Overview button selector with the same numbering and the unsuffixed fallback.
	 */
	public static int getButtonOverviewSelector(int skin_type) {
		int res_id = R.drawable.widget_button_overview_selector;
		switch (skin_type) {
			case 1:
				res_id = R.drawable.widget_button_overview_selector_green_1;
				break;
			case 2:
				res_id = R.drawable.widget_button_overview_selector_green_2;
				break;
			case 3:
				res_id = R.drawable.widget_button_overview_selector_gray_1;
				break;
			case 4:
				res_id = R.drawable.widget_button_overview_selector_gray_2;
				break;
			case 5:
				res_id = R.drawable.widget_button_overview_selector_orange_1;
				break;
			case 6:
				res_id = R.drawable.widget_button_overview_selector_orange_2;
				break;
			case 7:
				res_id = R.drawable.widget_button_overview_selector_red_1;
				break;
			case 8:
				res_id = R.drawable.widget_button_overview_selector_red_2;
				break;
			case 9:
				res_id = R.drawable.widget_button_overview_selector_white;
				break;
			case 10:
				res_id = R.drawable.widget_button_overview_selector_yellow_1;
				break;
			case 11:
				res_id = R.drawable.widget_button_overview_selector_yellow_2;
				break;
		}

		return res_id;
	}

	/**
	 * Calendar sync button selector, e.g. skin 8 gives widget_button_calendar_sync_selector_red_2.
	 */
	public static int getButtonCalendarSyncSelector(int skin_type) {
		int res_id = R.drawable.widget_button_calendar_sync_selector;
		switch (skin_type) {
			case 1:
				res_id = R.drawable.widget_button_calendar_sync_selector_green_1;
				break;
			case 2:
				res_id = R.drawable.widget_button_calendar_sync_selector_green_2;
				break;
			case 3:
				res_id = R.drawable.widget_button_calendar_sync_selector_gray_1;
				break;
			case 4:
				res_id = R.drawable.widget_button_calendar_sync_selector_gray_2;
				break;
			case 5:
				res_id = R.drawable.widget_button_calendar_sync_selector_orange_1;
				break;
			case 6:
				res_id = R.drawable.widget_button_calendar_sync_selector_orange_2;
				break;
			case 7:
				res_id = R.drawable.widget_button_calendar_sync_selector_red_1;
				break;
			case 8:
				res_id = R.drawable.widget_button_calendar_sync_selector_red_2;
				break;
			case 9:
				res_id = R.drawable.widget_button_calendar_sync_selector_white;
				break;
			case 10:
				res_id = R.drawable.widget_button_calendar_sync_selector_yellow_1;
				break;
			case 11:
				res_id = R.drawable.widget_button_calendar_sync_selector_yellow_2;
				break;
		}

		return res_id;
	}

	/**
	 * Maps a skin to the last-to-blacklist button selector, falling back to the unsuffixed one.
	 */
	public static int getButtonLastToBlacklistSelector(int skin_type) {
		int res_id = R.drawable.widget_button_last_to_blacklist_selector;
		switch (skin_type) {
			case 1:
				res_id = R.drawable.widget_button_last_to_blacklist_selector_green_1;
				break;
			case 2:
				res_id = R.drawable.widget_button_last_to_blacklist_selector_green_2;
				break;
			case 3:
				res_id = R.drawable.widget_button_last_to_blacklist_selector_gray_1;
				break;
			case 4:
				res_id = R.drawable.widget_button_last_to_blacklist_selector_gray_2;
				break;
			case 5:
				res_id = R.drawable.widget_button_last_to_blacklist_selector_orange_1;
				break;
			case 6:
				res_id = R.drawable.widget_button_last_to_blacklist_selector_orange_2;
				break;
			case 7:
				res_id = R.drawable.widget_button_last_to_blacklist_selector_red_1;
				break;
			case 8:
				res_id = R.drawable.widget_button_last_to_blacklist_selector_red_2;
				break;
			case 9:
				res_id = R.drawable.widget_button_last_to_blacklist_selector_white;
				break;
			case 10:
				res_id = R.drawable.widget_button_last_to_blacklist_selector_yellow_1;
				break;
			case 11:
				res_id = R.drawable.widget_button_last_to_blacklist_selector_yellow_2;
				break;
		}

		return res_id;
	}

	/**
	 * Toggle-none selector with the same numbering; skin 12 or -1 keep
	 * widget_toggle_none_selector.
	 */
	public static int getToggleNoneSelector(int skin_type) {
		int res_id = R.drawable.widget_toggle_none_selector;
		switch (skin_type) {
			case 1:
				res_id = R.drawable.widget_toggle_none_selector_green_1;
				break;
			case 2:
				res_id = R.drawable.widget_toggle_none_selector_green_2;
				break;
			case 3:
				res_id = R.drawable.widget_toggle_none_selector_gray_1;
				break;
			case 4:
				res_id = R.drawable.widget_toggle_none_selector_gray_2;
				break;
			case 5:
				res_id = R.drawable.widget_toggle_none_selector_orange_1;
				break;
			case 6:
				res_id = R.drawable.widget_toggle_none_selector_orange_2;
				break;
			case 7:
				res_id = R.drawable.widget_toggle_none_selector_red_1;
				break;
			case 8:
				res_id = R.drawable.widget_toggle_none_selector_red_2;
				break;
			case 9:
				res_id = R.drawable.widget_toggle_none_selector_white;
				break;
			case 10:
				res_id = R.drawable.widget_toggle_none_selector_yellow_1;
				break;
			case 11:
				res_id = R.drawable.widget_toggle_none_selector_yellow_2;
				break;
		}

		return res_id;
	}

	/**
	 * White list icon for a skin; ic_white_list covers 0 and unknown numbers.
	 */
	public static int getWhiteListSkinIcon(int skin_type) {
		int res_id = R.drawable.ic_white_list;

		switch (skin_type) {
			case 1:
				res_id = R.drawable.ic_white_list_skin_green_1;
				break;
			case 2:
				res_id = R.drawable.ic_white_list_skin_green_2;
				break;
			case 3:
				res_id = R.drawable.ic_white_list_skin_gray_1;
				break;
			case 4:
				res_id = R.drawable.ic_white_list_skin_gray_2;
				break;
			case 5:
				res_id = R.drawable.ic_white_list_skin_orange_1;
				break;
			case 6:
				res_id = R.drawable.ic_white_list_skin_orange_2;
				break;
			case 7:
				res_id = R.drawable.ic_white_list_skin_red_1;
				break;
			case 8:
				res_id = R.drawable.ic_white_list_skin_red_2;
				break;
			case 9:
				res_id = R.drawable.ic_white_list_skin_white;
				break;
			case 10:
				res_id = R.drawable.ic_white_list_skin_yellow_1;
				break;
			case 11:
				res_id = R.drawable.ic_white_list_skin_yellow_2;
				break;
		}

		return res_id;
	}

	/**
	 * Black list icon with the same rule, e.g. skin 9 gives ic_black_list_skin_white.
	 */
	public static int getBlackListSkinIcon(int skin_type) {
		int res_id = R.drawable.ic_black_list;

		switch (skin_type) {
			case 1:
				res_id = R.drawable.ic_black_list_skin_green_1;
				break;
			case 2:
				res_id = R.drawable.ic_black_list_skin_green_2;
				break;
			case 3:
				res_id = R.drawable.ic_black_list_skin_gray_1;
				break;
			case 4:
				res_id = R.drawable.ic_black_list_skin_gray_2;
				break;
			case 5:
				res_id = R.drawable.ic_black_list_skin_orange_1;
				break;
			case 6:
				res_id = R.drawable.ic_black_list_skin_orange_2;
				break;
			case 7:
				res_id = R.drawable.ic_black_list_skin_red_1;
				break;
			case 8:
				res_id = R.drawable.ic_black_list_skin_red_2;
				break;
			case 9:
				res_id = R.drawable.ic_black_list_skin_white;
				break;
			case 10:
				res_id = R.drawable.ic_black_list_skin_yellow_1;
				break;
			case 11:
				res_id = R.drawable.ic_black_list_skin_yellow_2;
				break;
		}

		return res_id;
	}

	/**
	 * Reads the global skin itself rather than taking a number, so it cannot follow a per-stream
	 * or brightness skin.
	 */
	public static int getNfcTagIcon(Context context) {
		int res_id;

		// Names here drop the underscore before the digit, e.g. skin 6 gives ic_nfc_tag_orange2.
		switch (ThemeHelper.getSkinType(context)) {
			case 1:
				res_id = R.drawable.ic_nfc_tag_green1;
				break;
			case 2:
				res_id = R.drawable.ic_nfc_tag_green2;
				break;
			case 3:
				res_id = R.drawable.ic_nfc_tag_gray1;
				break;
			case 4:
				res_id = R.drawable.ic_nfc_tag_gray2;
				break;
			case 5:
				res_id = R.drawable.ic_nfc_tag_orange1;
				break;
			case 6:
				res_id = R.drawable.ic_nfc_tag_orange2;
				break;
			case 7:
				res_id = R.drawable.ic_nfc_tag_red1;
				break;
			case 8:
				res_id = R.drawable.ic_nfc_tag_red2;
				break;
			case 9:
				res_id = R.drawable.ic_nfc_tag_white;
				break;
			case 10:
				res_id = R.drawable.ic_nfc_tag_yellow1;
				break;
			case 11:
				res_id = R.drawable.ic_nfc_tag_yellow2;
				break;
			// Skin 0 and unknown numbers get ic_nfc_tag_blue rather than an unsuffixed name.
			default:
				res_id = R.drawable.ic_nfc_tag_blue;
				break;
		}

		return res_id;
	}

	/**
	 * Two-level lookup: the global skin chooses a color set, then level 0 to 3 chooses the icon
	 * within it. A level outside 0 to 3 leaves the starting level_0, the unskinned icon, whatever
	 * the skin: skin 3 with level 2 gives level_2_gray1, but skin 3 with level 4 gives level_0.
	 */
	public static int getLevelIcon(Context context, int level) {
		// Serves as the result for any level outside 0 to 3, since the inner switches have no
		// default branch.
		int res_id = R.drawable.level_0;

		// Reads pref_skin_type through getSkinType on each call.
		switch (ThemeHelper.getSkinType(context)) {
			case 1:
				// Each inner switch lists exactly four levels; adding a fifth means a new case in
				// all twelve inner switches.
				switch (level) {
					case 0:
						res_id = R.drawable.level_0_green1;
						break;
					case 1:
						res_id = R.drawable.level_1_green1;
						break;
					case 2:
						res_id = R.drawable.level_2_green1;
						break;
					case 3:
						res_id = R.drawable.level_3_green1;
						break;
				}
				// The break after each inner switch keeps control from falling into the next
				// skin's block.
				break;
			case 2:
				switch (level) {
					case 0:
						res_id = R.drawable.level_0_green2;
						break;
					case 1:
						res_id = R.drawable.level_1_green2;
						break;
					case 2:
						res_id = R.drawable.level_2_green2;
						break;
					case 3:
						res_id = R.drawable.level_3_green2;
						break;
				}
				break;
			case 3:
				switch (level) {
					case 0:
						res_id = R.drawable.level_0_gray1;
						break;
					case 1:
						res_id = R.drawable.level_1_gray1;
						break;
					case 2:
						res_id = R.drawable.level_2_gray1;
						break;
					case 3:
						res_id = R.drawable.level_3_gray1;
						break;
				}
				break;
			case 4:
				switch (level) {
					case 0:
						res_id = R.drawable.level_0_gray2;
						break;
					case 1:
						res_id = R.drawable.level_1_gray2;
						break;
					case 2:
						res_id = R.drawable.level_2_gray2;
						break;
					case 3:
						res_id = R.drawable.level_3_gray2;
						break;
				}
				break;
			case 5:
				switch (level) {
					case 0:
						res_id = R.drawable.level_0_orange1;
						break;
					case 1:
						res_id = R.drawable.level_1_orange1;
						break;
					case 2:
						res_id = R.drawable.level_2_orange1;
						break;
					case 3:
						res_id = R.drawable.level_3_orange1;
						break;
				}
				break;
			case 6:
				switch (level) {
					case 0:
						res_id = R.drawable.level_0_orange2;
						break;
					case 1:
						res_id = R.drawable.level_1_orange2;
						break;
					case 2:
						res_id = R.drawable.level_2_orange2;
						break;
					case 3:
						res_id = R.drawable.level_3_orange2;
						break;
				}
				break;
			// The first red set has no numeric suffix: skin 7 gives level_N_red, while skin 8
			// gives level_N_red2.
			case 7:
				switch (level) {
					case 0:
						res_id = R.drawable.level_0_red;
						break;
					case 1:
						res_id = R.drawable.level_1_red;
						break;
					case 2:
						res_id = R.drawable.level_2_red;
						break;
					case 3:
						res_id = R.drawable.level_3_red;
						break;
				}
				break;
			// Second red set, with names ending in red2.
			case 8:
				switch (level) {
					case 0:
						res_id = R.drawable.level_0_red2;
						break;
					case 1:
						res_id = R.drawable.level_1_red2;
						break;
					case 2:
						res_id = R.drawable.level_2_red2;
						break;
					case 3:
						res_id = R.drawable.level_3_red2;
						break;
				}
				break;
			case 9:
				switch (level) {
					case 0:
						res_id = R.drawable.level_0_white;
						break;
					case 1:
						res_id = R.drawable.level_1_white;
						break;
					case 2:
						res_id = R.drawable.level_2_white;
						break;
					case 3:
						res_id = R.drawable.level_3_white;
						break;
				}
				break;
			case 10:
				switch (level) {
					case 0:
						res_id = R.drawable.level_0_yellow1;
						break;
					case 1:
						res_id = R.drawable.level_1_yellow1;
						break;
					case 2:
						res_id = R.drawable.level_2_yellow1;
						break;
					case 3:
						res_id = R.drawable.level_3_yellow1;
						break;
				}
				break;
			case 11:
				switch (level) {
					case 0:
						res_id = R.drawable.level_0_yellow2;
						break;
					case 1:
						res_id = R.drawable.level_1_yellow2;
						break;
					case 2:
						res_id = R.drawable.level_2_yellow2;
						break;
					case 3:
						res_id = R.drawable.level_3_yellow2;
						break;
				}
				break;
			// Covers skin 0 and unknown numbers with the unsuffixed level_0 to level_3.
			default:
				switch (level) {
					case 0:
						res_id = R.drawable.level_0;
						break;
					case 1:
						res_id = R.drawable.level_1;
						break;
					case 2:
						res_id = R.drawable.level_2;
						break;
					case 3:
						res_id = R.drawable.level_3;
						break;
				}
				break;
		}

		// Returns a resource id; the caller resolves or sets it.
		return res_id;
	}
}

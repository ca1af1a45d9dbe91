package cz.sellevik.SmartVolumeControl;
import android.content.Context;

/**
 * Maps a numeric skin type to the drawable resource id for each widget element. Every lookup uses
 * the same numbering: 1 green 1, 2 green 2, 3 gray 1, 4 gray 2, 5 orange 1, 6 orange 2, 7 red 1, 8
 * red 2, 9 white, 10 yellow 1, 11 yellow 2. Any other value, including 0 and negatives, gives the
 * unsuffixed default drawable. Adding a skin needs a new case in every method here and a matching
 * drawable for each element.
 */
public class ThemeHelper {
	/**
	 * Returns the toggle selector for the given skin. For example, 10 gives
	 * widget_toggle_bt_selector_yellow_1, and 12 or 0 gives widget_toggle_bt_selector.
	 */
	public static int getToggleBtSelector(int skin_type) {
		// The default is set before the switch so that a skin number without a case still returns
		// a valid drawable id.
		int res_id = R.drawable.widget_toggle_bt_selector;
		switch (skin_type) {
			case 1:
				// Resource names do not follow one pattern. This method writes green1 and green2
				// without an underscore but gray_1 and the rest with one, so names cannot be built
				// by joining strings and each must be listed.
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
			// White is the only colour with a single variant, so skin 9 has no _1 or _2 suffix.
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
	 * Same skin numbering as the toggle selector. For example, 4 gives
	 * widget_spinner_2x1_selector_gray_2.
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
	 * Same skin numbering. Out-of-range values give widget_spinner_1x1_selector.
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
	 * Same skin numbering. Out-of-range values give widget_toggle_gps_profiles_selector.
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
	 * Same skin numbering. For example, 6 gives widget_button_bg_selector_orange_2, and 12 gives
	 * widget_button_bg_selector.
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
	 * Same skin numbering. Out-of-range values give widget_button_overview_selector.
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
	 * Same skin numbering. Out-of-range values give widget_button_calendar_sync_selector.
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
	 * Same skin numbering. Out-of-range values give widget_button_last_to_blacklist_selector.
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
	 * Same skin numbering. Out-of-range values give widget_toggle_none_selector.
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
	 * Returns the white list icon for the skin. Unlike the selectors above, the default here is
	 * the plain ic_white_list icon, not a skin-suffixed one.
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
	 * Returns the black list icon for the skin. Out-of-range values give the plain ic_black_list.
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
	 * This method reads the skin from the context instead of taking it as an argument. Its names
	 * use green1 and similar, with no underscore.
	 */
	public static int getNfcTagIcon(Context context) {
		// There is no initial value here. The default branch below is what makes the variable
		// definitely assigned before it is returned, so that branch cannot be removed.
		int res_id;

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
			// The fallback for skin numbers without a case is a blue icon, which none of the
			// numbered skins use.
			default:
				res_id = R.drawable.ic_nfc_tag_blue;
				break;
		}

		return res_id;
	}

	/**
	 * Returns the icon for a level from 0 to 3 under the current skin, read from the context.
	 */
	public static int getLevelIcon(Context context, int level) {
		// This initial value is kept for any level outside 0 to 3, whatever the skin. For example,
		// skin 5 with level 4 returns the unskinned level_0, not an orange icon.
		int res_id = R.drawable.level_0;

		switch (ThemeHelper.getSkinType(context)) {
			case 1:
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
			case 7:
				switch (level) {
					case 0:
						// Skin 7 uses the names level_N_red, while skin 8 uses level_N_red2, so
						// the two red skins are not named alike.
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
			// For skin numbers without a case, the unskinned level icons are used. Level 0 here
			// sets the same id as the initial value.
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

		return res_id;
	}
}

package cz.sellevik.SmartVolumeControl;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.ToggleButton;

/**
 * Maps a skin index to themed drawables and applies them to views. Every mapping uses the same
 * order of 0 default, 1 and 2 green, 3 and 4 gray, 5 and 6 orange, 7 and 8 red, 9 white, 10 and 11
 * yellow. A new skin has to be added to every switch at the same index.
 */
public class ThemeHelper {
	
	/**
	 * Returns a drawable id and never fails. Case 0 and any value outside 0 to 11 both give the
	 * default icon.
	 */
	public static int getSpeedVolumeIcon(int skin) {
		int ico = R.drawable.ic_speed_volume;
		switch (skin) {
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
		default:
			break;
		}
		
		return ico;
	}
	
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
	
	public static void setArrowImage(Context context, ImageView imageView, int skin) {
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
		default:
			// Skin 0 has no case here, so skin 0 and any out-of-range value return early and leave
			// the image view as it was. No state list is built for them.
			return;
		}
		
		Drawable unselected = context.getResources().getDrawable(R.drawable.ic_arrow);
		Drawable pressed = context.getResources().getDrawable(drawable);
		
		StateListDrawable states = new StateListDrawable();
		
		// Pressed and focused both use the skin's pressed arrow. The empty state set matches
		// everything and must be added last, because the first matching entry wins.
		states.addState(new int[] { android.R.attr.state_pressed },
				pressed);
		states.addState(new int[] { android.R.attr.state_focused },
				pressed);
		states.addState(new int[] {},
				unselected);
		
		// The padding is captured before the drawable is swapped and reapplied afterwards, so the
		// view keeps the padding it had.
		int padT = imageView.getPaddingTop();
		int padB = imageView.getPaddingBottom();
		int padL = imageView.getPaddingLeft();
		int padR = imageView.getPaddingRight();
		
		imageView.setImageDrawable(states);
		imageView.setPadding(padL, padT, padR, padB);
	}
	
	public static void setTabBackground(Context context, ToggleButton toggleButton, int skin) {
		// Skins 0 and out-of-range values use the default pressed tab background.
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
		default:
			break;
		}
		
		int selected_drawable = R.drawable.tab_bg_selected;
		// The repeating background is compared against drawable ids. Only bg1 and bg2 have a
		// matching selected-tab drawable; any other background keeps tab_bg_selected.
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
		
		Drawable checked = context.getResources().getDrawable(selected_drawable);
		Drawable unchecked = context.getResources().getDrawable(R.drawable.tab_bg_unselected);
		Drawable pressed = context.getResources().getDrawable(drawable);
		
		StateListDrawable states = new StateListDrawable();
		
		// StateListDrawable uses the first entry whose states match, so checked must stay above
		// pressed and focused: a checked tab keeps its selected background even while pressed. The
		// empty set matches every state and has to stay last, or it would hide the entries after
		// it.
		states.addState(new int[] { android.R.attr.state_checked },
				checked);
		states.addState(new int[] { android.R.attr.state_pressed },
				pressed);
		states.addState(new int[] { android.R.attr.state_focused },
				pressed);
		states.addState(new int[] {},
				unchecked);
		
		int padT = toggleButton.getPaddingTop();
		int padB = toggleButton.getPaddingBottom();
		int padL = toggleButton.getPaddingLeft();
		int padR = toggleButton.getPaddingRight();
		
		// Setting a background can replace the view's padding with the drawable's own padding, so
		// the padding read above is put back right after.
		toggleButton.setBackgroundDrawable(states);
		toggleButton.setPadding(padL, padT, padR, padB);
		
		// The checked text uses the skin colour and every other state uses white. As with the
		// drawables, the first match wins, so the empty set stays last.
		int[][] states_color = new int[][] {
				new int[] {android.R.attr.state_checked}, // checked
				new int[] {} // any other state
		};
		
		int[] colors = new int[] {
				getSkinColor(context, skin),
		        Color.WHITE
		};
		
		ColorStateList stateColor = new ColorStateList(states_color, colors);
		toggleButton.setTextColor(stateColor);
	}
	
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
	
	public static int getAppLaunchIcon(int skin_position) {
		// Out-of-range indexes return the blue launch icon, which is the same icon as skin 0.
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
	
	
	public static void setRemoteVolumeIcon(Context context, RemoteViews rv, int stream, boolean ringerMuted, boolean perStream) {
		int skin = 0;
		int icon = 0;
		int id = 0;
		
		// With perStream set, the skin is looked up for this stream. Otherwise the one global skin
		// is used for every stream.
		if(perStream) {
			skin = getStreamSkinType(context, stream);
		}else {
			skin = getSkinType(context);
		}
		
		// Stream numbers 0 to 5 match the AudioManager constants STREAM_VOICE_CALL, STREAM_SYSTEM,
		// STREAM_RING, STREAM_MUSIC, STREAM_ALARM and STREAM_NOTIFICATION. Each stream sets both
		// the icon and the widget view it belongs to.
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
			// ringerMuted only affects stream 2. All other streams have a single selector per
			// skin.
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

		// Any other stream number falls back to the ringer icon on the ringer view. In this branch
		// ringerMuted is ignored, so the unmuted ringer icon is always shown.
		default:
			icon = getRingerSelector(skin);
			id = R.id.volume_ringer;
			break;
		}
		
		// This only records the change in the RemoteViews. The caller still has to push rv to the
		// widget or notification before anything shows.
		rv.setImageViewResource(id, icon);
	}
	
	/**
	 * Selector ids returned here and below are passed to setImageViewResource by
	 * setRemoteVolumeIcon. Indexes outside 0 to 11 get the default selector.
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
	 * This must keep the same index order as getRingerSelector, so that toggling mute swaps the
	 * icon without changing the skin colour.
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

	
}

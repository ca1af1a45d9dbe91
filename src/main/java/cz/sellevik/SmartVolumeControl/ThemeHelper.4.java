package cz.sellevik.SmartVolumeControl;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.RadioButton;
import android.widget.ToggleButton;

import com.actionbarsherlock.view.MenuItem;

/**
 * Every switch in this class maps skin numbers 1 to 11 onto the same color order: green 1 and 2,
 * gray 1 and 2, orange 1 and 2, red 1 and 2, white, then yellow 1 and 2. Adding or moving a skin
 * means changing every switch in the same way. For any other number, the icon getters return the
 * plain resource and the apply methods leave the view untouched.
 */
public class ThemeHelper {

    /** Apply skin to RadioButton. */
    public static void applyRadioButtonSkin(final Context context, final RadioButton radioButton, final int skinNumber) {
		// Applies the skin through a button drawable with four images: checked and unchecked come
		// from fixed resources, and only the two pressed images depend on the skin.
		int checkedPressedImage;
        int uncheckedPressedImage;
        // Skin 0, negative numbers and anything above 11 return early, so the RadioButton keeps
        // whatever button drawable it already had.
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
        final Drawable imgChecked, imgUnchecked;
        // Resources.getDrawable throws Resources.NotFoundException if an id has no resource, so
        // every id in the switch must exist in every build.
        checked = context.getResources().getDrawable(R.drawable.radiobutton_checked);
        unchecked = context.getResources().getDrawable(R.drawable.radiobutton_unchecked);
        imgChecked = context.getResources().getDrawable(checkedPressedImage);
        imgUnchecked = context.getResources().getDrawable(uncheckedPressedImage);
        
        // Set drawables to StateListDrawable.
		StateListDrawable sld = new StateListDrawable();
		// StateListDrawable uses the first entry whose states all match, so order matters. Checked
		// plus pressed or focused must come before pressed or focused alone. Otherwise a pressed
		// checked button would show the unchecked pressed image.
		sld.addState(new int[] {android.R.attr.state_checked, android.R.attr.state_pressed}, imgChecked);
		sld.addState(new int[] {android.R.attr.state_checked, android.R.attr.state_focused}, imgChecked);
		// These entries only catch unchecked buttons, because checked ones already matched the two
		// entries above.
		sld.addState(new int[] {android.R.attr.state_pressed}, imgUnchecked);
		sld.addState(new int[] {android.R.attr.state_focused}, imgUnchecked);
		// Checked alone comes after the pressed and focused entries so touch and focus feedback
		// take priority over the plain checked image.
		sld.addState(new int[] {android.R.attr.state_checked}, checked);
		// The empty state set matches every state and acts as the catch-all. It must stay last,
		// because any entry added after it would never be shown.
		sld.addState(new int[] {}, unchecked);
		
		// Apply button drawable and keep the padding.
		final int paddingTop = radioButton.getPaddingTop();
		final int paddingBottom = radioButton.getPaddingBottom();
		final int paddingLeft = radioButton.getPaddingLeft();
		final int paddingRight = radioButton.getPaddingRight();
		radioButton.setButtonDrawable(sld);
		radioButton.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }
    
    /**
     * Returns a resource id rather than applying it. Unknown skin numbers give the unskinned check
     * icon, never 0, so callers can pass the result straight on.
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
	    	default:
	    		// Default is the fallback.
	    		checkIcon = R.drawable.ic_check;
    	}
        return checkIcon;
    }
    
    /**
     * Same mapping as the other getters. Any number outside 1 to 11 yields the unskinned title
     * icon.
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
     * Unknown skin numbers fall back to the plain Wi-Fi manager icon.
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
     * Unknown skin numbers fall back to the plain Bluetooth manager icon.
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
     * Unknown skin numbers fall back to the plain hide icon.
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
     * Unknown skin numbers fall back to the plain NFC manager icon.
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
    	// Only the pressed or focused image is skinned. The resting icon is always ic_ab_add. An
    	// unknown skin returns before setIcon, so the menu item keeps its current icon.
    	int imgId;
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
        normal = context.getResources().getDrawable(R.drawable.ic_ab_add);
        skinned = context.getResources().getDrawable(imgId);
        
        // Set drawables to StateListDrawable.
		StateListDrawable sld = new StateListDrawable();
		// Pressed and focused both show the skinned image, and both must precede the empty
		// catch-all entry.
		sld.addState(new int[] {android.R.attr.state_pressed}, skinned);
		sld.addState(new int[] {android.R.attr.state_focused}, skinned);
		sld.addState(new int[] {}, normal);

		// Apply icon to menu item.
		menuItem.setIcon(sld);
    }
    
    public static void applyToggleButtonSkin(final Context context, final ToggleButton toggleButton, final int skinNumber) {
    	// Only the checked background is skinned. The off background is the same for all skins.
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
        	default:
        		// Fallback, do nothing and simply return.
        		return;
        }
        
        //
        // Apply skin.
        //
        
        // Load drawable resources.
        final Drawable unchecked, checked;
        // A new StateListDrawable is built on every call, so calling this again replaces the
        // background rather than stacking on it.
        unchecked = context.getResources().getDrawable(R.drawable.toggle_transparent_bg_off);
        checked = context.getResources().getDrawable(checkedImage);
        
        // Set drawables to StateListDrawable.
		StateListDrawable sld = new StateListDrawable();
		// Pressed comes first, so a press shows the "on" image even while the button is off,
		// previewing the checked look.
		sld.addState(new int[] {android.R.attr.state_pressed}, checked);
		sld.addState(new int[] {android.R.attr.state_checked}, checked);
		// The catch-all must stay last, or it would hide the pressed and checked entries.
		sld.addState(new int[] {}, unchecked);
		
		// Apply background and padding.
		final int paddingTop = toggleButton.getPaddingTop();
		final int paddingBottom = toggleButton.getPaddingBottom();
		final int paddingLeft = toggleButton.getPaddingLeft();
		final int paddingRight = toggleButton.getPaddingRight();
		// setBackgroundDrawable replaces the view's padding with the drawable's own padding when
		// the drawable defines any. The next line restores the values read above so the text stays
		// where the layout put it.
		toggleButton.setBackgroundDrawable(sld);
		toggleButton.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }
    
    /**
     * Unknown skin numbers fall back to the plain map point icon.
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
    	// Pressed, focused and checked all show the selected tab image. Only the resting,
    	// unchecked state uses ab_tab_unselected.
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
    	default:
    		// Fallback, do nothing and simply return.
    		return;
        }
        
        //
        //Apply skin
        //
        
        // Load drawable resources.
        final Drawable unselected, selected;
        unselected = context.getResources().getDrawable(R.drawable.ab_tab_unselected);
        selected = context.getResources().getDrawable(imageId);
        
        // Set drawables to StateListDrawable.
		StateListDrawable sld = new StateListDrawable();
		// Any one of these three states is enough to match. The order among them does not matter,
		// since all three use the same drawable, but they must precede the empty entry.
		sld.addState(new int[] {android.R.attr.state_pressed}, selected);
		sld.addState(new int[] {android.R.attr.state_focused}, selected);
		sld.addState(new int[] {android.R.attr.state_checked}, selected);
		sld.addState(new int[] {}, unselected);
		
		// Apply background and padding.
		final int paddingTop = toggleButton.getPaddingTop();
		final int paddingBottom = toggleButton.getPaddingBottom();
		final int paddingLeft = toggleButton.getPaddingLeft();
		final int paddingRight = toggleButton.getPaddingRight();
		toggleButton.setBackgroundDrawable(sld);
		toggleButton.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }
    
    /**
     * Unknown skin numbers fall back to the plain scheduling title icon.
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
    	// Works on any View. There is no checked state here, only pressed and focused feedback
    	// over the plain separator background.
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
    	default:
    		// Fallback, do nothing and simply return.
    		return;
        }
        
        //
        //Apply skin
        //
        
        // Load drawable resources.
        final Drawable unselected, selected;
        unselected = context.getResources().getDrawable(R.drawable.separator_list_item_bg);
        selected = context.getResources().getDrawable(imageId);
        
        // Set drawables to StateListDrawable.
		StateListDrawable sld = new StateListDrawable();
		// Pressed or focused shows the skinned background, and everything else falls through to
		// the unskinned one in the last entry.
		sld.addState(new int[] {android.R.attr.state_pressed}, selected);
		sld.addState(new int[] {android.R.attr.state_focused}, selected);
		sld.addState(new int[] {}, unselected);
		
		// Apply background and padding.
		final int paddingTop = separatorView.getPaddingTop();
		final int paddingBottom = separatorView.getPaddingBottom();
		final int paddingLeft = separatorView.getPaddingLeft();
		final int paddingRight = separatorView.getPaddingRight();
		// The background is set before the padding is restored, so the layout padding survives the
		// swap as in the other apply methods.
		separatorView.setBackgroundDrawable(sld);
		separatorView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }
    
}

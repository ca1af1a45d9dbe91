/*
 * Builds a settings screen where the user picks a color skin, a background, transparent widgets
 * and a separate skin for each volume type. It also keeps a live preview of these choices.
 * onCreate finds every view, styles the screen for the stored skin, restores each stored choice
 * into its control and attaches the listener objects, each built with this activity. Every choice
 * is written to the default SharedPreferences, and refreshPreview reads them back so the preview
 * matches. selectSkin and cycleButtonType are package-visible and called from nowhere in this
 * class. onPause asks WidgetUpdater to refresh all widgets, so the home screen picks up changes
 * when the user leaves.
 */
package cz.sellevik.SmartVolumeControl;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.google.analytics.tracking.android.EasyTracker;

import cz.sellevik.SmartVolumeControl.cleanup.AdBannerManager;
import cz.sellevik.SmartVolumeControl.widgets.WidgetUpdater;

import java.util.ArrayList;
import java.util.Iterator;

public class SkinsActivity extends SherlockActivity
{
	
	// root layout
	private View rootView;
	
	// title
	private TextView titleText;
	private ImageView titleIcon;
	
	// scroll view
	ScrollView scrollView;
	
	// preview
	private TextView sectionPreviewTitle;
	private LinearLayout previewLayout;
	private LinearLayout volumeIndicatorsRoot;
	private VolumeIndicatorView volumeIndicators;
	private LinearLayout dialogPreviewLayout;
	private TextView dialogPreviewLabel;  
	private TextView dialogPreviewValueLabel;  
	private TextView dialogPreviewMaxValueLabel;  
	private SeekBar dialogPreviewSeekBar;	
	
	// background
	LinearLayout sectionBackgroundLayout;
	private TextView sectionBackgroundTitle;
	private Spinner backgroundSpinner;
	private CheckBox transparentWidgetsCheckBox;
	
	// color
	LinearLayout sectionColorLayout;
	private TextView sectionColorTitle;
	private CustomToggleButton blueToggle;
	private CustomToggleButton greenOneToggle;
	private CustomToggleButton greenTwoToggle;
	private CustomToggleButton grayOneToggle;
	private CustomToggleButton grayTwoToggle;
	private CustomToggleButton orangeOneToggle;
	private CustomToggleButton orangeTwoToggle;
	private CustomToggleButton redOneToggle;
	private CustomToggleButton redTwoToggle;
	private CustomToggleButton whiteToggle;
	private CustomToggleButton yellowOneToggle;
	private CustomToggleButton yellowTwoToggle;
	/**
	 * The twelve color toggles in skin-index order 0 to 11, matching the tags set in onCreate;
	 * selectSkin walks this list to uncheck every toggle except the chosen one.
	 */
	private ArrayList colorToggles;
	private CheckBox sameSkinCheckBox;
	
	/**
	 * Holds the per-volume-type skin buttons; it is visible only while the same-skin check box is
	 * unchecked.
	 */
	LinearLayout indicatorSkinLayout;
	
	// volume types
	private ArrayList typeButtons;
	
	private TextView brightnessLabel;
	private Button brightnessButton;
	
	private TextView ringerLabel;
	private Button ringerButton;
	
	private TextView notifLabel;
	private Button notifButton;
	
	private TextView mediaLabel;
	private Button mediaButton;
	
	private TextView alarmLabel;
	private Button alarmButton;
	
	private TextView systemLabel;
	private Button systemButton;
	
	private TextView incallLabel;
	private Button incallButton;
	
	private TextView btLabel;
	private Button btButton;

	// shared preferences
	SharedPreferences preferences;
	
	// true until the first onResume has run
	boolean firstResume = true;

	// content view handed to AdBannerManager on the first resume
	private View contentView;

	@Override
	public void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);
		LanguageHelper.applySavedLanguage(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature((long) Window.FEATURE_NO_TITLE);
		setContentView(R.layout.skins_layout);
		// The content view is kept so onResume can hand it to AdBannerManager on the first resume.
		this.contentView = findViewById(android.R.id.content);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);

		// get references
		rootView = findViewById(R.id.root);
		
		titleText = (TextView)findViewById(R.id.title);
		titleIcon = (ImageView)findViewById(R.id.title_icon);
		
		scrollView = (ScrollView)findViewById(R.id.scrollview);
		
		sectionPreviewTitle = (TextView)findViewById(R.id.section_preview_title);
		previewLayout = (LinearLayout)findViewById(R.id.preview_layout);
		volumeIndicatorsRoot = (LinearLayout)findViewById(R.id.volume_indicators_root);
		// Wraps the indicator root layout; refreshPreview draws through it, and the root itself
		// receives the touch listener near the end of onCreate.
		volumeIndicators = new VolumeIndicatorView(volumeIndicatorsRoot);
		dialogPreviewLayout = (LinearLayout)findViewById(R.id.dialog_preview);
		dialogPreviewLabel = (TextView)findViewById(R.id.dialog_preview_label);
		dialogPreviewValueLabel	= (TextView)findViewById(R.id.dialog_preview_value_label);
		dialogPreviewMaxValueLabel = (TextView)findViewById(R.id.dialog_preview_max_value_label);
		dialogPreviewSeekBar = (SeekBar)findViewById(R.id.dialog_preview_seekbar);		
		
		sectionBackgroundLayout = (LinearLayout)findViewById(R.id.section_background_layout);
		sectionBackgroundTitle = (TextView)findViewById(R.id.section_background_title);
		backgroundSpinner = (Spinner)findViewById(R.id.background_spinner);
		transparentWidgetsCheckBox = (CheckBox)findViewById(R.id.transparent_widgets_chbox);
		
		sectionColorLayout = (LinearLayout)findViewById(R.id.section_color_layout);
		sectionColorTitle = (TextView)findViewById(R.id.section_color_title);
		blueToggle = (CustomToggleButton)findViewById(R.id.blue_toggle);
		greenOneToggle = (CustomToggleButton)findViewById(R.id.green_1_toggle);
		greenTwoToggle = (CustomToggleButton)findViewById(R.id.green_2_toggle);
		grayOneToggle = (CustomToggleButton)findViewById(R.id.gray_1_toggle);
		grayTwoToggle = (CustomToggleButton)findViewById(R.id.gray_2_toggle);
		orangeOneToggle = (CustomToggleButton)findViewById(R.id.orange_1_toggle);
		orangeTwoToggle = (CustomToggleButton)findViewById(R.id.orange_2_toggle);
		redOneToggle = (CustomToggleButton)findViewById(R.id.red_1_toggle);
		redTwoToggle = (CustomToggleButton)findViewById(R.id.red_2_toggle);
		whiteToggle = (CustomToggleButton)findViewById(R.id.white_toggle);
		yellowOneToggle = (CustomToggleButton)findViewById(R.id.yellow_1_toggle);
		yellowTwoToggle = (CustomToggleButton)findViewById(R.id.yellow_2_toggle);
		sameSkinCheckBox = (CheckBox)findViewById(R.id.same_skin_chbox);
		indicatorSkinLayout = (LinearLayout)findViewById(R.id.indicator_skin_layout);
		
		brightnessLabel = (TextView)findViewById(R.id.brightness_label);
		brightnessButton = (Button)findViewById(R.id.brightness_btn);
		
		ringerLabel = (TextView)findViewById(R.id.ringer_label);
		ringerButton = (Button)findViewById(R.id.ringer_btn);
		
		notifLabel = (TextView)findViewById(R.id.notif_label);
		notifButton = (Button)findViewById(R.id.notif_btn);
		
		mediaLabel = (TextView)findViewById(R.id.media_label);
		mediaButton = (Button)findViewById(R.id.media_btn);
		
		alarmLabel = (TextView)findViewById(R.id.alarm_label);
		alarmButton = (Button)findViewById(R.id.alarm_btn);
		
		systemLabel = (TextView)findViewById(R.id.system_label);
		systemButton = (Button)findViewById(R.id.system_btn);
		
		incallLabel = (TextView)findViewById(R.id.incall_label);
		incallButton = (Button)findViewById(R.id.incall_btn);
		
		btLabel = (TextView)findViewById(R.id.bt_label);
		btButton = (Button)findViewById(R.id.bt_btn);
		
		// get custom fonts
		Typeface robotoRegular = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
		Typeface robotoMedium = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");
		Typeface robotoLight = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");
		
		// set custom font for views
		titleText.setTypeface(robotoRegular);
		sectionPreviewTitle.setTypeface(robotoMedium);
		dialogPreviewLabel.setTypeface(robotoMedium);
		dialogPreviewValueLabel.setTypeface(robotoRegular);
		dialogPreviewMaxValueLabel.setTypeface(robotoMedium);
		sectionBackgroundTitle.setTypeface(robotoMedium);
		transparentWidgetsCheckBox.setTypeface(robotoLight);
		sectionColorTitle.setTypeface(robotoMedium);
		sameSkinCheckBox.setTypeface(robotoLight);
		brightnessLabel.setTypeface(robotoMedium);
		ringerLabel.setTypeface(robotoMedium);
		notifLabel.setTypeface(robotoMedium);
		mediaLabel.setTypeface(robotoMedium);
		alarmLabel.setTypeface(robotoMedium);
		systemLabel.setTypeface(robotoMedium);
		incallLabel.setTypeface(robotoMedium);
		btLabel.setTypeface(robotoMedium);

		// skin
		rootView.setBackgroundResource(ThemeHelper.getSkinBackgroundDrawable(this));
		// The stored skin index picks the icon set for the title and section headers. Indices 1 to
		// 11 have their own drawables, and 0 or any other value gets the default set.
		int skinType = ThemeHelper.getSkinType(this);
		int titleIconDrawable;
		int previewDrawable;
		int backgroundDrawable;
		int paletteDrawable;
				
		switch (skinType)
		{
			case 1:
			{
				titleIconDrawable = R.drawable.ic_skins_title_green_1;
				previewDrawable = R.drawable.ic_preview_skin_green_1;
				backgroundDrawable = R.drawable.ic_background_skin_green_1;
				paletteDrawable = R.drawable.ic_palette_skin_green_1;
				break;
			}
			
			case 2:
			{
				titleIconDrawable = R.drawable.ic_skins_title_green_2;
				previewDrawable = R.drawable.ic_preview_skin_green_2;
				backgroundDrawable = R.drawable.ic_background_skin_green_2;
				paletteDrawable = R.drawable.ic_palette_skin_green_2;
				break;
			}
			
			case 3:
			{
				titleIconDrawable = R.drawable.ic_skins_title_gray_1;
				previewDrawable = R.drawable.ic_preview_skin_gray_1;
				backgroundDrawable = R.drawable.ic_background_skin_gray_1;
				paletteDrawable = R.drawable.ic_palette_skin_gray_1;
				break;
			}
			
			case 4:
			{
				titleIconDrawable = R.drawable.ic_skins_title_gray_2;
				previewDrawable = R.drawable.ic_preview_skin_gray_2;
				backgroundDrawable = R.drawable.ic_background_skin_gray_2;
				paletteDrawable = R.drawable.ic_palette_skin_gray_2;
				break;
			}
			
			case 5:
			{
				titleIconDrawable = R.drawable.ic_skins_title_orange_1;
				previewDrawable = R.drawable.ic_preview_skin_orange_1;
				backgroundDrawable = R.drawable.ic_background_skin_orange_1;
				paletteDrawable = R.drawable.ic_palette_skin_orange_1;
				break;
			}
			
			case 6:
			{
				titleIconDrawable = R.drawable.ic_skins_title_orange_2;
				previewDrawable = R.drawable.ic_preview_skin_orange_2;
				backgroundDrawable = R.drawable.ic_background_skin_orange_2;
				paletteDrawable = R.drawable.ic_palette_skin_orange_2;
				break;
			}
			
			case 7:
			{
				titleIconDrawable = R.drawable.ic_skins_title_red_1;
				previewDrawable = R.drawable.ic_preview_skin_red_1;
				backgroundDrawable = R.drawable.ic_background_skin_red_1;
				paletteDrawable = R.drawable.ic_palette_skin_red_1;
				break;
			}
			
			case 8:
			{
				titleIconDrawable = R.drawable.ic_skins_title_red_2;
				previewDrawable = R.drawable.ic_preview_skin_red_2;
				backgroundDrawable = R.drawable.ic_background_skin_red_2;
				paletteDrawable = R.drawable.ic_palette_skin_red_2;
				break;
			}
			
			case 9:
			{
				titleIconDrawable = R.drawable.ic_skins_title_white;
				previewDrawable = R.drawable.ic_preview_skin_white;
				backgroundDrawable = R.drawable.ic_background_skin_white;
				paletteDrawable = R.drawable.ic_palette_skin_white;
				break;
			}
			
			case 10:
			{
				titleIconDrawable = R.drawable.ic_skins_title_yellow_1;
				previewDrawable = R.drawable.ic_preview_skin_yellow_1;
				backgroundDrawable = R.drawable.ic_background_skin_yellow_1;
				paletteDrawable = R.drawable.ic_palette_skin_yellow_1;
				break;
			}
			
			case 11:
			{
				titleIconDrawable = R.drawable.ic_skins_title_yellow_2;
				previewDrawable = R.drawable.ic_preview_skin_yellow_2;
				backgroundDrawable = R.drawable.ic_background_skin_yellow_2;
				paletteDrawable = R.drawable.ic_palette_skin_yellow_2;
				break;
			}
			
			default:
			{
				titleIconDrawable = R.drawable.ic_skins_title;
				previewDrawable = R.drawable.ic_preview;
				backgroundDrawable = R.drawable.ic_background;
				paletteDrawable = R.drawable.ic_palette;
				break;
			}
		}
		
		// The section icons are set as left compound drawables, with zero for the top, right and
		// bottom slots.
		titleIcon.setImageResource(titleIconDrawable);
		sectionPreviewTitle.setCompoundDrawablesWithIntrinsicBounds(previewDrawable, 0, 0, 0);
		sectionBackgroundTitle.setCompoundDrawablesWithIntrinsicBounds(backgroundDrawable, 0, 0, 0);
		sectionColorTitle.setCompoundDrawablesWithIntrinsicBounds(paletteDrawable, 0 , 0, 0);
		ThemeHelper.styleSpinner(this, backgroundSpinner, skinType);
		ThemeHelper.styleCheckBox(this, transparentWidgetsCheckBox, skinType);
		ThemeHelper.styleCheckBox(this, sameSkinCheckBox, skinType);
		
		// Same id as dialogPreviewSeekBar, so this is the same view as the field.
		SeekBar seekbar = (SeekBar)findViewById(R.id.dialog_preview_seekbar);
		seekbar.setOnTouchListener(new DialogSeekBarTouchListener(this));
		
		// background
		BackgroundTypeAdapter backgroundTypeAdapter = new BackgroundTypeAdapter(this, getResources().getStringArray(R.array.background_types_entries));
		// The adapter is built from the background_types_entries string array, so spinner
		// positions are indexes into that array.
		backgroundTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		backgroundSpinner.setAdapter(backgroundTypeAdapter);
		// pref_skin_bg stores the spinner position and defaults to 0, the first entry; the
		// selection listener is attached only after that position is restored.
		int backgroundId = preferences.getInt("pref_skin_bg", 0);
		backgroundSpinner.setSelection(backgroundId);
		backgroundSpinner.setOnItemSelectedListener(new BackgroundItemSelectedListener(this));
		
		// ECLAIR_MR1 is API level 7, so the transparent-widgets option is offered on API 8 and
		// newer and hidden on older devices.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1)
		{
			// transparent widgets
			boolean transparentWidgetsEnabled = preferences.getBoolean("pref_skin_transparent_widgets_enabled", false);
			transparentWidgetsCheckBox.setChecked(transparentWidgetsEnabled);
			transparentWidgetsCheckBox.setOnCheckedChangeListener(new TransparentWidgetsCheckListener(this));
		}
		else
		{
			transparentWidgetsCheckBox.setVisibility(View.GONE);
		}
		
		// skins
		colorToggles = new ArrayList();
		colorToggles.add(blueToggle);
		colorToggles.add(greenOneToggle);
		colorToggles.add(greenTwoToggle);
		colorToggles.add(grayOneToggle);
		colorToggles.add(grayTwoToggle);
		colorToggles.add(orangeOneToggle);
		colorToggles.add(orangeTwoToggle);
		colorToggles.add(redOneToggle);
		colorToggles.add(redTwoToggle);
		colorToggles.add(whiteToggle);
		colorToggles.add(yellowOneToggle);
		colorToggles.add(yellowTwoToggle);
		
		// Each tag is the skin index this toggle stands for, boxed as an Integer. selectSkin casts
		// it back and stores it as pref_skin_type, so the numbers must match the switches above
		// and getButtonDrawable.
		blueToggle.setTag(0);
		greenOneToggle.setTag(1);
		greenTwoToggle.setTag(2);
		grayOneToggle.setTag(3);
		grayTwoToggle.setTag(4);
		orangeOneToggle.setTag(5);
		orangeTwoToggle.setTag(6);
		redOneToggle.setTag(7);
		redTwoToggle.setTag(8);
		whiteToggle.setTag(9);
		yellowOneToggle.setTag(10);
		yellowTwoToggle.setTag(11);
		
		// set current value
		switch (skinType)
		{
			// Only the toggle for the stored skin starts checked; an index outside 0 to 11 falls
			// back to blue, the same as 0.
			case 0:
			{
				blueToggle.setChecked(true);
				break;
			}
			
			case 1:
			{
				greenOneToggle.setChecked(true);
				break;
			}
			
			case 2:
			{
				greenTwoToggle.setChecked(true);
				break;
			}
			
			case 3:
			{
				grayOneToggle.setChecked(true);
				break;
			}
			
			case 4:
			{
				grayTwoToggle.setChecked(true);
				break;
			}
			
			case 5:
			{
				orangeOneToggle.setChecked(true);
				break;
			}
			
			case 6:
			{
				orangeTwoToggle.setChecked(true);
				break;
			}
			
			case 7:
			{
				redOneToggle.setChecked(true);
				break;
			}
			
			case 8:
			{
				redTwoToggle.setChecked(true);
				break;
			}
			
			case 9:
			{
				whiteToggle.setChecked(true);
				break;
			}
			
			case 10:
			{
				yellowOneToggle.setChecked(true);
				break;
			}
			
			case 11:
			{
				yellowTwoToggle.setChecked(true);
				break;
			}
			
			default:
			{
				blueToggle.setChecked(true);
				break;
			}
		}
		
		// set listeners on toggles
		Iterator toggleIterator = colorToggles.iterator();
		// Every toggle gets its own new check, touch and key listener, each holding this activity.
		while (toggleIterator.hasNext())
		{
			CustomToggleButton tb = (CustomToggleButton)toggleIterator.next();			
			tb.setOnCheckedChangeListener(new SkinToggleCheckListener(this));
			tb.setOnTouchListener(new SkinToggleTouchListener(this));
			tb.setOnKeyListener(new SkinToggleKeyListener(this));
		}
		
		// Same skin is assumed when the preference was never written, so the per-type section
		// starts hidden.
		boolean sameSkin = preferences.getBoolean("pref_skin_same_skin_enabled", true);
		
		sameSkinCheckBox.setChecked(sameSkin);
		indicatorSkinLayout.setVisibility(sameSkin ? View.GONE : View.VISIBLE);
		sameSkinCheckBox.setOnCheckedChangeListener(new SameSkinCheckListener(this));
		
		// volume types
		typeButtons = new ArrayList();
		typeButtons.add(brightnessButton);
		typeButtons.add(ringerButton);
		typeButtons.add(notifButton);
		typeButtons.add(mediaButton);
		typeButtons.add(alarmButton);
		typeButtons.add(systemButton);
		typeButtons.add(incallButton);
		typeButtons.add(btButton);
		
		// The tag is the preference key under which that type's skin index is stored.
		brightnessButton.setTag("pref_skin_type_brightness");
		ringerButton.setTag("pref_skin_type_ringer");
		notifButton.setTag("pref_skin_type_notif");
		mediaButton.setTag("pref_skin_type_media");
		alarmButton.setTag("pref_skin_type_alarm");
		systemButton.setTag("pref_skin_type_system");
		incallButton.setTag("pref_skin_type_incall");
		btButton.setTag("pref_skin_type_bt");
		
		// Initial button backgrounds come from ThemeHelper's resolved skin for each type, not
		// straight from the tag keys.
		setButtonSkin(brightnessButton, ThemeHelper.getBrightnessSkinType(this));
		setButtonSkin(ringerButton, ThemeHelper.getStreamSkinType(this, AudioManager.STREAM_RING));
		setButtonSkin(notifButton, ThemeHelper.getStreamSkinType(this, AudioManager.STREAM_NOTIFICATION));
		setButtonSkin(mediaButton, ThemeHelper.getStreamSkinType(this, AudioManager.STREAM_MUSIC));
		setButtonSkin(alarmButton, ThemeHelper.getStreamSkinType(this, AudioManager.STREAM_ALARM));
		setButtonSkin(systemButton, ThemeHelper.getStreamSkinType(this, AudioManager.STREAM_SYSTEM));
		setButtonSkin(incallButton, ThemeHelper.getStreamSkinType(this, AudioManager.STREAM_VOICE_CALL));
		// 6 is the Bluetooth SCO stream
		setButtonSkin(btButton, ThemeHelper.getStreamSkinType(this, 6));
		
		Iterator typeButtonIterator = typeButtons.iterator();
		while (typeButtonIterator.hasNext())
		{
			Button b = (Button)typeButtonIterator.next();
			b.setOnClickListener(new ButtonTypeClickListener(this));
		}
		
		// wallpaper
		WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
		// The wallpaper is copied into the preview only when a drawable is available and
		// getWallpaperInfo is null, which means a static image rather than a live wallpaper.
		Drawable wallpaperDrawable = wallpaperManager.peekFastDrawable();
		WallpaperInfo wallpaperInfo = wallpaperManager.getWallpaperInfo();
		
		if (wallpaperDrawable != null && wallpaperInfo == null)
		{			
			Bitmap previewBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.skin_preview_bg);
			// The bitmap is as wide as the display and as tall as the skin_preview_bg resource,
			// which is decoded only for its height. The wallpaper is then scaled into those
			// bounds. For example, a 480 wide display and a 200 pixel tall resource give a 480 by
			// 200 preview background.
			Bitmap bitmap = Bitmap.createBitmap(getWindowManager().getDefaultDisplay().getWidth(), previewBitmap.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			wallpaperDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			wallpaperDrawable.draw(canvas);
						
			previewLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
		}
		
		VolumeIndicatorsTouchListener volumeIndicatorsTouchListener = new VolumeIndicatorsTouchListener(this);
		volumeIndicatorsRoot.setOnTouchListener(volumeIndicatorsTouchListener);
		
		DialogPreviewTouchListener dialogPreviewTouchListener = new DialogPreviewTouchListener(this);
		// Both preview areas get touch listeners built with this activity, and then the preview is
		// drawn once from the stored preferences.
		dialogPreviewLayout.setOnTouchListener(dialogPreviewTouchListener);
		
		// preview
		refreshPreview();
	}
	
	@Override
	protected void onResume()
	{
		// only on the first resume
		if (firstResume)
		{
			// Clearing the flag before attaching means the banner is attached once per activity
			// instance, not again on later resumes.
			firstResume = false;
			AdBannerManager
					.getInstance(this)
					.attachTo(contentView);
		}
		super.onResume();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Runs on every pause, so widgets are refreshed after each visit to this screen whether or
		// not anything changed.
		WidgetUpdater.refreshAllWidgets(this);
	}
	
	/**
	 * Unchecks every toggle other than the given one but leaves that one's own checked state as it
	 * is. It then commits the toggle's Integer tag as pref_skin_type and redraws the preview. The
	 * tag must be an Integer, as set in onCreate, or the cast fails.
	 */
	void selectSkin(CustomToggleButton selectedToggleButton)
	{
		Iterator toggleIterator = colorToggles.iterator();
		
		while (toggleIterator.hasNext())
		{
			CustomToggleButton tb = (CustomToggleButton)toggleIterator.next();
			
			if (tb != selectedToggleButton)
			{
				tb.setChecked(false);
			}
		}
		
		// The cast unboxes the tag set in onCreate; for example, the red_1 toggle yields 7.
		int selectedSkin = (Integer)selectedToggleButton.getTag(); 
		
		// commit writes synchronously, so the refreshPreview call below, which reads the skin back
		// through ThemeHelper, runs after the new value is stored.
		preferences.edit().putInt("pref_skin_type", selectedSkin).commit();
		
		refreshPreview();
	}
	
	/**
	 * Reads the skin index stored under the button's tag key, defaulting to 0, and advances it
	 * with mapSkinIndex. It then updates the button, commits the new index and redraws the
	 * preview. For example, a stored 8 becomes 10 and the button takes the yellow_1 selector.
	 */
	void cycleButtonType(Button button)
	{
		String buttonKey = (String)button.getTag();
		int selectedSkin = mapSkinIndex(preferences.getInt(buttonKey, 0));
		setButtonSkin(button, selectedSkin);
		
		preferences.edit().putInt(buttonKey, selectedSkin).commit();
	
		refreshPreview();
	}
	
	/**
	 * Maps the skin index to a selector drawable through getButtonDrawable; any index outside 0 to
	 * 11 shows blue.
	 */
	private void setButtonSkin(Button button, int type)
	{
		button.setBackgroundResource(getButtonDrawable(type));
	}
	
	final void refreshPreview()
	{
		// The preference means "same skin", so the flag passed to the indicators is its inverse.
		// With nothing stored it defaults to true, making separateSkins false.
		boolean separateSkins = preferences.getBoolean("pref_skin_same_skin_enabled", true) == false;
		
		AudioManager am = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		
		// Each of the seven streams is drawn with its maximum volume from AudioManager, so the
		// preview does not depend on the current volume levels.
		volumeIndicators.drawLevel(AudioManager.STREAM_RING, am.getStreamMaxVolume(AudioManager.STREAM_RING), separateSkins);
		volumeIndicators.drawLevel(AudioManager.STREAM_NOTIFICATION, am.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION), separateSkins);
		volumeIndicators.drawLevel(AudioManager.STREAM_MUSIC, am.getStreamMaxVolume(AudioManager.STREAM_MUSIC), separateSkins);
		volumeIndicators.drawLevel(AudioManager.STREAM_ALARM, am.getStreamMaxVolume(AudioManager.STREAM_ALARM), separateSkins);
		volumeIndicators.drawLevel(AudioManager.STREAM_SYSTEM, am.getStreamMaxVolume(AudioManager.STREAM_SYSTEM), separateSkins);
		volumeIndicators.drawLevel(AudioManager.STREAM_VOICE_CALL, am.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), separateSkins);
		// 6 is the Bluetooth SCO stream
		volumeIndicators.drawLevel(6, am.getStreamMaxVolume(6), separateSkins);
		
		// The widget background preference is read again on every refresh, so toggling the check
		// box only needs to call this method to update the preview.
		if (preferences.getBoolean("pref_skin_transparent_widgets_enabled", false))
		{
			volumeIndicatorsRoot.setBackgroundColor(Color.TRANSPARENT);
		}
		else
		{
			volumeIndicatorsRoot.setBackgroundResource(R.drawable.widget_bg);	
		}
		
		// The dialog preview follows the current main skin: background, value label color and seek
		// bar style are all derived from the same skinType.
		dialogPreviewLayout.setBackgroundResource(ThemeHelper.getSkinBackgroundDrawable(this));
		int skinType = ThemeHelper.getSkinType(this);
		dialogPreviewValueLabel.setTextColor(ThemeHelper.getSkinColor(this, skinType));
		ThemeHelper.styleSeekBar(this, dialogPreviewSeekBar, skinType);
		// The seek bar ends at progress 6 of 7 on Gingerbread and newer, since it is set to 5 and
		// then incremented by 1. On older versions the extra decrement below brings it back to 5.
		dialogPreviewSeekBar.setMax(7);
		dialogPreviewSeekBar.setProgress(5);
		dialogPreviewSeekBar.invalidate();
		dialogPreviewSeekBar.incrementProgressBy(1);

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
		{
			dialogPreviewSeekBar.incrementProgressBy(-1);
		}
	}
	
	/**
	 * Returns the button selector for skin indices 0 to 11; any other value keeps the initial blue
	 * selector because no case matches.
	 */
	private int getButtonDrawable(int type)
	{
		int drawable = R.drawable.skin_button_selector_blue;
		
		switch (type)
		{
			case 0:
			{
				drawable = R.drawable.skin_button_selector_blue;
				break;
			}
			
			case 1:
			{
				drawable = R.drawable.skin_button_selector_green_1;
				break;
			}
			
			case 2:
			{
				drawable = R.drawable.skin_button_selector_green_2;
				break;
			}
			
			case 3:
			{
				drawable = R.drawable.skin_button_selector_gray_1;
				break;
			}
			
			case 4:
			{
				drawable = R.drawable.skin_button_selector_gray_2;
				break;
			}
			
			case 5:
			{
				drawable = R.drawable.skin_button_selector_orange_1;
				break;
			}
			
			case 6:
			{
				drawable = R.drawable.skin_button_selector_orange_2;
				break;
			}
			
			case 7:
			{
				drawable = R.drawable.skin_button_selector_red_1;
				break;
			}
			
			case 8:
			{
				drawable = R.drawable.skin_button_selector_red_2;
				break;
			}
			
			case 9:
			{
				drawable = R.drawable.skin_button_selector_white;
				break;
			}
			
			case 10:
			{
				drawable = R.drawable.skin_button_selector_yellow_1;
				break;
			}
			
			case 11:
			{
				drawable = R.drawable.skin_button_selector_yellow_2;
				break;
			}
		}
		
		return drawable;
	}
	
	/**
	 * Returns the skin that follows the given one when cycling through the skins.
	 */
	private int mapSkinIndex(int skinIndex)
	{
		// The mapping visits all twelve skins once per round, in the order 0, 9, 1, 2, 3, 4, 5, 6,
		// 7, 8, 10, 11 and back to 0. Any value outside 1 to 11, including the default 0, goes to
		// 9. For example, 8 skips 9 and goes to 10, and 11 wraps to 0.
		int mappedSkinIndex;
		
		switch (skinIndex)
		{
			case 1:
			{
				mappedSkinIndex = 2;
				break;
			}
			
			case 2:
			{
				mappedSkinIndex = 3;
				break;
			}
			
			case 3:
			{
				mappedSkinIndex = 4;
				break;
			}
			
			case 4:
			{
				mappedSkinIndex = 5;
				break;
			}
			
			case 5:
			{
				mappedSkinIndex = 6;
				break;
			}
			
			case 6:
			{
				mappedSkinIndex = 7;
				break;
			}
			
			case 7:
			{
				mappedSkinIndex = 8;
				break;
			}
			
			case 8:
			{
				mappedSkinIndex = 10;
				break;
			}
			
			case 9:
			{
				mappedSkinIndex = 1;
				break;
			}
			
			case 10:
			{
				mappedSkinIndex = 11;
				break;
			}
			
			case 11:
			{
				mappedSkinIndex = 0;
				break;
			}
			
			default:
			{
				mappedSkinIndex = 9;
				break;
			}
		}
		
		return mappedSkinIndex;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Analytics tracking is started here and stopped in onStop, so each visible period of the
		// screen is reported as one start and stop pair.
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}

}

/*
 * Draws widget backgrounds into fresh bitmaps and sets them, plus matching icons, on a
 * RemoteViews. Volume and brightness levels become pie-style arcs, compact volume indicators
 * become bottom-filled bars, and toggles become full discs. Colours come from the current skin
 * unless the per-stream skin option is chosen; then each stream or brightness uses its own skin
 * colour. The RemoteViews still has to be pushed to the widget manager by the caller before
 * anything appears.
 */
package cz.sellevik.SmartVolumeControl.widgets;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.media.AudioManager;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.RemoteViews;

import cz.sellevik.SmartVolumeControl.BrightnessUtils;
import cz.sellevik.SmartVolumeControl.R;
import cz.sellevik.SmartVolumeControl.ServiceUtils;
import cz.sellevik.SmartVolumeControl.ThemeHelper;

public class WidgetBitmapRenderer {
	
	private Context context;
	private RemoteViews remoteViews;
	/**
	 * Captured once in the constructor, so a skin change needs a new renderer to take effect.
	 */
	private int activeColor, inactiveColor;
	private boolean useSkinColor;
	
	/**
	 * Square bitmap sizes in pixels for normal and HD displays; arcs are drawn 5 px inside the
	 * edges.
	 */
	private int smallWidth = 103, smallHeight = 103;
	private int largeWidth = 270, largeHeight = 270;
	/**
	 * Canvas angles run clockwise from three o'clock. Starting at 125 and sweeping 285 ends at
	 * 410, which is 50 degrees, leaving a 75-degree gap at the bottom.
	 */
	private int arcSweep = 285, arcStart = 125;
	
	/**
	 * Starting values only; the bar methods overwrite them with dp-converted sizes on each call.
	 */
	private int miniBarWidth = 30, miniBarHeight = 65;
	private int barWidth = 18, barHeight = 72;
	
	public WidgetBitmapRenderer(Context context, RemoteViews remoteViews) {
		this.context = context;
		this.remoteViews = remoteViews;
		activeColor = ThemeHelper.getCurrentSkinColor(this.context);
		inactiveColor = this.context.getResources().getColor(R.color.volume_inactive_line);
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        // The preference defaults to true, giving useSkinColor false; per-stream colours apply
        // only when that preference is turned off.
        useSkinColor = !preferences.getBoolean("pref_skin_same_skin_enabled", true);
	}
	
	private boolean isHdDisplay() {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		Log.i("SVC+", "Display resolution:" + width + " x " + height);
		boolean hd = false;
		// Either orientation counts. 1920 x 1080 and 1080 x 1920 are HD, while 1280 x 720 is not,
		// because neither side exceeds 1500.
		if (width > 1500 && height > 800 || height > 1500 && width > 800) {
			Log.i("SVC+", "Display-HD");
			hd = true;
		} else {
			Log.i("SVC+", "Display-normal");
		}
		return hd;
	}
	
	public void updateVolumeWidget(int stream, int volumeLevel, AudioManager mAudioManager) {
		Log.w("SVC", "prekresleni widgetu");
		
		Bitmap bitmap;
		// isHdDisplay() is called again for the rectangle; both calls read the same display
		// metrics, so bitmap and rectangle sizes agree.
		if (isHdDisplay()) {
			bitmap = Bitmap.createBitmap(largeWidth, largeHeight, Config.ARGB_8888);
		} else {
			bitmap = Bitmap.createBitmap(smallWidth, smallHeight, Config.ARGB_8888);
		}
		
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		paint.setStyle(Style.FILL);
		paint.setAntiAlias(true);
		
		RectF rectf;
		if (isHdDisplay()) {
			rectf = new RectF(5, 5, largeWidth - 5, largeHeight - 5);
		} else {
			rectf = new RectF(5, 5, smallWidth - 5, smallHeight - 5);
		}

		if (useSkinColor) {
			paint.setColor(ThemeHelper.getSkinColor(context,
                    ThemeHelper.getStreamSkinType(context, stream)));

		} else {
			paint.setColor(activeColor);
		}
		
		// Example: level 5 of max 7 gives round(5/7*285) = round(203.6) = 204 degrees of active
		// colour. The inactive arc then starts at 329 and sweeps the remaining 81.
		int angle = Math.round((float) volumeLevel / mAudioManager.getStreamMaxVolume(stream) * arcSweep);
		// With useCenter true each arc is joined to the centre, producing a filled wedge rather
		// than a ring.
		canvas.drawArc(rectf, arcStart, angle, true, paint);
		
		
		paint.setColor(inactiveColor);
		canvas.drawArc(rectf, arcStart + angle, arcSweep - angle, true, paint);
		
		bitmap.prepareToDraw();
		remoteViews.setImageViewBitmap(volumeBarViewId(stream), bitmap);
		
		// Only level 0 selects the mute icon.
		boolean mute = volumeLevel == 0;
		ThemeHelper.setRemoteVolumeIcon(context, remoteViews, stream, mute, useSkinColor);
	}
	
	/**
	 * Fills a short vertical bar from the bottom in proportion to the stream's level. The ringer
	 * stream also gets its mute or normal mini icon.
	 */
	public void updateMiniVolumeBar(int stream, int volumeLevel, AudioManager mAudioManager) {
		miniBarWidth = ServiceUtils.dpToPx(context, 10);
		miniBarHeight = ServiceUtils.dpToPx(context, 34);
		
		int smallRadius = ServiceUtils.dpToPx(context, 6);

		Bitmap bitmap = Bitmap.createBitmap(miniBarWidth, miniBarHeight, Config.ARGB_8888);
		
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		paint.setStyle(Style.FILL);
		paint.setAntiAlias(true);
		
		if (useSkinColor) {
			paint.setColor(ThemeHelper.getSkinColor(context,
                    ThemeHelper.getStreamSkinType(context, stream)));

		} else {
			paint.setColor(activeColor);
		}
		
		// Example: on a 68 px bar, level 3 of max 6 gives a 34 px fill whose top is at y = 34.
		// Level 0 leaves a zero-height rectangle.
		float volumeHeight = miniBarHeight
                * ((float) volumeLevel / mAudioManager.getStreamMaxVolume(stream));
		float yOrigin = miniBarHeight - volumeHeight - 0;
		
		canvas.drawRoundRect(new RectF(0, yOrigin, miniBarWidth, miniBarHeight),
                smallRadius, smallRadius, paint);
		
		bitmap.prepareToDraw();
		remoteViews.setImageViewBitmap(volumeValueViewId(stream), bitmap);
		
		if (stream == AudioManager.STREAM_RING) {
			remoteViews.setImageViewResource(R.id.widget_volume_ringer_icon, volumeLevel == 0 ?
                    R.drawable.ic_mini_ringer_mute : R.drawable.ic_mini_ringer);
		}
		
		ThemeHelper.setSmallIndicatorBackground(context, remoteViews, stream, useSkinColor);
	}
	
	/**
	 * Same bottom-up fill as the mini bar but larger, with the small-widget ringer icons and the
	 * medium indicator background.
	 */
	public void updateSmallVolumeBar(int stream, int volumeLevel, AudioManager mAudioManager) {
		barWidth = ServiceUtils.dpToPx(context, 14);
		barHeight = ServiceUtils.dpToPx(context, 105);
		
		int smallRadius = ServiceUtils.dpToPx(context, 7);

		Bitmap bitmap = Bitmap.createBitmap(barWidth, barHeight, Config.ARGB_8888);
		
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		paint.setStyle(Style.FILL);
		paint.setAntiAlias(true);
		
		if (useSkinColor) {
			paint.setColor(ThemeHelper.getSkinColor(context,
                    ThemeHelper.getStreamSkinType(context, stream)));

		} else {
			paint.setColor(activeColor);
		}

		float volumeHeight = barHeight
                * ((float) volumeLevel / mAudioManager.getStreamMaxVolume(stream));
		float yOrigin = barHeight - volumeHeight - 0;

		canvas.drawRoundRect(new RectF(0, yOrigin, barWidth, barHeight),
                smallRadius, smallRadius, paint);
		
		bitmap.prepareToDraw();
		remoteViews.setImageViewBitmap(volumeValueViewId(stream), bitmap);
		
		if (stream == AudioManager.STREAM_RING) {
			remoteViews.setImageViewResource(R.id.widget_volume_ringer_icon, volumeLevel == 0 ?
                    R.drawable.widget_small_ringer_mute : R.drawable.widget_small_ringer);
		}

		ThemeHelper.setMediumIndicatorBackground(context, remoteViews, stream, useSkinColor);
	}
	
	public void updateBrightnessWidget(int brightness, boolean autobrightness) {
		Bitmap bitmap;
		if (isHdDisplay()) {
			bitmap = Bitmap.createBitmap(largeWidth, largeHeight, Config.ARGB_8888);
		} else {
			bitmap = Bitmap.createBitmap(smallWidth, smallHeight, Config.ARGB_8888);
		}
		
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		paint.setStyle(Style.FILL);
		paint.setAntiAlias(true);
		
		RectF rectf;
		if (isHdDisplay()) {
			rectf = new RectF(5, 5, largeWidth - 5, largeHeight - 5);
		} else {
			rectf = new RectF(5, 5, smallWidth - 5, smallHeight - 5);
		}

		if (useSkinColor) {
			paint.setColor(ThemeHelper.getSkinColor(context,
                    ThemeHelper.getBrightnessSkinType(context)));

		} else {
			paint.setColor(activeColor);
		}
		
		// Only brightness above the default counts, up to 255. Example: with a default of 20,
		// brightness 137 gives round(117/235*285) = round(141.9) = 142 degrees. Anything at or
		// below the default clamps to 0 and draws only the inactive arc.
		int availableScale = 255 - BrightnessUtils.getDefaultBrightness();
		int availableBrightness = brightness - BrightnessUtils.getDefaultBrightness();
		if (availableBrightness < 0) {
			availableBrightness = 0;
		}
		int angle = Math.round((float) availableBrightness / availableScale * arcSweep);
		canvas.drawArc(rectf, arcStart, angle, true, paint);
		
		paint.setColor(inactiveColor);
		canvas.drawArc(rectf, arcStart + angle, arcSweep - angle, true, paint);
		
		bitmap.prepareToDraw();
		remoteViews.setImageViewBitmap(R.id.brightness_bg, bitmap);

		ThemeHelper.updateBrightnessIcon(context, remoteViews, autobrightness, useSkinColor);
	}
	
	/**
	 * Maps a stream to its arc background view; any other stream, including Bluetooth SCO, keeps
	 * the ringer view.
	 */
	private int volumeBarViewId(int stream) {
		int id = R.id.volume_ringer_bg;
		switch (stream) {
			case AudioManager.STREAM_ALARM :
				id = R.id.volume_alarm_bg;
				break;
			case AudioManager.STREAM_MUSIC :
				id = R.id.volume_media_bg;
				break;
			case AudioManager.STREAM_NOTIFICATION :
				id = R.id.volume_notif_bg;
				break;
			case AudioManager.STREAM_RING :
				id = R.id.volume_ringer_bg;
				break;
			case AudioManager.STREAM_SYSTEM :
				id = R.id.volume_system_bg;
				break;
			case AudioManager.STREAM_VOICE_CALL :
				id = R.id.volume_incall_bg;
				break;
		}
		return id;
	}
	
	/**
	 * Maps a stream to its bar view. This mapping has a Bluetooth SCO entry, and unknown streams
	 * fall back to the ringer bar.
	 */
	private int volumeValueViewId(int stream) {
		int id = R.id.widget_volume_ringer_val;
		switch (stream) {
			case AudioManager.STREAM_ALARM :
				id = R.id.widget_volume_alarm_val;
				break;
			case AudioManager.STREAM_MUSIC :
				id = R.id.widget_volume_media_val;
				break;
			case AudioManager.STREAM_NOTIFICATION :
				id = R.id.widget_volume_notif_val;
				break;
			case AudioManager.STREAM_RING :
				id = R.id.widget_volume_ringer_val;
				break;
			case AudioManager.STREAM_SYSTEM :
				id = R.id.widget_volume_system_val;
				break;
			case AudioManager.STREAM_VOICE_CALL :
				id = R.id.widget_volume_incall_val;
				break;
			case AudioManager.STREAM_BLUETOOTH_SCO :
				id = R.id.widget_volume_bt_val;
				break;
		}
		return id;
	}
	
	public void updateToggleWidget(boolean on) {
		drawToggleBackground(on, R.id.widget_toggle_bg);
	}

	/**
	 * Draws a full 360-degree disc in the active or inactive colour; the per-stream skin option is
	 * not consulted here.
	 */
	public void drawToggleBackground(boolean on, int viewId) {
		Bitmap bitmap;
		if (isHdDisplay()) {
			bitmap = Bitmap.createBitmap(largeWidth, largeHeight, Config.ARGB_8888);
		} else {
			bitmap = Bitmap.createBitmap(smallWidth, smallHeight, Config.ARGB_8888);
		}
		
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		paint.setStyle(Style.FILL);
		paint.setAntiAlias(true);
		
		if (on) {
			paint.setColor(activeColor);
		} else {
			paint.setColor(inactiveColor);
		}
		
		RectF rectf;
		if (isHdDisplay()) {
			rectf = new RectF(5, 5, largeWidth - 5, largeHeight - 5);
		} else {
			rectf = new RectF(5, 5, smallWidth - 5, smallHeight - 5);
		}
		canvas.drawArc(rectf, 0, 360, true, paint);
		
		bitmap.prepareToDraw();
		remoteViews.setImageViewBitmap(viewId, bitmap);
	}
}

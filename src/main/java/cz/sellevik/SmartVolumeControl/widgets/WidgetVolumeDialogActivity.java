/*
 * Shows a floating volume slider for one audio stream of one profile. The launching intent's data
 * is "profileId/streamType". onCreate parses that data, builds and skins the dialog and loads the
 * stream's current and maximum volume into the seek bar. It places the window at the profile's
 * stored position when one exists. Touches on the root layout go to handleTouch: holding 500 ms
 * starts a drag through VolumeLongPressTask and VolumeLongPressRunnable. While dragging,
 * moveDialog moves the window and records the spot in savedSettings. onPause writes that spot to
 * the database, so the profile's next volume dialog opens there.
 */
package cz.sellevik.SmartVolumeControl.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteException;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.analytics.tracking.android.GoogleAnalytics;

import cz.sellevik.SmartVolumeControl.AppRater;
import cz.sellevik.SmartVolumeControl.DatabaseHelper;
import cz.sellevik.SmartVolumeControl.ThemeHelper;
import cz.sellevik.SmartVolumeControl.LanguageHelper;
import cz.sellevik.SmartVolumeControl.Position;
import cz.sellevik.SmartVolumeControl.R;
import cz.sellevik.SmartVolumeControl.ServiceUtils;

import java.util.Timer;

public class WidgetVolumeDialogActivity extends Activity {

    /**
     * Created anew on each touch down and cancelled on movement past the threshold, on release and
     * on pause.
     */
    private Timer longPressTimer;
    Context context;

    /**
     * Sound flag for volume changes: FLAG_PLAY_SOUND by default, and 0 when the sound preference
     * is off.
     */
    int soundFlags = AudioManager.FLAG_PLAY_SOUND;

    /**
     * True from the long press firing until touch up; while true, move events drag the window.
     */
    boolean dragging = false;
    /**
     * Created with the activity on the main thread, so runnables posted from the Timer thread run
     * there.
     */
    Handler handler = new Handler();

    private LinearLayout rootLayout;
    private TextView labelView;
    TextView valueView;
    TextView maxValueView;
    private ImageButton settingsButton;

    SeekBar volumeSeekBar;
    ImageView moveButton;

    Dialog dialog;

    private int profileId;
    int streamType;

    Vibrator vibrator;

    AudioManager audioManager;

    int maxVolume;

    /**
     * Offset from the window's x and y to the finger at touch down, kept so the window does not
     * jump under the finger while dragging.
     */
    private int dragOffsetX = 0;
    private int dragOffsetY = 0;
    /**
     * Raw screen coordinates of the touch down, used to tell a held touch from a moving one.
     */
    private int downX = 0;
    private int downY = 0;

    /**
     * Position read from the database at start; null when none is stored or the read failed.
     */
    private Position currentSettings = null;
    /**
     * Position produced by dragging, null until the window has been moved; its row and column hold
     * the window x and y.
     */
    private Position savedSettings = null;


    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String source = getIntent().getStringExtra("source");

        if (source != null) {
            GoogleAnalytics.getInstance(this).getTracker(ServiceUtils.trackingId).sendEvent("Widget", source, "click", 0L);
        }

        context = this;
        AppRater.countLaunch(this);

        LanguageHelper.applySavedLanguage(this);


        try {
            // Expects data such as "3/2", which gives profile 3 and stream 2. A missing URI, a
            // missing part or a non-number throws, and the activity finishes without a dialog.
            String[] data = getIntent().getData().getSchemeSpecificPart().split("/");
            profileId = Integer.valueOf(data[0]);
            streamType = Integer.valueOf(data[1]);
        } catch (Exception e) {
            finish();
            return;
        }

        dialog = new Dialog(this, R.style.Theme_Sherlock_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.widget_volume_dialog);

        rootLayout = (LinearLayout) dialog.findViewById(R.id.root);
        labelView = (TextView) dialog.findViewById(R.id.widget_volume_dialog_label);
        valueView = (TextView) dialog.findViewById(R.id.widget_volume_dialog_value_label);
        maxValueView = (TextView) dialog.findViewById(R.id.widget_volume_dialog_max_value_label);
        volumeSeekBar = (SeekBar) dialog.findViewById(R.id.widget_volume_dialog_seekbar);

        settingsButton = (ImageButton) dialog.findViewById(R.id.widget_volume_dialog_settings_btn);

        moveButton = (ImageView) dialog.findViewById(R.id.widget_move_btn);

        final Typeface tf = Typeface.createFromAsset(this.getAssets(), "Roboto-Regular.ttf");
        final Typeface tfMed = Typeface.createFromAsset(this.getAssets(), "Roboto-Medium.ttf");

        labelView.setTypeface(tfMed);
        valueView.setTypeface(tf);
        maxValueView.setTypeface(tfMed);

        dialog.findViewById(R.id.root).setBackgroundResource(ThemeHelper.getSkinRepeatingBackground(this));

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // The preference stores whether one skin is shared, so per-stream colours are its
        // negation. With the default true, all streams use the general skin.
        boolean isSkinColorPerStreamsEnabled = !prefs.getBoolean("pref_skin_same_skin_enabled", true);

        int skinType = 0;

        if (isSkinColorPerStreamsEnabled)
            skinType = ThemeHelper.getStreamSkinType(this, streamType);
        else
            skinType = ThemeHelper.getSkinType(this);


        valueView.setTextColor(ThemeHelper.getSkinColor(this, skinType));
        ThemeHelper.styleSeekBar(this, volumeSeekBar, skinType);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // The seek bar runs on the stream's own 0..max scale, so progress equals the volume index.
        maxVolume = audioManager.getStreamMaxVolume(streamType);
        final int curVolume = audioManager.getStreamVolume(streamType);
        volumeSeekBar.setMax(maxVolume);
        volumeSeekBar.setProgress(curVolume);

        labelView.setText(ServiceUtils.getVolumeStreamLabel(this, streamType));
        labelView.setCompoundDrawablesWithIntrinsicBounds(getStreamIcon(streamType), 0, 0, 0);
        // For a stream at 5 of 15, the labels read "5" and " / 15".
        valueView.setText(String.valueOf(curVolume));
        maxValueView.setText(" / " + maxVolume);

        final boolean playSound = prefs.getBoolean("pref_volume_change_sound_enabled", true);

        if (playSound)
            soundFlags = AudioManager.FLAG_PLAY_SOUND;
        else
            soundFlags = 0;

        volumeSeekBar.setOnSeekBarChangeListener(new VolumeSeekBarListener(WidgetVolumeDialogActivity.this));

        settingsButton.setOnClickListener(new OpenMainTabsClickListener(WidgetVolumeDialogActivity.this));


        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(new FinishOnCancelListener(WidgetVolumeDialogActivity.this));
        dialog.setOnDismissListener(new VolumeDialogDismissListener(this));
        dialog.setOnKeyListener(new VolumeKeyListener(this));

        // Clearing the dim flag leaves the screen behind the dialog undarkened.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // The default place is the top of the screen, 10% of the display height down; for example,
        // a 1280 px display gives y = 128. A stored position overrides this below.
        WindowManager.LayoutParams layout = dialog.getWindow().getAttributes();
        layout.gravity = Gravity.TOP;
        layout.y = Math.round(((float) getWindowManager().getDefaultDisplay().getHeight()) * 0.1f);

        try {
            currentSettings = DatabaseHelper.getWidgetPosition(WidgetVolumeDialogActivity.this, profileId);
        } catch (SQLiteException ex) {
            currentSettings = null;
        }
        if (currentSettings != null)
            moveDialog(currentSettings.row, currentSettings.column);


        dialog.show();

        // Fetched before the touch listener is attached, so the long-press runnable always finds
        // it set.
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        rootLayout.setOnTouchListener(new VolumeTouchListener(this));

    }


    @Override
    public void onPause() {
        super.onPause();

        // Stops a pending long press so it cannot fire after the activity leaves the foreground.
        if (longPressTimer != null)
            longPressTimer.cancel();

        // Nothing is written unless the window was dragged. A first position is inserted, a
        // changed one is updated, and database errors are ignored.
        if (currentSettings == null && savedSettings != null) {
            try {
                DatabaseHelper.insertWidgetPosition(this, savedSettings);
            } catch (SQLiteException ex) {

            }
        } else if (currentSettings != null && savedSettings != null && !savedSettings.equals(currentSettings)) {

            try {
                DatabaseHelper.updateWidgetPosition(this, savedSettings);
            } catch (SQLiteException ex) {

            }
        }

    }


    /**
     * Maps a stream type to its small icon; unknown types get the ringer icon.
     */
    public static int getStreamIcon(int stream) {
        int icon = R.drawable.ic_small_ringer;

        switch (stream) {
            case AudioManager.STREAM_RING:
                icon = R.drawable.ic_small_ringer;
                break;
            case AudioManager.STREAM_MUSIC:
                icon = R.drawable.ic_small_media;
                break;
            case AudioManager.STREAM_ALARM:
                icon = R.drawable.ic_small_alarm;
                break;
            case AudioManager.STREAM_NOTIFICATION:
                icon = R.drawable.ic_small_notification;
                break;

            // Bluetooth SCO stream
            case 6:
                icon = R.drawable.ic_small_bt;
                break;

            case AudioManager.STREAM_SYSTEM:
                icon = R.drawable.ic_small_system;
                break;

            case AudioManager.STREAM_VOICE_CALL:
                icon = R.drawable.ic_small_incall;
                break;
        }
        return icon;
    }

    /**
     * Returns true for down, move and up so the root keeps receiving the gesture; other actions
     * are left unconsumed.
     */
    boolean handleTouch(View view, MotionEvent event) {

        final int action = event.getAction();

        if (action == MotionEvent.ACTION_DOWN) {
            final WindowManager.LayoutParams p = (WindowManager.LayoutParams) dialog.getWindow().getAttributes();
            downX = Math.round(event.getRawX());
            downY = Math.round(event.getRawY());
            // For example, a window at (0, 100) and a touch at (200, 300) give an offset of (200,
            // 200).
            dragOffsetX = downX - p.x;
            dragOffsetY = downY - p.y;

            longPressTimer = new Timer();
            // After 500 ms without release or larger movement, the task turns dragging on.
            longPressTimer.schedule(new VolumeLongPressTask(this), 500);

            return true;
        } else if (action == MotionEvent.ACTION_MOVE) {
            int x = Math.round(event.getRawX());
            int y = Math.round(event.getRawY());

            if (dragging) {
                // Keeps the touch point's offset: moving the finger to (250, 320) with offset
                // (200, 200) puts the window at (50, 120).
                moveDialog(x - dragOffsetX, y - dragOffsetY);
            } else if (Math.abs(x - downX) > 15 || Math.abs(y - downY) > 15) {
                if (longPressTimer != null)
                    longPressTimer.cancel();
                longPressTimer = null;

                dragging = false;
                moveButton.setVisibility(View.INVISIBLE);
            }

            return true;
        } else if (action == MotionEvent.ACTION_UP) {
            // Release always ends any drag and any pending long press.
            if (longPressTimer != null)
                longPressTimer.cancel();
            longPressTimer = null;

            dragging = false;
            moveButton.setVisibility(View.INVISIBLE);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Moves the window with top gravity, so x and y are offsets from the top anchor, and records
     * the spot for onPause.
     */
    private void moveDialog(int x, int y) {
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) dialog.getWindow().getAttributes();

        p.gravity = Gravity.TOP;
        p.x = x;
        p.y = y;

        dialog.getWindow().setAttributes(p);

        // The position record is created once, keyed by this dialog's profile id.
        if (savedSettings == null) {
            savedSettings = new Position();
            savedSettings.index = profileId;
        }
        // row and column carry the window x and y, the same fields onCreate reads back into
        // moveDialog.
        savedSettings.row = x;
        savedSettings.column = y;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reports the activity's start to EasyTracker; onStop reports the matching stop.
        com.google.analytics.tracking.android.EasyTracker.getInstance().activityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        com.google.analytics.tracking.android.EasyTracker.getInstance().activityStop(this);
    }

}

package cz.sellevik.SmartVolumeControl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.CallLog;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import cz.sellevik.SmartVolumeControl.widgets.*;

/** The widgets' dialog activities: volume, brightness, call-forwarding number/contacts, last-to-blacklist, profile shortcut config. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetsDialogsTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
	private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

	/** DatabaseHelper keeps one static helper; each test's application needs its own. */
	@Before @After public void freshDatabase() {
		DatabaseHelper.getInstance(app);
		DatabaseHelper.release();
	}

	private <T extends Activity> T open(Class<T> activity, String data) {
		Intent intent = new Intent(app, activity);
		if (data != null)
			intent.setData(Uri.parse(data));
		return Robolectric.buildActivity(activity, intent).setup().get();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** Dialog dismiss listeners run from the main looper. */
	private static boolean finished(Activity activity) {
		shadowOf(Looper.getMainLooper()).idle();
		return activity.isFinishing();
	}

	private static boolean key(Dialog dialog, int keyCode) {
		return dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
	}

	/** Volume dialog: shows the stream's level, volume keys and the slider set that stream; the gear opens the volume tab. */
	@Test public void volumeDialogSetsItsStream() {
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		Activity activity = open(WidgetVolumeDialogActivity.class, "vol_stream_type:7/" + AudioManager.STREAM_MUSIC);
		Dialog dialog = ShadowDialog.getLatestDialog();
		View root = dialog.findViewById(R.id.root);
		SeekBar bar = (SeekBar) dialog.findViewById(R.id.widget_volume_dialog_seekbar);
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), bar.getMax());
		assertEquals(5, bar.getProgress());
		assertEquals(ServiceUtils.getVolumeStreamLabel(app, AudioManager.STREAM_MUSIC), text(root, R.id.widget_volume_dialog_label));
		assertTrue(key(dialog, KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals("6", text(root, R.id.widget_volume_dialog_value_label));
		// each change is marked as the app's own, so the volume lock keeps it
		assertTrue(prefs.getBoolean("volume_lock_svc_change", false));
		prefs.edit().putBoolean("volume_lock_svc_change", false).commit();
		bar.setProgress(12);
		shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 12, true);
		assertEquals(12, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertTrue(prefs.getBoolean("volume_lock_svc_change", false));
		dialog.findViewById(R.id.widget_volume_dialog_settings_btn).performClick();
		Intent tabs = shadowOf(app).getNextStartedActivity();
		assertEquals(MainTabsActivity.class.getName(), tabs.getComponent().getClassName());
		assertEquals("tab:1", tabs.getDataString());
		assertTrue(finished(activity));
	}

	/** Brightness dialog: shows the level as 0-100 %, keys and slider set the screen brightness, the auto box switches auto mode. */
	@Test public void brightnessDialogSetsScreenBrightness() {
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
		Activity activity = open(WidgetBrightnessDialogActivity.class, "brightness:4");
		Dialog dialog = ShadowDialog.getLatestDialog();
		SeekBar bar = (SeekBar) dialog.findViewById(R.id.widget_brightness_dialog_seekbar);
		assertEquals(50, bar.getProgress());
		assertEquals("50 %", text(dialog.findViewById(R.id.root), R.id.widget_brightness_dialog_value_label));
		assertEquals(View.GONE, dialog.findViewById(R.id.widget_brightness_dialog_auto_chbox).getVisibility());
		assertTrue(key(dialog, KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals(130, BrightnessUtils.getBrightness(app));
		bar.setProgress(100);
		shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 100, true);
		assertEquals(255, BrightnessUtils.getBrightness(app));
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		assertTrue(finished(activity));

		// with a light sensor the auto box turns automatic brightness on
		shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_LIGHT));
		open(WidgetBrightnessDialogActivity.class, "brightness:4");
		dialog = ShadowDialog.getLatestDialog();
		CheckBox auto = (CheckBox) dialog.findViewById(R.id.widget_brightness_dialog_auto_chbox);
		assertEquals(View.VISIBLE, auto.getVisibility());
		auto.performClick();
		assertTrue(BrightnessUtils.isAutoBrightness(app));
		assertFalse(dialog.findViewById(R.id.widget_brightness_dialog_seekbar).isEnabled());
	}

	/** Volume and brightness dialogs: a long press lets the dialog be dragged; the spot is kept per widget and used next time. */
	@Test public void dialogsRememberWhereTheyWereDragged() throws Exception {
		String[][] dialogs = { { WidgetVolumeDialogActivity.class.getName(), "vol_stream_type:7/3", "7" }, { WidgetBrightnessDialogActivity.class.getName(), "brightness:8", "8" } };
		for (String[] d : dialogs) {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(d[0]);
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, new Intent(app, cls).setData(Uri.parse(d[1]))).setup();
			Dialog dialog = ShadowDialog.getLatestDialog();
			View root = dialog.findViewById(R.id.root);
			int startY = dialog.getWindow().getAttributes().y;
			long t = SystemClock.uptimeMillis();
			root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
			// the long press fires after 500 ms on a timer thread and posts to the main looper
			for (int i = 0; i < 100 && dialog.findViewById(R.id.widget_move_btn).getVisibility() != View.VISIBLE; i++) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertEquals(View.VISIBLE, dialog.findViewById(R.id.widget_move_btn).getVisibility());
			root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 130, 260, 0));
			root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 130, 260, 0));
			controller.pause();
			Position saved = DatabaseHelper.getWidgetPosition(app, Integer.parseInt(d[2]));
			assertEquals(30, saved.row);
			assertEquals(startY + 60, saved.column);
			Robolectric.buildActivity(cls, new Intent(app, cls).setData(Uri.parse(d[1]))).setup();
			assertEquals(30, ShadowDialog.getLatestDialog().getWindow().getAttributes().x);
			assertEquals(startY + 60, ShadowDialog.getLatestDialog().getWindow().getAttributes().y);
		}
	}

	/** Call-forwarding number dialog: saves the typed number (blank clears it) and redraws the call-forwarding widgets. */
	@Test public void callForwardingNumberDialogSavesNumber() {
		prefs.edit().putString("pref_call_forwarding_number", "111").commit();
		View wide = widgets.getViewFor(widgets.createWidget(Widget4x1CallForwardingToggleProvider.class, R.layout.widget_4x1_call_forwarding_toggle));
		View big = widgets.getViewFor(widgets.createWidget(Widget4x4BigControllerProvider.class, R.layout.widget_4x4_big_controller));
		Activity activity = open(WidgetCallForwardingNumberDialogActivity.class, null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText number = (EditText) dialog.findViewById(R.id.widget_call_forwarding_dialog_number);
		assertEquals("111", number.getText().toString());
		number.setText(" 222 ");
		dialog.findViewById(R.id.widget_call_forwarding_dialog_btn).performClick();
		assertEquals("222", prefs.getString("pref_call_forwarding_number", null));
		assertEquals("222", text(wide, R.id.widget_call_forwarding_number));
		assertEquals("222", text(big, R.id.widget_call_forwarding_number));
		assertTrue(finished(activity));

		open(WidgetCallForwardingNumberDialogActivity.class, null);
		number = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.widget_call_forwarding_dialog_number);
		number.setText("  ");
		number.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertFalse(prefs.contains("pref_call_forwarding_number"));
		assertEquals("", text(wide, R.id.widget_call_forwarding_number));
	}

	/** Call-forwarding contacts: opens the contact picker and stores the picked number, redrawing the widgets. */
	@Test public void callForwardingContactsStoresPickedNumber() {
		View wide = widgets.getViewFor(widgets.createWidget(Widget4x1CallForwardingToggleProvider.class, R.layout.widget_4x1_call_forwarding_toggle));
		View big = widgets.getViewFor(widgets.createWidget(Widget4x4BigControllerProvider.class, R.layout.widget_4x4_big_controller));
		Activity activity = open(WidgetCallForwardingContactsDialogActivity.class, null);
		org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(ContactPickerListActivity.class.getName(), pick.intent.getComponent().getClassName());
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("extra_phone_number", "+420999888"));
		assertEquals("+420999888", prefs.getString("pref_call_forwarding_number", null));
		assertEquals("+420999888", text(wide, R.id.widget_call_forwarding_number));
		assertEquals("+420999888", text(big, R.id.widget_call_forwarding_number));
		assertTrue(finished(activity));
	}

	/** A call log with two callers (one called twice), newest first. */
	public static class FakeCallLog extends ContentProvider {
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor c = new MatrixCursor(new String[] { CallLog.Calls.NUMBER, CallLog.Calls.TYPE, CallLog.Calls.DATE });
			c.addRow(new Object[] { "+420111222333", CallLog.Calls.MISSED_TYPE, 3000000L });
			c.addRow(new Object[] { "+420444555666", CallLog.Calls.INCOMING_TYPE, 2000000L });
			c.addRow(new Object[] { "+420111222333", CallLog.Calls.OUTGOING_TYPE, 1000000L });
			return c;
		}
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	private LinearLayout callers() {
		return (LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.last_callersll);
	}

	/** Last-to-blacklist: lists the recent callers; OK adds the checked ones to the active profile's list, which pre-checks them next time. */
	@Test public void lastToBlacklistAddsCheckedCallersToActiveProfile() {
		Robolectric.setupContentProvider(FakeCallLog.class, CallLog.AUTHORITY);
		int profileId = DatabaseHelper.getFirstProfileIdOrDefault(app);
		prefs.edit().putInt("pref_profile_id", profileId).commit();
		Activity activity = open(WidgetLastToBlacklistDialogActivity.class, null);
		LinearLayout list = callers();
		assertEquals(2, list.getChildCount());
		assertEquals("+420111222333", text(list.getChildAt(0), R.id.last_caller_name));
		assertEquals("+420444555666", text(list.getChildAt(1), R.id.last_caller_name));
		list.getChildAt(1).performClick();
		assertTrue(((CheckBox) list.getChildAt(1).findViewById(R.id.last_caller)).isChecked());
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
		assertTrue(finished(activity));
		ArrayList<String> numbers = new ArrayList<String>();
		for (Contact c : DatabaseHelper.getProfile(app, profileId).delayedContacts)
			numbers.addAll(c.phoneNumbers);
		assertEquals("[+420444555666]", numbers.toString());

		open(WidgetLastToBlacklistDialogActivity.class, null);
		assertFalse(((CheckBox) callers().getChildAt(0).findViewById(R.id.last_caller)).isChecked());
		assertTrue(((CheckBox) callers().getChildAt(1).findViewById(R.id.last_caller)).isChecked());
	}

	/** Profile shortcut configuration: the picked profile is bound to the widget, which then shows it and applies it on tap. */
	@Test public void profileShortcutConfigBindsPickedProfile() {
		int widgetId = widgets.createWidget(Widget1x1ProfileShortcutProvider.class, R.layout.widget_1x1_profile_shortcut);
		Intent configure = new Intent(app, Widget1x1ProfileShortcutConfigActivity.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
		Activity activity = Robolectric.buildActivity(Widget1x1ProfileShortcutConfigActivity.class, configure).setup().get();
		ArrayList<Profile> profiles = DatabaseHelper.getProfiles(app);
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list);
		assertEquals(profiles.size(), list.getAdapter().getCount());
		Profile picked = profiles.get(1);
		list.performItemClick(null, 1, picked.profileId);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(widgetId, shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
		assertEquals(picked.profileId, DatabaseHelper.getWidgetConf(app, widgetId).order);
		View w = widgets.getViewFor(widgetId);
		assertEquals(picked.name, text(w, R.id.widget_profile_shortcut));
		w.findViewById(R.id.widget_profile_shortcut).performClick();
		assertEquals("widgetProfileId:" + picked.profileId, shadowOf(app).getNextStartedActivity().getDataString());
	}

	/** A shortcut whose profile was deleted shows "not found" and closes, applying nothing. */
	@Test public void shortcutToDeletedProfileSaysNotFound() throws Exception {
		Profile gone = DatabaseHelper.getProfiles(app).get(1);
		DatabaseHelper.deleteProfile(app, gone);
		Activity shortcut = open(ChangeProfileActivity.class, "widgetProfileId:" + gone.profileId);
		ProfilesApplyTest.waitFor(() -> ShadowToast.getLatestToast() != null && shortcut.isFinishing());
		assertEquals(app.getString(R.string.widget_profile_not_found), ShadowToast.getTextOfLatestToast());
		assertTrue(shortcut.isFinishing());
	}

	/** Dialogs opened without usable widget data, or with no recent callers, close without showing anything. */
	@Test public void dialogsWithoutDataCloseAtOnce() {
		String[][] cases = { { WidgetVolumeDialogActivity.class.getName(), null }, { WidgetVolumeDialogActivity.class.getName(), "vol_stream_type:7" },
				{ WidgetBrightnessDialogActivity.class.getName(), "brightness:x" }, { WidgetLastToBlacklistDialogActivity.class.getName(), null } };
		for (String[] c : cases) {
			ShadowDialog.reset();
			Activity activity;
			try {
				activity = open(Class.forName(c[0]).asSubclass(Activity.class), c[1]);
			} catch (ClassNotFoundException e) {
				throw new AssertionError(e);
			}
			assertTrue(c[0] + " " + c[1], finished(activity));
			Dialog shown = ShadowDialog.getLatestDialog();
			assertTrue(shown == null || !shown.isShowing());
		}
	}

	/** Leaving the pickers: a cancelled contact pick keeps the number; a cancelled shortcut config leaves the widget unplaced. */
	@Test public void cancelledPickersChangeNothing() {
		prefs.edit().putString("pref_call_forwarding_number", "555").commit();
		Activity contacts = open(WidgetCallForwardingContactsDialogActivity.class, null);
		org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(contacts).getNextStartedActivityForResult();
		shadowOf(contacts).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
		assertTrue(finished(contacts));
		assertEquals("555", prefs.getString("pref_call_forwarding_number", null));

		int widgetId = widgets.createWidget(Widget1x1ProfileShortcutProvider.class, R.layout.widget_1x1_profile_shortcut);
		Activity config = Robolectric.buildActivity(Widget1x1ProfileShortcutConfigActivity.class,
				new Intent(app, Widget1x1ProfileShortcutConfigActivity.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)).setup().get();
		ShadowDialog.getLatestDialog().cancel();
		assertTrue(finished(config));
		assertEquals(Activity.RESULT_CANCELED, shadowOf(config).getResultCode());
		assertTrue(DatabaseHelper.getWidgetConfs(app).isEmpty());
	}
}

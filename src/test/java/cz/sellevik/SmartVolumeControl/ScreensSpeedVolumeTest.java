package cz.sellevik.SmartVolumeControl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Speed-volume tab (SpeedVolumeFragment): presets from the database, Apply, Save as, Delete, units, switch, rollback. */
@RunWith(RobolectricTestRunner.class)
public class ScreensSpeedVolumeTest {

	ActivityController<MainTabsActivity> controller;
	SpeedVolumeFragment tab;
	Application app = RuntimeEnvironment.getApplication();

	// the helper is one static instance; a fresh one per test keeps the tests apart
	@Before @After public void closeDatabase() {
		DatabaseHelper.getInstance(app);
		DatabaseHelper.closeInstance();
	}

	SpeedVolumeFragment open() {
		Intent intent = new Intent(app, MainTabsActivity.class).setData(Uri.parse("tab:3"));
		controller = Robolectric.buildActivity(MainTabsActivity.class, intent).setup();
		idle();
		tab = (SpeedVolumeFragment) controller.get().pagerAdapter.getItem(3);
		while (shadowOf(app).getNextStartedService() != null) ;
		return tab;
	}

	static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

	String text(int id) { return ((TextView) tab.getView().findViewById(id)).getText().toString(); }

	PresetItem stored(int id) { return DatabaseHelper.loadPreset(app, id); }

	/** Drags a range bar's thumb from x = from to x = to (fractions of the bar's width). */
	static void drag(RangeSeekBar bar, float from, float to) {
		long t = SystemClock.uptimeMillis();
		float w = bar.getWidth(), y = bar.getHeight() / 2f;
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from * w, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, to * w, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, to * w, y, 0));
	}

	RangeSeekBar volumeBar() {
		return (RangeSeekBar) ((android.view.ViewGroup) tab.getView().findViewById(R.id.pref_volume_range)).getChildAt(0);
	}

	/** Job: the tab lists the stored presets, shows the saved one, and dragging the volume bar updates its label. */
	@Test public void showsSavedPresetAndDraggingUpdatesRangeLabel() {
		open();
		assertEquals(8, tab._presetSpinner.getCount());
		assertEquals(0, tab._presetSpinner.getSelectedItemPosition());
		assertEquals("50 %", text(R.id.pref_volume_range_min));
		assertEquals("100 km/h", text(R.id.pref_speed_range_max));
		// the default preset's min thumb sits in the middle; drag it to the left end
		drag(volumeBar(), 0.5f, 0f);
		assertEquals("0 %", text(R.id.pref_volume_range_min));
	}

	/** Job: the units button switches km/h and mph in both prefs and relabels the speed range. */
	@Test public void unitsButtonTogglesSpeedUnits() {
		open();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
		tab.getView().findViewById(R.id.pref_speed_units_btn).performClick();
		assertEquals(1, prefs.getInt("pref_speed_units", 0));
		assertEquals("1", prefs.getString("pref_units_speed_str", null));
		assertEquals("62 mph", text(R.id.pref_speed_range_max));
		tab.getView().findViewById(R.id.pref_speed_units_btn).performClick();
		assertEquals(0, prefs.getInt("pref_speed_units", 1));
		assertEquals("100 km/h", text(R.id.pref_speed_range_max));
	}

	/** Job: Apply saves the edited preset, stores it as the active one and starts SpeedVolumeService. */
	@Test public void applySavesPresetAndStartsService() {
		open();
		((CheckBox) tab.getView().findViewById(R.id.pref_ringer_option)).performClick();
		tab.getView().findViewById(R.id.apply_btn).performClick();
		assertFalse(stored(1).ringerOpt);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
		assertEquals(1, prefs.getInt("pref_preset_id", -1));
		assertFalse(prefs.getBoolean("pref_ringer_opt", true));
		assertEquals(SpeedVolumeService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertTrue(((android.widget.ToggleButton) tab.getView().findViewById(R.id.pref_speed_volume_toggle_btn)).isChecked());
		assertEquals(app.getString(R.string.pref_preset_save_apply_success), ShadowToast.getTextOfLatestToast());
	}

	/** Job: Save as asks for a name, inserts a new preset with the edited values and selects it. */
	@Test public void saveAsInsertsNamedPreset() {
		open();
		((CheckBox) tab.getView().findViewById(R.id.pref_media_option)).performClick();
		tab.getView().findViewById(R.id.save_as_btn).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// a blank name is refused and the dialog stays for another try
		((EditText) dialog.findViewById(R.id.dialog_edit)).setText("  ");
		dialog.findViewById(R.id.ok_btn).performClick();
		assertTrue(dialog.isShowing());
		assertEquals(app.getString(R.string.pref_preset_name_empty_msg), ShadowToast.getTextOfLatestToast());
		((EditText) dialog.findViewById(R.id.dialog_edit)).setText("Boat");
		dialog.findViewById(R.id.ok_btn).performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertEquals(9, tab._presetSpinner.getCount());
		PresetItem boat = (PresetItem) tab._presetSpinner.getSelectedItem();
		assertEquals("Boat", boat.presetName);
		assertFalse(stored(boat.presetId).mediaOpt);
		assertTrue(stored(1).mediaOpt);
	}

	/** Job: Delete asks first and removes the selected preset; the first (default) preset cannot be deleted. */
	@Test public void deleteRemovesSelectedPresetButNotTheDefault() {
		open();
		tab.getView().findViewById(R.id.delete_btn).performClick();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(app.getString(R.string.pref_preset_no_selection_error), ShadowToast.getTextOfLatestToast());

		tab._presetSpinner.setSelection(3);
		idle();
		PresetItem highway = (PresetItem) tab._presetSpinner.getSelectedItem();
		tab.getView().findViewById(R.id.delete_btn).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(7, tab._presetSpinner.getCount());
		assertEquals(7, DatabaseHelper.loadAllPresets(app).size());
		for (PresetItem p : DatabaseHelper.loadAllPresets(app)) assertNotEquals(highway.presetId, p.presetId);
		// the preset that moved up into the deleted one's place keeps its own values
		PresetItem running = DatabaseHelper.loadAllPresets(app).get(3);
		assertEquals(app.getString(R.string.preset_running_label), running.presetName);
		assertEquals(40, running.volumeMin);
		assertEquals(30, running.speedMax);
		assertEquals(0, tab._presetSpinner.getSelectedItemPosition());
		assertEquals("50 %", text(R.id.pref_volume_range_min));
	}

	/** Job: picking another preset saves the edits into the one left and shows the picked one. */
	@Test public void switchingPresetsSavesTheOneLeft() {
		open();
		((CheckBox) tab.getView().findViewById(R.id.pref_ringer_option)).performClick();
		tab._presetSpinner.setSelection(3);
		idle();
		assertFalse(stored(1).ringerOpt);
		PresetItem highway = (PresetItem) tab._presetSpinner.getSelectedItem();
		assertEquals(3, tab._presetSpinner.getSelectedItemPosition());
		assertEquals(app.getString(R.string.preset_highway_label), highway.presetName);
		assertEquals("60 %", text(R.id.pref_volume_range_min));
		assertTrue(((CheckBox) tab.getView().findViewById(R.id.pref_ringer_option)).isChecked());
	}

	/** Job: leaving the screen (onPause) saves the edits into the selected preset. */
	@Test public void pauseSavesEdits() {
		open();
		((CheckBox) tab.getView().findViewById(R.id.pref_ringer_option)).performClick();
		controller.pause();
		assertFalse(stored(1).ringerOpt);
	}

	/** Job: the on/off switch starts and stops SpeedVolumeService. */
	@Test public void switchStartsAndStopsService() {
		open();
		View toggle = tab.getView().findViewById(R.id.pref_speed_volume_toggle_btn);
		toggle.performClick();
		assertEquals(SpeedVolumeService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		toggle.performClick();
		assertEquals(SpeedVolumeService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	/** Job: menu Rollback puts the preset's stored values back on screen. */
	@Test public void rollbackRestoresShownPreset() {
		open();
		CheckBox ringer = (CheckBox) tab.getView().findViewById(R.id.pref_ringer_option);
		ringer.performClick();
		drag(volumeBar(), 0.5f, 0f);
		assertTrue(shadowOf(controller.get()).clickMenuItem(R.id.menu_rollback));
		assertTrue(ringer.isChecked());
		assertEquals("50 %", text(R.id.pref_volume_range_min));
		assertEquals(50, volumeBar().getSelectedMinValue().intValue());
	}
}

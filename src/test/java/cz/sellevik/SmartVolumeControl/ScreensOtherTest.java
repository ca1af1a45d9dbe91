package cz.sellevik.SmartVolumeControl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Other screens: Overview, Skins, Hide functions, About, Help/News, rate prompt, limit and sale dialogs. */
@RunWith(RobolectricTestRunner.class)
public class ScreensOtherTest {

	Application app = RuntimeEnvironment.getApplication();
	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
	static final String PLUS = "market://details?id=cz.sellevik.SmartVolumeControlPlus";

	// the helper is one static instance; a fresh one per test keeps the tests apart
	@Before @After public void closeDatabase() {
		DatabaseHelper.getInstance(app);
		DatabaseHelper.closeInstance();
	}

	static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

	static String nextStarted(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		return i.getComponent() != null ? i.getComponent().getClassName() : i.getAction() + " " + i.getDataString();
	}

	/** Job: Overview opens on the timers page; a section toggle shows its page; the NFC page is there only with the plugin. */
	@Test public void overviewTogglesSwitchPages() {
		OverviewActivity a = Robolectric.buildActivity(OverviewActivity.class).setup().get();
		assertEquals(5, a.pager.getAdapter().getCount());
		assertEquals(1, a.pager.getCurrentItem());
		assertTrue(a.timersToggle.isChecked());
		assertEquals(View.GONE, a.nfcToggle.getVisibility());
		a.wifiToggle.performClick();
		assertEquals(3, a.pager.getCurrentItem());
		assertTrue(a.wifiToggle.isChecked());
		assertFalse(a.timersToggle.isChecked());

		Intent withNfc = new Intent(app, OverviewActivity.class).putExtra("nfcType", 0);
		OverviewActivity b = Robolectric.buildActivity(OverviewActivity.class, withNfc).setup().get();
		assertTrue(prefs.getBoolean("pref_plugin_nfc_lite", false));
		assertEquals(6, b.pager.getAdapter().getCount());
		assertEquals(View.VISIBLE, b.nfcToggle.getVisibility());
	}

	/** Rule: a re-created Overview comes back on the page it showed; a saved NFC page without the plugin falls to the last page. */
	@Test public void overviewKeepsPageOnRecreate() {
		ActivityController<OverviewActivity> c = Robolectric.buildActivity(OverviewActivity.class).setup();
		c.get().bluetoothToggle.performClick();
		c.recreate();
		assertEquals(4, c.get().pager.getCurrentItem());
		assertTrue(c.get().bluetoothToggle.isChecked());

		android.os.Bundle saved = new android.os.Bundle();
		saved.putInt("current_page", 5);
		OverviewActivity d = Robolectric.buildActivity(OverviewActivity.class).setup(saved).get();
		assertEquals(4, d.pager.getCurrentItem());
	}

	/** Job: Overview restarts itself when the odd/even-week setting changed while it was away. */
	@Test public void overviewRestartsOnOddEvenWeekChange() {
		ActivityController<OverviewActivity> c = Robolectric.buildActivity(OverviewActivity.class).setup();
		c.pause().stop();
		prefs.edit().putBoolean("pref_odd_eve_week_timer_enabled", true).commit();
		c.start().resume();
		assertTrue(c.get().isFinishing());
		assertEquals(OverviewActivity.class.getName(), nextStarted(c.get()));
	}

	/** Job: Skins stores the picked colour skin, background, transparent widgets, same-skin box and per-indicator skins. */
	@Test public void skinsStoreChoices() {
		SkinsActivity a = Robolectric.buildActivity(SkinsActivity.class).setup().get();
		CustomToggleButton blue = (CustomToggleButton) a.findViewById(R.id.blue_toggle);
		assertTrue(blue.isChecked());
		a.findViewById(R.id.red_1_toggle).performClick();
		assertEquals(7, prefs.getInt("pref_skin_type", 0));
		assertFalse(blue.isChecked());

		((Spinner) a.findViewById(R.id.background_spinner)).setSelection(1);
		idle();
		assertEquals(1, prefs.getInt("pref_skin_bg", 0));
		((CheckBox) a.findViewById(R.id.transparent_widgets_chbox)).performClick();
		assertTrue(prefs.getBoolean("pref_skin_transparent_widgets_enabled", false));

		assertEquals(View.GONE, a.indicatorSkinLayout.getVisibility());
		((CheckBox) a.findViewById(R.id.same_skin_chbox)).performClick();
		assertFalse(prefs.getBoolean("pref_skin_same_skin_enabled", true));
		assertEquals(View.VISIBLE, a.indicatorSkinLayout.getVisibility());
		// unset (0) -> 9 -> 1: the cycle starts at the white skin
		a.findViewById(R.id.ringer_btn).performClick();
		assertEquals(9, prefs.getInt("pref_skin_type_ringer", 0));
		a.findViewById(R.id.ringer_btn).performClick();
		assertEquals(1, prefs.getInt("pref_skin_type_ringer", 0));
	}

	/** Job: a screen started with a non-default skin shows its placeholder art in that skin's colour. */
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Test public void redSkinShowsRedTitleIcon() {
		prefs.edit().putInt("pref_skin_type", 7).commit();
		SkinsActivity a = Robolectric.buildActivity(SkinsActivity.class).setup().get();
		assertTrue(((CustomToggleButton) a.findViewById(R.id.red_1_toggle)).isChecked());
		Bitmap icon = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.title_icon)).getDrawable()).getBitmap();
		int c = icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2);
		assertTrue(Integer.toHexString(c), Color.red(c) > 2 * Color.green(c) && Color.red(c) > 2 * Color.blue(c));
	}

	/** Job: Hide functions lists the 31 widgets; an unticked one is disabled when the screen is left. */
	@Test public void hideFunctionsDisablesUntickedWidget() throws Exception {
		ActivityController<HideFunctionsActivity> c = Robolectric.buildActivity(HideFunctionsActivity.class).setup();
		ViewGroup section = (ViewGroup) c.get().findViewById(R.id.section_widgets);
		// a title, then one row per widget
		assertEquals(1 + 31, section.getChildCount());
		section.getChildAt(1).performClick();
		assertFalse(((CheckBox) section.getChildAt(1).findViewById(R.id.checkBox)).isChecked());
		c.pause();
		PackageManager pm = app.getPackageManager();
		ComponentName ap = new ComponentName(app, Widget1x1APToggleProvider.class);
		ComponentName brightness = new ComponentName(app, Widget1x1BrightnessProvider.class);
		for (int i = 0; i < 100 && pm.getComponentEnabledSetting(brightness) != PackageManager.COMPONENT_ENABLED_STATE_ENABLED; i++)
			Thread.sleep(50);
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(ap));
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(brightness));
	}

	/** Job: About shows the version; header opens the web link, Rate opens the store, Report sends the typed text, OK closes. */
	@Test public void aboutButtons() throws Exception {
		AboutDialogActivity a = Robolectric.buildActivity(AboutDialogActivity.class).setup().get();
		String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
		assertNotNull(version);
		assertEquals(app.getString(R.string.app_version) + " " + version, ((TextView) a.findViewById(R.id.about_version)).getText().toString());
		a.findViewById(R.id.statHeader).performClick();
		assertEquals(Intent.ACTION_VIEW + " " + app.getString(R.string.about_ds_link), nextStarted(a));
		a.findViewById(R.id.about_rate_btn).performClick();
		assertEquals(Intent.ACTION_VIEW + " " + PLUS, nextStarted(a));

		a.findViewById(R.id.about_report_btn).performClick();
		Dialog report = ShadowDialog.getLatestDialog();
		((RadioButton) report.findViewById(R.id.report_request_radiobtn)).performClick();
		((EditText) report.findViewById(R.id.report_text_edit)).setText("More skins");
		report.findViewById(R.id.ok_btn).performClick();
		Intent chooser = shadowOf(a).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("More skins", send.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(((RadioButton) report.findViewById(R.id.report_request_radiobtn)).getText().toString(), send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertFalse(report.isShowing());

		a.findViewById(R.id.about_ok_btn).performClick();
		assertTrue(a.isFinishing());
	}

	/** Job: Help and News load their page in the chosen language (else a listed device language, else en); Back walks the page history. */
	@Test public void helpAndNewsLoadPageInLanguage() {
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		WebView web = (WebView) help.findViewById(R.id.web_view);
		assertEquals("http://app-help.example/en/help-center", shadowOf(web).getLastLoadedUrl());
		shadowOf(web).pushEntryToHistory("http://app-help.example/en/help-center");
		shadowOf(web).pushEntryToHistory("http://app-help.example/en/other");
		help.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		help.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertFalse(help.isFinishing());

		prefs.edit().putString("pref_lang", "cs").commit();
		NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
		assertEquals("http://app-news.example/cs/news", shadowOf((WebView) news.findViewById(R.id.web_view)).getLastLoadedUrl());
	}

	/** Job: the rate prompt shows after 100 launches; Later restarts the count, No and Rate stop it for good. */
	@Test public void ratePromptAfterHundredLaunches() {
		SharedPreferences rater = app.getSharedPreferences("apprater", 0);
		app.getSharedPreferences("news", 0).edit().putBoolean("dontshowagain", true).commit();
		rater.edit().putLong("launch_count", 98).putLong("date_firstlaunch", System.currentTimeMillis()).commit();
		MainTabsActivity main = Robolectric.buildActivity(MainTabsActivity.class).setup().get();
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(prompt.isShowing());
		prompt.findViewById(R.id.rate_later_btn).performClick();
		assertFalse(prompt.isShowing());
		assertEquals(0, rater.getLong("launch_count", -1));

		AppRater.checkAndPrompt(main);
		assertSame(prompt, ShadowDialog.getLatestDialog());
		rater.edit().putLong("launch_count", 100).commit();
		AppRater.checkAndPrompt(main);
		ShadowDialog.getLatestDialog().findViewById(R.id.rate_no_btn).performClick();
		assertTrue(rater.getBoolean("dontshowagain", false));

		rater.edit().putBoolean("dontshowagain", false).commit();
		AppRater.checkAndPrompt(main);
		ShadowDialog.getLatestDialog().findViewById(R.id.rate_rate_btn).performClick();
		assertTrue(rater.getBoolean("dontshowagain", false));
		assertEquals(Intent.ACTION_VIEW + " " + PLUS, nextStarted(main));
	}

	/** Rule: after 7 days the prompt shows too, and when both rules hold only one prompt opens (its buttons must close it). */
	@Test public void ratePromptAfterSevenDaysShowsOnce() {
		SharedPreferences rater = app.getSharedPreferences("apprater", 0);
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		rater.edit().putLong("date_firstlaunch", System.currentTimeMillis() - 8L * 24 * 3600 * 1000).commit();
		AppRater.checkAndPrompt(a);
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		rater.edit().putLong("launch_count", 200).commit();
		AppRater.checkAndPrompt(a);
		assertEquals(2, ShadowDialog.getShownDialogs().size());
		Dialog last = ShadowDialog.getLatestDialog();
		last.findViewById(R.id.rate_later_btn).performClick();
		assertFalse(last.isShowing());
	}

	/** Job: the limit dialog says the limit is reached; OK closes it, Download opens the store page of the full app. */
	@Test public void limitDialogButtons() {
		LimitedDialogActivity a = Robolectric.buildActivity(LimitedDialogActivity.class).setup().get();
		assertEquals(app.getString(R.string.limit_reached), ((TextView) a.findViewById(R.id.dialog_title)).getText().toString());
		a.findViewById(R.id.download_btn).performClick();
		assertEquals(Intent.ACTION_VIEW + " " + PLUS, nextStarted(a));
		assertTrue(a.isFinishing());
		LimitedDialogActivity b = Robolectric.buildActivity(LimitedDialogActivity.class).setup().get();
		b.findViewById(R.id.ok_btn).performClick();
		assertTrue(b.isFinishing());
		assertNull(shadowOf(b).getNextStartedActivity());
	}

	/** Job: the sale dialog: Later closes, No turns the offer off, Buy opens the store page. */
	@Test public void saleDialogButtons() {
		ActivityController<SaleDialogActivity> later = Robolectric.buildActivity(SaleDialogActivity.class).setup();
		later.get().findViewById(R.id.sale_later_btn).performClick();
		assertTrue(later.get().isFinishing());
		assertTrue(prefs.getBoolean("pref_sale_enabled", true));
		ActivityController<SaleDialogActivity> no = Robolectric.buildActivity(SaleDialogActivity.class).setup();
		no.get().findViewById(R.id.sale_no_btn).performClick();
		assertFalse(prefs.getBoolean("pref_sale_enabled", true));
		ActivityController<SaleDialogActivity> buy = Robolectric.buildActivity(SaleDialogActivity.class).setup();
		buy.get().findViewById(R.id.sale_btn).performClick();
		assertEquals(Intent.ACTION_VIEW + " " + PLUS, nextStarted(buy.get()));
		assertTrue(buy.get().isFinishing());
		// closed screens are destroyed, so the next main-screen start may offer the dialog again
		later.pause().stop().destroy();
		no.pause().stop().destroy();
		buy.pause().stop().destroy();
	}
}

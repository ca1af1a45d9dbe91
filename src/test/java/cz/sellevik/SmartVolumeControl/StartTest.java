package cz.sellevik.SmartVolumeControl;

import static org.junit.Assert.*;

import android.app.Activity;

import java.util.List;

import com.actionbarsherlock.app.ActionBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	/** The start leaves the sale dialog open; the screens end with the test. */
	@After public void closeSaleDialog() {
		SaleDialogActivity.isVisible = false;
	}

	/** The launcher activity (the splash) hands over to the main screen, which shows its five tabs under the sale dialog. */
	@Test public void launcherHandsOverToMainScreenWithFiveTabs() throws Exception {
		List<Activity> screens = StartApp.run();
		assertEquals(3, screens.size());
		assertTrue(screens.get(2) instanceof SaleDialogActivity);
		Activity top = screens.get(1);
		assertTrue(top instanceof MainTabsActivity);
		ActionBar bar = ((MainTabsActivity) top).getSupportActionBar();
		int[] labels = { R.string.tab_controls_label, R.string.tab_volume_label, R.string.tab_profiles_label,
				R.string.tab_speed_volume_label, R.string.tab_headphones_mode_label };
		assertEquals(labels.length, bar.getTabCount());
		for (int i = 0; i < labels.length; i++)
			assertEquals(top.getString(labels[i]), bar.getTabAt(i).getText().toString());
	}
}

package cz.sellevik.SmartVolumeControl;

import static org.junit.Assert.*;

import android.app.Activity;

import com.actionbarsherlock.app.ActionBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	/** The launcher activity (the splash) hands over to the main screen, which shows its five tabs. */
	@Test public void launcherHandsOverToMainScreenWithFiveTabs() throws Exception {
		Activity top = StartApp.run();
		assertTrue(top instanceof MainTabsActivity);
		ActionBar bar = ((MainTabsActivity) top).getSupportActionBar();
		int[] labels = { R.string.tab_controls_label, R.string.tab_volume_label, R.string.tab_profiles_label,
				R.string.tab_speed_volume_label, R.string.tab_headphones_mode_label };
		assertEquals(labels.length, bar.getTabCount());
		for (int i = 0; i < labels.length; i++)
			assertEquals(top.getString(labels[i]), bar.getTabAt(i).getText().toString());
	}
}

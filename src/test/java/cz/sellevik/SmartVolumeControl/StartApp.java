package cz.sellevik.SmartVolumeControl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start, as a phone does it (README: "Start"): resolves the launcher activity from the manifest,
 * starts it, follows each screen it hands over to, prints the screen on top and writes a PNG of each
 * under target/screens/. Not part of the default test run: mvn -B -ntp test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test public void start() throws Exception {
		List<Activity> screens = run();
		System.out.println("On top: " + screens.get(screens.size() - 1).getClass().getName());
	}

	/** Starts the launcher activity and follows the hand-overs; returns the screens reached, the one on top last. */
	static List<Activity> run() throws Exception {
		android.content.Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		List<Activity> screens = new ArrayList<Activity>();
		for (int screen = 0; intent != null && screen < 5; screen++) {
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			Activity top = Robolectric.buildActivity(cls, intent).setup().get();
			screens.add(top);
			ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
			System.out.println("Screen " + screen + ": " + cls.getName());
			save(top, cls.getSimpleName());
			intent = shadowOf(top).getNextStartedActivity();
		}
		return screens;
	}

	static void save(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		if (root.getWidth() == 0) return;
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		new File("target/screens").mkdirs();
		FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png");
		try { bitmap.compress(Bitmap.CompressFormat.PNG, 100, out); } finally { out.close(); }
	}
}

package cz.sellevik.SmartVolumeControl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * A fix of the host, registered for every run in robolectric.properties: Robolectric 4.18.1's own
 * WallpaperManager shadow names an Android 16 class, so it cannot load on this SDK 35 runtime; this
 * one stands for a phone with no static wallpaper (the Skins preview then keeps its own background).
 */
@Implements(android.app.WallpaperManager.class)
public class NoWallpaper {
	@Implementation protected android.graphics.drawable.Drawable peekFastDrawable() { return null; }
	@Implementation protected android.app.WallpaperInfo getWallpaperInfo() { return null; }
}

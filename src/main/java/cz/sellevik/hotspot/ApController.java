package cz.sellevik.hotspot;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.lang.reflect.Method;

/**
 * Wi-Fi hotspot (access point) control through WifiManager's hidden AP methods, called by
 * reflection. Where the methods are missing, the hotspot counts as unsupported and off.
 */
public class ApController {

	private final WifiManager wifiManager;

	public ApController(Context context) {
		wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	public static boolean isApSupported(Context context) {
		try {
			WifiManager.class.getMethod("isWifiApEnabled");
			return true;
		} catch (NoSuchMethodException e) {
			return false;
		}
	}

	public boolean isApEnabled() {
		Object result = invoke("isWifiApEnabled", new Class[0]);
		return result instanceof Boolean && ((Boolean) result).booleanValue();
	}

	public WifiConfiguration getWifiApConfiguration() {
		return (WifiConfiguration) invoke("getWifiApConfiguration", new Class[0]);
	}

	public boolean setWifiApEnabled(WifiConfiguration config, boolean enabled) {
		Object result = invoke("setWifiApEnabled", new Class[] { WifiConfiguration.class, boolean.class }, config, enabled);
		return result instanceof Boolean && ((Boolean) result).booleanValue();
	}

	private Object invoke(String name, Class[] types, Object... args) {
		if (wifiManager == null) return null;
		try {
			Method method = WifiManager.class.getMethod(name, types);
			return method.invoke(wifiManager, args);
		} catch (Exception e) {
			return null;
		}
	}
}

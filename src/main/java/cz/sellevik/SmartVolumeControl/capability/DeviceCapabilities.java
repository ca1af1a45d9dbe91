package cz.sellevik.SmartVolumeControl.capability;

import java.util.ArrayList;

/**
 * What the device allows: root access is found by looking up the su binary.
 */
public class DeviceCapabilities {

	public static boolean hasRootAccess() {
		ArrayList response = new RootShell().runCommand(ShellCommand.check_su_binary);
		return response != null && !response.isEmpty();
	}

	/**
	 * From API 17 airplane mode is a global setting that only a root shell can write.
	 */
	public static boolean isAirplaneModeSupported() {
		return hasRootAccess();
	}
}

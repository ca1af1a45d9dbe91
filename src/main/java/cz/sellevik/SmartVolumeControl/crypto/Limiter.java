package cz.sellevik.SmartVolumeControl.crypto;

/**
 * Holds the edition the app runs as; the trial limits of ProfileLimiter apply to every edition.
 */
public class Limiter {

	private static String edition;

	public static void setEdition(String name) {
		edition = name;
	}
}

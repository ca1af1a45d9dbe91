// Stand-in for the phone's "Crypto" security provider, which the JVM host lacks: it offers only
// SHA1PRNG and hands each call on to the JDK's own SHA1PRNG. Seeded before first use, it gives the
// same bytes for the same seed, as the stored trial list needs. Registered for every host run by
// src/test/host.security (surefire's argLine).
package host;

import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.SecureRandomSpi;

public final class CryptoProvider extends Provider {

	public CryptoProvider() {
		super("Crypto", "1.0", "SHA1PRNG for the host");
		put("SecureRandom.SHA1PRNG", Sha1Prng.class.getName());
	}

	public static final class Sha1Prng extends SecureRandomSpi {
		private final SecureRandom jdk;

		public Sha1Prng() throws NoSuchAlgorithmException, NoSuchProviderException {
			jdk = SecureRandom.getInstance("SHA1PRNG", "SUN");
		}

		@Override
		protected void engineSetSeed(byte[] seed) {
			jdk.setSeed(seed);
		}

		@Override
		protected void engineNextBytes(byte[] bytes) {
			jdk.nextBytes(bytes);
		}

		@Override
		protected byte[] engineGenerateSeed(int numBytes) {
			return jdk.generateSeed(numBytes);
		}
	}
}

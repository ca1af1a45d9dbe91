/*
 * Encrypts strings with AES and encodes the ciphertext as uppercase hex, and reverses both steps
 * on decrypt. Each call derives a 128-bit key from the given secret, then applies the cipher and
 * the hex conversion. encrypt and decrypt must be given the same secret and derive the key the
 * same way, or decryption fails with BadPaddingException or yields garbage. Strings are turned
 * into bytes and back with the platform default charset.
 */
package cz.sellevik.SmartVolumeControl.crypto;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {

    public static String secretKey = "YOUR_SECRET_KEY";

    public static String encrypt(String secretKey, String in)
            throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {
        return bytesToHex(encryptBytes(deriveKey(secretKey.getBytes()), in.getBytes()));
    }

    public static String decrypt(String secretKey, String in)
            throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {
        byte[] bytes = decryptBytes(deriveKey(secretKey.getBytes()), hexToBytes(in));

        return new String(bytes);
    }

    // Derives a 128-bit AES key from the seed bytes via SHA1PRNG
    private static byte[] deriveKey(byte[] key)
            throws NoSuchAlgorithmException, NoSuchProviderException
    {
        KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
        // Throws NoSuchProviderException where no provider named "Crypto" is installed. The seed
        // is set before init so that the generator draws from the secret.
        SecureRandom secureRandom = SecureRandom.getInstance("SHA1PRNG", "Crypto");
        secureRandom.setSeed(key);
        keyGenerator.init(128, secureRandom);
        return keyGenerator.generateKey().getEncoded();
    }

    private static byte[] encryptBytes(byte[] rawKey, byte[] in)
            throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {
        SecretKeySpec secretKey = new SecretKeySpec(rawKey, "AES");
        // The bare "AES" transformation leaves mode and padding to the provider default, and
        // decryptBytes must request the identical string.
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, secretKey);
        return cipher.doFinal(in);
    }

    private static byte[] decryptBytes(byte[] rawKey, byte[] encryptedBytes)
            throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {
        SecretKeySpec secretKey = new SecretKeySpec(rawKey, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, secretKey);
        return cipher.doFinal(encryptedBytes);
    }

    public static byte[] hexToBytes(String in) {
        // An odd-length input silently drops its last character, and a non-hex pair throws
        // NumberFormatException. Example: "FF" parses to 255, and byteValue turns it into -1.
        int len = in.length() / 2;
        byte[] out = new byte[len];
        for (int i = 0; i < len; i++) {
            out[i] = Integer.valueOf(in.substring(i * 2, i * 2 + 2), 16).byteValue();
        }
        return out;
    }

    public static String bytesToHex(byte[] in) {
        // A null array gives an empty string rather than an exception.
        if (in != null) {
            final StringBuffer sb = new StringBuffer(in.length * 2);
            for (int i = 0; i < in.length; i++) {
                appendHexByte(sb, in[i]);
            }
            return sb.toString();
        }
        return "";
    }

    private static final String HEX_CHARS = "0123456789ABCDEF";

    private static void appendHexByte(StringBuffer sb, byte byt) {
        // Example: byte -1 sign-extends to -1 when shifted, and masking both nibbles with 0xf
        // gives 15 and 15, which is "FF". Without the mask the negative index would throw.
        sb.append(HEX_CHARS.charAt((byt >> 4) & 0xf)).append(HEX_CHARS.charAt(byt & 0xf));
    }
}

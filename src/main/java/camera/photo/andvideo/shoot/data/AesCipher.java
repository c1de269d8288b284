/*
 * Turns text into Base64 AES/CBC/PKCS5Padding ciphertext and back again. encrypt and decrypt must
 * be given the same key string. Strings become bytes through the platform default charset.
 */
package camera.photo.andvideo.shoot.data;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

// The key bytes serve as both the AES key and the IV.
public class AesCipher {
    /**
     * The IV must be 16 bytes, and here it is the key's own bytes, so the key string must encode
     * to exactly 16 bytes or init throws.
     */
    public static String encrypt(String input, String key) {
        byte[] bytes = null;
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), "AES");
            Cipher instance = Cipher.getInstance("AES/CBC/PKCS5Padding");
            instance.init(Cipher.ENCRYPT_MODE, secretKeySpec, new IvParameterSpec(key.getBytes()));
            bytes = instance.doFinal(input.getBytes());
        } catch (Exception e) {
        }
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    public static String decrypt(String input, String key) {
        byte[] bytes;
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), "AES");
            Cipher instance = Cipher.getInstance("AES/CBC/PKCS5Padding");
            instance.init(Cipher.DECRYPT_MODE, secretKeySpec, new IvParameterSpec(key.getBytes()));
            bytes = instance.doFinal(Base64.decode(input.getBytes(), Base64.DEFAULT));
        } catch (Exception e) {
            System.out.println(e.toString());
            bytes = null;
        }
        // A null result means Base64 decoding, key setup or padding failed, so callers must check
        // for null before using the text.
        return bytes == null ? null : new String(bytes);
    }
}

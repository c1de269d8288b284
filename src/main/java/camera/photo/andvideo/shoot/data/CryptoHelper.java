/*
 * Builds random alphanumeric strings from SecureRandom. getKey only delegates, so every call to
 * either method yields a fresh key and nothing is kept between calls.
 */
package camera.photo.andvideo.shoot.data;

import android.content.Context;

import java.security.SecureRandom;

public class CryptoHelper {
    /**
     * 62 characters, so nextInt(62) picks each position uniformly from the letters and digits.
     */
    private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private final SecureRandom random = new SecureRandom();

    // A new random 16-character key on each call, the key size AesCipher takes.
    public String generateRandomKey(Context context) {
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            key.append(ALPHABET.charAt(random.nextInt(ALPHABET.length())));
        }
        return key.toString();
    }

    /**
     * Returns a new random key each time, not one stored earlier.
     */
    public String getKey(Context context) {
        return generateRandomKey(context);
    }
}

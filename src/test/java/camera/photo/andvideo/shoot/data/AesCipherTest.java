/*
 * Checks AesCipher as a round trip: encrypting with a 16-character key changes the text and the
 * same key restores it, while decrypting with another key of that length returns null rather than
 * throwing.
 */
package camera.photo.andvideo.shoot.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class AesCipherTest {
    private static final String KEY = "0123456789abcdef";

    @Test
    public void decryptingWithTheSameKeyGivesTheInputBack() {
        String secret = AesCipher.encrypt("user=101&amount=5", KEY);
        assertNotEquals("user=101&amount=5", secret);
        assertEquals("user=101&amount=5", AesCipher.decrypt(secret, KEY));
    }

    @Test
    public void decryptingWithAnotherKeyGivesNull() {
        assertNull(AesCipher.decrypt(AesCipher.encrypt("user=101&amount=5", KEY), "fedcba9876543210"));
    }
}

package camera.photo.andvideo.shoot.data;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

// The key bytes serve as both the AES key and the IV.
public class AesCipher {
    public static String encrypt(String input, String key) {
        byte[] bytes = null;
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), "AES/CBC/PKCS5Padding".split("/")[0]);
            Cipher instance = Cipher.getInstance("AES/CBC/PKCS5Padding");
            instance.init(1, secretKeySpec, new IvParameterSpec(key.getBytes()));
            bytes = instance.doFinal(input.getBytes());
        } catch (Exception e) {
        }
        return new String(Base64.encodeToString(bytes, 0));
    }

    public static String decrypt(String input, String key) {
        byte[] bytes;
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), "AES/CBC/PKCS5Padding".split("/")[0]);
            Cipher instance = Cipher.getInstance("AES/CBC/PKCS5Padding");
            instance.init(2, secretKeySpec, new IvParameterSpec(key.getBytes()));
            bytes = instance.doFinal(Base64.decode(input.getBytes(), 0));
        } catch (Exception e) {
            System.out.println(e.toString());
            bytes = null;
        }
        return bytes == null ? null : new String(bytes);
    }
}

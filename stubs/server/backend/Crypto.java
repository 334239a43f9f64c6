package backend;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in backend (not the real service): the protocol encoding the app uses for what it sends its
 * own server (EncryptUtils): Base64( AES/ECB/PKCS5Padding( UTF-8 text, key ) ), key = the 16 ASCII
 * bytes "AlteviaO2oAppKey". Same protocol as the app's utils/EncryptUtils.
 */
public final class Crypto {

    /** 与 EncryptUtils.APP_KEY 相同的密钥 */
    public static final String APP_KEY = "AlteviaO2oAppKey";

    private Crypto() {
    }

    /** encrypt(String): Base64 without line breaks of the AES cipher text. */
    public static String encrypt(String text) {
        return encrypt(APP_KEY, text);
    }

    /** decrypt(String): the inverse of encrypt; throws IllegalArgumentException on bad input. */
    public static String decrypt(String data) {
        return decrypt(APP_KEY, data);
    }

    /** encrypt with the given key's UTF-8 bytes padded/truncated to 16. */
    public static String encrypt(String key, String text) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, keySpec(key));
            return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** decrypt with the given key's UTF-8 bytes padded/truncated to 16. */
    public static String decrypt(String key, String data) {
        if (data == null) {
            throw new IllegalArgumentException("no data");
        }
        try {
            // a form-decoded '+' arrives as ' '
            byte[] raw = Base64.getMimeDecoder().decode(data.trim().replace(' ', '+'));
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, keySpec(key));
            return new String(c.doFinal(raw), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot decrypt", e);
        }
    }

    private static SecretKeySpec keySpec(String key) {
        return new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16), "AES");
    }
}

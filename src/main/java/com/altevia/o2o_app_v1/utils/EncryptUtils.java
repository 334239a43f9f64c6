package com.altevia.o2o_app_v1.utils;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 与服务器约定的加解密工具
 * <p>
 * encrypt(text) = Base64( AES/ECB/PKCS5Padding( UTF-8 text, APP_KEY ) ), decrypt is its inverse.
 * The server uses the same key and the same steps.
 */
public class EncryptUtils {

    /**
     * 与服务器约定的密钥（16个ASCII字符，AES-128）
     */
    public static final String APP_KEY = "AlteviaO2oAppKey";

    private static final String CIPHER = "AES/ECB/PKCS5Padding";
    private static final int KEY_LENGTH = 16;
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * 加密，结果为不换行的Base64文本
     *
     * @param text 明文
     * @return 密文；text 为 null 时返回 ""
     */
    public static String encrypt(String text) {
        return encrypt(text, Base64.NO_WRAP);
    }

    /**
     * 加密
     *
     * @param text  明文
     * @param flags Base64 编码标志（android.util.Base64，如 2 = NO_WRAP）
     * @return 密文；text 为 null 时返回 ""
     */
    public static String encrypt(String text, int flags) {
        if (text == null) {
            return "";
        }
        byte[] data = crypt(Cipher.ENCRYPT_MODE, APP_KEY, text.getBytes(UTF_8));
        return Base64.encodeToString(data, flags);
    }

    /**
     * 解密 encrypt 的结果
     *
     * @param data Base64 密文
     * @return 明文；data 为空时返回 ""
     */
    public static String decrypt(String data) {
        return decrypt(APP_KEY, data);
    }

    /**
     * 用给定密钥解密（密钥取 UTF-8 字节，不足16位补0，超过截断）
     *
     * @param key  密钥
     * @param data Base64 密文
     * @return 明文；data 为空时返回 ""
     */
    public static String decrypt(String key, String data) {
        if (CommonUtils.isEmpty(data)) {
            return "";
        }
        byte[] plain = crypt(Cipher.DECRYPT_MODE, key, Base64.decode(data.trim(), Base64.DEFAULT));
        return new String(plain, UTF_8);
    }

    /**
     * Base64 编码
     *
     * @param data  原始数据
     * @param flags android.util.Base64 的编码标志
     * @return Base64 文本；data 为 null 时返回 ""
     */
    public static String base64Encode(byte[] data, int flags) {
        if (data == null) {
            return "";
        }
        return Base64.encodeToString(data, flags);
    }

    /**
     * SHA-1 摘要
     *
     * @param text 文本（UTF-8）
     * @return 40位小写十六进制
     */
    public static String digest(String text) throws NoSuchAlgorithmException {
        return digest(text.getBytes(UTF_8));
    }

    /**
     * SHA-1 摘要
     *
     * @param data 数据
     * @return 40位小写十六进制
     */
    public static String digest(byte[] data) throws NoSuchAlgorithmException {
        byte[] hash = MessageDigest.getInstance("SHA-1").digest(data);
        char[] out = new char[hash.length * 2];
        for (int i = 0; i < hash.length; i++) {
            out[i * 2] = HEX[(hash[i] >> 4) & 0x0f];
            out[i * 2 + 1] = HEX[hash[i] & 0x0f];
        }
        return new String(out);
    }

    /**
     * AES/ECB/PKCS5Padding 加密或解密
     */
    private static byte[] crypt(int mode, String key, byte[] input) {
        try {
            byte[] keyBytes = Arrays.copyOf((key == null ? "" : key).getBytes(UTF_8), KEY_LENGTH);
            Cipher cipher = Cipher.getInstance(CIPHER);
            cipher.init(mode, new SecretKeySpec(keyBytes, "AES"));
            return cipher.doFinal(input);
        } catch (GeneralSecurityException e) {
            // A wrong key or damaged data cannot be turned into text.
            throw new IllegalArgumentException("encrypt/decrypt failed: " + e.getMessage(), e);
        }
    }
}

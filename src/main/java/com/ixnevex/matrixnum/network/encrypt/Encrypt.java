/*
 * Holds the helpers used by the request encryption: random strings, lowercase MD5 hex, Base64
 * without line breaks, and AES/CBC/PKCS5 with Base64-encoded ciphertext. The encrypt and decrypt
 * methods each derive a 16-character key and IV from a timestamp and a random string, hashing them
 * with MD5 and keeping the first 16 hex characters, which gives AES-128. The two use different
 * derivations, so the requests they encrypt and the responses they decrypt follow separate
 * schemes.
 */
package com.ixnevex.matrixnum.network.encrypt;

import android.util.Base64;

import java.security.MessageDigest;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Encrypt {
    /**
     * A new Random is made on each call, and it returns a value from 0 to count-1.
     */
    private static int getRandom(int count) {
        return new Random().nextInt(count);
    }

    private static String randomString = "1234567890abcdefghijklmnopqrstuvwxyz";

    /**
     * Each character is drawn on its own from the 36 lowercase letters and digits, so a length of
     * 0 gives an empty string.
     */
    public static String getRandomString(int length) {
        StringBuilder sb = new StringBuilder();
        int len = randomString.length();
        for (int i = 0; i < length; i++) {
            sb.append(randomString.charAt(getRandom(len)));
        }
        return sb.toString();
    }

    /**
     * Always returns 32 lowercase hex characters, because the 16-byte digest goes through toHex;
     * any failure is rethrown unchecked.
     */
    public static String MD5(String str) {
        String re = "";
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] b = md5.digest(str.getBytes("utf-8"));
            re = toHex(b);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return re;
    }

    private static String toHex(byte bytes[]) {
        char chars[] = new char[]
                {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        StringBuilder sb = new StringBuilder(2 * bytes.length);

        for (int i = 0; i < bytes.length; i++) {
            // Masking first drops the sign bits of the negative byte: for -93 (0xA3), the high
            // index is (0xA3 & 240) >> 4 = 10, giving 'a', and the low index is 3, giving "a3".
            sb.append(chars[(bytes[i] & 240) >> 4]);
            sb.append(chars[bytes[i] & 15]);
        }

        return sb.toString();
    }

    /**
     * An empty string gives null, and an odd trailing character is ignored. For "0fA1" the result
     * is {15, (byte)161}, that is -95. A non-hex digit throws NumberFormatException.
     */
    public static byte[] toByte(String hexString) {
        if (hexString.length() < 1) {
            return null;
        }
        byte[] result = new byte[hexString.length() / 2];
        for (int i = 0; i < hexString.length() / 2; i++) {
            int high = Integer.parseInt(hexString.substring(i * 2, i * 2 + 1), 16);
            int low = Integer.parseInt(hexString.substring(i * 2 + 1, i * 2 + 2), 16);
            result[i] = (byte) (high * 16 + low);
        }
        return result;
    }

    /**
     * Decoding and encoding use the platform default charset, not a fixed one.
     */
    private static String decryptBASE64(String pwd) {
        return new String(Base64.decode(pwd.getBytes(), Base64.NO_WRAP));
    }

    private static byte[] decryptBASE64Byte(String pwd) {
        return Base64.decode(pwd.getBytes(), Base64.NO_WRAP);
    }

    public static String encryptBASE64(String key) {
        return Base64.encodeToString(key.getBytes(), Base64.NO_WRAP);
    }

    private static String encryptBASE64(byte[] key) {
        return Base64.encodeToString(key, Base64.NO_WRAP);
    }

    /**
     * The key and IV are turned into bytes with the default charset, so the 16 ASCII hex
     * characters from encrypt give a 16-byte AES-128 key and IV. Any failure returns null instead
     * of throwing.
     */
    static String AESEncrypt(String content, String key, String iv) {
        try {
            byte[] byteContent = content.getBytes("UTF-8");
            byte[] keyBytes = key.getBytes();
            SecretKeySpec skeySpec = new SecretKeySpec(keyBytes, "AES");
            IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes());
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // 1 is Cipher.ENCRYPT_MODE.
            cipher.init(1, skeySpec, ivSpec);
            return encryptBASE64(cipher.doFinal(byteContent));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * This reverses AESEncrypt. It Base64-decodes first, then decrypts with the key and IV bytes
     * taken as UTF-8, and returns null on any failure, such as bad padding from a wrong key.
     */
    static String AESDecrypt(String content, String key, String iv) {
        try {
            byte[] encrypted = decryptBASE64Byte(content);
            byte[] keyBytes = key.getBytes("UTF-8");
            SecretKeySpec skeySpec = new SecretKeySpec(keyBytes, "AES");
            IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes("UTF-8"));
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // 2 is Cipher.DECRYPT_MODE.
            cipher.init(2, skeySpec, ivSpec);
            return new String(cipher.doFinal(encrypted));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Key material mixes both inputs, Base64(timestamp) + MD5(randomnum), and IV material is
     * Base64(randomnum) + MD5(timestamp). A receiver needs the same timestamp and random string to
     * rebuild them.
     */
    public static String encrypt(String content, String timestamp, String randomnum) {//加密
        String keyPart = encryptBASE64(timestamp) + Encrypt.MD5(randomnum);
        String ivPart = encryptBASE64(randomnum) + Encrypt.MD5(timestamp);

        // The first 16 of MD5's 32 hex characters are used, which gives exactly 16 bytes for
        // AES-128.
        String key = MD5(keyPart).substring(0, 16);
        String iv = MD5(ivPart).substring(0, 16);

        return AESEncrypt(content, key, iv);
    }

    /**
     * Here the key comes from the timestamp alone, Base64(timestamp) + MD5(timestamp), and the IV
     * is MD5 of the bare random string. So it must match the sender's scheme for responses, not
     * the one in encrypt.
     */
    public static String decrypt(String content, String timestamp, String randomnum) {
        String keyPart = encryptBASE64(timestamp) + MD5(timestamp);
        String ivPart = randomnum;

        String key = MD5(keyPart).substring(0, 16);
        String iv = MD5(ivPart).substring(0, 16);

        return AESDecrypt(content, key, iv);
    }
}

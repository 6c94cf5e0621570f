/*
 * Encrypts UTF-8 text with AES and returns the cipher bytes as hex. Any exception gives null, such
 * as a key that is not 16, 24 or 32 bytes long.
 */
package com.pelnelix.ventures.tm_qing_news.common.aes;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, PKCS5 padding) with a 16-byte key, the cipher text written as upper-case hex.
 */
public class AESUtils {

    public static String encrypt2HexStr(String key, String content) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            StringBuilder hex = new StringBuilder();
            for (byte b : cipher.doFinal(content.getBytes(StandardCharsets.UTF_8))) {
                // Each byte becomes two hex digits, with negative bytes shown as unsigned; for
                // example, -1 gives FF.
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

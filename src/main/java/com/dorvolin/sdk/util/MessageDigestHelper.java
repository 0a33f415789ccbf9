/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the digest as lowercase hex.
 */
package com.dorvolin.sdk.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MessageDigestHelper {

    /**
     * UTF-8 字符串的 MD5，32 位小写十六进制
     */
    public static String MD5_DIGEST_HEX(String input) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(input.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff gives an int from 0 to 255, and %02x pads it to two digits, so 10
                // becomes "0a" and -1 becomes "ff". The 16 digest bytes therefore give 32
                // characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java SE requires every platform to provide MD5, so this is not expected in normal
            // runs.
            throw new IllegalStateException(e);
        }
    }
}

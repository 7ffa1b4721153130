/*
 * Hashes a string to 32 lowercase hex MD5 digits, or makes a random 32-character id from a UUID.
 */
package com.vivo.mobilead.util;

import java.security.MessageDigest;
import java.util.UUID;

/**
 * MD5 keys for URLs and random session ids.
 */
public class StringHashUtils {

    public static String hash(String value) {
        if (value == null) {
            return "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest(value.getBytes("UTF-8"))) {
                // b & 0xff maps each byte to 0..255, e.g. -1 to 255, which prints as "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // The fallback is the decimal hashCode, which may be negative.
            return String.valueOf(value.hashCode());
        }
    }

    public static String generate() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}

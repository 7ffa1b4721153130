/*
 * Turns bytes into hexadecimal text and hashes strings with MessageDigest. byteToHex splits one
 * byte into two halves and looks each up in HEX_DIGITS, and bytesToHex joins those pairs.
 * digestToHex passes hash output through bytesToHex, while digestKeyed formats its hash bytes with
 * Integer.toHexString instead. The two hashing methods fail differently: one returns its input and
 * the other an empty string.
 */
package app.core.support.common.util;

import java.security.MessageDigest;

import strings.decode.ByteStringDecoder;
import strings.decode.StringDecoder;

public final class Digest {

    /**
     * Indexed by a value from 0 to 15 for both halves of a byte, so it must keep exactly sixteen
     * entries in order.
     */
    public static final String[] HEX_DIGITS = { ByteStringDecoder.decode(new byte[] {}, 171), ByteStringDecoder.decode(new byte[] {}, 120), ByteStringDecoder.decode(new byte[] {}, 222), StringDecoder.decodeString(new byte[] {}, 90), ByteStringDecoder.decode(new byte[] {}, 115), StringDecoder.decodeString(new byte[] {}, 219), ByteStringDecoder.decode(new byte[] {}, 198), ByteStringDecoder.decode(new byte[] {}, 157), StringDecoder.decodeString(new byte[] {}, 188), StringDecoder.decodeString(new byte[] {}, 38), StringDecoder.decodeString(new byte[] {}, 118), ByteStringDecoder.decode(new byte[] {}, 181), ByteStringDecoder.decode(new byte[] {}, 235), ByteStringDecoder.decode(new byte[] {}, 147), ByteStringDecoder.decode(new byte[] {}, 149), StringDecoder.decodeString(new byte[] {}, 70) };

    public static String byteToHex(byte b) {
        // Java bytes are signed, so adding 256 maps negatives onto 0–255: byte -86 becomes 170,
        // giving high 10 and low 10.
        int n = b;
        if (n < 0) {
            n = 256 + n;
        }
        int high = n / 16;
        int low = n % 16;
        return HEX_DIGITS[high] + HEX_DIGITS[low];
    }

    /**
     * Hashes the string and returns the hex form; on failure the input itself is returned.
     */
    public static String digestToHex(String password) {
        String digest = null;
        try {
            // digest starts as a copy of the input, so if getInstance or hashing throws, the empty
            // catch returns the input unchanged; a null password throws here and null is returned.
            digest = new String(password);
            MessageDigest messageDigest = MessageDigest.getInstance(ByteStringDecoder.decode(new byte[] {}, 167));
            // getBytes uses the platform default charset, so the same text can hash differently
            // under different defaults.
            digest = bytesToHex(messageDigest.digest(digest.getBytes()));
        } catch (Exception ex) {
        }
        return digest;
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuffer hex = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            hex.append(byteToHex(bytes[i]));
        }
        return hex.toString();
    }

    /**
     * Hashes the string and returns the lower-case hex form, or an empty string on failure.
     */
    public static String digestKeyed(String value) {
        try {
            MessageDigest instance = MessageDigest.
                    getInstance(StringDecoder.decodeString(new byte[] {50, 90, 50, 111, 10}, 148));
            byte[] digest = instance.digest(value.getBytes());
            StringBuilder buf = new StringBuilder();
            for (byte b : digest) {
                // OR-ing with 0xFFFFFF00 forces an eight-digit result and substring(6) keeps the
                // last two, so byte 0x0A yields "0a" with its leading zero kept.
                buf.append(Integer.toHexString((b & 0xFF) | 0xFFFFFF00).substring(6));
            }

            return buf.toString();
        } catch (Exception e) {
            // Any failure, including a null value, ends here and the method returns an empty
            // string.
            e.printStackTrace();
        }
        return "";
    }

}

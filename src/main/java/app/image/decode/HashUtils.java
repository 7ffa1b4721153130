/*
 * Computes message digests of strings and files and renders them as text, mapping each byte to two
 * entries of a sixteen-entry lookup table, high half first. digestString and digestFile look up
 * their algorithm (and, for strings, the charset) by name at call time. Each then passes the raw
 * digest through bytesToHex, which calls byteToHex once per byte. Failures are absorbed: the
 * string digest returns its input copy or null, and the file digest returns an empty string.
 */
package app.image.decode;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

import strings.decode.ByteStringDecoder;
import strings.decode.StringDecoder;

/**
 * 哈希工具类
 */
public class HashUtils {
    /**
     * Lookup table indexed by a four-bit value from 0 to 15; byteToHex relies on it having exactly
     * 16 entries.
     */
    public static final String[] hexDigits = new String[]{
            ByteStringDecoder.decode(new byte[]{}, 2),
            ByteStringDecoder.decode(new byte[]{}, 36),
            ByteStringDecoder.decode(new byte[]{}, 64),
            ByteStringDecoder.decode(new byte[]{}, 123),
            ByteStringDecoder.decode(new byte[]{}, 25),
            StringDecoder.decodeString(new byte[]{}, 161),
            ByteStringDecoder.decode(new byte[]{}, 221),
            ByteStringDecoder.decode(new byte[]{}, 166),
            ByteStringDecoder.decode(new byte[]{}, 226),
            ByteStringDecoder.decode(new byte[]{}, 32),
            ByteStringDecoder.decode(new byte[]{}, 206),
            ByteStringDecoder.decode(new byte[]{}, 247),
            ByteStringDecoder.decode(new byte[]{}, 117),
            ByteStringDecoder.decode(new byte[]{}, 141),
            StringDecoder.decodeString(new byte[]{}, 174),
            StringDecoder.decodeString(new byte[]{}, 243)
    };

    public static String digestString(String text) {
        String resultString = null;
        try {
            // The copy is assigned before hashing, so a failed algorithm or charset lookup returns
            // this unhashed copy. A null text throws here instead and leaves the result null.
            resultString = new String(text);
            MessageDigest md = MessageDigest.getInstance(ByteStringDecoder.decode(new byte[]{}, 237));
            resultString = bytesToHex(md.digest(resultString.getBytes(StringDecoder.decodeString(new byte[]{}, 195))));
        } catch (Exception ignored) {
        }
        return resultString;
    }

    public static String byteToHex(byte b) {
        // A byte such as -1 is lifted to its unsigned value 255, so both halves fall within 0 to
        // 15.
        int n = b;
        if (n < 0) {
            n += 256;
        }
        // For 255, high is 15 and low is 15; for 26, high is 1 and low is 10.
        int high = n / 16;
        int low = n % 16;
        return hexDigits[high] + hexDigits[low];
    }

    public static String digestFile(File file) {
        if (file != null && file.exists()) {
            FileInputStream in = null;
            try {
                MessageDigest digest = MessageDigest.getInstance(StringDecoder.decodeString(new byte[]{}, 130));
                in = new FileInputStream(file);
                // Reads in 16 KB chunks and feeds only the len bytes actually read into the
                // digest.
                byte[] buffer = new byte[16384];
                int len;
                while ((len = in.read(buffer)) > 0) {
                    digest.update(buffer, 0, len);
                }

                return bytesToHex(digest.digest());
            } catch (Exception e) {
                // Any failure during lookup, open or read yields an empty string, the same result
                // as a missing file.
                return "";
            } finally {
                // Closing in finally releases the stream whether or not hashing succeeded; close
                // errors are ignored so they cannot replace the result.
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        } else {
            return "";
        }
    }

    /**
     * Concatenates the per-byte text in array order; an empty array gives an empty string.
     */
    public static String bytesToHex(byte[] bArray) {
        StringBuffer sb = new StringBuffer();

        for(int i = 0; i < bArray.length; ++i) {
            sb.append(byteToHex(bArray[i]));
        }

        return sb.toString();
    }
}

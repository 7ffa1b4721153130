/*
 * Computes message digests of files and byte arrays and renders them as uppercase hexadecimal,
 * logging through SecBoxLog and returning an empty string when hashing fails. digestFile streams a
 * file through a MessageDigest in fixed-size chunks, digest hashes an in-memory array, and both
 * pass the raw digest bytes to toHex. The class also offers null-or-empty checks for strings and
 * byte arrays, and a helper that cuts a delimited path list out of the class loader's toString
 * text.
 */
package com.vivo.secboxsdk.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class DigestUtil {

    // Extracts the path list from the description of this class's loader.
    public static String[] getClassPathEntries() {
        ClassLoader classLoader = DigestUtil.class.getClassLoader();
        // Classes loaded by the bootstrap loader report a null loader, so there is no description
        // to parse.
        if (classLoader == null) {
            return null;
        }
        String loaderDescription = classLoader.toString();
        // If the marker is absent from the loader's description, the method returns null rather
        // than an empty array.
        int indexOf = loaderDescription.indexOf(StringDecoder.decodeString(new byte[]{}, 23));
        if (indexOf != -1) {
            // Keeps the text from the marker onward, removes one literal pattern with replace and
            // one regular-expression pattern with replaceAll, then splits on a delimiter that
            // split also reads as a regular expression.
            return loaderDescription.substring(indexOf).replace(StringDecoder2.decodeString(new byte[]{}, 109), "").replaceAll(StringDecoder2.decodeString(new byte[]{}, 244), "").split(StringDecoder.decodeString(new byte[]{}, 14));
        }
        return null;
    }

    public static boolean isEmpty(byte[] bytes) {
        return bytes == null || bytes.length == 0;
    }

    /**
     * Masking with 255 maps signed bytes to 0..255, so byte -1 becomes 255 and prints as "ff".
     * Values below 16 yield a single hex digit and get a prefix appended first, and the final
     * uppercase turns "ff" into "FF".
     */
    private static String toHex(byte[] bytes) {
        StringBuffer stringBuffer = new StringBuffer();
        String hexString;
        for (int i = 0; i < bytes.length; i++) {
            hexString = Integer.toHexString(bytes[i] & 255);
            if (hexString.length() == 1) {
                stringBuffer.append(StringDecoder2.decodeString(new byte[]{}, 98));
            }
            stringBuffer.append(hexString);
        }
        return stringBuffer.toString().toUpperCase();
    }

    public static String digestFile(File file) {
        // Missing paths and directories both fail isFile, so they return an empty string without
        // opening anything.
        if (!file.isFile()) {
            return "";
        }
        FileInputStream fileInputStream = null;
        byte[] buffer = new byte[20480];
        MessageDigest instance;
        try {
            try {
                instance = MessageDigest.getInstance(StringDecoder2.decodeString(new byte[]{}, 5));
                fileInputStream = new FileInputStream(file);
                // read returns -1 at end of file, and only the first read bytes of the 20480-byte
                // buffer are fed to the digest, so a short final chunk is hashed correctly.
                while (true) {
                    int read = fileInputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    instance.update(buffer, 0, read);
                }
            } catch (Exception e) {
                SecBoxLog.error(StringDecoder.decodeString(new byte[]{}, 191), new StringBuilder(StringDecoder.decodeString(new byte[]{}, 175)).append(e.getMessage()).toString(), e);
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException closeError) {
                        SecBoxLog.error(StringDecoder.decodeString(new byte[]{}, 25), new StringBuilder(StringDecoder.decodeString(new byte[]{}, 231)).append(closeError.getMessage()).toString(), closeError);
                    }
                }
                return "";
            }
        } catch (Throwable th) {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException closeError) {
                    SecBoxLog.error(StringDecoder2.decodeString(new byte[]{}, 162), new StringBuilder(StringDecoder2.decodeString(new byte[]{}, 124)).append(closeError.getMessage()).toString(), closeError);
                }
            }
            throw th;
        }
        // On the normal path a failure to close is only logged, and the already computed digest is
        // still returned.
        try {
            fileInputStream.close();
        } catch (IOException e) {
            SecBoxLog.error(StringDecoder.decodeString(new byte[]{}, 216), new StringBuilder(StringDecoder2.decodeString(new byte[]{}, 245)).append(e.getMessage()).toString(), e);
        }
        return toHex(instance.digest());
    }

    /**
     * A null array makes update throw, which the general handler catches, so the caller gets an
     * empty string instead of an exception.
     */
    public static String digest(byte[] bytes) {
        try {
            MessageDigest instance = MessageDigest.getInstance(StringDecoder2.decodeString(new byte[]{}, 43));
            instance.update(bytes);
            return toHex(instance.digest());
        } catch (NoSuchAlgorithmException e) {
            SecBoxLog.error(StringDecoder2.decodeString(new byte[]{}, 93), new StringBuilder(StringDecoder.decodeString(new byte[]{}, 162)).append(e.getMessage()).toString(), e);
        } catch (Exception e) {
            SecBoxLog.error(StringDecoder.decodeString(new byte[]{}, 89), new StringBuilder(StringDecoder2.decodeString(new byte[]{}, 179)).append(e.getMessage()).toString(), e);
        }
        return "";
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}

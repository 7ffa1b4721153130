package com.vivo.mobilead.antifraud.util;

import android.text.TextUtils;

import java.util.Locale;
import java.util.Random;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

/**
 * Utility class to handle common useful operations to Strings.
 */
@SuppressWarnings("unused")
public final class StringUtils {

    private static String randomLetters(final int length) {
        char[] letters = new char[length];
        Random random = new Random();
        for (int i = 0; i < length; i++) {
            letters[i] = (char) (random.nextInt(26) + 'a');
        }
        return new String(letters);
    }

    /**
     * Creates a "nonce" value to include in a call.
     * It is formatted from {@link System#currentTimeMillis()} and the result of {@link Random#nextInt(int)} with a limit of 100000.
     * @return The created "nonce" value.
     */
    public static String createNonce() {
        return String.format(Locale.CHINA, StringDecoder2.decodeString(new byte[]{}, 125),
                System.currentTimeMillis(), new Random().nextInt(100000));
    }

    public static boolean isNotEmpty(final String subject) {
        return !isEmpty(subject);
    }

    private static boolean isBlank(final String subject) {
        return isEmpty(trimOrNull(subject));
    }

    private static boolean isNotBlank(final String subject) {
        return !isEmpty(trimOrNull(subject));
    }

    /**
     * Creates a trimmed String from another String, or, null if the original String was null.
     * @param toTrim String to trim.
     * @return The trimmed String, or null.
     */
    private static String trimOrNull(final String toTrim) {
        if (toTrim == null) {
            return null;
        }
        return toTrim.trim();
    }

    /**
     * Returns the given String, or an empty String if it was null.
     * @param str The String to convert.
     * @return A non-null String.
     */
    private static String nullToEmpty(final String str) {
        return (str == null) ? "" : str;
    }

    /**
     * Checks if a String is null or empty.
     * @param subject String to check.
     * @return true if the String is null or empty, false if it's not.
     */
    public static boolean isEmpty(final String subject) {
        return subject == null || subject.isEmpty();
    }

    /**
     * Checks the equality of two String, either if they are both null or they both have the same content.
     * NOTE: This is just a shortcut to {@link TextUtils#equals(CharSequence, CharSequence)}.
     * @param subject First string to compare.
     * @param subject2 Second string to compare.
     * @return true if both are null, or both contain the same data, false if the strings are different.
     */
    public static boolean isEqual(final String subject, final String subject2) {
        return TextUtils.equals(subject, subject2);
    }

    /**
     * Inverts every byte of the String and returns the result as a hex String.
     * @param subject String to encode.
     * @return The encoded String.
     */
    private static String encode(final String subject) {
        byte[] inverted = invertBytes(subject.getBytes());
        StringBuilder result = new StringBuilder(2 * inverted.length);

        for (int i : inverted) {
            int octet = i;
            while (octet < 0) {
                octet += (1 << Byte.SIZE);
            }

            if (octet < 16) {
                result.append(StringDecoder.decodeString(new byte[]{}, 159));
            }

            result.append(Integer.toString(octet, 16));
        }

        return result.toString();
    }

    /**
     * This method does the following:
     * <ul>
     * <li>The hex String is parsed into a byte array.</li>
     * <li>Each byte of the array is inverted.</li>
     * <li>A String is built from the inverted bytes.</li>
     * </ul>
     * @param subject String to decrypt.
     * @return The decrypted String.
     */
    public static String decode(final String subject) {
        return new String(invertBytes(hexToBytes(subject)));
    }

    /**
     * Creates the String hex value from a byte array.
     * @param input byte array to convert.
     * @return The hex value as String.
     */
    private static String toHex(final byte[] input) {
        StringBuilder result = new StringBuilder(2 * input.length);

        for (int i : input) {
            int octet = i;
            while (octet < 0) {
                octet += (1 << Byte.SIZE);
            }

            if (octet < 16) {
                result.append(StringDecoder2.decodeString(new byte[]{}, 126));
            }

            result.append(Integer.toString(octet, 16));
        }

        return result.toString();
    }

    /**
     * Parses a hex String into bytes, two hex digits per byte.
     * @param input String to convert to bytes.
     * @return The result as a byte array.
     */
    private static byte[] hexToBytes(final String input) {
        byte[] inputArray = input.getBytes();
        int inputSize = inputArray.length;
        byte[] outputArray = new byte[inputSize / 2];
        for (int i = 0; i < inputSize; i = i + 2) {
            String hex = new String(inputArray, i, 2);
            byte val = (byte) Integer.parseInt(hex, 16);
            outputArray[i / 2] = val;
        }
        return outputArray;
    }

    /**
     * Performs an inversion for every position of the array.
     * Example: "a" will result in ~a, "b" in ~b, etc.
     * @param input byte array to invert.
     * @return The inverted byte array.
     */
    private static byte[] invertBytes(final byte[] input) {
        byte[] inverted = new byte[input.length];
        for (int i = 0; i < input.length; i++) {
            inverted[i] = (byte) ~input[i];
        }
        return inverted;
    }
}

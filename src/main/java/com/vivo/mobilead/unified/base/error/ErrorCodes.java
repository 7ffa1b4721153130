/*
 * Forms SDK error codes by writing a category prefix string in front of a numeric code and parsing
 * the joined text back to an int, and looks up messages for codes in a lazily filled SparseArray.
 * Each of the five parse methods differs only in its decoded prefix. Converter routes two mediated
 * networks' codes through the third and second prefix methods. The message lookups share one
 * static table, filled on first use.
 */
package com.vivo.mobilead.unified.base.error;

import android.text.TextUtils;
import android.util.SparseArray;

import static strings.decode.StringDecoder.decodeString;
import static strings.decode.StringDecoder2.decode;

public class ErrorCodes {

    /**
     * Maps a code to its message; it is empty until the first message lookup.
     */
    private static SparseArray<String> messages = new SparseArray<>();

    public ErrorCodes() {
    }

    /**
     * If the joined text is not a valid int (a non-digit prefix or a value past the int range),
     * parseInt throws and the input code is returned unchanged.
     */
    public static int parseCode(int code) {
        try {
            StringBuilder builder = new StringBuilder();
            builder.append(decodeString(new byte[]{}, 101));
            builder.append(code);
            code = Integer.parseInt(builder.toString());
        } catch (Exception e) {
        }

        return code;
    }

    public static int parseSecondCode(int code) {
        try {
            StringBuilder builder = new StringBuilder();
            builder.append(decodeString(new byte[]{}, 241));
            builder.append(code);
            code = Integer.parseInt(builder.toString());
        } catch (Exception e) {
        }

        return code;
    }

    public static int parseThirdCode(int code) {
        try {
            StringBuilder builder = new StringBuilder();
            builder.append(decodeString(new byte[]{}, 183));
            builder.append(code);
            code = Integer.parseInt(builder.toString());
        } catch (Exception e) {
        }

        return code;
    }

    public static int parseFourthCode(int code) {
        try {
            StringBuilder builder = new StringBuilder();
            builder.append(decode(new byte[]{}, 19));
            builder.append(code);
            code = Integer.parseInt(builder.toString());
        } catch (Exception e) {
        }

        return code;
    }

    public static String getMessage(int code) {

        // Only an empty map triggers the fill, so it happens once per process unless nothing gets
        // added.
        if (messages.size() == 0) {
            initMessages();
        }

        String message = messages.get(code);
        // Unknown codes, and codes with an empty message, fall back to the same decoded string
        // stored for code 2.
        return TextUtils.isEmpty(message) ? decode(new byte[]{}, 74) : message;
    }

    public static int parseFifthCode(int code) {
        try {
            StringBuilder builder = new StringBuilder();
            builder.append(decodeString(new byte[]{}, 62));
            builder.append(code);
            code = Integer.parseInt(builder.toString());
        } catch (Exception e) {
        }

        return code;
    }

    public static String getMessageOrDefault(int code, String defaultMessage) {

        if (messages.size() == 0) {
            initMessages();
        }

        String message = messages.get(code);
        // Here the caller's default replaces that fallback, so it can be null.
        return TextUtils.isEmpty(message) ? defaultMessage : message;
    }

    /** Turns a mediated network's error code into the SDK's code (each network has its own prefix). */
    public static class Converter {

        /** A Kuaishou error code. */
        public static int convert(int code) {
            // Uses the third prefix, so a failed parse returns the network's code unchanged.
            return parseThirdCode(code);
        }

        /** A Pangle (TT) error code. */
        public static int fromTtCode(int code) {
            return parseSecondCode(code);
        }
    }

    /**
     * Nine entries are added; 20004 is not among them, so it always gets the fallback message.
     */
    private static void initMessages() {
        messages.put(2, decode(new byte[]{}, 74));
        messages.put(4, decodeString(new byte[]{}, 30));
        messages.put(5, decode(new byte[]{}, 222));
        messages.put(20001, decodeString(new byte[]{}, 43));
        messages.put(20002, decode(new byte[]{}, 82));
        messages.put(20003, decodeString(new byte[]{}, 200));
        messages.put(20005, decode(new byte[]{}, 140));
        messages.put(20006, decodeString(new byte[]{}, 4));
        messages.put(20007, decodeString(new byte[]{}, 59));
    }

}

package com.vivo.mobilead.antifraud.util;

import android.util.Log;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

/**
 * Handles debug, info, warning, error and verbose messages.
 */
@SuppressWarnings("unused")
public final class Logger {

    public static String tag = StringDecoder2.decodeString(new byte[]{}, 64);

    private static boolean enabled = false;
    private static int logLevel = Log.WARN;

    /**
     * Enables or disables the internal logging.
     * @param enabled boolean
     */
    private static void setEnabled(final boolean enabled) {
        Logger.enabled = enabled;
    }

    /**
     * Sets the level of logging.
     * @param level Log level set with one of the options available in {@link android.util.Log}.
     */
    private static void setLevel(final int level) {
        Logger.logLevel = level;
    }

    private static String buildMessage(final String message, final Object... objects) {
        for (int i = 0; i < objects.length; i++) {
            if (objects[i] instanceof String[]) {
                objects[i] = joinArray((String[]) objects[i]);
            }
        }

        final String formattedMessage = String.format(message, objects);

        StringBuilder messageBuilder = new StringBuilder(StringDecoder.decodeString(new byte[]{}, 41));
        messageBuilder.append(Thread.currentThread().getId());
        messageBuilder.append(StringDecoder.decodeString(new byte[]{}, 204));
        messageBuilder.append(formattedMessage);

        return messageBuilder.toString();
    }

    private static String joinArray(final String[] array) {
        if (array.length == 0) {
            return StringDecoder2.decodeString(new byte[]{}, 48);
        }

        StringBuilder builder = new StringBuilder(StringDecoder.decodeString(new byte[]{}, 245));
        final int lastIndex = array.length - 1;
        for (int i = 0; i < lastIndex; ++i) {
            builder.append(array[i]);
            builder.append(StringDecoder2.decodeString(new byte[]{}, 155));
        }
        builder.append(array[lastIndex]).append(StringDecoder.decodeString(new byte[]{}, 229));

        return builder.toString();
    }

    /**
     * Writes an error to the logs, in case a proper log level is enabled.
     * @param tag Tag to use in the logs entries.
     * @param message Message to log including optional arguments to substitute via {@link String#format(String, Object...)}.
     * @param objects optional elements to include in the message. Any String[] present in the objects array will be joined by {@link #joinArray(String[])}.
     */
    public static void error(final String tag, final String message, final Object... objects) {
        if (enabled && logLevel <= Log.ERROR) {
            Log.e(tag, buildMessage(message, objects));
        }
    }

    private static void errorAlways(final String tag, final String message, final Object... objects) {
        if (logLevel <= Log.ERROR) {
            Log.e(tag, buildMessage(message, objects));
        }
    }

    /**
     * Writes a warning to the logs, in case a proper log level is enabled.
     * @param tag Tag of the message.
     * @param message Message to write.
     * @param objects optional elements to include in the message. Any String[] present in the objects array will be joined by {@link #joinArray(String[])}.
     */
    public static void warn(final String tag, final String message, final Object... objects) {
        if (enabled && logLevel <= Log.WARN) {
            Log.w(tag, buildMessage(message, objects));
        }
    }

    /**
     * Writes a debug message to the logs, in case a proper log level is enabled.
     * @param tag Tag of the message.
     * @param message Message to write.
     * @param objects optional elements to include in the message. Any String[] present in the objects array will be joined by {@link #joinArray(String[])}.
     */
    public static void debug(final String tag, final String message, final Object... objects) {
        if (enabled && logLevel <= Log.DEBUG) {
            Log.d(tag, buildMessage(message, objects));
        }
    }

    /**
     * Writes an info message to the logs, in case a proper log level is enabled.
     * @param tag Tag of the message.
     * @param message Message to write.
     * @param objects optional elements to include in the message. Any String[] present in the objects array will be joined by {@link #joinArray(String[])}.
     */
    public static void info(final String tag, final String message, final Object... objects) {
        if (enabled && logLevel <= Log.INFO) {
            Log.i(tag, buildMessage(message, objects));
        }
    }

    /**
     * Writes a verbose message to the logs, in case a proper log level is enabled.
     * @param tag Tag of the message.
     * @param message Message to write.
     * @param objects optional elements to include in the message.
     *                Any String[] present in the objects array will be joined by {@link #joinArray(String[])}.
     */
    private static void verbose(final String tag, final String message, final Object... objects) {
        if (enabled && logLevel <= Log.VERBOSE) {
            Log.v(tag, buildMessage(message, objects));
        }
    }

    /**
     * Prints the stack trace of a {@link Throwable} to System.err, if logging is enabled.
     * @param throwable Throwable to print.
     */
    public static void printThrowable(final Throwable throwable) {
        if (enabled) {
            throwable.printStackTrace();
        }
    }
}

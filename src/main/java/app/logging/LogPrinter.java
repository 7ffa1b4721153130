/*
 * Filters messages by tag and writes them to the Android log. Whitelisted tags always pass. Other
 * tags pass only when logAll is on, or when Android reports the tag or logTag as loggable at that
 * priority. When logTag is loggable, the caller's location is put before the message, and
 * tagPrefix is added to every tag.
 */
package app.logging;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.List;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class LogPrinter implements LogOutput {
    /**
     * Acts as a set shared by every printer: only keys are read, and addTags ignores null or empty
     * lists.
     */
    public static HashMap<String, String> tagWhitelist = new HashMap<>();

    public static void addTags(List<String> list) {
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                tagWhitelist.put(list.get(i), "");
            }
        }
    }

    /**
     * Goes through the LogManager singleton at DEBUG level, so the message also reaches any
     * LogOutput and is split into chunks.
     */
    public static void print(String tag, String msg) {
        LogManager.getInstance().log(Log.DEBUG, tag, msg, null);
    }

    public boolean logAll = true;
    public String tagPrefix = StringDecoder2.decode(new byte[]{}, 182);
    public String logTag = StringDecoder.decodeString(new byte[]{}, 237);

    @Override
    public void println(int priority, String tag, String msg, Throwable throwable) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        // Older releases reject tags longer than 23 bytes
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            // getBytes uses the platform default charset, so the limit counts encoded bytes, not
            // characters.
            if (tag.getBytes().length > 23) {
                tag = StringDecoder2.decode(new byte[]{}, 3);
            }
        }
        boolean isInnerLoggable = Log.isLoggable(logTag, priority);
        boolean isOuterLoggable = Log.isLoggable(tag, priority);
        if (tagWhitelist != null) {
            if (!tagWhitelist.containsKey(tag)) {
                if (!logAll && !isInnerLoggable && !isOuterLoggable) {
                    return;
                }
            }
        }
        if (isInnerLoggable) {
            // Prefix the message with the caller's class, method and line
            StackTraceElement caller = Thread.currentThread().getStackTrace()[5];
            String className = caller.getClassName();
            String methodName = caller.getMethodName();
            int lineNumber = caller.getLineNumber();
            msg = className.substring(className.lastIndexOf(StringDecoder2.decode(new byte[]{}, 65)) + 1) + StringDecoder2.decode(new byte[]{}, 229) + methodName + StringDecoder2.decode(new byte[]{}, 248) + lineNumber + StringDecoder2.decode(new byte[]{}, 197) + msg;
        }
        // The prefix is added after the whitelist check, so whitelist entries are matched against
        // the unprefixed tag.
        tag = tagPrefix + tag;
        switch (priority) {
            case Log.VERBOSE:
                Log.v(tag, msg, throwable);
                break;
            case Log.DEBUG:
                Log.d(tag, msg, throwable);
                break;
            case Log.INFO:
                Log.i(tag, msg, throwable);
                break;
            case Log.WARN:
                Log.w(tag, msg, throwable);
                break;
            case Log.ERROR:
                Log.e(tag, msg, throwable);
                break;
            // Any other priority, such as Log.ASSERT, is written at info level and its throwable
            // is dropped.
            default:
                Log.i(tag, msg);
                break;
        }
    }

    public void setLogAll(boolean all) {
        this.logAll = all;

    }
}

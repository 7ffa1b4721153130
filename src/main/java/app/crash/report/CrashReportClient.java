/*
 * Implements the crash SDK's client callbacks. Most of them only log their arguments through
 * AppLog2, and log generation also forwards the extra text to EventTracker.reportError.
 * onGetCallbackInfo reflectively reads three static fields (a string list, a UMCrashCallback and a
 * Context) from a class looked up by name. Depending on the event type, it returns a reflected
 * method's message, the callback's result capped near 256 bytes, or a JSON object that wraps the
 * list entries.
 */
package app.crash.report;

import android.content.Context;
import android.util.Log;

import com.uc.crashsdk.export.ICrashClient;
import com.umeng.umcrash.UMCrashCallback;
import com.umeng.umcrash.UMCrashUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

import app.analytics2.EventTracker;
import app.util.AppLog2;
import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

import org.json.JSONArray;
import org.json.JSONObject;

public class CrashReportClient implements ICrashClient {

    @Override
    public void onAddCrashStats(String eventId, int eventArg1, int eventArg2) {
        // Logs the event id and both integer arguments in one message.
        AppLog2.logDebugWithTrace(StringDecoder2.decode(new byte[]{}, 34),
                StringDecoder.decode(new byte[]{}, 106) + eventId
                + StringDecoder.decode(new byte[]{}, 34) + eventArg1 + StringDecoder2.decode(new byte[]{}, 243) + eventArg2);
    }

    @Override
    public void onCrashRestarting(boolean good) {
        AppLog2.logDebugWithTrace(StringDecoder2.decode(new byte[]{}, 0),
                StringDecoder2.decode(new byte[]{}, 57) + good);
    }

    @Override
    public String onGetCallbackInfo(String eventType, boolean limit) {
        // Declared outside the try so the JSON phase can use it; the catch always returns, so the
        // list is assigned whenever execution reaches the second try.
        ArrayList<String> list;
        try {
            // Read the SDK's internal state via reflection.
            Class<?> clazz = Class.forName(StringDecoder.decode(new byte[]{}, 240));
            Field listField = clazz.getDeclaredField(StringDecoder.decode(new byte[]{}, 15));
            listField.setAccessible(true);
            // get(null) only works on static fields; anything else throws and ends in the catch
            // below, returning null.
            list = (ArrayList<String>) listField.get(null);

            Field callbackField = clazz.getDeclaredField(StringDecoder2.decode(new byte[]{}, 232));
            callbackField.setAccessible(true);
            UMCrashCallback callback = (UMCrashCallback) callbackField.get(null);

            Field contextField = clazz.getDeclaredField(StringDecoder2.decode(new byte[]{}, 249));
            contextField.setAccessible(true);
            Context ctx = (Context) contextField.get(null);

            // Runs before any event-type check, so a null list fails here on size() and the method
            // returns null from the catch.
            AppLog2.logDebugWithTrace(StringDecoder2.decode(new byte[]{}, 9),
                    StringDecoder.decode(new byte[]{}, 54) + list.size()
                    + StringDecoder.decode(new byte[]{}, 235) + callback
                    + StringDecoder2.decode(new byte[]{}, 148)
                    + ctx);

            // Only the first matching event type falls through to the JSON phase; every other type
            // returns inside this block.
            if (!StringDecoder.decode(new byte[]{}, 10).equals(eventType)) {
                if (StringDecoder2.decode(new byte[]{}, 46).equals(eventType)) {
                    Method infoMethod = clazz.getDeclaredMethod(StringDecoder.decode(new byte[]{}, 44), Context.class);
                    infoMethod.setAccessible(true);

                    String msg = (String) infoMethod.invoke(null, ctx);
                    AppLog2.logDebugWithTrace(StringDecoder.decode(new byte[]{}, 60),
                            StringDecoder.decode(new byte[]{}, 208) + msg);
                    return msg;
                } else if (StringDecoder2.decode(new byte[]{}, 169).equals(eventType)) {
                    // With no callback registered, control reaches the final return null.
                    if (callback != null) {
                        String result = callback.onCallback();
                        if (result != null) {
                            int LIMIT = 256;
                            // The length is measured on the trimmed text in the default charset,
                            // but the untrimmed result is what gets returned or split. For
                            // example, a 300-byte result goes to splitByByte with a limit of 256.
                            int length = result.trim().getBytes().length;
                            return length <= LIMIT ? result : UMCrashUtils.splitByByte(result, 256);
                        } else {
                            return null;
                        }
                    }
                }
                return null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            AppLog2.logInfo(StringDecoder.decode(new byte[]{}, 252),
                    StringDecoder.decode(new byte[]{}, 203) + e);
            return null;
        }

        String result;
        try {
            // An empty list yields null rather than an object with an empty array.
            if (list == null || list.size() <= 0) {
                return null;
            }
            JSONObject object = new JSONObject();
            object.put(StringDecoder2.decode(new byte[]{}, 213), 0);
            object.put(StringDecoder2.decode(new byte[]{}, 121),
                    StringDecoder.decode(new byte[]{}, 41));

            JSONArray data = new JSONArray();
            for (int i = 0; i < list.size(); i++) {
                String v = list.get(i);
                // Null entries are skipped, so the array can be shorter than the list.
                if (v != null) {
                    JSONObject value = new JSONObject();
                    value.put(StringDecoder2.decode(new byte[]{}, 139), v);
                    data.put(value);
                }
            }

            object.put(StringDecoder2.decode(new byte[]{}, 13), data);
            result = object.toString();
        } catch (Throwable e) {
            // A JSON failure returns null without logging.
            return null;
        }
        try {
            // Kept in its own try so a logging failure cannot discard the already built result.
            Log.i(StringDecoder.decode(new byte[]{}, 147),
                    StringDecoder2.decode(new byte[]{}, 13) + result);
        } catch (Throwable ignore) {}
        return result;
    }

    @Override
    public void onLogGenerated(File file, String extra) {
        AppLog2.logDebugWithTrace(StringDecoder.decode(new byte[]{}, 50),
                StringDecoder2.decode(new byte[]{}, 105) + extra + StringDecoder2.decode(new byte[]{}, 0) + file.toString());
        // Only the extra text is reported; the file itself is used just in the log message.
        EventTracker.reportError(extra);
    }

    @Override
    public File onBeforeUploadLog(File file) {
        // Returning the same file lets the SDK upload it unchanged.
        return file;
    }

    @Override
    public void onClientProcessLogGenerated(String pname, File file, String eventType) {

    }
}

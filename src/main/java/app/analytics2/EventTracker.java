/*
 * Initializes the analytics and game-analytics SDKs once, registers a crash client, and sends
 * named events with parameter maps. Public report methods call buildParams, which adds common
 * fields, the milliseconds elapsed since init, and a duration in seconds capped at 40. sendEvent
 * then passes that map through buildUmengParams and hands it to MobclickAgent. init should run
 * before any report, because elapsed time is measured from the moment init stored startTimeMillis.
 * reportError takes a separate path through ServiceLocatorHolder.instance rather than
 * MobclickAgent.
 */
package app.analytics2;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.rentatec.agh.xxy.wqe.xxx.Utils;
import com.uc.crashsdk.export.ICrashClient;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;
import app.util.AppLog2;
import app.util.DeviceUtils2;
import app.net.report.SdkManager;
import app.net.report.ReportSender;
import ooO0.OOOOoOO.OOooo0oo.OOooO0O0.services.ServiceLocatorHolder;
import app.crash.report.CrashReportClient;

public class EventTracker {
    /**
     * Overwritten from Utils.getSessionKey() only when reportWithSession receives the one matching
     * event name.
     */
    private static String sessionKey = "";
    /**
     * Makes init run once; later calls return before touching either SDK again.
     */
    private static boolean initialized;
    /**
     * Written by init and subtracted in buildParams to get elapsed milliseconds.
     */
    private static long startTimeMillis;
    public static final String logTag = StringDecoder.decode(new byte[] {}, 184);

    public static void init(Context context) {
        if (initialized) {
            return;
        }
        initialized = true;
        startTimeMillis = System.currentTimeMillis();
        UMGameAgent.init(context);

        String appKey = DeviceUtils2.getMetaData(context, StringDecoder2.decode(new byte[] {}, 149));
        String channel = DeviceUtils2.getMetaData(context, StringDecoder.decode(new byte[] {}, 110));
        String channelName = Utils.getChannel();
        AppLog2.logInfo(StringDecoder2.decode(new byte[] {}, 119), StringDecoder2.decode(new byte[] {}, 107)+channelName);
        UMConfigure.init(context, appKey, channelName, UMConfigure.DEVICE_TYPE_PHONE, channel);
        // Debug logging is on only when the flag is exactly 1; any other value, such as 0 or 2,
        // leaves it off.
        int val = Utils.getLogFlag();
        boolean debugEnabled = false;
        if (val == 1) {
            debugEnabled = true;
        }
        AppLog2.logInfo(StringDecoder2.decode(new byte[] {}, 117), StringDecoder.decode(new byte[] {}, 139)+debugEnabled);
        UMConfigure.setLogEnabled(debugEnabled);
        UMConfigure.setProcessEvent(true);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
        // Runs last, after the analytics configuration is complete, so a crash-client failure
        // cannot skip any earlier setup step.
        registerCrashClient();
    }

    // Registers the crash client through reflection so the crash SDK stays optional.
    private static void registerCrashClient() {
        try {
            CrashReportClient client = new CrashReportClient();
            // The class and method are found by name, and the method must take one ICrashClient
            // argument.
            Class uCCrashClass = Class.forName(StringDecoder2.decode(new byte[] {}, 208));
            Method method = uCCrashClass.getMethod(StringDecoder2.decode(new byte[] {}, 160), ICrashClient.class);
            // A null receiver means the looked-up method has to be static.
            method.invoke(null, client);
            AppLog2.logInfo(StringDecoder2.decode(new byte[] {}, 167), StringDecoder.decode(new byte[] {}, 151));
        } catch (Throwable t) {
            t.printStackTrace();
            AppLog2.logInfo(StringDecoder2.decode(new byte[] {}, 28), StringDecoder2.decode(new byte[] {}, 198)+t);
        }
    }

    public static void reportError(String errorMessage) {
        Log.d(StringDecoder2.decode(new byte[] {}, 103), StringDecoder.decode(new byte[] {}, 95)+errorMessage);

        // Without a locator instance, the error is logged locally but not tracked.
        if (ServiceLocatorHolder.instance == null) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put(StringDecoder2.decode(new byte[] {}, 161), errorMessage);
        params.put(StringDecoder.decode(new byte[] {}, 24), StringDecoder.decode(new byte[] {}, 14));
        // The same decoded string serves as the event name and as the value of the second
        // parameter.
        ServiceLocatorHolder.instance.track(StringDecoder.decode(new byte[] {}, 14), params);
    }

    public static void reportTimed(String eventName, int duration) {
        // A duration of 0 makes buildParams derive it from ReportSender's start time instead.
        Map<String, Object> params = buildParams(eventName, duration);
        sendEvent(eventName, params);
    }

    public static void reportWithExtras(String eventName, Map<String, Object> extras) {
        Map<String, Object> params = buildParams(eventName, 0);
        if (extras != null) {
            // Extras are added after the base entries, so an extra with the same key replaces that
            // entry.
            params.putAll(extras);
        }
        sendEvent(eventName, params);
    }

    public static void reportWithSession(String eventName) {
        // Calling equals on the constant lets a null event name fall through without throwing.
        if (StringDecoder.decode(new byte[] {}, 159).equals(eventName)) {
            sessionKey = Utils.getSessionKey();
        }
        Map<String, Object> params = buildParams(eventName, 0);
        sendEvent(eventName, params);
    }

    private static HashMap<String, Object> buildParams(String eventName, int duration) {
        // Passing null adds only the common fields, with no caller entries.
        HashMap<String, Object> params = buildBaseParams(null);
        
        int elapsed = (int)(System.currentTimeMillis() - startTimeMillis);
        // Clamps negative elapsed values to 0, for example when the system clock has been set back
        // since init.
        if (elapsed < 0) {
            elapsed = 0;
        }
        params.put(StringDecoder.decode(new byte[] {}, 132), elapsed);

        int actualDuration = duration;
        if (actualDuration == 0) {
            // Converts milliseconds to whole seconds; a start 12,500 ms ago yields 12.
            actualDuration = (int)((System.currentTimeMillis() - ReportSender.getStartTime()) / 1000);
        }

        // Durations above 40 seconds are reported as capped at 40.
        if (actualDuration > 40) {
            // The capped branch writes under different keys than the uncapped branch and adds a
            // third marker entry. For example, 95 seconds is stored as 40 and "40". A negative
            // duration goes to the else branch unchanged.
            params.put(StringDecoder2.decode(new byte[] {}, 167), 40);
            params.put(StringDecoder.decode(new byte[] {}, 142), "" + 40);
            params.put(StringDecoder.decode(new byte[] {}, 57), StringDecoder.decode(new byte[] {}, 49));
        } else {
            params.put(StringDecoder2.decode(new byte[] {}, 101), actualDuration);
            params.put(StringDecoder.decode(new byte[] {}, 177), "" + actualDuration);
        }
        return params;
    }

    public static HashMap<String, Object> buildBaseParams(Map<String, String> baseParams) {
        HashMap<String, Object> result = new HashMap<>();
        
        result.put(StringDecoder2.decode(new byte[] {}, 25), Utils.getCommonField());
        // Optional fields are added only when they are non-empty, so the map never has an empty
        // value under those keys.
        if (!TextUtils.isEmpty(Utils.getOptionalField())) {
            result.put(StringDecoder.decode(new byte[] {}, 44), Utils.getOptionalField());
        }
        if (!TextUtils.isEmpty(Utils.getOptionalExtraField())) {
            result.put(StringDecoder.decode(new byte[] {}, 91), Utils.getOptionalExtraField());
        }
        result.put(StringDecoder.decode(new byte[] {}, 178), Utils.getCommonExtraField());
        if (baseParams != null) {
            // Caller entries are put last and override a fixed field that has the same key.
            for (String key : baseParams.keySet()) {
                result.put(key, baseParams.get(key));
            }
        }
        return result;
    }

    /**
     * Same steps as buildBaseParams but with its own key names and Object values; because
     * sendEvent applies it to a map from buildParams, the result can hold both sets of common
     * fields.
     */
    public static HashMap<String, Object> buildUmengParams(Map<String, Object> baseParams) {
        HashMap<String, Object> result = new HashMap<>();
        
        result.put(StringDecoder2.decode(new byte[] {}, 131), Utils.getCommonField());
        if (!TextUtils.isEmpty(Utils.getOptionalField())) {
            result.put(StringDecoder.decode(new byte[] {}, 45), Utils.getOptionalField());
        }
        if (!TextUtils.isEmpty(Utils.getOptionalExtraField())) {
            result.put(StringDecoder2.decode(new byte[] {}, 10), Utils.getOptionalExtraField());
        }
        result.put(StringDecoder2.decode(new byte[] {}, 35), Utils.getCommonExtraField());
        if (baseParams != null) {
            for (String key : baseParams.keySet()) {
                result.put(key, baseParams.get(key));
            }
        }
        return result;
    }

    public static void sendEvent(String eventName, Map<String, Object> params) {
        Log.i(StringDecoder.decode(new byte[] {}, 199), StringDecoder2.decode(new byte[] {}, 87)+eventName+StringDecoder.decode(new byte[] {}, 162)+params);
        Context context = SdkManager.getSharedInstance().getContext();
        // With no shared context, the event is logged and then dropped.
        if (context == null) {
            return;
        }
        // A null map sends a plain event with no attributes.
        if (params != null) {
            HashMap<String, Object> umengParams = buildUmengParams(params);
            MobclickAgent.onEventObject(context, eventName, umengParams);
        } else {
            MobclickAgent.onEvent(context, eventName);
        }
    }

    // Keeps only the characters that match the decoded pattern.
    public static String filterChars(String input) {
        String result;
        try {
            String pattern = StringDecoder2.decode(new byte[] {
                -112, -15, -36, -90, -25, -54, -112, -96, -115, -76, -21, -73, -102, -58, -24, -76, -97, -62, -24
            }, 203);
            Pattern regex = Pattern.compile(pattern);
            StringBuilder sb = new StringBuilder();
            // A null input throws here; the catch below then returns null.
            char[] chars = input.toCharArray();
            for (char c : chars) {
                String cStr = String.valueOf(c);
                // Each character is tested as a one-character string, so the pattern must match a
                // single character to keep it.
                if (regex.matcher(cStr).matches()) {
                    sb.append(c);
                }
            }
            result = sb.toString();
        } catch (Throwable t) {
            t.printStackTrace();
            Log.d(StringDecoder.decode(new byte[] {}, 224), StringDecoder2.decode(new byte[] {}, 87)+t);
            // If the pattern fails to compile or any other error occurs, the input is returned
            // unfiltered.
            return input;
        }
        return result;
    }
}

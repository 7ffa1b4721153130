/*
 * Declares a logging interface for the ATSApi group "alog", pairing each method with a fixed
 * ATSMethod number, from init and start through level, tag and per-level log calls to flush and
 * stop.
 */
package app.ads.sdk.ats.alog;

import android.content.Context;

import com.bytedance.sdk.openadsdk.ats.ATSApi;
import com.bytedance.sdk.openadsdk.ats.ATSMethod;

import org.json.JSONObject;

@ATSApi("alog")
public interface AlogLogger {

    /**
     * The ATSMethod numbers are not contiguous (2 and 12 are absent), so treat them as fixed
     * identifiers rather than positions.
     */
    @ATSMethod(1)
    void init(Context context, JSONObject config);

    @ATSMethod(3)
    void start();

    @ATSMethod(4)
    void setLevel(int level);

    @ATSMethod(5)
    void configure(Context context, String key, String value);

    @ATSMethod(6)
    void setTag(String tag);

    @ATSMethod(7)
    void flush();

    @ATSMethod(8)
    void log(String tag, String message);

    @ATSMethod(9)
    void logDebug(String tag, String message);

    @ATSMethod(10)
    void logVerbose(String tag, String message);

    @ATSMethod(11)
    void logInfo(String tag, String message);

    @ATSMethod(13)
    void logError(String tag, String message, Throwable throwable);

    @ATSMethod(14)
    void logWarning(String tag, String message);

    @ATSMethod(15)
    void logDebugThrowable(String tag, String message, Throwable throwable);

    @ATSMethod(16)
    void logException(String tag, Throwable throwable);

    @ATSMethod(17)
    void stop();
}

/*
 * Sends analytics events to EventTracker and fetches remote values over HTTP. reportKey,
 * reportKeyValue, updateLevel and sendReport all end in sendReportNow, which copies the
 * parameters, logs the event and hands it on. updateLevel keeps two static fields, reportLevel and
 * startTime, so levels only rise and elapsed times count from the first accepted level.
 * requestRemote runs on the ThreadPoolManager pool and returns its answer through ResultCallback.
 */
package app.net.report;

import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.obvara.EventTracker;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import app.concurrent.ThreadPoolManager;
import app.storage.model.HttpApi;
import app.storage.model.Payload;
import app.util.AppLog2;
import app.util.InstallClock;
import app.util.MmkvStore;

public final class ReportSender {

    /**
     * Receives the response body from requestRemote; it is called on the pool thread, not on the
     * caller's thread.
     */
    public interface ResultCallback { void onResult(String result); }

    /** Sends an event whose only parameter has the event name as both key and value. */
    public static void reportKey(final String key) {
        reportKeyValue(key,key);
    }

    /** Sends a request for the given key in the background and passes the response body, or an empty string on failure, to the callback. */
    public static void requestRemote(final String key,final ResultCallback callback) {
        String message = strings.decode.OOooo0oo.OOooO0O0(new byte[]{}, 69)+key;
        AppLog2.logDebugWithTrace(strings.decode.OOooO0O0.OOooO0O0(new byte[]{}, 207), message);
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override public void run() {
                // Posts the key with an empty body; any status other than 200 counts as failure.
                Payload resp = new HttpApi().post(key, "");
                if (resp.getStatusCode() == HttpURLConnection.HTTP_OK) {
                    AppLog2.logDebugWithTrace(strings.decode.OOooO0O0.OOooO0O0(new byte[]{}, 213),strings.decode.OOooO0O0.OOooO0O0(new byte[]{}, 191)+ resp.getBody());
                    if (callback != null) callback.onResult(resp.getBody());
                } else {
                    // The callback still fires on failure, with an empty string, so a failed
                    // request looks the same as a 200 response with an empty body.
                    if (callback != null) callback.onResult("");
                    AppLog2.logDebugWithTrace(strings.decode.OOooO0O0.OOooO0O0(new byte[]{}, 61),strings.decode.OOooO0O0.OOooO0O0(new byte[]{}, 217));
                }
            }
        });
    }

    /**
     * Epoch millis of the first accepted updateLevel call; 0 means it has not been set yet.
     */
    public static long startTime = 0;

    public static long getStartTime() {
        return startTime;
    }

    public static void reportKeyValue( String key, String value) {
        ArrayMap<String, String> data = new ArrayMap<>(1);
        data.put(key,value);
        sendReport(key,data);
    }

    public static int reportLevel = -1;// highest level reported so far; lower or equal levels are ignored

    public static void updateLevel(int level) {
        // A level equal to or below the current one returns here, so repeated or lower levels send
        // nothing; since reportLevel starts at -1, level 0 is accepted but maps to no key.
        if (level <= ReportSender.reportLevel) return;
        ReportSender.reportLevel = level;
        // Set only once, so elapsed times below count from the first accepted level; a first call
        // at level 1 reports about 0.
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }

        String reportKey;
        switch (ReportSender.reportLevel) {
            case 1:
                reportKey = strings.decode.OOooO0O0.OOooO0O0(new byte[]{}, 53);
                break;
            case 2:
                reportKey = strings.decode.OOooo0oo.OOooO0O0(new byte[]{}, 71);
                break;
            case 3:
                reportKey = strings.decode.OOooO0O0.OOooO0O0(new byte[]{}, 189);
                break;
            // Levels other than 1 to 3 still raise reportLevel and may set startTime, but they
            // send no event.
            default:
                reportKey = "";
        }

        if (reportKey.length()>0) {
            ArrayMap<String, String> data = new ArrayMap<>(1);
            data.put(strings.decode.OOooO0O0.OOooO0O0(new byte[]{}, 246), Build.CPU_ABI);

            // elapsed time rounded down to 100 ms, capped at ten minutes, -1 if the clock went back
            String timed = "";
            long elapsed = System.currentTimeMillis() - ReportSender.startTime;
            if (elapsed > 600000) {
                timed = "" + 600000;
            } else if (elapsed < 0) {
                timed = "" + (-1);
            } else {
                // For example, 12345 ms gives 12345 / 100 = 123, times 100 = 12300.
                timed = "" + (elapsed / 100l * 100);
            }
            data.put(strings.decode.OOooo0oo.OOooO0O0(new byte[]{}, 172), timed);
            // For one particular level key, an extra event with the same parameters is sent before
            // the level event itself.
            if (reportKey.equals(strings.decode.OOooO0O0.OOooO0O0(new byte[]{}, 61))) {
                sendReport(strings.decode.OOooO0O0.OOooO0O0(new byte[]{}, 129), data);
            }
            sendReport(reportKey, data);
            // For another level key, the install-age event is sent only while the stored int read
            // here is 0; after sending, 1 is written under a key from strings.decode.
            if (TextUtils.equals(reportKey,strings.decode.OOooO0O0.OOooO0O0(new byte[]{}, 11))){
                int fff = MmkvStore.getInt(strings.decode.OOooo0oo.OOooO0O0(new byte[]{}, 99),0);
                if (fff == 0) {
                    Map<String, String> params = new HashMap<>();
                    InstallClock installClock =InstallClock.getShared();
                    params.put(strings.decode.OOooO0O0.OOooO0O0(new byte[]{}, 164), "" + installClock.getInstallAgeMillis());
                    MmkvStore.putInt(strings.decode.OOooO0O0.OOooO0O0(new byte[]{}, 240), 1);
                   sendReport(strings.decode.OOooo0oo.OOooO0O0(new byte[]{}, 79),params);
                }
            }
        }

    }

    public static void sendReport( final String eventName, final Map<String, String> params) {
        sendReportNow(eventName, params, false);
    }
    public static void sendReportNow(final String eventName, final Map<String, String> params, final boolean keepAlive) {
        // Copies params into a new map before tracking; null params give an event with no
        // parameters.
        HashMap eventParams = new HashMap<>();
        if (params != null) {
            for (String key : params.keySet()) {
                eventParams.put(key, params.get(key));
            }
        }
        AppLog2.logDebugWithTrace(strings.decode.OOooo0oo.OOooO0O0(new byte[]{}, 178), strings.decode.OOooO0O0.OOooO0O0(new byte[]{}, 8)+eventName);
        EventTracker.logEventWithObjects(eventName, eventParams);
    }

}

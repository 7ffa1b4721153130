/*
 * Sends a delayed statistics report about an ad model when a remote switch allows it.
 * isReportEnabled parses a JSON config string and reads an integer flag from it. reportAd checks
 * that flag, then one second later copies fields of the model into a map, adds pendingClickCount
 * when non-zero and passes the map to StatsReporter. The count is cleared only after a report goes
 * through, so it carries over to a later report if building or sending fails.
 */
package app.ad.report;

import android.text.TextUtils;

import com.config.RemoteConfig;
import com.vivo.ad.model.b;

import java.util.HashMap;

import app.util.AppLog2;
import app.util.MainThread;
import app.util.StatsReporter;
import app.net.report.SdkManager;
import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

import org.json.JSONException;
import org.json.JSONObject;

public class AdStatReporter {
    public static HashMap<String, String> extraParams = new HashMap<>();
    /**
     * Added to the next report when non-zero and reset to zero once that report has been handed to
     * StatsReporter.
     */
    public static int pendingClickCount;

    // Reads the remote switch; reporting is on only when its value is 1
    public static boolean isReportEnabled() {
        String config = RemoteConfig.fetchConfig(StringDecoder2.decode(new byte[]{}, 4));
        boolean enabled = false;
        // A null or empty config logs a debug line and falls through to false.
        if (!TextUtils.isEmpty(config)) {
            try {
                // Malformed JSON, or a flag that getInt cannot read as an int, lands in the catch
                // and yields false; a missing key also yields false.
                JSONObject json = new JSONObject(config);
                if (json.has(StringDecoder2.decode(new byte[]{}, 138))) {
                    int i = json.getInt(StringDecoder.decodeString(new byte[]{}, 157));
                    AppLog2.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 202), StringDecoder2.decode(new byte[]{}, 73) + i);
                    if (i == 1) {
                        enabled = true;
                    }
                    return enabled;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            AppLog2.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 236), StringDecoder2.decode(new byte[]{}, 174));
        }
        return false;
    }

    public static void reportAd(final b adModel) {
        // The switch is checked when reportAd is called, not when the delayed task runs.
        if (isReportEnabled()) {
            // Sent one second later, off the caller's path
            MainThread.postDelayed(new Runnable() {

                @Override
                public void run() {
                    try {
                        // Model fields are read when the task runs, one second after the call, so
                        // they reflect the model at that time.
                        HashMap params = new HashMap();
                        params.put(StringDecoder2.decode(new byte[]{}, 166), adModel.M());
                        params.put(StringDecoder2.decode(new byte[]{}, 21), "" + adModel.n());
                        params.put(StringDecoder.decodeString(new byte[]{}, 2), "" + adModel.l());
                        params.put(StringDecoder.decodeString(new byte[]{}, 82), adModel.i0() ? StringDecoder.decodeString(new byte[]{}, 141) : StringDecoder2.decode(new byte[]{}, 132));
                        // Optional fields share one try: if one throws, for example when K().u()
                        // is not valid JSON, the later optional fields are skipped but the report
                        // is still sent.
                        try {
                            if (adModel.K() != null) {
                                params.put(StringDecoder.decodeString(new byte[]{}, 100), new JSONObject(adModel.K().u()).optString(StringDecoder2.decode(new byte[]{}, 42)));
                            }
                            if (adModel.g() != null) {
                                params.put(StringDecoder.decodeString(new byte[]{}, 179), adModel.g().e());
                            }
                            if (adModel.f() != null) {
                                params.put(StringDecoder.decodeString(new byte[]{}, 144), adModel.f().toString());
                            }
                        } catch (Exception ignored) {
                        }
                        if (pendingClickCount != 0) {
                            params.put(StringDecoder.decodeString(new byte[]{}, 123), "" + pendingClickCount);
                        }
                        StatsReporter.report(SdkManager.getSharedInstance().getContext(), StringDecoder2.decode(new byte[]{}, 20), params);
                        AdStatReporter.pendingClickCount = 0;
                    } catch (Exception e) {
                        // Any other failure only logs; pendingClickCount is left as it was, so it
                        // goes out with a later report.
                        AppLog2.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 165), StringDecoder2.decode(new byte[]{}, 148));
                    }
                }
            }, 1000L);
        }
    }
}

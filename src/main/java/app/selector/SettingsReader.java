/*
 * Fetches the RemoteConfig, parses its notice string as a JSON object and reads one integer field
 * from it, logging the raw notice and the result.
 */
package app.selector;

import android.text.TextUtils;

import app.util.AppLog2;
import app.net.report.SdkManager;
import app.config.RemoteConfig;

import org.json.JSONObject;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

/**
 * يقرأ قيمة عددية من JSON الإشعار في الإعدادات البعيدة، ويُعيد 0 إن تعذّر ذلك.
 */
public class SettingsReader {
    public static int readCount() {
        RemoteConfig ref = SdkManager.getSharedInstance().getRemoteConfig();
        // Starting at 0 means a null config, an empty notice or malformed JSON all return 0.
        int cnt = 0;
        if (ref != null) {
            String noticeJson = ref.getNotice();
            AppLog2.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 208), StringDecoder.decodeString(new byte[]{}, 152) + noticeJson);
            if (!TextUtils.isEmpty(noticeJson)) {
                try {
                    JSONObject notice = new JSONObject(noticeJson);

                    // optInt yields 0 when the key is absent or not numeric, so a valid notice
                    // without the field also gives 0.
                    cnt = notice.optInt(StringDecoder2.decodeString(new byte[]{}, 15));
                    AppLog2.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 120), StringDecoder2.decodeString(new byte[]{}, 141) + cnt);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return cnt;
    }
}

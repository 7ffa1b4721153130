/*
 * Gathers device, network and SDK version details into a request map, sends it through
 * DataRequester, and passes the resulting ApkInfo to the caller's ConfigCallback. The anonymous
 * DataParser turns the response JSON into an ApkInfo. The anonymous DataLoadListener then compares
 * that ApkInfo with the current ModuleInfo, which is read from ModuleInfoStore once before the
 * request goes out. A load error, an older or equal version, a blocked package or a disabled entry
 * is only logged, and the callback is not called.
 */
package com.vivo.unionsdk.dynamic.apk.install;

import android.content.Context;
import android.os.Build;

import com.vivo.unionsdk.update.ModuleInfo;
import com.vivo.unionsdk.update.ModuleInfoStore;
import com.vivo.unionsdk.module.update.check.info.ApkInfo;
import com.vivo.unionsdk.report.ReportParams;
import com.vivo.unionsdk.request.DataLoadListener;
import com.vivo.unionsdk.request.DataParser;
import com.vivo.unionsdk.request.DataRequester;
import com.vivo.unionsdk.request.DataResponse;
import com.vivo.unionsdk.request.LoadError;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.JsonParser;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.NetworkUnit;

import java.util.HashMap;

import org.json.JSONObject;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class ConfigFetcher {

    public static void fetch(final Context context, final ConfigCallback callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        String uuid = ReportParams.getInstance(context).getUuid();
        params.put(StringDecoder.decodeString(new byte[0], 234), uuid);
        String prodName = Device.getProductName();
        params.put(StringDecoder.decodeString(new byte[0], 119), prodName);
        String platform = StringDecoder2.decodeString(new byte[0], 10);
        String androidParam = StringDecoder.decodeString(new byte[0], 201);
        params.put(platform, androidParam);
        String release = Build.VERSION.RELEASE;
        params.put(StringDecoder2.decodeString(new byte[0], 249), release);
        String apiLevel = String.valueOf(Build.VERSION.SDK_INT);
        params.put(StringDecoder2.decodeString(new byte[0], 158), apiLevel);
        String connType = NetworkUnit.getConnectionType(context);
        params.put(StringDecoder.decodeString(new byte[0], 195), connType);

        // The SDK version is a fixed constant and is sent as its decimal string, "4771".
        String currentAndroidUnionSdkVersion = String.valueOf(4771);
        params.put(StringDecoder.decodeString(new byte[0], 193), currentAndroidUnionSdkVersion);
        // When nothing is stored, current is null, so "0" is sent as the version. The listener
        // below then treats any offered package as newer.
        ModuleInfo current = ModuleInfoStore.getInstance(context).getCurrent();
        String verId = String.valueOf(current == null ? 0 : current.version);
        params.put(StringDecoder.decodeString(new byte[0], 14), verId);

        DataLoadListener loadListener = new DataLoadListener() {
            @Override
            public void onDataLoadFailed(LoadError error) {
                LOG.e(StringDecoder.decodeString(new byte[0], 92),
                        StringDecoder2.decodeString(new byte[0], 70));
            }

            @Override
            public void onDataLoadSucceeded(DataResponse response) {
                // This cast depends on the parser below, which returns an ApkInfo on every path,
                // including when the JSON is null.
                ApkInfo apkInfo = (ApkInfo) response;
                // A remote version that is the same or lower is dropped. For example, with 12
                // installed, an offer of 12 stops here, while an offer of 13 goes on to the
                // block-list check.
                if (current != null && current.version >= apkInfo.versionCode) {
                    LOG.d(StringDecoder.decodeString(new byte[0], 187),
                            StringDecoder2.decodeString(new byte[0], 177));
                    return;
                }

                // The checks run in a fixed order: version, then block list, then enabled flag.
                // The first one that fails ends the method with a debug log.
                if (ModuleInfoStore.getInstance(context).isBlocked(apkInfo.packageName)) {
                    LOG.d(StringDecoder2.decodeString(new byte[0], 146),
                            StringDecoder2.decodeString(new byte[0], 131) + apkInfo.packageName);
                    return;
                }
                if (!apkInfo.enabled) {
                    LOG.d(StringDecoder.decodeString(new byte[0], 198),
                            StringDecoder.decodeString(new byte[0], 188));
                    return;
                }
                callback.onConfigReceived(apkInfo);
            }
        };

        DataParser parser = new DataParser() {
            @Override
            public DataResponse parseData(JSONObject json) {
                ApkInfo info = new ApkInfo();
                // A null body still produces an ApkInfo with enabled set to false and a zero
                // version. The listener's checks drop it, so it never reaches the callback.
                if (json == null) {
                    info.enabled = false;
                    return info;
                }
                info.enabled = JsonParser.getBoolean(json, StringDecoder2.decodeString(new byte[0], 190));
                info.packageName = JsonParser.getString(json, StringDecoder.decodeString(new byte[0], 26));
                info.versionCode = JsonParser.getInt(json, StringDecoder.decodeString(new byte[0], 209));
                info.url = JsonParser.getString(json, StringDecoder2.decodeString(new byte[0], 113));
                JsonParser.getLong(json, StringDecoder.decodeString(new byte[0], 96));
                info.md5 = JsonParser.getString(json, StringDecoder.decodeString(new byte[0], 9));

                return info;
            }
        };

        // The listener and the parser are passed together. The parser's DataResponse is what
        // onDataLoadSucceeded receives and casts back to ApkInfo.
        DataRequester.requestData(StringDecoder2.decodeString(new byte[0], 220), params, loadListener, parser);
    }

    /**
     * Gets only an ApkInfo that is newer than the stored module, not blocked and enabled.
     */
    public interface ConfigCallback {
        void onConfigReceived(ApkInfo info);
    }
}

/*
 * Sends analytics events and a payment report. Event calls build a string map with the event name
 * under one key and each extra argument under a numbered key. They then pass through
 * reportWithPackage and the other overloads into ReportParams.reportEvent, which adds app type,
 * package and page identifiers. reportPayInfo instead posts device, order and channel fields with
 * DataRequester to ResourceText.reportUrl. It then reports the outcome through reportResult, so
 * each payment report produces a second event.
 */
package com.vivo.unionsdk.report;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.sdkplugin.data.PageInfo;
import com.vivo.sdkplugin.data.Registry;
import com.vivo.unionsdk.ResourceText;
import com.vivo.unionsdk.auth.UnionSdkManager;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.request.DataLoadListener;
import com.vivo.unionsdk.request.DataParser;
import com.vivo.unionsdk.request.DataRequester;
import com.vivo.unionsdk.request.DataResponse;
import com.vivo.unionsdk.request.LoadError;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.NetworkUnit;

import java.util.HashMap;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

import org.json.JSONException;
import org.json.JSONObject;

public class StatReporter {
    public static void clearCookies(Context context) {

        ReportParams.getInstance(context);
    }

    /**
     * Returns silently for an empty event name or a null context. Extra arguments are numbered
     * from 1: passing "a" and "b" stores "a" under the prefix plus 1 and "b" under the prefix plus
     * 2.
     */
    public static void reportEvent(Context context, String eventName, String... param) {
        if (TextUtils.isEmpty(eventName) || context == null) {
            return;
        }
        HashMap<String, String> params = new HashMap();
        params.put(StringDecoder.decodeString(new byte[0], 237), eventName);
        for (int i = 1; i <= param.length; i++) {
            params.put(StringDecoder.decodeString(new byte[0], 233) + i, param[i - 1]);
        }
        reportWithPackage(params, context);
        return;
    }

    public static void reportResult(Context context, boolean result, String detail) {
        reportWithVersion(context, result, detail);
    }

    private static void reportWithVersion(Context context, boolean result, String detail) {
        try {
            // The four extra values become numbered fields 1 to 4: app version name, one of two
            // fixed strings chosen by result, detail, and connection type.
            reportEvent(context, StringDecoder2.decodeString(new byte[0], 93),
            Helpers.getAppVersionName(context, context.getPackageName()), result ?
                    StringDecoder.decodeString(new byte[0], 74) : StringDecoder.decodeString
                    (new byte[0], 145), detail, NetworkUnit.getConnectionType(context));
        } catch (Exception e) {
            // Reporting failures are ignored.
        }
    }

    public static void reportEmpty(Context context, String eventId) {
    }

    /**
     * Looks up page data for the calling package in the Registry; when none is registered, both
     * identifiers are passed as null. The debug flag is true on this path.
     */
    public static void reportWithPackage(HashMap<String, String> params, Context context) {
        String packageName = context.getPackageName();
        PageInfo pageInfo = Registry.getInstance().findPage(packageName);
        String displayName;
        String pageId;
        if (pageInfo != null) {
            displayName = pageInfo.getDisplayName();
            pageId = pageInfo.getPageId();
        } else {
            displayName = null;
            pageId = null;
        }
        reportFull(params, context, UnionSdkManager.getAppType(context, packageName),
        packageName, displayName, pageId, true);
        return;
    }

    /**
     * Same as reportWithSubDetails with a null sub-page id.
     */
    public static void reportWithDetails(HashMap<String, String> params, Context context,
    int appType, String pkg, String pageId) {
        reportWithFlag(params, context, appType, pkg, pageId, true);
        return;
    }

    public static void reportWithSubDetails(HashMap<String, String> params, Context context,
    int appType, String pkg, String pageId, String subPageId) {
        reportFull(params, context, appType, pkg, pageId, subPageId, true);
        return;
    }

    public static void reportFull(HashMap<String, String> params, Context context,
    int appType, String pkg, String pageId, String subPageId, boolean debug) {
        ReportParams.reportEvent(params, context, appType, pkg, pageId, subPageId, debug);
        return;
    }

    public static void reportWithFlag(HashMap<String, String> params, Context context,
    int appType, String pkg, String pageId, boolean debug) {
        ReportParams.reportEvent(params, context, appType, pkg, pageId, null, debug);
        return;
    }

    /**
     * The transaction and order numbers are included only when non-empty; every other field shown
     * here is always put.
     */
    public static void reportPayInfo(final Context context, VivoPayInfo payInfo) {
        HashMap<String, String> params = new HashMap();
        ReportParams.addDeviceIds(params, context);
        String model = Device.getProductName();
        params.put(StringDecoder2.decodeString(new byte[0], 163), model);
        params.put(StringDecoder.decodeString(new byte[0], 114),
        StringDecoder.decodeString(new byte[0], 161));
        String appId = payInfo.getAppId();
        params.put(StringDecoder2.decodeString(new byte[0], 58), appId);
        if (!TextUtils.isEmpty(payInfo.getTransNo())) {
            String transNo = payInfo.getTransNo();
            params.put(StringDecoder.decodeString(new byte[0], 52), transNo);
        }
        if (!TextUtils.isEmpty(payInfo.getCpOrderNo())) {
            String cpOrderNo = payInfo.getCpOrderNo();
            params.put(StringDecoder2.decodeString(new byte[0], 132), cpOrderNo);
        }
        String channel = ChannelInfoManager.getInstance().getChannelInfo();
        params.put(StringDecoder2.decodeString(new byte[0], 148), channel);
        String version = StringDecoder2.decodeString(new byte[0], 120);
        params.put(StringDecoder.decodeString(new byte[0], 31), version);
        DataRequester.requestData(ResourceText.reportUrl, params, new DataLoadListener() {
            @Override
            public void onDataLoadSucceeded(DataResponse response) {
                // Success requires a non-null response with code 200. A null response, which the
                // parser returns for null JSON, is reported as a failure with an empty detail. Any
                // other code passes the response data, cast to String, as the detail.
                if (response == null || response.getCode() != 200) {
                    StatReporter.reportResult(context, false, response == null ? "" : (String)
                    response.getData());
                    return;
                }
                // On success the detail is the current channel info rather than anything from the
                // response.
                StatReporter.reportResult(context, true, ChannelInfoManager.getInstance()
                .getChannelInfo());
                return;
            }

            @Override
            public void onDataLoadFailed(LoadError error) {
                // Request or parse failures report the error's message as the detail.
                StatReporter.reportResult(context, false, error.getMessage());
                return;
            }
        }, new DataParser() {
            @Override
            public DataResponse parseData(JSONObject data) throws JSONException {
                if (data == null) {
                    return null;
                }
                // Data and code are set only when their keys are present in the JSON; a missing
                // key leaves that field unchanged from its initial value.
                DataResponse response = new DataResponse();
                if (data.has(StringDecoder.decodeString(new byte[0], 69))) {
                    String result = data.getString(StringDecoder.decodeString(new byte[0], 22));
                    response.setData(result);
                }
                if (data.has(StringDecoder.decodeString(new byte[0], 81))) {
                    int code = data.getInt(StringDecoder2.decodeString(new byte[0], 100));
                    response.setCode(code);
                }
                return response;
            }
        });
        return;
    }
}

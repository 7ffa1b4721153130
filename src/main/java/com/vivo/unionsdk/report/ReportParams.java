/*
 * Builds the common parameter map attached to report events and sends it. reportEvent fills the
 * caller's map through fillParams, then hands it to DataRequester with one of two endpoints chosen
 * by isSdkReport. ReportParams is a lazily created singleton holding the application context, a
 * persisted local UUID and a Handler on its own background thread. fillParams gathers device,
 * time, version, app and caller-identity fields. It ends with addDeviceIds, which adds device
 * identifiers unless the event id is in a blocked list or a channel condition stops it.
 */
package com.vivo.unionsdk.report;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.vivo.sdkplugin.data.PageInfo;
import com.vivo.sdkplugin.data.Registry;
import com.vivo.unionsdk.ConfigReader;
import com.vivo.unionsdk.auth.SdkInitializer;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.config.ConfigStorage;
import com.vivo.unionsdk.config.OaidIdInfo;
import com.vivo.unionsdk.dynamic.client.internal.DynamicClientInfo;
import com.vivo.unionsdk.open.IdInfo;
import com.vivo.unionsdk.request.DataRequester;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

/*
 * 上报会携带一些公共参数
 */
public class ReportParams {
    private Context context;
    private Handler mHandler;
    /**
     * Cached in memory after the first getUuid call, so later reports skip the ConfigReader
     * lookup.
     */
    private String uuid; // 本地唯一表示
    /**
     * Created on first use inside the synchronized getInstance, and never replaced afterwards.
     */
    private static ReportParams instance = null;
    /**
     * Event ids for which addDeviceIds adds no device identifiers at all. It is filled by an
     * instance initializer of an anonymous ArrayList subclass, and since only contains() is used,
     * repeated entries make no difference.
     */
    private static final List<String> blockedValues = new ArrayList<
        String>() {
        {
            add(StringDecoder2.decodeString(new byte[]{}, 2));
            add(StringDecoder2.decodeString(new byte[]{}, 16));
            add(StringDecoder2.decodeString(new byte[]{}, 165));
            add(StringDecoder2.decodeString(new byte[]{}, 25));
            add(StringDecoder.decodeString(new byte[]{}, 31));
            add(StringDecoder2.decodeString(new byte[]{}, 219));
            add(StringDecoder.decodeString(new byte[]{}, 135));
            add(StringDecoder.decodeString(new byte[]{}, 92));
            add(StringDecoder.decodeString(new byte[]{}, 28));
            add(StringDecoder.decodeString(new byte[]{}, 218));
            add(StringDecoder2.decodeString(new byte[]{}, 16));
            add(StringDecoder2.decodeString(new byte[]{}, 83));
        }
    };

    private ReportParams(Context context) {
        this.context = context;
        HandlerThread thread = new HandlerThread(StringDecoder.decodeString(new byte[]{}, 97));
        // The thread must be started before getLooper, which returns null for a thread that is not
        // alive.
        thread.start();
        mHandler = new Handler(thread.getLooper());
    }

    public static synchronized ReportParams getInstance(Context context) {
        if (instance == null) {
            // The application context is stored so the singleton does not keep an Activity alive;
            // the context passed on the first call is the one used from then on, and later
            // arguments are ignored.
            instance = new ReportParams(context.getApplicationContext());
        }
        return instance;
    }

    public Handler getHandler() {
        return mHandler;
    }

    /*
     * 开始上报
     */
    public static void reportEvent(HashMap<String, String> params,
                                   final Context context, int isSdkReport, String appId,
                                   String pKgName, String callId, boolean needChannelInfo) {
        fillParams(params, context, isSdkReport, appId, pKgName, callId, needChannelInfo);
        // An isSdkReport of 0 selects the first endpoint, and any other value selects the second.
        DataRequester.requestData((isSdkReport == 0) ? StringDecoder.decodeString(new byte[]{}, 242) : StringDecoder2.decodeString(new byte[]{}, 49), params, null,
                null);
    }

    public String getUuid() {
        // Lookup order is the memory cache, then the value stored by ConfigReader, then a new
        // random UUID that is written back. The same id is therefore reused across reports and
        // restarts.
        if (TextUtils.isEmpty(uuid)) {
            uuid = ConfigReader.getInstance(context).getUuid();
            if (TextUtils.isEmpty(uuid)) {
                uuid = UUID.randomUUID().toString();
                ConfigReader.getInstance(context).setUuid(uuid);
            }
        }
        return uuid;
    }

    private static void fillParams(HashMap<String, String> params, Context context,
                                   int isSdkReport,
                                   String appId, String pKgName, String callId, boolean needChannelInfo) {
        if (params == null) {
            params = new HashMap<String, String>();
        }

        String businessName = pKgName;
        String trace = callId;
        // With no package name, the page registered for appId supplies both the display name and
        // its call id. Without such a page, the calling package is used and the trace stays as the
        // passed callId.
        if (TextUtils.isEmpty(pKgName)) {
            PageInfo pi = Registry.getInstance().findPage(appId);
            if (pi != null) {
                businessName = pi.getDisplayName();
                trace = pi.getCallId();
            } else {
                businessName = Registry.getInstance().getCallingPackage();
            }
        }

        // 0. 设备产品名
        String type = Device.getProductName();
        params.put(StringDecoder.decodeString(new byte[]{}, 35), type);

        // 1.本地device id
        String deviceId = getInstance(context).getUuid();
        params.put(StringDecoder.decodeString(new byte[]{}, 108), deviceId);

        // 2. 设置毫秒时间戳
        String timeStamp = String.valueOf(System.currentTimeMillis());
        params.put(StringDecoder2.decodeString(new byte[]{}, 181), timeStamp);

        // 2.1 时间字符串
        String pattern = StringDecoder.decodeString(new byte[]{}, 224);
        // Building the date string is guarded, so a failure only logs and omits this one field
        // instead of aborting the report.
        try {
            params.put(pattern, String.valueOf(new Date(System.currentTimeMillis())));
        } catch (Throwable e) {
            String exceptionStr = e.toString();
            LOG.i(StringDecoder.decodeString(new byte[]{}, 200), exceptionStr);
        }

        // 3. sdk版本号/编译号
        String version = Helpers.formatPackageVersion(context);
        params.put(StringDecoder.decodeString(new byte[]{}, 160), version);

        // 4. op type
        String opType = String.valueOf(isSdkReport);
        // The operation type is the raw isSdkReport value as a decimal string, for example "0" or
        // "1".
        params.put(StringDecoder.decodeString(new byte[]{}, 162), opType);

        // 5. app id:
        params.put(StringDecoder2.decodeString(new byte[]{}, 57), appId);

        params.put(StringDecoder2.decodeString(new byte[]{}, 153), StringDecoder.decodeString(new byte[]{}, 173));

        // 7. business name
        params.put(StringDecoder2.decodeString(new byte[]{}, 59), businessName);

        params.put(StringDecoder2.decodeString(new byte[]{}, 170), trace);
        // The extra app version field is added only while SdkInitializer reports itself enabled.
        if (SdkInitializer.getInstance().isEnabled()) {
            String newVersion = ""
                    + Helpers
                    .getAppVersionCode(context,
                            StringDecoder.decodeString(new byte[]{}, 70));
            params.put(StringDecoder.decodeString(new byte[]{}, 79), newVersion);
        }

        //系统版本
        String phoneVersion = String.valueOf(Build.VERSION.SDK_INT);
        params.put(StringDecoder2.decodeString(new byte[]{}, 50), phoneVersion);

        //动态版本
        String dynamicVersion = StringDecoder.decodeString(new byte[]{}, 168) + DynamicClientInfo.getInstance().getVersion();
        params.put(StringDecoder.decodeString(new byte[]{}, 143), dynamicVersion);

        // Channel information is read only when the caller asks for it.
        if (needChannelInfo) {
            //渠道信息
            String channelInfo = ChannelInfoManager.getInstance().getChannelInfo();
            params.put(StringDecoder.decodeString(new byte[]{}, 80), channelInfo);
        }

        //新增设备id
        addDeviceIds(params, context);
    }

    public static void addDeviceIds(HashMap<String, String> params, Context context) {
        String eventId = params.get(StringDecoder2.decodeString(new byte[]{}, 82));
        // An absent or empty event id skips the blocked-list check; a blocked id returns before
        // any identifier is added.
        if (!TextUtils.isEmpty(eventId)) {
            if (blockedValues.contains(eventId)) {
                LOG.i(StringDecoder2.decodeString(new byte[]{}, 195), StringDecoder.decodeString(new byte[]{}, 239));
                return;
            }
        }

        String channelId = params.get(StringDecoder.decodeString(new byte[]{}, 56));
        // When the event id equals either of these two values and no channel id is present, only a
        // log line is written and no identifiers are added.
        if ((TextUtils.equals(eventId, StringDecoder.decodeString(new byte[]{}, 160))
                || TextUtils.equals(eventId, StringDecoder2.decodeString(new byte[]{}, 164)))
                && TextUtils.isEmpty(channelId)) {
            LOG.i(StringDecoder2.decodeString(new byte[]{}, 112), StringDecoder.decodeString(new byte[]{}, 55));
        } else {
            int version = Build.VERSION.SDK_INT;
            // Build.VERSION_CODES.P is API level 28; below it, neither of these identifier fields
            // is added.
            if (version >= Build.VERSION_CODES.P) {
                IdInfo idInfo = Device.getDeviceAvalidIds(context);
                if (idInfo != null) {
                    String vaid = idInfo.getVaid();
                    params.put(StringDecoder2.decodeString(new byte[]{}, 143), vaid);
                    String appid = "";
                    // An OAID is taken only from an OaidIdInfo. Otherwise, or when it is empty,
                    // the value saved in ConfigStorage is used, defaulting to "".
                    if (idInfo instanceof OaidIdInfo) {
                        appid = ((OaidIdInfo) idInfo).getOaid();
                    }
                    String oaid = appid;
                    if (TextUtils.isEmpty(oaid)) {
                        oaid = new ConfigStorage(context).getString(StringDecoder.decodeString(new byte[]{}, 187), "");
                    }
                    params.put(StringDecoder.decodeString(new byte[]{}, 135), oaid);
                } else {
                    // Without an IdInfo, both keys are still present, as empty strings.
                    params.put(StringDecoder.decodeString(new byte[]{}, 212), "");
                    params.put(StringDecoder.decodeString(new byte[]{}, 122), "");
                }
            }

            // The IMEI is added only when this default-preferences flag is true (it defaults to
            // false) and the API level is below Q (29).
            if (context != null && PreferenceManager.getDefaultSharedPreferences(context).getBoolean(StringDecoder2.decodeString(new byte[]{}, 52), false)) {
                if (version < Build.VERSION_CODES.Q) {
                    String imei = Device.getImei(context);
                    params.put(StringDecoder2.decodeString(new byte[]{}, 147), imei);
                }
            }
        }
    }
}

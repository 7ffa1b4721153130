/*
 * Implements the SDK client on top of BaseSdkClient. initSdk stores the context, app id and start
 * time, sets up LoginManager and Registry, and reports a start event, unless the inherited
 * isOtherProcess flag is set. Login, account and payment calls go to LoginManager, PayManager and
 * a worker thread, while several features answer their callbacks at once with fixed values. Order
 * tracking needs registerOrderResultEventHandler after initSdk, because it builds the
 * MissOrderManager that queryOrderResult and reportOrderComplete use on the UI thread. The exit
 * dialog reports how long it has been since initSdk.
 */
package com.vivo.unionsdk.client.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.sdkplugin.data.PageInfo;
import com.vivo.sdkplugin.data.Registry;
import com.vivo.sdkplugin.order.MissOrderManager;
import com.vivo.unionsdk.ResourceText;
import com.vivo.unionsdk.auth.LoginManager;
import com.vivo.unionsdk.cookie.CookieHelper;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.pay.PayManager;
import com.vivo.unionsdk.report.StatReporter;
import com.vivo.unionsdk.request.DataLoadListener;
import com.vivo.unionsdk.request.DataParser;
import com.vivo.unionsdk.request.DataRequester;
import com.vivo.unionsdk.request.DataResponse;
import com.vivo.unionsdk.request.LoadError;
import com.vivo.unionsdk.utils.JsonParser;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

import org.json.JSONObject;

public class UnionSdkImpl extends BaseSdkClient {

    /**
     * Set only in initSdk; jumpTo, exit and the stat reports read it, and
     * registerOrderResultEventHandler throws while it is null outside another process.
     */
    private Context context;
    private String appId;
    /**
     * Millisecond timestamp taken in initSdk; exit subtracts it from the confirm time to get the
     * stay time.
     */
    private long initTime;
    /**
     * Created by registerOrderResultEventHandler; until then queryOrderResult throws and
     * reportOrderComplete does nothing.
     */
    private MissOrderManager orderHandler;

    @Override
    public void initSdk(Context context, String appId, Map<String, String> configInfo,
                           SdkInitCallback sdkCallback, InitCallback initCallback) {
        // The base call comes first because the branch below reads isOtherProcess and
        // LoginManager.init reads this.configInfo, both inherited fields.
        super.initSdk(context, appId, configInfo, sdkCallback, initCallback);
        if (isOtherProcess) {
            LOG.d(StringDecoder2.decode(new byte[]{}, 91), StringDecoder2.decode(new byte[]{}, 230));
            // Returning here leaves context, appId and initTime at their default null and zero
            // values.
            return;
        }
        LoginManager.getInstance().init(context, this.configInfo);
        this.context = context;
        this.appId = appId;

        Registry.getInstance().init(context);
        //记录sdk初始化时的时间戳
        initTime = System.currentTimeMillis();

        Context tempContext = context;
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        String startTime = String.valueOf(initTime);
        paramsMap.put(StringDecoder.decode(new byte[]{}, 49), startTime);
        paramsMap.put(StringDecoder.decode(new byte[]{}, 159), StringDecoder.decode(new byte[]{}, 142));
        paramsMap.put(StringDecoder2.decode(new byte[]{}, 173), StringDecoder.decode(new byte[]{}, 123));
        // The start event carries initTime as a string, the same value that exit later subtracts
        // from the confirm time.
        StatReporter.reportWithDetails(paramsMap, tempContext, 1, context.getPackageName(), null);
    }

    @Override
    public void registerSecretaryHandler(Context context, SecretaryHandler handler) {
        if (handler == null) {
            throw new RuntimeException(StringDecoder2.decode(new byte[]{}, 224));
        }
        // Any non-null handler is told at once that the feature is off, with the fixed value 4.
        handler.onSecretaryEnable(false, 4);
    }

    @Override
    public void login(Activity activity) {
        // The login work runs inside LoginEntry on a worker thread, so this method returns before
        // any login finishes.
        ThreadUtils.runOnWorkerThread(new LoginEntry(this, activity));
    }

    @Override
    @Deprecated
    public void fillRealNameInfo(Activity activity, FillRealNameCallback callback) {
    }

    public static class RealNameInfo extends DataResponse {

        public int code;
        public int id;

        /**
         * Private, so only code in this class, such as the parser in getRealNameInfo, creates
         * instances.
         */
        private RealNameInfo() {
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        /**
         * Both conditions must hold. Code 200 with id 5 succeeds, while code 200 with id -1, or
         * code 500 with id 5, fails.
         */
        public boolean isSuccess() {
            return code == 200 && id != -1;
        }
    }

    @Override
    public PageInfo getUserInfo(String extJson) {
        return LoginManager.getInstance().getAccountInfo();
    }

    @Override
    public void queryVibrateStatus(VibrateStatusCallback callback) {
        // Answers synchronously with the fixed status 3, without any lookup.
        callback.onReceivedVibrateStatus(3);
    }

    @Override
    public void exit(final Activity activity, final VivoExitCallback exitCallback) {
        // With no activity to host the dialog or no callback to receive the choice, nothing is
        // shown.
        if (activity == null || exitCallback == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(StringDecoder2.decode(new byte[]{}, 146));
        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                exitCallback.onExitCancel();
            }
        };
        builder.setNegativeButton(StringDecoder.decode(new byte[]{}, 183), cancelListener);
        DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                exitCallback.onExitConfirm();
                // Payment resources are released only on confirm; cancel leaves them in place.
                PayManager.getInstance().release();
                // 上报退出时间及本次使用时长
                long stayTime = System.currentTimeMillis() - initTime;
                HashMap<String, String> paramsMap = new HashMap<String, String>();
                paramsMap.put(StringDecoder2.decode(new byte[]{}, 62), String.valueOf(System.currentTimeMillis()));
                paramsMap.put(StringDecoder.decode(new byte[]{}, 138), StringDecoder.decode(new byte[]{}, 249));
                paramsMap.put(StringDecoder2.decode(new byte[]{}, 113), String.valueOf(stayTime));
                StatReporter.reportWithDetails(paramsMap, context, 1, context.getPackageName(), null);
            }
        };
        // The dialog cannot be cancelled, and below it is also kept from closing on outside
        // touches, so only one of the two buttons closes it and the callback always gets a choice.
        builder.setPositiveButton(StringDecoder.decode(new byte[]{}, 245), confirmListener)
                .setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void jumpTo(VivoConstants.JumpType jumpType) {
        // The jump type is ignored; every call shows the same short toast, using the context
        // stored by initSdk.
        Toast.makeText(context, StringDecoder2.decode(new byte[]{}, 76), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void requestCommunityInfo(VivoCommunityCallback callback) {
        callback.onCommunityResult(false, "", "");
    }

    @Override
    public void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback payCallback) {
        PayManager.getInstance().pay(activity, payInfo, payCallback);
    }

    @Override
    public void payNowV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback payCallback,
                         int payType) {
        PayManager.getInstance().payWithType(activity, payInfo, payCallback, payType);
    }

    @Override
    public void recharge(Activity activity, VivoRechargeInfo info, VivoPayCallback payCallback) {
        // No recharge is started; the callback gets the fixed code -11 and null data right away.
        payCallback.onVivoPayResult(-11, null);
    }

    @Override
    public void registerAccountCallback(Activity activity, VivoAccountCallback accountCallback) {
        LoginManager.getInstance().registerCallback(activity, accountCallback);
    }

    @Override
    public void getRealNameInfo(Activity activity, final VivoRealNameInfoCallback callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        // The display name and version come from the parsed pay cookie and are sent along with the
        // general account parameters.
        PageInfo data = CookieHelper.parsePayCookie(ResourceText.cookie);
        String packageName = data.getDisplayName();
        params.put(StringDecoder.decode(new byte[]{}, 135), packageName);
        String versionName = data.getVersionName();
        params.put(StringDecoder.decode(new byte[]{}, 210), versionName);
        UrlHelpers.appendAccountGeneralParams(activity, params);

        DataLoadListener listener = new DataLoadListener() {

            @Override
            public void onDataLoadSucceeded(DataResponse response) {
                // The cast expects the RealNameInfo built by the parser below. A false isSuccess
                // and a load failure both end in onGetRealNameInfoFailed.
                RealNameInfo data = (RealNameInfo) response;
                int id = data.getId();
                if (data.isSuccess()) {
                    callback.onGetRealNameInfoSucc(true, id);
                } else {
                    callback.onGetRealNameInfoFailed();
                }
            }

            @Override
            public void onDataLoadFailed(LoadError error) {
                callback.onGetRealNameInfoFailed();
            }
        };
        DataParser parser = new DataParser() {
            @Override
            public DataResponse parseData(JSONObject data) {
                // Only the code and id are read from the JSON; the listener then judges success
                // from them with isSuccess.
                RealNameInfo response = new RealNameInfo();
                response.setCode(JsonParser.getInt(data, StringDecoder2.decode(new byte[]{}, 149)));
                response.setId(JsonParser.getInt(data, StringDecoder2.decode(new byte[]{}, 217)));
                return response;
            }

            @Override
            public boolean ignorResultCodeCheck() {
                return true;
            }
        };
        DataRequester.requestData(StringDecoder.decode(new byte[]{}, 198), params, listener, parser);
    }

    @Override
    public void queryOrderResult(String vcontractId) {
        // Requires registerOrderResultEventHandler to have run earlier; without it this call
        // throws.
        if (orderHandler == null) {
            throw new RuntimeException(StringDecoder2.decode(new byte[]{}, 225));
        }
        // The final copy lets the posted task read the id. That task may run later on the UI
        // thread, so the stat event below can be sent before the order report.
        final String orderNumber = vcontractId;
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                orderHandler.reportOrderState(orderNumber, appId);
            }
        });
        Context tempAct = context;
        String[] events = {StringDecoder2.decode(new byte[]{}, 161)};
        StatReporter.reportEvent(tempAct,
                StringDecoder.decode(new byte[]{}, 4),
                events);
    }

    @Override
    public void registerOrderResultEventHandler(Context context, MissOrderEventHandler handler) {
        // initSdk must already have run in the main process, because MissOrderManager is built
        // with the stored context, not with the argument.
        if (this.context == null && !isOtherProcess) {
            throw new RuntimeException(StringDecoder2.decode(new byte[]{}, 234));
        }
        if (isOtherProcess) {
            return;
        }
        // Calling this again replaces the earlier manager and its handler.
        orderHandler = new MissOrderManager(this.context, handler);
        PayManager.getInstance().setTestMode(true);
    }

    @Override
    public void reportOrderComplete(final List<String> orderNumbers, boolean isResultOk) {
        // Unlike queryOrderResult, a missing manager here is ignored silently.
        if (orderHandler == null) {
            return;
        }
        // 上报漏单
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                orderHandler.reportOrderData(orderNumbers, appId);
            }
        });
        // Puts the separator only between ids: [A, B, C] gives A, separator, B, separator, C, with
        // none after C.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < orderNumbers.size(); i++) {
            sb.append(orderNumbers.get(i));
            if (i < orderNumbers.size() - 1) {
                sb.append(StringDecoder2.decode(new byte[]{}, 208));
            }
        }

        // The pending check runs on this thread straight away, while reportOrderData waits for the
        // UI thread.
        boolean hasPendingOrder = orderHandler.containsPendingOrder(orderNumbers);
        // An empty list, or one whose ids are all empty, gives an empty string and no stat event.
        if (!TextUtils.isEmpty(sb.toString())) {
            String orderList = StringDecoder.decode(new byte[]{}, 247);
            // The result field takes one of two values, chosen by containsPendingOrder.
            String resultStr = hasPendingOrder
                    ? StringDecoder.decode(new byte[]{}, 243)
                    : StringDecoder.decode(new byte[]{}, 135);
            StatReporter.reportEvent(context, orderList, resultStr, sb.toString());
        }
    }

}

/*
 * Connects the PayBase payment flow to VivoUnionSDK login, payment, missed-order and real-name
 * APIs. init registers the order-query listener, starts account login, reports channel info,
 * registers PayManager callbacks and starts a 200 ms polling RetryTask whose cancel callback runs
 * startLogin. pay stores the order in currentPayCallback and builds an OrderTask; with no cached
 * openId it triggers a login and sets loginPending so onLogin restarts the payment, otherwise it
 * signs the order parameters and calls payV2. payCallback, onActivityResult and the onResume check
 * turn outcomes into result codes on currentPayCallback and pass it to onPayFinish, which clears
 * paying. Successful payments are saved as OrderRecords that orderListener later reports complete
 * and removes.
 */
package com.talletra.pay.vivo;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.talmetec.event.core.AnalyticsManager;
import com.payment.channel.base.PayBase;
import com.android.hgj.api.IInApp;
import com.rentatec.agh.xxy.wqe.xxx.Utils;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import strings.decode.StringCodec;
import strings.decode.StringDecoder;
import app.config.AppConfig;
import app.net.report.SdkManager;
import dispatch.MainThreadDispatcher;
import app.platform.base.common.services.model.account.AccountListener;
import app.toast.ToastUtils;
import sdk.core.common.util.tools.AppLog;
import app.util.MainThread;
import app.util.MmkvStore;
import sdk.core.common.util.tools.PrefsStore;
import app.util.ProcessNameUtils;
import sdk.core.pay.listener.OrderQueryListener;
import app.dialog.DialogHelper;
import app.dialog.InterstitialAdManager;
import app.dialog.PayManager;
import app.dialog.PaymentSettings;
import app.messaging.model.Labeled;
import sdk.core.pay.model.OrderInfo;
import sdk.core.pay.model.OrderRecord;
import sdk.core.pay.model.QueryResult;
import app.util2.ProcessUtils;
import app.launch.hook.LoginTipDialog;
import app.launch.hook.ParamSigner;
import app.launch.hook.RetryTask;
import app.vivo.sign.account.AccountManager;
import app.cdkey.callback.CDKeyCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most callbacks here read and write the shared currentPayCallback and the paying flag, so pay
 * must have run before any payment callback fires.
 */
public class VivoPayChannel extends PayBase {

    // 登录状态监听
    public CDKeyCallback loginStateListener = new CDKeyCallback() {
        @Override
        public void onConfirm() {
            // Runs when the user confirms the login tip dialog shown by onLoginCancel: it logs,
            // records an analytics event and asks the SDK to log in again.
            AppLog.logDebugWithTrace(StringCodec.decodeString(new byte[]{}, 57), StringCodec.decodeString(new byte[]{}, 16));
            AppLog.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 67), StringDecoder.decodeString(new byte[]{}, 62));
            AnalyticsManager.getInstance().event(SdkManager.getSharedInstance().getContext(), StringCodec.decodeString(new byte[]{}, 135));
            VivoUnionSDK.login(SdkManager.getSharedInstance().getActivity());
        }

        @Override
        public void onCancel() {
            // Declining the tip dialog does not continue without login; it kills the app's
            // processes through ProcessUtils.
            ProcessUtils.killAllProcesses(SdkManager.getSharedInstance().getActivity());
        }
    };
    // SDK结果回调，收到后结束轮询
    public SdkManager.ResultCallback loginListener = new SdkManager.ResultCallback() {
        @Override
        public void onResult(int result) {
            // The int result is ignored, so any callback value, success or not, finishes pollTask.
            AppLog.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 246), StringCodec.decodeString(new byte[]{}, 71));
            pollTask.setFinished(true);
        }
    };
    // 查询丢单监听
    public OrderQueryListener orderListener = new OrderQueryListener() {
        @Override
        public void onQueryResult(QueryResult result, OrderInfo orderInfo) {
            String logMsg = StringDecoder.decodeString(new byte[]{}, 241) + result.isSuccess();
            AppLog.logDebugWithTrace(StringCodec.decodeString(new byte[]{}, 16), logMsg);
            // A failed query returns early and leaves any saved OrderRecord in DialogHelper, so a
            // later query can still report it.
            if (!result.isSuccess()) {
                return;
            }
            // A null orderInfo becomes an empty order number, and the lookup still runs with it.
            String orderNumber = orderInfo != null ? orderInfo.getOrderNumber() : "";
            OrderRecord record = DialogHelper.getInstance().findRecord(StringCodec.decodeString(new byte[]{}, 171), orderNumber);
            if (record != null) {
                String transNo = record.getTransNo();
                AppLog.logDebugWithTrace(StringCodec.decodeString(new byte[]{}, 234), StringCodec.decodeString(new byte[]{}, 170));
                // The SDK is told the transNo is complete before the record is removed and marked
                // reported, so a repeated query cannot find and report the same record twice.
                VivoUnionSDK.reportOrderComplete(Arrays.asList(new String[]{transNo}), true);
                DialogHelper.getInstance().removeRecord(StringCodec.decodeString(new byte[]{}, 60), transNo);
                DialogHelper.getInstance().markReported(StringDecoder.decodeString(new byte[]{}, 92), transNo);
            } else {
                // No matching record means nothing is reported for this query.
                AppLog.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 137), StringCodec.decodeString(new byte[]{}, 68));
            }
        }
    };
    // 支付回调
    public VivoPayCallback payCallback = new VivoPayCallback() {
        @Override
        public void onVivoPayResult(int code, OrderResultInfo info) {
            String logMsg = StringCodec.decodeString(new byte[]{}, 20) + info.getCpOrderNumber() + StringDecoder.decodeString(new byte[]{}, 38) + code;
            AppLog.logDebugWithTrace(StringCodec.decodeString(new byte[]{}, 212), logMsg);
            // SDK code 0 maps to result code 0, -1 maps to 2, -100 starts a missed-order query,
            // and any other code maps to 1.
            if (code == 0) {
                currentPayCallback.setResultCode(0);
                currentPayCallback.setMessage(StringCodec.decodeString(new byte[]{}, 21));
                String descMsg = StringCodec.decodeString(new byte[]{}, 213) + currentPayCallback.getDescription();
                AppLog.logDebugWithTrace(StringCodec.decodeString(new byte[]{}, 21), descMsg);
                String transNo;
                if (info != null) {
                    transNo = info.getTransNo();
                } else {
                    transNo = "";
                }
                // A null info yields an empty transNo, which is still stored and saved as a
                // record.
                DialogHelper.getInstance().putString(StringDecoder.decodeString(new byte[]{}, 71), transNo);
                DialogHelper store = DialogHelper.getInstance();
                OrderRecord.Builder builder = new OrderRecord.Builder();
                builder.setDescription(currentPayCallback.getDescription());
                builder.setTransNo(transNo);
                OrderRecord record = builder.build();
                // The record pairs the order description with the SDK transaction number so
                // orderListener can later find it, report it and remove it.
                store.saveRecord(StringCodec.decodeString(new byte[]{}, 174), record);
            } else {
                if (code == -1) {
                    AppLog.logDebugWithTrace(StringCodec.decodeString(new byte[]{}, 216), StringDecoder.decodeString(new byte[]{}, 158) + (info != null ? info.getProductPrice() : StringCodec.decodeString(new byte[]{}, 18)));
                    currentPayCallback.setResultCode(2);
                    currentPayCallback.setMessage(StringDecoder.decodeString(new byte[]{}, 114));
                } else {
                    if (code == -100) {
                        // Returning here skips onPayFinish, so paying stays true; the outcome is
                        // left to the missed-order query or to the onResume check, which can
                        // finish the order with -2.
                        queryMissedOrder();
                        return;
                    }
                    AppLog.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 112), StringDecoder.decodeString(new byte[]{}, 204) + (info != null ? info.getProductPrice() : StringDecoder.decodeString(new byte[]{}, 245)));
                    currentPayCallback.setResultCode(1);
                    currentPayCallback.setMessage(StringDecoder.decodeString(new byte[]{}, 10));
                }
            }
            // Shared exit for codes 0, -1 and the other failures, after the result code and
            // message are set.
            onPayFinish(currentPayCallback);
        }
    };
    /**
     * Created on the first login cancel and reused for later cancels, with loginStateListener
     * attached each time.
     */
    public LoginTipDialog agreementDialog;

    /**
     * Set true by both onLogin and onLoginCancel; the 15-second retry in startLogin calls login
     * again only while this is still false.
     */
    public boolean privacyAgreed;

    public final String APPID = StringDecoder.decodeString(new byte[]{}, 176);
    public final String SIGNATURE = StringDecoder.decodeString(new byte[]{}, 251);
    /**
     * True from pay() until onPayFinish; the onResume check reads it to detect a payment that
     * never reported back.
     */
    public Boolean paying = false;
    /**
     * Set by OrderTask.startPay when no openId is cached, so the next onLogin starts a new
     * OrderTask; init resets it to false.
     */
    public boolean loginPending;
    /**
     * Returned by getPayType; payAttribute is returned by getPayAttribute.
     */
    public final int payType = 107;
    public final int payAttribute = 3;
    /**
     * The order being paid; null until the first pay call, which generateOrderId and OrderTask
     * rely on.
     */
    public PaymentSettings currentPayCallback = null;
    /**
     * Counts onResume calls; only the first one schedules the delayed missed-order query.
     */
    public int resumeCount = 0;
    /**
     * Polled every 200 ms by scheduler from startPolling; loginListener finishes it and its cancel
     * callback starts login.
     */
    public RetryTask pollTask = new RetryTask();
    /**
     * A single thread runs pollTask, so two poll runs never overlap.
     */
    public ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);

    public VivoPayChannel() {
        StringDecoder.decodeString(new byte[]{}, 54);
    }

    /**
     * 以本应用包名打开页面
     */
    public final void openPackagePage() {
        // Uses the current activity's package name twice inside the URI and starts the page from
        // that activity; PayManager runs this through the open-page callback set in
        // registerSdkCallbacks.
        Activity activity = SdkManager.getSharedInstance().getActivity();
        Intent intent = new Intent(StringDecoder.decodeString(new byte[]{}, 225));
        intent.setData(Uri.parse(StringCodec.decodeString(new byte[]{}, 44) + activity.getPackageName() + StringDecoder.decodeString(new byte[]{}, 39) + activity.getPackageName()));
        intent.putExtra(StringCodec.decodeString(new byte[]{}, 139), StringDecoder.decodeString(new byte[]{}, 130));
        activity.startActivity(intent);
    }

    /**
     * 查询实名认证信息
     */
    public final void queryRealName() {
        // Called after each successful onLogin; the age data goes to reportUserIdentity, while a
        // failure does nothing, so no identity event is sent.
        VivoUnionSDK.getRealNameInfo(SdkManager.getSharedInstance().getActivity(), new VivoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoSucc(boolean isAdult, int age) {
                String logMsg = StringCodec.decodeString(new byte[]{}, 102) + isAdult + StringCodec.decodeString(new byte[]{}, 209) + age;
                AppLog.logDebugWithTrace(StringCodec.decodeString(new byte[]{}, 175), logMsg);
                reportUserIdentity(isAdult, age);
            }

            @Override
            public void onGetRealNameInfoFailed() {

            }
        });
    }

    /**
     * 查询丢单数据
     */
    public final void queryMissedOrder() {
        AppLog.logDebugWithTrace(StringCodec.decodeString(new byte[]{}, 53), StringCodec.decodeString(new byte[]{}, 138));
        // Reads the openId that onLogin cached; it is empty when no login has completed yet.
        String extraOrderNumber = getSavedOrderNo();
        if (TextUtils.isEmpty(extraOrderNumber)) {
            // An empty value is only logged, and the SDK query below still runs with the empty
            // string.
            AppLog.logInfo(StringDecoder.decodeString(new byte[]{}, 117), StringDecoder.decodeString(new byte[]{}, 76));
        }
        VivoUnionSDK.queryMissOrderResult(extraOrderNumber);
    }

    /**
     * 注册SDK回调
     */
    public final void registerSdkCallbacks(Context application) {
        // Prefs are initialised before the PayManager callbacks are set, so both callbacks can run
        // against an initialised store.
        PrefsStore.initPrefs(SdkManager.getSharedInstance().getActivity());
        PayManager.shared().setOpenPageCallback(new Runnable() {
            @Override
            public void run() {
                openPackagePage();
            }
        });
        // 添加退出游戏回调
        PayManager.shared().setOpenExitGameCallback(new Runnable() {
            @Override
            public void run() {
                AppLog.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 161), StringDecoder.decodeString(new byte[]{}, 132));
                // The exit dialog is posted to the UI thread because this callback may be invoked
                // from another thread.
                SdkManager.getSharedInstance().getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        VivoUnionSDK.exit(SdkManager.getSharedInstance().getActivity(), new VivoExitCallback() {
                            @Override
                            public void onExitCancel() {
                                AppLog.logDebugWithTrace(StringCodec.decodeString(new byte[]{}, 97), StringCodec.decodeString(new byte[]{}, 8));
                            }

                            @Override
                            public void onExitConfirm() {
                                AppLog.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 60), StringCodec.decodeString(new byte[]{}, 61));
                                // An unverified account with login disabled gets a notice dialog
                                // and the app keeps running; otherwise the pay-success hook runs
                                // first and then the app's processes are killed.
                                if(!AccountManager.getInstance().isVerified() && !ProcessUtils.isLoginEnabled()){
                                    PayManager.shared().showNoticeDialog();
                                }else {
                                    PayManager.shared().runPaySuccess();
                                    ProcessUtils.killAllProcesses(SdkManager.getSharedInstance().getActivity());
                                }
                            }
                        });
                    }
                });

            }
        });
    }

    /**
     * 开启登录
     */
    public final void startLogin() {
        // Login starts only in the main process; other processes return after logging.
        if (!ProcessNameUtils.isMainProcess(SdkManager.getSharedInstance().getContext())) {
            AppLog.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 65), StringCodec.decodeString(new byte[]{}, 148));
            return;
        }
        // isNotLauncherActivity returns false when the current context is the launcher (or matches
        // the configured app name), so the login branch runs only from that activity; any other
        // context falls through to the log at the end.
        if(!isNotLauncherActivity(SdkManager.getSharedInstance().getContext())){
            // With login enabled the SDK login path runs; with it disabled no login is attempted
            // and a status-2 event is dispatched instead.
            boolean flag = ProcessUtils.isLoginEnabled();
            String logMsg = StringDecoder.decodeString(new byte[]{}, 28) + flag;
            AppLog.logInfo(StringCodec.decodeString(new byte[]{}, 0), logMsg);
            if(flag){
                Application application = SdkManager.getSharedInstance().getApplication();
                // AccountManager is initialised before the SDK login so it is ready for the
                // AccountListener callbacks.
                AccountManager.getInstance().init(application);
                AppLog.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 251), StringDecoder.decodeString(new byte[]{}, 38));
                AnalyticsManager.getInstance().event(SdkManager.getSharedInstance().getContext(), StringDecoder.decodeString(new byte[]{}, 121));
                VivoUnionSDK.login(SdkManager.getSharedInstance().getActivity());
                // 15秒后仍未收到登录回调时重新调用登录接口
                MainThreadDispatcher.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // privacyAgreed is still false when neither onLogin nor onLoginCancel has
                        // fired within 15 s, so login is called once more.
                        if (!privacyAgreed) {
                            AppLog.logDebugWithTrace(StringCodec.decodeString(new byte[]{}, 42), StringCodec.decodeString(new byte[]{}, 189));
                            VivoUnionSDK.login(SdkManager.getSharedInstance().getActivity());
                        }
                    }
                },15000L);
            } else {
                // The toast is shown at most once per stored flag: it runs only for an unverified
                // account with the MMKV boolean false, and the toast sets a boolean to true after
                // it shows.
                boolean isfirst = MmkvStore.getBoolean(StringCodec.decodeString(new byte[]{}, 190), false);
                if(!AccountManager.getInstance().isVerified() && !isfirst){
                    MainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(SdkManager.getSharedInstance().getActivity(), StringCodec.decodeString(new byte[]{}, 118));
                            MmkvStore.putBoolean(StringDecoder.decodeString(new byte[]{}, 203), true);
                        }
                    });

                }
                // Status 2 marks the login-disabled case, next to 0 for login and 1 for logout or
                // cancel in showPrivacyDialog.
                dispatchEvent(StringCodec.decodeString(new byte[]{}, 234), 2);
            }
            return;
        }
        AppLog.logDebugWithTrace(StringCodec.decodeString(new byte[]{}, 173), StringDecoder.decodeString(new byte[]{}, 133));
    }

    /**
     * 上报渠道号
     */
    public final void reportChannel() {
        // Guarded by a persisted MMKV boolean, so channel info is requested only while no report
        // has been recorded.
        boolean channelReported = MmkvStore.getBoolean(StringDecoder.decodeString(new byte[]{}, 9), false);
        String logMsg = StringCodec.decodeString(new byte[]{}, 223) + channelReported;
        AppLog.logDebugWithTrace(StringCodec.decodeString(new byte[]{}, 210), logMsg);
        if (!channelReported) {
            AppLog.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 210), StringCodec.decodeString(new byte[]{}, 158));
            AnalyticsManager.getInstance().event(SdkManager.getSharedInstance().getContext(),StringDecoder.decodeString(new byte[]{}, 203));
            // The flag is set only inside the callback, so if the SDK never answers, the next init
            // asks again.
            VivoUnionSDK.getChannelInfo(new ChannelInfoCallback() {
                @Override
                public void onReadResult(String cnlInfo) {
                    MmkvStore.putBoolean(StringCodec.decodeString(new byte[]{}, 217), true);
                    MmkvStore.putString(StringDecoder.decodeString(new byte[]{}, 224), cnlInfo);
                    String logMsg = StringDecoder.decodeString(new byte[]{}, 241) + cnlInfo;
                    AppLog.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 50), logMsg);
                    // The channel string is stored even when empty, but an empty one neither
                    // becomes the openId nor sends the follow-up event.
                    if (!TextUtils.isEmpty(cnlInfo)) {
                        AccountManager.getInstance().setOpenId(cnlInfo);
                        AppLog.logDebugWithTrace(StringCodec.decodeString(new byte[]{}, 165), StringCodec.decodeString(new byte[]{}, 102));
                        AnalyticsManager.getInstance().event(SdkManager.getSharedInstance().getContext(), StringCodec.decodeString(new byte[]{}, 34));
                    }

                }
            });

        }

    }

    /**
     * 派发消息
     */
    public void dispatchEvent(String message, int status) {
        // The same Labeled is cleared first and then dispatched, so listeners drop any earlier
        // message before receiving this one.
        Labeled labeled = new Labeled(message, status);
        InterstitialAdManager.getInstance().onMessageCleared(labeled);
        InterstitialAdManager.getInstance().dispatchMessage(labeled);
    }

    /**
     * 上报用户身份信息
     */
    public final void reportUserIdentity(boolean isAdult, int age) {
        // userStatus keeps its default unless the user is an adult or, when not adult, login is
        // enabled; in that second case an extra event is also sent.
        String userStatus = StringCodec.decodeString(new byte[]{}, 177);
        boolean loginEnabled = ProcessUtils.isLoginEnabled();
        if (isAdult) {
            userStatus = StringCodec.decodeString(new byte[]{}, 48);
        } else if (loginEnabled){
            AppLog.logDebugWithTrace(StringCodec.decodeString(new byte[]{}, 184), StringCodec.decodeString(new byte[]{}, 88));
            AnalyticsManager.getInstance().event(SdkManager.getSharedInstance().getContext(),StringCodec.decodeString(new byte[]{}, 148));
            userStatus = StringCodec.decodeString(new byte[]{}, 151);
        }
        String userType = StringCodec.decodeString(new byte[]{}, 42);
        // Age picks userType: 18 or over gives one value; 1 to 17 with login enabled gives another
        // and sends an event; zero, negative, or a minor with login disabled keeps the default.
        if (age >= 18) {
            userType = StringDecoder.decodeString(new byte[]{}, 48);
        } else if (age < 18 && age > 0 && loginEnabled) {
            HashMap<String, String> eventExtParam = new HashMap<>();
            eventExtParam.put(StringCodec.decodeString(new byte[]{}, 179), StringDecoder.decodeString(new byte[]{}, 131));
            AppLog.logDebugWithTrace(StringCodec.decodeString(new byte[]{}, 16), StringDecoder.decodeString(new byte[]{}, 83));
            AnalyticsManager.getInstance().event(SdkManager.getSharedInstance().getContext(),StringCodec.decodeString(new byte[]{}, 135), eventExtParam);
            userType = StringDecoder.decodeString(new byte[]{}, 154);
        }
        // Example: isAdult false, age 16, login enabled sends both minor events above, then this
        // event carrying the minor status and type values and age "16"; with age 0 the age entry
        // is left out.
        HashMap<String, String> eventExtParam = new HashMap<>();
        eventExtParam.put(StringDecoder.decodeString(new byte[]{}, 80), userStatus);
        eventExtParam.put(StringCodec.decodeString(new byte[]{}, 77), userType);
        eventExtParam.put(StringCodec.decodeString(new byte[]{}, 194), StringCodec.decodeString(new byte[]{}, 71));
        if (age > 0) {
            eventExtParam.put(StringCodec.decodeString(new byte[]{}, 81), String.valueOf(age));
        }
        AppLog.logDebugWithTrace(StringCodec.decodeString(new byte[]{}, 55), StringCodec.decodeString(new byte[]{}, 28));
        AnalyticsManager.getInstance().event(SdkManager.getSharedInstance().getContext(), StringCodec.decodeString(new byte[]{}, 230), eventExtParam);
    }

    /**
     * 生成订单号
     */
    public final String generateOrderId() {
        // Builds the id from the formatted date, then the last three digits of the millisecond
        // clock, four characters of a random number, the order code, the suffix and optionally the
        // subject, with decoded separators in between.
        SimpleDateFormat df = new SimpleDateFormat(StringCodec.decodeString(new byte[]{}, 173));
        long now = System.currentTimeMillis();
        String timeStr = String.valueOf(now);
        //订单日期
        String orderId = "" + df.format(new Date(now));
        //毫秒时间戳后3位
        orderId = orderId + timeStr.substring(timeStr.length() - 3, timeStr.length());
        //随机数的前4位
        Random rand = new Random();
        // Masking with 0xffffffffL turns the signed int into a non-negative long from 0 to
        // 4294967295 before formatting; only the first four characters are kept.
        String randomStr = String.format(StringDecoder.decodeString(new byte[]{}, 229), rand.nextInt() & 0xffffffffL).substring(0, 4);
        orderId = orderId + randomStr;
        orderId = orderId + StringDecoder.decodeString(new byte[]{}, 211);
        String proBrands = Utils.getOrderCode();
        orderId = orderId + proBrands;
        orderId = orderId + StringCodec.decodeString(new byte[]{}, 52);
        String gameAppIdHashStr = Utils.getOrderSuffix();
        orderId = orderId + gameAppIdHashStr;
        // Reads currentPayCallback, so pay must have set it before OrderTask calls this method.
        PaymentSettings pay = currentPayCallback;

        if (pay.getSubject() != null && pay.getSubject() != "") {
            orderId = orderId + StringCodec.decodeString(new byte[]{}, 23);
            orderId = orderId + pay.getSubject();
        }
        return orderId;
    }

    @Override
    public int getPayAttribute() {
        return payAttribute;
    }

    @Override
    public String getFeeInfoFileName() {
        return StringCodec.decodeString(new byte[]{}, 105);
    }

    @Override
    public int getPayType() {
        return payType;
    }

    @Override
    public boolean init(Context context) {
        // A context that is not an IInApp only loads fee info; no SDK listeners, login or polling
        // are set up.
        if (!(context instanceof IInApp)) {
            if (initFeeInfo(context)) {
                onInitFinish();
                return true;
            }
            return false;
        }
        if (isInited()) {
            return true;
        }
        // The flag is set before setup, so a repeated call returns true at the isInited check
        // instead of registering everything twice.
        mIsInited = true;
        //init sdk
        loginPending = false;
        AppLog.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 6), StringCodec.decodeString(new byte[]{}, 168));
        // 注册订单查询监听
        DialogHelper.getInstance().shown(orderListener);
        Application application = SdkManager.getSharedInstance().getApplication();
        // Only a verified account is initialised here; startLogin initialises it later when login
        // is enabled.
        if (AccountManager.getInstance().isVerified()) {
            AccountManager.getInstance().init(application);
        }
        // Starts the account login and registers the AccountListener that caches the openId, runs
        // the real-name query and resumes pending payments.
        showPrivacyDialog();
// 上报渠道号信息
        reportChannel();
// 注册SDK回调
        registerSdkCallbacks(application);
        startPolling();
        exitProcess();

        // Fee info is loaded last, after the SDK setup; its result decides the return value and
        // whether onInitFinish runs.
        if (initFeeInfo(context)) {
            onInitFinish();
            return true;
        }
        return false;

    }

    public final void startPolling() {
        // loginListener is handed to SdkManager here; its callback finishes pollTask.
        SdkManager.getSharedInstance().setSessionId(loginListener);
        // 每200毫秒轮询一次，结束后开启登录
        ScheduledFuture<?> future = scheduler.scheduleWithFixedDelay(pollTask, 0L, 200L, TimeUnit.MILLISECONDS);
        // The task gets its own future, which lets it cancel itself when finished.
        pollTask.setFuture(future);
        pollTask.setCallback(new RetryTask.CancelCallback() {
            @Override
            public void onCancel() {
                // Login starts only after polling is cancelled, that is after the SDK result
                // callback has finished pollTask.
                startLogin();
            }
        });
    }

    /**
     *   注册结束进程的回调
     */
    public final void exitProcess() {
        PayManager.shared().setExitProcessCallback(new Runnable() {
            @Override
            public void run() {
                // Kills the current process and then exits the JVM with status 0; PayManager
                // decides when to call this.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        });
    }

    /**
     * Returns false when the context's class name equals either the configured app name or the
     * launcher activity name; for example a context whose class is the launcher activity gives
     * forbiddenAd true and a false result.
     */
    public final boolean isNotLauncherActivity(Context activityContext) {
        String defaultLauncher = AppConfig.getInstance().getAppName();
        String activityName = getLauncherActivityName(activityContext);
        String clsName = "";
        // A null context leaves an empty class name, which can still match only if one of the
        // names is empty.
        if (activityContext != null) {
            clsName = activityContext.getClass().getName();
        }
        String logMsg = StringCodec.decodeString(new byte[]{}, 171) + defaultLauncher + StringDecoder.decodeString(new byte[]{}, 223) + clsName + StringCodec.decodeString(new byte[]{}, 197) + activityName;
        AppLog.logDebugWithTrace(StringCodec.decodeString(new byte[]{}, 236), logMsg);
        boolean forbiddenAd = false;
        if (defaultLauncher.equals(clsName) || activityName.equals(clsName)) {
            forbiddenAd = true;
        }
        String logMsg2 = StringDecoder.decodeString(new byte[]{}, 29) + forbiddenAd;
        AppLog.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 53), logMsg2);
        return !forbiddenAd;
    }

    /**
     * 获取已缓存的值
     */
    public final String getSavedOrderNo() {
        // Same key as saveCachedValue, so this returns the openId cached by onLogin, or "" before
        // any login.
        return MmkvStore.getMMKV().getString(StringCodec.decodeString(new byte[]{}, 3), "");
    }

    public final void saveCachedValue(String value) {
        MmkvStore.getMMKV().putString(StringCodec.decodeString(new byte[]{}, 3), value);
    }

    /**
     * 注册账号登录回调
     */
    public final void showPrivacyDialog() {
        Activity activity = SdkManager.getSharedInstance().getActivity();

        AccountManager.getInstance().login(activity, new AccountListener() {
            @Override
            public void onLogin(String status, String openId, String token) {
                // Set before the openId check, so even a login with an empty openId or token stops
                // the 15-second login retry.
                privacyAgreed = true;
                if ((!TextUtils.isEmpty(openId)) && (!TextUtils.isEmpty(token))) {
                    AppLog.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 197), StringCodec.decodeString(new byte[]{}, 80));
                    AnalyticsManager.getInstance().event(SdkManager.getSharedInstance().getContext(), StringCodec.decodeString(new byte[]{}, 28));
                }
                dispatchEvent(StringDecoder.decodeString(new byte[]{}, 240), 0);
                queryRealName();
                // The openId is cached even when empty, in which case OrderTask keeps requesting
                // login instead of paying.
                saveCachedValue(openId);
                // A payment that was waiting for login restarts here with a new OrderTask, which
                // generates a fresh order id.
                if (loginPending) {
                    new OrderTask().startPay();
                }
            }

            @Override
            public void onLogout(int resultCode) {
                dispatchEvent(StringDecoder.decodeString(new byte[]{}, 21), 1);
            }

            @Override
            public void onLoginCancel() {
                dispatchEvent(StringCodec.decodeString(new byte[]{}, 219), 1);
                privacyAgreed = true;
                // The dialog's confirm retries the login and its cancel kills the app's processes.
                if (agreementDialog == null) {
                    agreementDialog = new LoginTipDialog(SdkManager.getSharedInstance().getContext());
                }
                agreementDialog.setListener(loginStateListener);
                agreementDialog.show();
            }
        });
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        AppLog.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 107), StringDecoder.decodeString(new byte[]{}, 15));
        // Only request code 10086 is handled; other results are logged and ignored.
        switch (requestCode) {
            case 10086:
                Bundle bundleExtra = data.getBundleExtra(StringCodec.decodeString(new byte[]{}, 163));
                String stringExtra = bundleExtra.getString(StringDecoder.decodeString(new byte[]{}, 9));
                boolean result = bundleExtra.getBoolean(StringCodec.decodeString(new byte[]{}, 45));
                String type = bundleExtra.getString(StringCodec.decodeString(new byte[]{}, 224));
                // The value read here is not used.
                bundleExtra.getString(StringDecoder.decodeString(new byte[]{}, 229));
                // A true result maps to result code 0; otherwise a type equal to a decoded
                // constant maps to 2 and anything else to 1.
                if (result == true) {
                    currentPayCallback.setResultCode(0);
                    currentPayCallback.setMessage(StringCodec.decodeString(new byte[]{}, 255));
                    onPayFinish(currentPayCallback);
                    String logMsg = StringDecoder.decodeString(new byte[]{}, 12) + stringExtra;
                    AppLog.logDebugWithTrace(StringCodec.decodeString(new byte[]{}, 64), logMsg);
                } else {
                    if (StringDecoder.decodeString(new byte[]{}, 173).equals(type)) {
                        String logMsg = StringDecoder.decodeString(new byte[]{}, 255) + stringExtra;
                        AppLog.logDebugWithTrace(StringCodec.decodeString(new byte[]{}, 44), logMsg);
                        currentPayCallback.setResultCode(2);
                        currentPayCallback.setMessage(StringDecoder.decodeString(new byte[]{}, 49));
                    } else {
                        String logMsg = StringDecoder.decodeString(new byte[]{}, 145) + stringExtra;
                        AppLog.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 39), logMsg);
                        currentPayCallback.setResultCode(1);
                        currentPayCallback.setMessage(StringDecoder.decodeString(new byte[]{}, 81));
                    }
                    onPayFinish(currentPayCallback);
                }
                break;
        }
    }

    @Override
    public void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        if (newIntent != null) {
            // Only an intent whose decoded extra matches a decoded constant is handed to
            // PayManager; other intents are ignored.
            String type = newIntent.getStringExtra(StringDecoder.decodeString(new byte[]{}, 145));
            if (StringCodec.decodeString(new byte[]{}, 57).equals(type)) {
                PayManager.shared().handleIntentAction();
            }
        }
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
    }

    @Override
    public void onPayFinish(PaymentSettings pay) {
        // Cleared before the base class runs, so the delayed onResume check sees paying false and
        // does not finish the same order again.
        paying = false;
        super.onPayFinish(pay);
    }


    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        // 首次回到前台时延迟查询丢单
        resumeCount++;
        // resumeCount keeps growing, so later resumes never repeat the delayed query.
        if (resumeCount == 1) {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    AppLog.logDebugWithTrace(StringCodec.decodeString(new byte[]{}, 9), StringDecoder.decodeString(new byte[]{}, 32));
                    queryMissedOrder();

                }
            }, 5000L);
        }

        // 支付中回到前台时，1秒后仍未结束则按取消处理
        if (paying) {
            // The sleep runs on a separate thread to keep the UI thread free; the result is then
            // posted back to it.
            Thread checkThread = new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        Thread.sleep(1000L);
                        SdkManager.getSharedInstance().getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                // Rechecked on the UI thread after the delay, so a payment
                                // callback that arrived within that second wins and no -2 result
                                // is sent; otherwise the order finishes with -2.
                                if (paying && currentPayCallback != null) {
                                    currentPayCallback.setResultCode(-2);
                                    onPayFinish(currentPayCallback);
                                }
                            }
                        });
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            });
            checkThread.start();
        }
    }

    public final String getLauncherActivityName(Context ctx) {
        // A null context or a failed package lookup returns null.
        if (ctx == null) {
            return null;
        }
        PackageInfo packageInfo = null;
        try {
            packageInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return null;
        }
        // Queries the activities in this package that match the decoded action and category, logs
        // each match and returns the class name of the first one.
        Intent resolveIntent = new Intent(StringCodec.decodeString(new byte[]{}, 216), null);
        resolveIntent.addCategory(StringDecoder.decodeString(new byte[]{}, 228));
        resolveIntent.setPackage(packageInfo.packageName);
        List<ResolveInfo> resolveinfoList = ctx.getPackageManager().queryIntentActivities(resolveIntent, 0);
        for (ResolveInfo resolveInfo : resolveinfoList) {
            String logMsg = StringDecoder.decodeString(new byte[]{}, 101) + resolveInfo;
            AppLog.logDebugWithTrace(StringCodec.decodeString(new byte[]{}, 195), logMsg);
        }
        ResolveInfo resolveinfo = resolveinfoList.iterator().next();
        if (resolveinfo != null) {
            return resolveinfo.activityInfo.name;
        }
        return null;
    }

    @Override
    public void reportUserGameInfo(String roleId, String roleName, int roleLevel, String serverName, String serverId, String bigBalance, int VipLevel, int partyLevel, String roleCTime) {
        // Only role id, level (as a string) and role name reach the SDK; the last two fields are
        // empty and the other arguments are ignored.
        VivoRoleInfo roleInfo = new VivoRoleInfo(roleId, "" + roleLevel, roleName, "", "");
        VivoUnionSDK.reportRoleInfo(roleInfo);

    }

    @Override
    public void pay(Activity activity, PaymentSettings paydata) {
        // Set before the init check; the not-inited path still clears it through onPayFinish after
        // setting -2.
        paying = true;
        if (!isInited()) {
            paydata.setResultCode(-2);
            onPayFinish(paydata);
            return;
        }
        // Replaced only after the init check, so a rejected call leaves the previous order in
        // place.
        currentPayCallback = paydata;
        OrderTask orderTask = new OrderTask();
        orderTask.startPay();
    }

    /**
     * Captures the order id and signing key when it is built; the SDK call itself happens in
     * startPay after a 500 ms delay.
     */
    public class OrderTask {
        public String appId = PayManager.shared().stripPrefix(StringCodec.decodeString(new byte[]{}, 54));
        public String cpOrderNo;
        public String signingKey;
        public String vivoSignature;
        public ProgressDialog progressDialog;

        public OrderTask() {
            PayManager.shared().stripPrefix(StringDecoder.decodeString(new byte[]{}, 249));
            signingKey = PayManager.shared().stripPrefix(StringDecoder.decodeString(new byte[]{}, 196));

            // Needs currentPayCallback to be set, because generateOrderId reads it.
            cpOrderNo = generateOrderId();
            int cpOrderNoLength = 64;
            // Ids of 64 or more characters are cut to 60; for example a 70-character id keeps its
            // first 60, while a 63-character id stays unchanged.
            if (cpOrderNo.length() >= cpOrderNoLength) {
                cpOrderNo = cpOrderNo.substring(0, cpOrderNoLength - 4);
            }
            Double.parseDouble(formatPrice(currentPayCallback.getTimeout()));

            String orderMoney = currentPayCallback.getTimeout() + "";
            String productName = currentPayCallback.getOrderNo();
            String ProductDes = currentPayCallback.getOrderNo();
            vivoSignature = null;
        }

        public final String formatPrice(int price) {
            // Values 1 to 9 and 10 to 99 get a decoded prefix; 0 or negative returns a decoded
            // constant.
            if (price > 0 && price < 10) {
                return StringCodec.decodeString(new byte[]{}, 152) + price;
            } else if (price >= 10 && price < 100) {
                return StringCodec.decodeString(new byte[]{}, 37) + price;
            } else if (price >= 100) {
                // Splits off the last two digits: 1234 gives a = 12, b = 3, c = 4, and the result
                // is "12", a decoded separator, then "34".
                int a = price / 100;
                int b = (price % 100) / 10;
                int c = price % 10;
                return a + StringCodec.decodeString(new byte[]{}, 35) + b + c;
            }
            return StringDecoder.decodeString(new byte[]{}, 77);
        }

        public void startPay() {
            final String extraOrderNumber = getSavedOrderNo();
            String logMsg = StringDecoder.decodeString(new byte[]{}, 97) + extraOrderNumber;
            AppLog.logInfo(StringCodec.decodeString(new byte[]{}, 31), logMsg);
            // An empty cached openId means no login yet, so it logs in and leaves the payment to
            // onLogin through loginPending.
            if (TextUtils.isEmpty(extraOrderNumber)) {
                AppLog.logInfo(StringCodec.decodeString(new byte[]{}, 137), StringCodec.decodeString(new byte[]{}, 233));
                loginPending = true;
                AppLog.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 118), StringCodec.decodeString(new byte[]{}, 101));
                AnalyticsManager.getInstance().event(SdkManager.getSharedInstance().getContext(), StringCodec.decodeString(new byte[]{}, 253));
                VivoUnionSDK.login(SdkManager.getSharedInstance().getActivity());
            } else {
                // The progress dialog stays up for the 500 ms delay below and is dismissed when
                // the delayed runnable runs.
                progressDialog = ProgressDialog.show(SdkManager.getSharedInstance().getContext(), StringDecoder.decodeString(new byte[]{}, 30), StringDecoder.decodeString(new byte[]{}, 233));

                String notifyUrl = Utils.buildNotifyUrl(StringDecoder.decodeString(new byte[]{}, 91), StringCodec.decodeString(new byte[]{}, 199));
                final String finalNotifyUrl = notifyUrl;
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        // Re-read when the runnable runs, so the ext uid reflects any login that
                        // completed during the delay.
                        final String extraOrderNumber = getSavedOrderNo();
                        final HashMap<String, String> XParams = new HashMap<String, String>();
                        XParams.put(StringCodec.decodeString(new byte[]{}, 239), appId);
                        XParams.put(StringCodec.decodeString(new byte[]{}, 28), cpOrderNo);
                        // getTimeout() supplies the order amount and getOrderNo() both the product
                        // name and the description, matching the values given to the builder
                        // below.
                        XParams.put(StringCodec.decodeString(new byte[]{}, 108), "" + currentPayCallback.getTimeout());
                        XParams.put(StringCodec.decodeString(new byte[]{}, 199), currentPayCallback.getOrderNo());
                        XParams.put(StringCodec.decodeString(new byte[]{}, 250), currentPayCallback.getOrderNo());
                        XParams.put(StringDecoder.decodeString(new byte[]{}, 239), finalNotifyUrl);

                        JSONObject extinfojson = new JSONObject();
                        try {
                            extinfojson.put(StringDecoder.decodeString(new byte[]{}, 153), Utils.getExtTag());
                            extinfojson.put(StringDecoder.decodeString(new byte[]{}, 114), Utils.getExtCode());
                            extinfojson.put(StringCodec.decodeString(new byte[]{}, 236), currentPayCallback.getDescription());
                            extinfojson.put(StringCodec.decodeString(new byte[]{}, 4), currentPayCallback.getSubject());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String extInfo = extinfojson.toString();
                        XParams.put(StringCodec.decodeString(new byte[]{}, 71), extInfo);
                        String logMsg = StringDecoder.decodeString(new byte[]{}, 138) + extinfojson.toString();
                        AppLog.logDebugWithTrace(StringCodec.decodeString(new byte[]{}, 66), logMsg);
                        // The signature covers exactly the parameters in XParams and must use the
                        // same values as the builder below; changing one without the other makes
                        // them disagree.
                        vivoSignature = ParamSigner.sign(XParams, signingKey);
                        VivoPayInfo.Builder builder = new VivoPayInfo.Builder();
                        VivoPayInfo payInfo = builder.setProductName(currentPayCallback.getOrderNo()).setProductDesc(currentPayCallback.getOrderNo())
                                .setCpOrderNo(cpOrderNo)
                                .setNotifyUrl(finalNotifyUrl)
                                .setOrderAmount("" + currentPayCallback.getTimeout())
                                .setVivoSignature(vivoSignature)
                                .setAppId(appId)
                                .setExtInfo(extinfojson.toString())
                                .setExtUid(extraOrderNumber)
                                .build();

                        logMsg = StringCodec.decodeString(new byte[]{}, 128) + payInfo.toMapParams().toString();
                        AppLog.logDebug(StringCodec.decodeString(new byte[]{}, 247), logMsg);
                        // 进入支付
                        VivoUnionSDK.payV2(SdkManager.getSharedInstance().getActivity(), payInfo, payCallback);
                    }
                }, 500L);
            }

        }

    }
}

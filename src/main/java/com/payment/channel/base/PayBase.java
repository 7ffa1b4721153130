/*
 * Base for payment channels. Subclasses implement init, pay, the type queries and the fee-file
 * name, while this class holds the fee table, the init flags and the shared finish path.
 * initFeeInfo loads the fee XML and registers a listener that forwards detail replies to
 * PayManager, and onInitFinish then reports the channel ready. A subclass calls onPayFinish after
 * each payment; it records usage, handles success, then notifies PayManager and the optional
 * listener. Lifecycle hooks are empty defaults.
 */
package com.payment.channel.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.dialog.DeviceUtils2;
import app.dialog.DialogHelper;
import app.dialog.PayManager;
import app.dialog.PaymentSettings;
import app.dialog.UsageLimiter;
import app.dialog.XmlConfigLoader;
import app.messaging.model.Profile;
import app.messaging.model.Request2;
import app.net.report.SdkManager;
import app.toast.ToastUtils;
import app.util.AppLog2;
import app.util.MainThread;
import app.util.MainThreadRunner;
import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public abstract class PayBase {

    /**
     * Extra observer, told of each finished payment only after PayManager has been notified.
     */
    public interface PayResultListener {
        void onPayResult(PaymentSettings paymentSettings);
    }
    /**
     * Replaced by a freshly loaded table on each initFeeInfo call with a non-null context.
     */
    public XmlConfigLoader mFeeInfo = null;
    public boolean mIsInited = false;
    /**
     * Set only by onInitFinish and exposed through isInitFinished.
     */
    private boolean mInitFinished = false;
    /**
     * Optional; when set, onPayFinish records every finished payment in it before anything else.
     */
    public UsageLimiter mPayAgentRecord = null;
    private PayResultListener onBasePayFinish;

    public PayBase() {
        // One listener per channel, handed to DialogHelper in initFeeInfo so detail replies reach
        // PayManager.handlePayRequest.
        mLaunchConsumeListener = new DialogHelper.DetailCallback() {
            @Override
            public void onDetail(Request2 entity, Profile result) {
                PayManager.shared().handlePayRequest(entity, result);
            }
        };
    }

    public abstract boolean init(Context act);

    public abstract void pay(Activity act, PaymentSettings info);

    public abstract int getPayType();

    public abstract int getPayAttribute();

    public void onPause(Activity activity) {
    }

    public void onActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
    }

    public void onDestroy(Activity act) {
    }

    public void reportUserGameInfo(String userId, String userName, int userLevel, String roleName, String roleId, String serverName, int roleLevel, int vipLevel, String factionName) {
    }

    public void onResume(Activity act) {
    }

    public boolean isSupportLogin() {
        return false;
    }

    public void onNewIntent(Intent intent) {
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    /**
     * Called only for result code 0, and it ends at once when DialogHelper says to skip. Pay types
     * 10 and 11 append the order id under one key, 104, 106 and 107 under another, and any other
     * type skips that step. If the order is then found under the type key, it is removed under a
     * further key. Otherwise a status check is scheduled.
     */
    private void processPaySuccess(String msgInfo, int payType) {
        if (DialogHelper.getInstance().shouldSkipShow()) {
            return;
        }
        String key;
        switch (payType) {
            case 10:
            case 11:
                key = StringDecoder2.decodeString(new byte[]{}, 255);
                DialogHelper.getInstance().appendOrderId(key, msgInfo);
                break;
            case 104:
            case 106:
            case 107:
                key = StringDecoder.decodeString(new byte[]{}, 184);
                DialogHelper.getInstance().appendOrderId(key, msgInfo);
                break;
        }
        String typeKey = StringDecoder2.decodeString(new byte[]{}, 63);
        if (DialogHelper.getInstance().containsOrder(typeKey, msgInfo)) {
            String validationKey = StringDecoder2.decodeString(new byte[]{}, 118);
            DialogHelper.getInstance().removeEntry(validationKey, msgInfo);
        } else {
            // With a known device id, no delayed status check is scheduled.
            if (!DeviceUtils2.isUnknownDeviceId()) {
                return;
            }
            Runnable task = new ConsumeOrderTask(this, msgInfo);
            // The 2000 ms delay runs ConsumeOrderTask two seconds after the payment finished.
            MainThread.postDelayed(task, 2000L);
        }
    }

    /**
     * paymentSettings must be non-null. The order is fixed: usage record, debug log, success
     * handling for result code 0, PayManager, then the listener.
     */
    public void onPayFinish(PaymentSettings paymentSettings) {
        if (mPayAgentRecord != null) {
            mPayAgentRecord.recordUsage(paymentSettings);
        }
        String orderId = paymentSettings.getDescription();
        int payType = paymentSettings.getPayType();
        String msg = StringDecoder2.decodeString(new byte[]{}, 235) + payType;
        String tag = StringDecoder.decodeString(new byte[]{}, 55);
        AppLog2.logDebugWithTrace(tag, msg);

        if (paymentSettings.getResultCode() == 0) {
            processPaySuccess(orderId, payType);
        }
        PayManager.shared().notifyPayResult(paymentSettings);
        if(onBasePayFinish != null){
            onBasePayFinish.onPayResult(paymentSettings);
        }
    }

    public boolean isInitFinished() {
        return mInitFinished;
    }

    public boolean isInited() {
        return mIsInited;
    }

    public XmlConfigLoader getFeeInfo() {
        return mFeeInfo;
    }

    public boolean haveFeeItem(String itemName) {
        return mFeeInfo.findItems(itemName) != null;
    }

    /**
     * Returns false before initFeeInfo has run; price is passed as the level argument of the
     * lookup.
     */
    public boolean haveFeeItem(String itemName, int price) {
        if (mFeeInfo == null) {
            return false;
        }

        return mFeeInfo.findItemByNameAndLevel(itemName, price) != null;
    }

    public abstract String getFeeInfoFileName();

    public boolean initFeeInfo(Context context) {
        String feeInfoFileName = getFeeInfoFileName();
        return initFeeInfo(context, feeInfoFileName);
    }

    /**
     * A null context returns false without registering the listener or touching mFeeInfo.
     * Otherwise it returns true whatever the load produced.
     */
    public boolean initFeeInfo(Context context, String feeInfoFileName) {
        if (context == null) {
            return false;
        }
        DialogHelper.DetailCallback launchConsumeListener = mLaunchConsumeListener;
        DialogHelper.getInstance().setListener(launchConsumeListener);
        mFeeInfo = new XmlConfigLoader();
        mFeeInfo.load(context, feeInfoFileName);
        mFeeInfo.getItemCount();
        return true;
    }

    public String getFeeInfoString() {
        return mFeeInfo.getContent();
    }

    public String getMarketPackage() {
        return "";
    }

    /**
     * Both flags are set before PayManager is told, so the manager already sees the channel as
     * inited.
     */
    public void onInitFinish() {
        this.mIsInited = true;
        this.mInitFinished = true;
        PayManager.shared().onPayChannelReady(this);
    }

    /**
     * Assigned once in the constructor; volatile makes that assignment visible across threads.
     */
    private volatile DialogHelper.DetailCallback mLaunchConsumeListener;

    /**
     * Posts to the main thread, so callers on any thread can use it; it uses the SDK's shared
     * context, not an activity.
     */
    public void showText(final String pText){
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(SdkManager.getSharedInstance().getContext(), pText);
            }
        });
    }

    public void setOnBasePayFinish(PayResultListener listener){
        onBasePayFinish = listener;
    }

    public PayResultListener getOnBasePayFinish(){
        return onBasePayFinish;
    }

}

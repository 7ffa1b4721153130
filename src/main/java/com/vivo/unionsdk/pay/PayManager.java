/*
 * Drives one payment flow at a time. pay or payWithType clears the previous state, builds a
 * parameter map from the VivoPayInfo, fixed entries, the stored config and the app's package
 * version, appends it to a fixed base URL and opens that URL through LoginManager. The URL and pay
 * info are kept so resumePay can reopen the same page. setPayResult records the outcome the page
 * reports, and onPayFinished hands it, or a -1 result if none arrived, to the callback, reports it
 * to StatReporter and resets, so calls must follow that order on the shared instance.
 */
package com.vivo.unionsdk.pay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.vivo.sdkplugin.data.PageInfo;
import com.vivo.unionsdk.auth.LoginManager;
import com.vivo.unionsdk.cookie.CookieHelper;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.report.StatReporter;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.Map;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class PayManager {
    private static PayManager instance;
    /**
     * Set by setConfigFromUrl or setConfigFromParams; it survives reset and is cleared only by
     * release.
     */
    private PayConfig payConfig;
    /**
     * Kept across reset and replaced at the start of each pay call.
     */
    private VivoPayCallback callback;
    private boolean paying;
    /**
     * Count of pending finish events to ignore: resumePay raises it and onPayFinished uses it up.
     */
    private int resumeCount;
    private String payUrl;
    private VivoPayInfo payInfo;
    /**
     * Null until setPayResult records an outcome; while it is null, onPayFinished builds a -1
     * result instead.
     */
    private OrderResultInfo orderResult;
    /**
     * Chooses between two fixed values for one URL parameter; neither reset nor release changes
     * it.
     */
    private boolean testMode;

    /**
     * Creates the shared instance lazily; synchronized so concurrent first calls still create only
     * one.
     */
    public static synchronized PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    /**
     * Clears only per-payment state; callback, payConfig and testMode keep their values.
     */
    private void reset() {
        paying = false;
        orderResult = null;
        payUrl = null;
        payInfo = null;
        resumeCount = 0;
    }

    public boolean isPaying() {
        return paying;
    }

    public void release() {
        reset();
        payConfig = null;
    }

    /**
     * Reports a fixed event with an empty argument list.
     */
    private void notifyPayStarted(Context context) {
        String[] args = {};
        String eventId = StringDecoder2.decodeString(new byte[]{}, 187);
        StatReporter.reportEvent(context, eventId, args);
    }

    public void setConfigFromUrl(String url) {
        this.payConfig = CookieHelper.parseCookieInfo(url);
    }

    /**
     * A null PageInfo leaves the current config as it is; otherwise the config is built from the
     * account id and token, and the same page info is passed on to LoginManager.
     */
    public void setConfigFromParams(PageInfo pageInfo) {
        if (pageInfo == null) {
            return;
        }
        this.payConfig = new PayConfig(pageInfo.getAccountId(), pageInfo.getAccountId(), pageInfo.getToken());
        LoginManager.getInstance().setAccountInfo(pageInfo);
    }

    /**
     * payInfo must be non-null, since its methods are called directly, and the map returned by
     * toMapParams is filled in place.
     */
    public void pay(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        this.reset();
        this.callback = callback;
        this.payInfo = payInfo;
        StatReporter.reportPayInfo(activity, payInfo);
        Map<String, String> params = payInfo.toMapParams();
        params.put(StringDecoder2.decodeString(new byte[]{}, 105),
                StringDecoder2.decodeString(new byte[]{}, 219));
        String orderAmount = payInfo.getOrderAmount();
        params.put(StringDecoder2.decodeString(new byte[]{}, 6), orderAmount);
        String productDesc = payInfo.getProductDesc();
        params.put(StringDecoder2.decodeString(new byte[]{}, 243), productDesc);
        params.put(StringDecoder.decodeString(new byte[]{}, 126),
                StringDecoder2.decodeString(new byte[]{}, 248));
        // Whether the pay info carries a transaction number decides which of two fixed entries is
        // added.
        if (TextUtils.isEmpty(payInfo.getTransNo())) {
            params.put(StringDecoder2.decodeString(new byte[]{}, 139),
                    StringDecoder.decodeString(new byte[]{}, 216));
        } else {
            params.put(StringDecoder.decodeString(new byte[]{}, 177),
                    StringDecoder2.decodeString(new byte[]{}, 171));
        }
        // Config entries are put after the pay info entries, so for any key they share, the config
        // value replaces the earlier one.
        this.addPayConfigParams(params);
        String pkgVersion = Helpers.formatPackageVersion(activity);
        params.put(StringDecoder.decodeString(new byte[]{}, 153), pkgVersion);
        params.put(StringDecoder2.decodeString(new byte[]{}, 118),
                StringDecoder2.decodeString(new byte[]{}, 128));
        params.put(StringDecoder.decodeString(new byte[]{}, 101),
                this.testMode ? StringDecoder2.decodeString(new byte[]{}, 64)
                        : StringDecoder.decodeString(new byte[]{}, 106));
        Map<String, String> map = payInfo.getExtraMap();
        // When the extra map holds a given key, one extra value is copied into the request.
        if (map != null
                && map.containsKey(StringDecoder2.decodeString(new byte[]{}, 102))) {
            String extraValue = map.get(StringDecoder2.decodeString(new byte[]{}, 37));
            params.put(StringDecoder2.decodeString(new byte[]{}, 180), extraValue);
        }
        this.payUrl = UrlHelpers.appendParams(StringDecoder.decodeString(new byte[]{}, 169), params);
        // paying is set before the jump, so isPaying already reports true while the pay page is
        // open.
        this.paying = true;
        LoginManager.getInstance().jumpToUrl(activity, this.payUrl, 1);
        // Uses the application context so the report does not keep a reference to the activity.
        this.notifyPayStarted(activity.getApplicationContext());
    }

    /**
     * Does nothing when params or payConfig is null; otherwise puts the config's sign, transaction
     * number and account id.
     */
    private void addPayConfigParams(Map<String, String> params) {
        if (params != null) {
            PayConfig config = this.payConfig;
            if (config != null) {
                String sign = config.getSign();
                params.put(StringDecoder.decodeString(new byte[]{}, 153), sign);
                String transNo = this.payConfig.getTransNo();
                params.put(StringDecoder.decodeString(new byte[]{}, 185), transNo);
                String accountId = this.payConfig.getAccountId();
                params.put(StringDecoder.decodeString(new byte[]{}, 0), accountId);
            }
        }
    }

    /**
     * Builds the same kind of request as pay, but adds payType as a decimal string, so 3 becomes
     * "3", and copies no extra-map value.
     */
    public void payWithType(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback, int payType) {
        this.reset();
        this.callback = callback;
        this.payInfo = payInfo;
        StatReporter.reportPayInfo(activity, payInfo);
        Map<String, String> params = payInfo.toMapParams();
        params.put(StringDecoder2.decodeString(new byte[]{}, 168),
                StringDecoder.decodeString(new byte[]{}, 139));
        String typeText = String.valueOf(payType);
        params.put(StringDecoder2.decodeString(new byte[]{}, 215), typeText);
        String orderAmount = payInfo.getOrderAmount();
        params.put(StringDecoder.decodeString(new byte[]{}, 97), orderAmount);
        String productDesc = payInfo.getProductDesc();
        params.put(StringDecoder2.decodeString(new byte[]{}, 245), productDesc);
        params.put(StringDecoder2.decodeString(new byte[]{}, 181),
                StringDecoder.decodeString(new byte[]{}, 132));
        if (TextUtils.isEmpty(payInfo.getTransNo())) {
            params.put(StringDecoder2.decodeString(new byte[]{}, 149),
                    StringDecoder.decodeString(new byte[]{}, 109));
        } else {
            params.put(StringDecoder.decodeString(new byte[]{}, 96),
                    StringDecoder2.decodeString(new byte[]{}, 147));
        }
        this.addPayConfigParams(params);
        String pkgVersion = Helpers.formatPackageVersion(activity);
        params.put(StringDecoder2.decodeString(new byte[]{}, 143), pkgVersion);
        params.put(StringDecoder.decodeString(new byte[]{}, 30),
                StringDecoder2.decodeString(new byte[]{}, 234));
        params.put(StringDecoder2.decodeString(new byte[]{}, 246),
                this.testMode ? StringDecoder.decodeString(new byte[]{}, 216)
                        : StringDecoder2.decodeString(new byte[]{}, 249));
        this.payUrl = UrlHelpers.appendParams(StringDecoder2.decodeString(new byte[]{}, 108), params);
        this.paying = true;
        LoginManager.getInstance().jumpToUrl(activity, this.payUrl, 1);
        this.notifyPayStarted(activity.getApplicationContext());
    }

    public void resumePay(Activity activity) {
        // Reopens only when an earlier pay call stored both a URL and pay info; each reopen adds
        // one to resumeCount.
        if (!TextUtils.isEmpty(this.payUrl) && this.payInfo != null) {
            ++this.resumeCount;
            LoginManager.getInstance().jumpToUrl(activity, this.payUrl, 1);
        }
    }

    /**
     * Ignored unless a pay call has set payInfo and callback; the price is taken from the stored
     * pay info, not from the page.
     */
    public void setPayResult(int errorCode, String cpOrderNumber, String transNo) {
        if (this.payInfo != null && this.callback != null) {
            String message = StringDecoder2.decodeString(new byte[]{}, 76) + errorCode
                    + StringDecoder.decodeString(new byte[]{}, 199) + cpOrderNumber
                    + StringDecoder.decodeString(new byte[]{}, 37) + transNo;
            LOG.d(StringDecoder.decodeString(new byte[]{}, 238), message);
            this.orderResult = new OrderResultInfo.Builder().transNo(transNo).cpOrderNumber(cpOrderNumber)
                    .productPrice(this.payInfo.getOrderAmount()).resultCode(errorCode).build();
        }
    }

    public void onPayFinished(Context context) {
        // Each resumed pay page swallows one finish event.
        int n = this.resumeCount;
        // For example, after two resumePay calls resumeCount is 2. The first two finish events
        // only lower it to 1 and then 0, and the third delivers the result.
        if (n > 0) {
            --n;
            this.resumeCount = n;
            return;
        }
        // If no result was recorded, a result with code -1 is built from the stored pay info's
        // transaction number, order number and amount.
        if (this.orderResult == null) {
            this.orderResult = new OrderResultInfo.Builder().transNo(this.payInfo.getTransNo())
                    .cpOrderNumber(this.payInfo.getCpOrderNo())
                    .productPrice(this.payInfo.getOrderAmount()).resultCode(-1).build();
        }
        // Relies on payInfo and callback having been set by a pay call before this point.
        this.callback.onVivoPayResult(this.orderResult.getResultCode(), this.orderResult);
        this.reportPayResult(context, this.orderResult.getResultCode(), this.payInfo.getTransNo());
        String message = StringDecoder2.decodeString(new byte[]{}, 165) + this.orderResult.getResultCode()
                + StringDecoder2.decodeString(new byte[]{}, 141) + this.orderResult.getTransNo();
        LOG.d(StringDecoder2.decodeString(new byte[]{}, 13), message);
        // Resetting after delivery clears the result and URL, so the next pay call starts with no
        // recorded outcome.
        this.reset();
    }

    /**
     * Sends the result as three arguments: a fixed label, the result code as text and the
     * transaction number.
     */
    private void reportPayResult(Context context, int resultCode, String transNo) {
        String[] args = {StringDecoder2.decodeString(new byte[]{}, 182), String.valueOf(resultCode), transNo};
        StatReporter.reportEvent(context, StringDecoder2.decodeString(new byte[]{}, 154), args);
    }

    /**
     * Takes effect on the next pay call, when the URL is built.
     */
    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }
}

/*
 * Holds one order's fields as strings, set once through Builder and afterwards completed through
 * setters for uid, token, extUid and flags. toMapParams flattens the order into the request map,
 * layering the named fields over the game's extra params. getCallbackKey picks the id under which
 * the result is matched, and unitConvert rewrites orderAmount in place.
 */
package com.vivo.unionsdk.open;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

// One order the game asks the vendor to charge; made by its Builder.
public class VivoPayInfo {
    private String appId;
    private String cpOrderNo;
    private String productName;
    private String productDesc;
    /**
     * The amount is kept as text and only parsed by unitConvert.
     */
    private String orderAmount;
    private String vivoSignature;
    private String extUid;
    private String notifyUrl;
    private String expireTime;
    private String extInfo;
    private String cpAgreementNo;
    /**
     * Neither the Builder nor this class sets transNo, so it stays null here and getCallbackKey
     * then falls back to cpOrderNo.
     */
    private String transNo;
    private String accessOpenid;
    private String uid;
    private String token;
    /**
     * pushBySdk is the only flag that toMapParams writes; withHoldPay and accessOpenid never reach
     * the map.
     */
    private boolean pushBySdk;
    private boolean withHoldPay;
    private final Map<String, String> extraMap = new HashMap<>();

    /**
     * Instances come only from Builder.build.
     */
    private VivoPayInfo() {
    }

    public String getAppId() {
        return appId;
    }

    public String getCpOrderNo() {
        return cpOrderNo;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getExtUid() {
        return extUid;
    }

    public void setExtUid(String extUid) {
        this.extUid = extUid;
    }

    public String getTransNo() {
        return transNo;
    }

    public String getCpAgreementNo() {
        return cpAgreementNo;
    }

    public String getAccessOpenid() {
        return accessOpenid;
    }

    /**
     * Returns the live map; changes made through it show up in the next toMapParams call.
     */
    public Map<String, String> getExtraMap() {
        return extraMap;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setPushBySdk(boolean pushBySdk) {
        this.pushBySdk = pushBySdk;
    }

    public boolean isWithHoldPay() {
        return withHoldPay;
    }

    public void setWithHoldPay(boolean withHoldPay) {
        this.withHoldPay = withHoldPay;
    }

    // An order numbered by the game itself (cpOrderNo) needs a newer vendor app.
    public boolean hasSecondNum() {
        return !TextUtils.isEmpty(cpOrderNo);
    }

    // The key the pay callback is kept under until the result comes back.
    public String getCallbackKey() {
        // Both TextUtils.isEmpty cases fall through: with transNo null or "" and cpOrderNo "A1"
        // the key is "A1", and with transNo "T7" it is "T7".
        return TextUtils.isEmpty(transNo) ? cpOrderNo : transNo;
    }

    // Old vendor apps (< 1500) take the amount in yuan instead of fen.
    public void unitConvert() {
        try {
            // movePointLeft(2) divides by 100 without rounding: "600" becomes "6.00" and "5"
            // becomes "0.05". A null or non-numeric amount throws, is swallowed, and leaves
            // orderAmount unchanged. Each call divides again, so calling twice turns "600" into
            // "0.0600".
            orderAmount = new BigDecimal(orderAmount).movePointLeft(2).toPlainString();
        } catch (Exception ignored) {
        }
    }

    public Map<String, String> toMapParams() {
        // Starts from a copy of the extras so that named fields written afterwards override an
        // extra with the same key. A named field that is null is skipped, so an extra under that
        // key survives.
        Map<String, String> map = new HashMap<>(extraMap);
        put(map, "appId", appId);
        put(map, "cpOrderNumber", cpOrderNo);
        put(map, "productName", productName);
        put(map, "productDesc", productDesc);
        put(map, "orderAmount", orderAmount);
        put(map, "vivoSignature", vivoSignature);
        put(map, "extUid", extUid);
        put(map, "notifyUrl", notifyUrl);
        put(map, "expireTime", expireTime);
        put(map, "extInfo", extInfo);
        put(map, "cpAgreementNo", cpAgreementNo);
        put(map, "transNo", transNo);
        put(map, "uid", uid);
        put(map, "token", token);
        // Always present, as "true" or "false", even though other fields are dropped when null.
        map.put("pushBySdk", String.valueOf(pushBySdk));
        return map;
    }

    /**
     * Skips null values, so a key absent from the map means the field was never set.
     */
    private static void put(Map<String, String> map, String key, String value) {
        if (value != null) {
            map.put(key, value);
        }
    }

    @Override
    public String toString() {
        // Built from toMapParams, so it shows the same keys, including the extras.
        return "VivoPayInfo" + toMapParams();
    }

    /**
     * Every setter writes into one shared VivoPayInfo and returns the builder for chaining.
     */
    public static class Builder {
        private final VivoPayInfo info = new VivoPayInfo();

        public Builder setAppId(String appId) {
            info.appId = appId;
            return this;
        }

        public Builder setCpOrderNo(String cpOrderNo) {
            info.cpOrderNo = cpOrderNo;
            return this;
        }

        public Builder setProductName(String productName) {
            info.productName = productName;
            return this;
        }

        public Builder setProductDesc(String productDesc) {
            info.productDesc = productDesc;
            return this;
        }

        public Builder setOrderAmount(String orderAmount) {
            info.orderAmount = orderAmount;
            return this;
        }

        public Builder setVivoSignature(String vivoSignature) {
            info.vivoSignature = vivoSignature;
            return this;
        }

        public Builder setExtUid(String extUid) {
            info.extUid = extUid;
            return this;
        }

        public Builder setNotifyUrl(String notifyUrl) {
            info.notifyUrl = notifyUrl;
            return this;
        }

        public Builder setExpireTime(String expireTime) {
            info.expireTime = expireTime;
            return this;
        }

        public Builder setExtInfo(String extInfo) {
            info.extInfo = extInfo;
            return this;
        }

        /**
         * A later call with the same key replaces the earlier value. The extras are overridden in
         * toMapParams by named fields that are non-null.
         */
        public Builder appendExtParams(String key, String value) {
            info.extraMap.put(key, value);
            return this;
        }

        /**
         * Returns the same instance on every call, so later setter calls also change orders
         * already built.
         */
        public VivoPayInfo build() {
            return info;
        }
    }
}

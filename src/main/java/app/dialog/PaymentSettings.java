/*
 * Carries one order between the game's string parameters and a pay channel. The map constructor
 * reads eleven known keys, turning a missing or non-numeric number into 0 and missing text into
 * "". toParams writes the same eleven keys back, so a round trip keeps those fields, except that
 * null text comes back as "". resultCode, message and extras belong to neither map and are set
 * only on the object.
 */
package app.dialog;

import java.util.HashMap;

/**
 * One order on its way through a pay channel and back: what the game asked for, and the result
 * (resultCode 0 paid, 1 failed, 2 cancelled, -2 channel not ready).
 */
public class PaymentSettings {
    public int payId;
    public int payType;
    public int payMode;
    /** price in fen */
    public int timeout;
    public int channel;
    /** the game's order id */
    public String description = "";
    /** product name */
    public String orderNo = "";
    public String title = "";
    public String subject = "";
    public String merchantId = "";
    public String notifyUrl = "";
    /**
     * Starts at 1 (failed), so an order whose result is never set reads as failed.
     */
    public int resultCode = 1;
    public String message = "";
    /**
     * Not copied by the map constructor or by toParams.
     */
    public HashMap<String, Object> extras = new HashMap<>();

    public PaymentSettings() {
    }

    /**
     * Three keys differ from the field names they fill: "price" goes to timeout, "orderId" to
     * description and "productName" to orderNo.
     */
    public PaymentSettings(HashMap<String, String> params) {
        payId = toInt(params.get("payId"));
        payType = toInt(params.get("payType"));
        payMode = toInt(params.get("payMode"));
        // For example, "600" gives 600, while "6.00" fails to parse and gives 0.
        timeout = toInt(params.get("price"));
        channel = toInt(params.get("channel"));
        description = toText(params.get("orderId"));
        orderNo = toText(params.get("productName"));
        title = toText(params.get("title"));
        subject = toText(params.get("subject"));
        merchantId = toText(params.get("merchantId"));
        notifyUrl = toText(params.get("notifyUrl"));
    }

    /**
     * Numbers are written with String.valueOf, for example timeout 600 becomes "600". Text fields
     * go in as they are, so a null passed to a setter becomes a null value in the map.
     */
    public static HashMap<String, String> toParams(PaymentSettings settings) {
        HashMap<String, String> params = new HashMap<>();
        params.put("payId", String.valueOf(settings.payId));
        params.put("payType", String.valueOf(settings.payType));
        params.put("payMode", String.valueOf(settings.payMode));
        params.put("price", String.valueOf(settings.timeout));
        params.put("channel", String.valueOf(settings.channel));
        params.put("orderId", settings.description);
        params.put("productName", settings.orderNo);
        params.put("title", settings.title);
        params.put("subject", settings.subject);
        params.put("merchantId", settings.merchantId);
        params.put("notifyUrl", settings.notifyUrl);
        return params;
    }

    /**
     * Null input and any text Integer.parseInt rejects give 0. That covers "", "12a" and values
     * beyond the int range such as "3000000000", so a bad price cannot be told apart from a
     * missing one.
     */
    private static int toInt(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String toText(String s) {
        return s == null ? "" : s;
    }

    public int getPayId() {
        return payId;
    }

    public void setPayId(int payId) {
        this.payId = payId;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setPayMode(int payMode) {
        this.payMode = payMode;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int price) {
        this.timeout = price;
    }

    public int getChannel() {
        return channel;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String orderId) {
        this.description = orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String productName) {
        this.orderNo = productName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public HashMap<String, Object> getExtras() {
        return extras;
    }
}

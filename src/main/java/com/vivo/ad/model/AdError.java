/*
 * Holds a failed ad load's code and message, along with the request, ad and optional token it
 * belongs to, all fixed at construction.
 */
package com.vivo.ad.model;

/**
 * An ad load error: code, message, and the request and ad it belongs to.
 */
public class AdError {

    private final int errorCode;
    private final String errorMsg;
    private final String requestId;
    private final String adId;
    private final String token;

    public AdError(int errorCode, String errorMsg, String requestId, String adId) {
        // The four-argument form leaves the token null.
        this(errorCode, errorMsg, requestId, adId, null);
    }

    public AdError(int errorCode, String errorMsg, String requestId, String adId, String token) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.requestId = requestId;
        this.adId = adId;
        this.token = token;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        // Only the code and message are printed; the request, ad and token are left out.
        return "AdError{" + errorCode + ", " + errorMsg + "}";
    }
}

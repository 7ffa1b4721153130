/*
 * Signs requests for one app. The nonce and signature are fixed when the builder is made, so each
 * request sent with the same builder carries the same values, and getHeaders returns a new map on
 * each call.
 */
package com.vivo.mobilead.antifraud.network;

import com.vivo.mobilead.antifraud.util.HashUtil;
import com.vivo.mobilead.antifraud.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/** Signs a report request for one app: app id, key, nonce and a digest over them and the secret. */
public final class RequestBuilder {
    private final String appId;
    private final String appKey;
    private final String nonce;
    private final String sign;

    private RequestBuilder(String appId, String appKey, String appSecret) {
        this.appId = appId;
        this.appKey = appKey;
        this.nonce = StringUtils.createNonce();
        // The four parts are joined without separators before hashing; a null id or key enters as
        // the text null, as it does in the headers.
        this.sign = HashUtil.hash(appId + appKey + nonce + appSecret);
    }

    public static RequestBuilder create(String appId, String appKey, String appSecret) {
        return new RequestBuilder(appId, appKey, appSecret);
    }

    public String getNonce() {
        return nonce;
    }

    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("appId", String.valueOf(appId));
        headers.put("appKey", String.valueOf(appKey));
        headers.put("nonce", nonce);
        headers.put("sign", sign);
        return headers;
    }
}

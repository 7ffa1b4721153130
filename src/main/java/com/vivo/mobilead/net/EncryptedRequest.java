/*
 * Builds an HTTP request whose parameters are encrypted and signed before sending, and turns the
 * JSON response into an object. The constructor adds device info to the shared headers map. The
 * first getUrl call either encrypts a filled URL template or moves encrypted parameters into the
 * headers, then caches the result. parse reads the response body, decodes it with the charset the
 * response headers name, and passes the JSON to the optional parser.
 */
package com.vivo.mobilead.net;

import android.text.TextUtils;

import com.vivo.mobilead.manager.AdController;
import com.vivo.mobilead.parser.BaseParser;
import com.vivo.mobilead.util.CipherHelper;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.VOpenLog;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

import org.json.JSONException;
import org.json.JSONObject;

public class EncryptedRequest extends ApiRequest {

    /**
     * Holds the final URL built by getUrl. While it is null or empty, getUrl rebuilds it, so the
     * encryption work normally runs once.
     */
    private String cachedBody;

    /**
     * Shared with getUrl, which adds encrypted and signature entries to this map and removes
     * plaintext ones.
     */
    public HashMap<String, String> headers = null;

    private BaseParser parser;


    public EncryptedRequest(int method, String url, HashMap<String, String> headers, RequestOptions options, BaseParser parser) {
        super(method, url, options);
        this.headers = headers;
        this.parser = parser;
        // getUrl checks this flag to decide whether to encrypt at all.
        this.setEncrypted(true);
        // An empty map replaces null so that putDeviceInfo and the later header edits always have
        // a map to write into.
        if (this.headers == null) {
            this.headers = new HashMap<String, String>();
        }
        RequestParams.putDeviceInfo(this.headers);
    }

    @Override
    public Object parse(NetworkResponse response) throws RequestException {
        try {
            // If reading the stream fails, the stack trace is printed and decoding continues with
            // this empty array.
            byte[] data = new byte[0];
            try {
                data = HttpUtils.readAllBytes(response.stream);
            } catch (IOException e) {
                e.printStackTrace();
            }
            String body = new String(data, HttpUtils.getHeaderAttribute(response.headers, StringDecoder2.decodeString(new byte[]{}, 179)));
            JSONObject bodyJson;
            try {
                body = HttpUtils.identity(body);
                bodyJson = new JSONObject(body);
                LogUtil.info(StringDecoder.decodeString(new byte[]{}, 127), StringDecoder.decodeString(new byte[]{}, 38) + body);
            } catch (JSONException e) {
                LogUtil.error(StringDecoder2.decodeString(new byte[]{}, 70), StringDecoder.decodeString(new byte[]{}, 78), e);
                throw new RequestException(402120, StringDecoder2.decodeString(new byte[]{}, 32));
            } catch (Exception e) {
                LogUtil.error(StringDecoder.decodeString(new byte[]{}, 119), StringDecoder2.decodeString(new byte[]{}, 48), e);
                throw new RequestException(402121, StringDecoder.decodeString(new byte[]{}, 39));
            }
            // With no parser, a valid response still yields null.
            return parser != null ? parser.parse(bodyJson) : null;
        } catch (UnsupportedEncodingException e) {
            LogUtil.error(StringDecoder2.decodeString(new byte[]{}, 3), StringDecoder2.decodeString(new byte[]{}, 198), e);
        } catch (JSONException e) {
            LogUtil.error(StringDecoder2.decodeString(new byte[]{}, 156), StringDecoder.decodeString(new byte[]{}, 74), e);
        }
        throw new RequestException(402121, StringDecoder.decodeString(new byte[]{}, 169));
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public String getUrl() {
        if (TextUtils.isEmpty(cachedBody)) {
            boolean success = true;
            CipherHelper encryptHelper = CipherHelper.getInstance();
            String url = super.getUrl();
            // Type 1 carries its parameters in the URL; other types carry them in the headers.
            if (this.getType() == 1) {
                String getUrl = RequestParams.fillTemplate(url, headers);
                // Stays empty when encryption is off, so the plain branch below is used.
                String encryptedUrl = "";
                try {
                    if (this.isEncrypted()) {
                        encryptedUrl = encryptHelper.encrypt(getUrl, encryptHelper.getKey());
                    }
                } catch (Throwable throwable) {
                    success = false;
                    VOpenLog.w(StringDecoder.decodeString(new byte[]{}, 84),
                             StringDecoder.decodeString(new byte[]{}, 25) + throwable.getMessage());
                }
                String result;
                // A failed or disabled encryption falls back to the plain filled URL, under a
                // different query parameter and signature arguments.
                if (this.isEncrypted() && success) {
                    result = HttpUtils.appendQueryParam(encryptedUrl, StringDecoder2.decodeString(new byte[]{}, 51),
                            HttpUtils.signQueries(getUrl, false, encryptedUrl, false));
                } else {
                    result = HttpUtils.appendQueryParam(getUrl, StringDecoder2.decodeString(new byte[]{}, 236),
                            HttpUtils.signQueries(getUrl, true, "", false));
                }
                LogUtil.info(StringDecoder.decodeString(new byte[]{}, 85), StringDecoder2.decodeString(new byte[]{}, 113) + result);
                cachedBody = result;
            } else {
                cachedBody = url;
                if (this.isEncrypted()) {
                    try {
                        byte[] key = encryptHelper.getKey();
                        // Only header entries whose keys RequestParams.getKeys returns are
                        // encrypted. The results are merged back into the headers.
                        Map<String, String> encryptedParams = RequestParams.pickParams(headers, RequestParams.getKeys());
                        encryptedParams = encryptHelper.encrypt(encryptedParams, key);
                        if (encryptedParams != null && encryptedParams.size() > 0) {
                            headers.putAll(encryptedParams);
                        }
                    } catch (Throwable throwable) {
                        success = false;
                        String unitId = "";
                        String appId = "";
                        String adSource = "";
                        if (headers != null) {
                            unitId = headers.get(StringDecoder.decodeString(new byte[]{}, 212));
                            appId = headers.get(StringDecoder.decodeString(new byte[]{}, 73));
                            adSource = headers.get(StringDecoder.decodeString(new byte[]{}, 48));
                        }
                        // The error report uses the unitId, appId and adSource values taken from
                        // the headers, or empty strings.
                        AdController.getInstance().reportError(throwable, true, unitId, appId, adSource);
                        VOpenLog.w(StringDecoder2.decodeString(new byte[]{}, 221), StringDecoder2.decodeString(new byte[]{}, 33) + throwable.getMessage());
                    }
                }
                // Signing happens after the encrypted values are merged and before the plaintext
                // keys are removed, so the signature sees both.
                HttpUtils.putSignHeader(cachedBody, headers);
                if (this.isEncrypted() && success) {
                    // 加密参数
                    for (String key : RequestParams.getKeys()) {
                        headers.remove(key);
                    }
                }
            }
            // This is false after any caught encryption failure, and true when encryption is off.
            setEncryptionOk(success);
        }
        return cachedBody;
    }


}

/*
 * Sends one request carrying a click URL and the current time, parses the reply into an AdInfo,
 * and passes the outcome to an optional listener. The constructor builds the EncryptedRequest
 * once, and each call makes a new HttpRequester for it.
 */
package com.vivo.mobilead.net;

import com.vivo.mobilead.model.AdInfo;
import com.vivo.mobilead.model.ClickMode;
import com.vivo.mobilead.parser.AdObjectParser;
import com.vivo.mobilead.util.ClickReporter;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import strings.decode.StringDecoder2;

public class RequestTask implements Callable<AdInfo> {

    private EncryptedRequest request;
    private ResponseListener listener;

    public RequestTask(String clickUrl, ResponseListener listener) {
        this.listener = listener;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(StringDecoder2.decode(new byte[]{}, 109), clickUrl);
        String time = String.valueOf(ClickReporter.currentTime());
        params.put(StringDecoder2.decode(new byte[]{}, 179), time);
        // AdObjectParser turns the response into the object that call casts to AdInfo.
        request = new EncryptedRequest(2,
                ClickMode.REQUEST_URL,
                params,
                null,
                new AdObjectParser());
    }

    @Override
    public AdInfo call() throws Exception {
        HttpRequester client = new HttpRequester(request);
        try {
            AdInfo ad = (AdInfo) client.request();
            // The listener is optional, so every callback is guarded.
            if (listener != null) {
                listener.onSuccess(ad);
            }
            return ad;
        } catch (RequestException e) {
            if (listener != null) {
                listener.onFailure(e.getErrorCode(), e.getErrorMessage());
            }
        }
        return null;
    }
}

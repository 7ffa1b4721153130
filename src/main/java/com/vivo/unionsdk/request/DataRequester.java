package com.vivo.unionsdk.request;

import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.HashMap;
import java.util.Map;

// Sends a request on a worker thread (HttpRequestTask); method 0 posts the params, 1 is a plain get.
public class DataRequester {
    public static void requestData(String url, Map<String, String> params, DataLoadListener listener, DataParser parser) {
        request(url, 0, params, listener, parser);
    }

    public static void request(String url, int requestMethod, Map<String, String> params, DataLoadListener listener,
                               DataParser parser) {
        HashMap<String, String> body = params == null ? null : new HashMap<>(params);
        ThreadUtils.runOnWorkerThread(new HttpRequestTask(body, requestMethod, url, listener, parser));
    }
}

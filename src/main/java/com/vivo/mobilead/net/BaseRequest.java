package com.vivo.mobilead.net;

/**
 * Base of the SDK's requests: request() sends once, requestWithRetry(n) up to n times.
 */
public class BaseRequest {

    public Object request() throws RequestException {
        return null;
    }

    public Object requestWithRetry(int retryNum) throws RequestException {
        return request();
    }
}

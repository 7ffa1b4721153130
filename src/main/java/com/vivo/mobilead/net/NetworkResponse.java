package com.vivo.mobilead.net;

import java.io.InputStream;
import java.util.Map;

/**
 * A 200 answer: its body stream and its headers (one value per name).
 */
public class NetworkResponse {

    public final InputStream stream;
    public final Map<String, String> headers;

    public NetworkResponse(InputStream stream, Map<String, String> headers) {
        this.stream = stream;
        this.headers = headers;
    }
}

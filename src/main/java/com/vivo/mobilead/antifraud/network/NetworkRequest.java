/*
 * Sends one payload by HTTP POST and retries in a loop until it gets a 200 answer or the callback
 * says to stop. send builds a RequestState with the payload, key and attempt limit and attaches it
 * to the callback before the first try. Each try opens a new connection, sets the signing headers
 * and then the caller's, writes the payload and passes the body to onResponse. Any other outcome
 * goes to handleError, and a true result ends the loop.
 */
package com.vivo.mobilead.antifraud.network;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import strings.decode.StringDecoder;

/**
 * Posts a report payload to the anti-fraud server (its address is a hidden string) and hands the
 * answer to the callback; a failed attempt goes to Callback.handleError, which says whether to try again.
 */
public final class NetworkRequest {
    /** Failure codes given to handleError: no answer (0), the server answered with an error status (2). */
    public static final int ERROR_NETWORK = 0;
    public static final int ERROR_HTTP = 2;

    private static final int TIMEOUT_MILLIS = 10000;

    private RequestBuilder builder;

    public NetworkRequest setBuilder(RequestBuilder builder) {
        this.builder = builder;
        return this;
    }

    public void send(byte[] payload, boolean skipCallback, Map<String, String> headers, Callback<?> callback) {
        RequestState state = new RequestState();
        state.payload = payload;
        state.skipCallback = skipCallback;
        state.maxAttempts = callback.maxAttempts;
        // The key is the builder's nonce, or null without a builder.
        state.key = builder != null ? builder.getNonce() : null;
        // Must be set before any attempt, since handleError reads and counts through it.
        callback.state = state;
        while (true) {
            String message;
            int code;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(StringDecoder.decode(new byte[]{}, 1)).openConnection();
                try {
                    connection.setConnectTimeout(TIMEOUT_MILLIS);
                    connection.setReadTimeout(TIMEOUT_MILLIS);
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    if (builder != null) {
                        for (Map.Entry<String, String> header : builder.getHeaders().entrySet()) {
                            connection.setRequestProperty(header.getKey(), header.getValue());
                        }
                    }
                    // Caller headers come after the signing ones, so a caller header with the same
                    // name replaces it.
                    if (headers != null) {
                        for (Map.Entry<String, String> header : headers.entrySet()) {
                            connection.setRequestProperty(header.getKey(), header.getValue());
                        }
                    }
                    OutputStream out = connection.getOutputStream();
                    out.write(state.payload);
                    out.close();
                    int status = connection.getResponseCode();
                    // Only 200 counts as success; any other status, 204 included, is an HTTP
                    // error.
                    if (status == HttpURLConnection.HTTP_OK) {
                        // An exception thrown by onResponse is caught below like a network failure
                        // and leads to another attempt.
                        callback.onResponse(readAll(connection.getInputStream()));
                        return;
                    }
                    message = connection.getResponseMessage();
                    code = ERROR_HTTP;
                } finally {
                    // Runs on success, on an error status and on exceptions thrown after the
                    // connection opened.
                    connection.disconnect();
                }
            } catch (Exception e) {
                message = e.toString();
                code = ERROR_NETWORK;
            }
            // There is no pause between attempts. With retry on and a limit of 3, failures bring
            // the count to 1, 2 and 3, and the third ends the loop; with retry off the first
            // failure ends it.
            if (callback.handleError(message, code)) {
                return;
            }
        }
    }

    private static String readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }

    /** One report being sent: its payload, its key (for the failed-request cache) and its attempts. */
    public static final class RequestState {
        public byte[] payload;
        public String key;
        public boolean skipCallback;
        public int attempts;
        public int maxAttempts;
    }

    /** Receives the server's answer; handleError counts the attempt and returns true once no attempt is left. */
    public abstract static class Callback<T> {
        private final boolean retry;
        private final int maxAttempts;
        public RequestState state;

        public Callback(boolean retry, int maxAttempts) {
            this.retry = retry;
            this.maxAttempts = maxAttempts;
        }

        public abstract void onResponse(String response);

        /**
         * A limit of 0 or 1 still allows exactly one attempt, since the count is 1 after the first
         * failure.
         */
        public boolean handleError(String message, int code) {
            state.attempts++;
            return !retry || state.attempts >= state.maxAttempts;
        }
    }
}

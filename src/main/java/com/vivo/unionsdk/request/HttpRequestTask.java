/*
 * Performs one HTTP request when doTask runs, and does nothing if SdkInitializer reports it
 * disabled. It opens a connection, picks the method from requestMethod, adds a signature pair to
 * the parameters and writes them as a form-encoded or JSON body. On HTTP 200 with a parser, it
 * reads the body as UTF-8 text, parses it as JSON and hands the parsed result to the callback.
 * Otherwise a StreamCallback gets the raw stream, and failures go to the callback as LoadError
 * codes 0, 1 or 2. Both the stream and the connection are closed in the finally block.
 */
package com.vivo.unionsdk.request;

import android.text.TextUtils;

import com.vivo.unionsdk.auth.SdkInitializer;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

import org.json.JSONObject;

public class HttpRequestTask extends SafetyTask {


    /**
     * The value 1 selects the first of two method names given to setRequestMethod; any other value
     * selects the second.
     */
    private int requestMethod = 0;
    private String url;
    private HashMap<String, String> params;
    private DataLoadListener callback;
    private DataParser parser;
    /**
     * When true, an extra request property is set and the parameters are sent as one JSON object
     * instead of form encoding.
     */
    private boolean sendJson = false;

    private static final Charset UTF8_CHARSET = StandardCharsets.UTF_8;

    public HttpRequestTask(HashMap<String, String> params, int requestMethod, String url, DataLoadListener callback, DataParser parser) {
        // The caller's map is kept by reference and changed by doTask when the signature entry is
        // put into it.
        this.params = params;
        this.url = url;
        this.callback = callback;
        this.parser = parser;
        this.requestMethod = requestMethod;
    }

    /**
     * Example: {a=1, b=null} gives "a=1&b=&", in HashMap iteration order and with a trailing '&'.
     * An empty map gives "". An encoding exception discards everything and returns "".
     */
    private String encodeParams(Map<String, String> params) {
        StringBuilder body = new StringBuilder();
        try {
            Set<Map.Entry<String, String>> entries = params.entrySet();

            for ( Map.Entry<String,String> entry : entries ) {
                body.append(URLEncoder.encode(entry.getKey(), UTF8_CHARSET.name()));
                body.append('=');
                body.append(entry.getValue() == null ? "" : URLEncoder.encode(entry.getValue(), UTF8_CHARSET.name()));
                body.append('&');
            }
            return body.toString();
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    @Override
    public void doTask() {
        // Returns without calling the callback, so listeners get no result at all.
        if ( !SdkInitializer.getInstance().isEnabled() ) {
            return;
        }
        HttpURLConnection connection = null;
        // read response
        InputStream inputStream = null;
        // how the request ended picks the log written when closing the stream fails
        boolean completed = false;
        boolean failureHandled = false;
        try {
            URL invokeUrl = new URL(url);
            connection = (HttpURLConnection) invokeUrl.openConnection();
            if ( requestMethod == 1 ) {
                connection.setRequestMethod(StringDecoder2.decodeString(new byte[]{}, 211));
            }
            else {
                connection.setRequestMethod(StringDecoder2.decodeString(new byte[]{}, 37));
            }

            // Only the connect timeout is set; the read timeout keeps the HttpURLConnection
            // default of 0, which waits indefinitely.
            connection.setConnectTimeout(5000);
            connection.setDoInput(true);
            connection.setInstanceFollowRedirects(true);
            if ( sendJson ) {
                connection.setRequestProperty(StringDecoder2.decodeString(new byte[]{}, 72), StringDecoder.decodeString(new byte[]{}, 146));
            }

            if (params != null) {
                connection.setDoOutput(true);
                // Only an array with at least two elements is used, with element 0 as the key and
                // element 1 as the value, and only when both are non-empty.
                String[] signArray = UrlHelpers.getSignParamForPostRequest(params);
                String rndStr = null;
                String sigStr = null;
                if ( signArray.length > 1 ) {
                    rndStr = signArray[0];
                    sigStr = signArray[1];
                }
                if (!TextUtils.isEmpty(rndStr) && !TextUtils.isEmpty(sigStr)) {
                    params.put(rndStr, sigStr);
                }

                // Getting the output stream connects, so the method and request properties must
                // already be set above. PrintWriter writes in the platform default charset, while
                // the response is read as UTF-8.
                PrintWriter writer = new PrintWriter(connection.getOutputStream());
                String body;
                if ( sendJson ) {
                    JSONObject jsonBody = new JSONObject(params);
                    body = jsonBody.toString();
                }
                else {
                    body = encodeParams(params);
                }
                writer.write(body);
                writer.flush();
                writer.close();
            }
            // With no body written, this call is what sends the request.
            int respCode = connection.getResponseCode();
            if (respCode == HttpURLConnection.HTTP_OK && parser != null) {
                inputStream = connection.getInputStream();
                BufferedReader rd = new BufferedReader(new InputStreamReader(inputStream, UTF8_CHARSET));
                StringBuilder result = new StringBuilder();
                String line;
                while (null != (line = rd.readLine())) {
                    result.append(line);
                    // readLine strips line endings, so a separator is appended after every line,
                    // including the last.
                    result.append(StringDecoder2.decodeString(new byte[]{}, 66));
                }
                try {
                    JSONObject jsonObject;
                    jsonObject = new JSONObject(result.toString());
                    DataResponse data = parser.parseData(jsonObject);
                    if (callback != null) {
                        callback.onDataLoadSucceeded(data);
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onDataLoadFailed(new LoadError(1));
                    }
                    LOG.e(StringDecoder.decodeString(new byte[]{}, 91), StringDecoder.decodeString(new byte[]{}, 172), e);
                }
            } else if ( callback instanceof StreamCallback ) {
                inputStream = connection.getInputStream();
                if (inputStream == null) {
                    callback.onDataLoadFailed(new LoadError(2));
                }
                else {
                    ((StreamCallback)callback).handleStream(inputStream);
                }
            }
            else {
                if (callback != null) {
                    callback.onDataLoadFailed(new LoadError(2));
                }
            }
            completed = true;
        } catch (Exception e1) {
            if ( callback != null ) {
                callback.onDataLoadFailed(new LoadError(0));
            }
            LOG.e(StringDecoder2.decodeString(new byte[]{}, 111), StringDecoder2.decodeString(new byte[]{}, 182), e1);
            failureHandled = true;
        }
        finally {

            if ( inputStream != null  ) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    if (completed) {
                        LOG.e(StringDecoder2.decodeString(new byte[]{}, 21), StringDecoder2.decodeString(new byte[]{}, 32), e);
                    } else if (failureHandled) {
                        LOG.e(StringDecoder.decodeString(new byte[]{}, 24), StringDecoder.decodeString(new byte[]{}, 11), e);
                    } else {
                        LOG.e(StringDecoder2.decodeString(new byte[]{}, 119), StringDecoder.decodeString(new byte[]{}, 235), e);
                    }
                    // A close failure also calls onDataLoadFailed with a null error, which can
                    // come after a success or failure call already made, so listeners may be
                    // called twice.
                    if (callback != null) {
                        callback.onDataLoadFailed(null);
                    }
                }
            }
            if ( connection != null ) {
                connection.disconnect();
            }
        }
    }
}

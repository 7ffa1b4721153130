/*
 * Owns one shared OkHttpClient and wraps GET and POST requests in Payload objects that hold the
 * status code, the message and either body text or bytes. Blocking methods run the call on the
 * caller's thread and return the filled Payload. The async methods enqueue the call and hand a
 * Payload to an HttpCallback on OkHttp's callback thread. buildUrl adds query parameters for the
 * GET variants. The POST helpers pick a media type and then pass the body to postRequest,
 * postForBytes or postAsync.
 */
package app.storage.model;

import java.io.IOException;
import java.net.Proxy;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import app.util.AppLog2;
import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class HttpClientManager {

    public static ReentrantLock lock = new ReentrantLock();
    /**
     * Status code placed in the Payload of an async request that failed with an IOException, so
     * callbacks can tell it apart from any HTTP status.
     */
    public static int failureStatusCode = -1;
    public static HttpClientManager instance;
    public static String TAG = "HttpClientManager";

    public OkHttpClient client;
    public HttpConfig config;

    public static String getTag() {
        return TAG;
    }

    /**
     * Creates the instance on first use. The second null check inside the lock stops two threads
     * that both saw null from each building one.
     */
    public static HttpClientManager getInstance() {
        if (instance == null) {
            lock.lock();
            if (instance == null) {
                instance = new HttpClientManager();
            }
            lock.unlock();
        }
        return instance;
    }

    /**
     * All three timeouts come from a new HttpConfig in seconds, 60 by default, and Proxy.NO_PROXY
     * makes requests bypass any system proxy. If building fails, client stays null, and the
     * request methods' try blocks catch the resulting exceptions.
     */
    public HttpClientManager() {
        try {
            this.config = new HttpConfig();
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            client = builder
                    .connectTimeout(config.connectTimeout, TimeUnit.SECONDS)
                    .readTimeout(config.readTimeout, TimeUnit.SECONDS)
                    .writeTimeout(config.writeTimeout, TimeUnit.SECONDS)
                    .proxy(Proxy.NO_PROXY)
                    .build();
        } catch (Exception e) {
        }
    }

    /**
     * Blocks until the whole response body has been read into a String. On any exception it prints
     * the trace and returns a Payload holding only the fields set before the failure, for example
     * a status code with no body.
     */
    public Payload get(String url, Map<String, String> params) {
        url = buildUrl(url, params);
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        Payload payload = new Payload();
        try {
            Response response = client.newCall(request).execute();
            payload.setStatusCode(response.code());
            payload.setStatusMessage(response.message());
            payload.setBody(response.body().string());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return payload;
    }

    public Payload get(String url) {
        return get(url, null);
    }

    /**
     * Returns right after enqueueing, and results arrive later on an OkHttp worker thread. The tag
     * is attached to the request through Request.Builder.tag.
     */
    public void getAsync(String url, Map<String, String> params, HttpApi.HttpCallback callback, String tag) {
        try {
            url = buildUrl(url, params);
            Request request = new Request.Builder()
                    .url(url)
                    .tag(tag)
                    .get()
                    .build();
            // Created before enqueueing and captured by the callback, which fills it once, from
            // either onFailure or onResponse.
            Payload payload = new Payload();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    AppLog2.logInfo(HttpClientManager.getTag(), StringDecoder2.decode(new byte[]{}, 113) + e.toString());
                    // With a null callback the request still runs and is only logged.
                    if (callback != null) {
                        payload.setStatusCode(failureStatusCode);
                        payload.setStatusMessage(e.getMessage());
                        callback.onResult(payload);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    AppLog2.logInfo(HttpClientManager.getTag(), StringDecoder.decodeString(new byte[]{}, 7) + response.toString());
                    if (callback != null) {
                        payload.setStatusCode(response.code());
                        payload.setStatusMessage(response.message());
                        payload.setBody(response.body().string());
                        callback.onResult(payload);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * postText, postBytes and postBinary differ only in the body's media type and where they send
     * it. postBytes goes through postForBytes, so the reply is kept as raw bytes; the other two
     * read it as text through postRequest.
     */
    public Payload postText(String url, String postString) {
        return postRequest(url, RequestBody.create(MediaType.parse(StringDecoder2.decode(new byte[]{}, 174)), postString));
    }

    public Payload postBytes(String url, byte[] paras) {
        return postForBytes(url, RequestBody.create(MediaType.parse(StringDecoder.decodeString(new byte[]{}, 89)), paras));
    }

    /**
     * Synchronous like get. Failures are logged with a stack trace, and the Payload keeps whatever
     * fields were set before the exception.
     */
    public Payload postRequest(String url, RequestBody body) {
        AppLog2.logInfo(TAG, StringDecoder.decodeString(new byte[]{}, 123) + url + StringDecoder.decodeString(new byte[]{}, 151) + body.toString());
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        Payload payload = new Payload();
        try {
            Response response = client.newCall(request).execute();
            payload.setStatusCode(response.code());
            payload.setStatusMessage(response.message());
            payload.setBody(response.body().string());
        } catch (Exception e) {
            AppLog2.logDebugWithTrace(TAG, e.getMessage());
        }
        return payload;
    }

    public void postTextAsync(String url, String postString, HttpApi.HttpCallback callback, String tag) {
        postAsync(url, RequestBody.create(MediaType.parse(StringDecoder.decodeString(new byte[]{}, 167)), postString), callback, tag);
    }


    /**
     * Logging happens before the try block, so it runs even if building the request fails. Any
     * exception inside the try is dropped, and the callback is not called.
     */
    public final void postAsync(String url, RequestBody body, HttpApi.HttpCallback callback, String tag) {
        AppLog2.logInfo(TAG, StringDecoder.decodeString(new byte[]{}, 58) + url + StringDecoder2.decode(new byte[]{}, 237) + body.toString());
        try {
            Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .tag(tag)
                    .build();
            Payload payload = new Payload();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    AppLog2.logInfo(HttpClientManager.getTag(), StringDecoder.decodeString(new byte[]{}, 115) + e.toString());
                    if (callback != null) {
                        payload.setStatusCode(failureStatusCode);
                        payload.setStatusMessage(e.getMessage());
                        callback.onResult(payload);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    AppLog2.logInfo(HttpClientManager.getTag(), StringDecoder2.decode(new byte[]{}, 199) + response.toString());
                    if (callback != null) {
                        payload.setStatusCode(response.code());
                        payload.setStatusMessage(response.message());
                        payload.setBody(response.body().string());
                        callback.onResult(payload);
                    }
                }
            });
        } catch (Exception e) {

        }
    }


    /**
     * Null or empty params return url unchanged. The first entry gets one separator when url lacks
     * the marker string. Every later entry, or every entry when the marker is present, gets a
     * different one. Keys and values are appended as given, in the map's iteration order.
     */
    public final String buildUrl(String url, Map<String, String> params) {
        if (params == null) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        boolean isFirst = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (isFirst && !url.contains(StringDecoder2.decode(new byte[]{}, 100))) {
                sb.append(StringDecoder.decodeString(new byte[]{}, 178))
                        .append(entry.getKey())
                        .append(StringDecoder.decodeString(new byte[]{}, 99))
                        .append(entry.getValue());
                isFirst = false;
                continue;
            }
            sb.append(StringDecoder.decodeString(new byte[]{}, 31))
                    .append(entry.getKey())
                    .append(StringDecoder2.decode(new byte[]{}, 108))
                    .append(entry.getValue());
        }
        return sb.toString();
    }

    public Payload postBinary(String url, byte[] data) {
        return postRequest(url, RequestBody.create(MediaType.parse(StringDecoder.decodeString(new byte[]{}, 205)), data));
    }

    /**
     * Same flow as postRequest, but the reply is stored with setData as a byte array instead of a
     * String body.
     */
    public Payload postForBytes(String url, RequestBody body) {
        AppLog2.logInfo(TAG, StringDecoder2.decode(new byte[]{}, 123) + url + StringDecoder.decodeString(new byte[]{}, 73) + body.toString());
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        Payload payload = new Payload();
        try {
            Response response = client.newCall(request).execute();
            payload.setStatusCode(response.code());
            payload.setStatusMessage(response.message());
            payload.setData(response.body().bytes());
        } catch (Exception e) {
            AppLog2.logDebugWithTrace(TAG, e.getMessage());
        }
        return payload;
    }
}

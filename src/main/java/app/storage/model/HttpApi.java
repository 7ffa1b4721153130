/*
 * Thin facade over the HttpClientManager singleton for blocking GET and POST calls that return a
 * Payload. Building an instance makes sure the shared client exists first.
 */
package app.storage.model;

import android.util.Log;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class HttpApi {

    public HttpApi() {
        new HttpConfig();
        initClient();
    }

    public final void initClient() {
        HttpClientManager.getInstance();
    }

    public Payload get(String url) {
        return get(url, null);
    }

    /**
     * Any exception from the manager is swallowed, and a fresh empty Payload is returned instead.
     */
    public Payload get(String url, Map<String, String> params) {
        Payload payload = new Payload();
        try {
            payload = HttpClientManager.getInstance().get(url, params);
        } catch (Exception e) {
        }
        return payload;
    }

    public Payload post(String url, String postString) {
        return postBody(url, RequestBody.create(MediaType.parse(StringDecoder.decodeString(new byte[]{}, 74)), postString));
    }

    /**
     * Logs the URL and the body description to the Android log, then sends synchronously; errors
     * are handled inside postRequest.
     */
    public final Payload postBody(String url, RequestBody body) {
        String printString = StringDecoder2.decode(new byte[]{}, 100) + url + StringDecoder.decodeString(new byte[]{}, 131) + body.toString();
        Log.i(StringDecoder2.decode(new byte[]{}, 213), printString);
        return HttpClientManager.getInstance().postRequest(url, body);
    }

    /**
     * Receives the result of an asynchronous request.
     */
    public interface HttpCallback {
        void onResult(Payload payload);
    }

}

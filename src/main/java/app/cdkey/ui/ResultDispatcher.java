/*
 * Gives callers one shared instance, created on first getInstance call, that forwards a boolean
 * result to a single registered callback. setCallback must run before notifyResponse, because the
 * callback starts as null.
 */
package app.cdkey.ui;

import strings.decode.StringDecoder2;

public class ResultDispatcher {

    public static ResultDispatcher instance;
    public ResponseCallback callback;

    public ResultDispatcher() {
        // Decoded value is not used.
        StringDecoder2.decodeString(new byte[] {}, 207);
        callback = null;
    }

    public static ResultDispatcher getInstance() {
        if(instance == null) {
            instance = new ResultDispatcher();
        }
        return instance;
    }

    /**
     * Throws NullPointerException if no callback has been set.
     */
    public void notifyResponse (boolean result) { callback.onResponse(result); }

    public void setCallback(ResponseCallback callback) {this.callback = callback;}

    /**
     * Callback notified with a boolean result.
     */
    public interface ResponseCallback {
        void onResponse(boolean result);
    }
}

/*
 * Receives calls from page script, each carrying one JSON string, and hands a PageInfo built from
 * it to the single listener set by setListener. The listener is checked before parsing, so with no
 * listener a call neither parses nor logs. Parse errors are logged and swallowed, so nothing is
 * thrown back into the page. getAdsData catches every Exception, listener failures included, while
 * the other methods catch only JSONException.
 */
package com.vivo.mobilead.unified.base.view.info;

import android.webkit.JavascriptInterface;

import com.vivo.mobilead.util.LogUtil;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Methods exposed to the page's JavaScript; each one parses the JSON argument and forwards it to the listener.
 */
public class JsBridge {
    /**
     * Null after dispose, which makes every bridge call a no-op.
     */
    private JsBridgeListener listener;

    /**
     * One callback for each script-facing method below; implementations receive the parsed
     * argument and read their own keys from it.
     */
    public interface JsBridgeListener {
        void onAdsConvert(PageInfo pageInfo);

        void onAdsDataRequest(PageInfo pageInfo);

        void onCloseWebview(PageInfo pageInfo);

        void onTrack(PageInfo pageInfo);

        void onVideoCallbackRequest(PageInfo pageInfo);

        void onVideoState(PageInfo pageInfo);

        void onVideoStateRegister(PageInfo pageInfo);

        void onVisibilityRegister(PageInfo pageInfo);
    }

    @JavascriptInterface
    public void reduceTime(String str) {
    }

    /**
     * Can be called while script calls are in flight; each bridge method reads the field once, so
     * it sees either the old or the new listener.
     */
    public void setListener(JsBridgeListener jsBridgeListener) {
        this.listener = jsBridgeListener;
    }

    @JavascriptInterface
    public void setVideoState(String json) {
        try {
            // Read into a local once, so a setListener(null) between the null check and the call
            // cannot cause a NullPointerException.
            JsBridgeListener jsBridgeListener = this.listener;
            if (jsBridgeListener != null) {
                jsBridgeListener.onVideoState(new PageInfo(new JSONObject(json)));
            }
        } catch (JSONException e) {
            LogUtil.error(StringDecoder.decodeString(new byte[]{}, 231),
                    StringDecoder2.decodeString(new byte[]{}, 191), e);
        }
    }

    @JavascriptInterface
    public void getAdsData(String json) {
        // Catches any Exception, so a failure inside the listener's reply is logged instead of
        // propagating into the bridge call.
        try {
            JsBridgeListener jsBridgeListener = this.listener;
            if (jsBridgeListener != null) {
                jsBridgeListener.onAdsDataRequest(new PageInfo(new JSONObject(json)));
            }
        } catch (Exception e) {
            LogUtil.error(StringDecoder.decodeString(new byte[]{}, 191),
                    StringDecoder.decodeString(new byte[]{}, 166), e);
        }
    }

    @JavascriptInterface
    public void registerVisibilityStateChange(String json) {
        try {
            JsBridgeListener jsBridgeListener = this.listener;
            if (jsBridgeListener != null) {
                jsBridgeListener.onVisibilityRegister(new PageInfo(new JSONObject(json)));
            }
        } catch (JSONException e) {
            LogUtil.error(StringDecoder2.decodeString(new byte[]{}, 118),
                    StringDecoder2.decodeString(new byte[]{}, 102), e);
        }
    }

    @JavascriptInterface
    public void sendTrack(String json) {
        try {
            JsBridgeListener jsBridgeListener = this.listener;
            if (jsBridgeListener != null) {
                jsBridgeListener.onTrack(new PageInfo(new JSONObject(json)));
            }
        } catch (JSONException e) {
            LogUtil.error(StringDecoder2.decodeString(new byte[]{}, 29),
                    StringDecoder.decodeString(new byte[]{}, 85), e);
        }
    }

    @JavascriptInterface
    public void closeWebview(String json) {
        try {
            JsBridgeListener jsBridgeListener = this.listener;
            if (jsBridgeListener != null) {
                jsBridgeListener.onCloseWebview(new PageInfo(new JSONObject(json)));
            }
        } catch (JSONException e) {
            LogUtil.error(StringDecoder.decodeString(new byte[]{}, 219),
                    StringDecoder.decodeString(new byte[]{}, 152), e);
        }
    }

    @JavascriptInterface
    public void adsConvert(String json) {
        try {
            JsBridgeListener jsBridgeListener = this.listener;
            if (jsBridgeListener != null) {
                jsBridgeListener.onAdsConvert(new PageInfo(new JSONObject(json)));
            }
        } catch (JSONException e) {
            LogUtil.error(StringDecoder.decodeString(new byte[]{}, 25),
                    StringDecoder.decodeString(new byte[]{}, 173), e);
        }
    }

    @JavascriptInterface
    public void registerVideoStateChange(String json) {
        try {
            JsBridgeListener jsBridgeListener = this.listener;
            if (jsBridgeListener != null) {
                jsBridgeListener.onVideoStateRegister(new PageInfo(new JSONObject(json)));
            }
        } catch (JSONException e) {
            LogUtil.error(StringDecoder2.decodeString(new byte[]{}, 169),
                    StringDecoder.decodeString(new byte[]{}, 1), e);
        }
    }

    @JavascriptInterface
    public void requestVideoCallback(String json) {
        try {
            JsBridgeListener jsBridgeListener = this.listener;
            if (jsBridgeListener != null) {
                jsBridgeListener.onVideoCallbackRequest(new PageInfo(new JSONObject(json)));
            }
        } catch (JSONException e) {
            LogUtil.error(StringDecoder2.decodeString(new byte[]{}, 93),
                    StringDecoder2.decodeString(new byte[]{}, 164), e);
        }
    }
}

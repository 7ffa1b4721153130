/*
 * Declares static native entry points and a Java callback path for responses. The class loads no
 * library itself, so the library implementing these methods must be loaded before any call, or the
 * JVM throws UnsatisfiedLinkError. dispatchResponse passes a code, URL and body to a single static
 * listener installed through setResponseListener.
 */
package com.telvirix;

import android.util.Log;

import strings.decode.StringDecoder;

public class NativeBridge {

    public static native void MEjdholCdu();
    public static native void PzOfWCm();
    public static native void DoVzJiQ();
    public static native void lNrJIG();
    public static native void YMNlEgAAS();
    public static native void FLqbMXuYCrXWME(int initFlag);
    public static native void GISt(String letters,String json,String xqString,float durationValue,String deviceId,String nonceValue,String gtem);
    public static native void NmEcdwIStpGICxpJr(String adPlatformId,float osDensityDpi);
    public static native void BhBHAkzzOOMGRnMZjhRp(String appKey,String pageType,float gameDeployType);
    public static native void KxSBYCcqFKjtojoMgv(String orderId, String userId,String appTraceId,String cancelTime);
    public static native void eEZrfnBnRRYkqLFbNgdp(String jsonBody);
    public static native void niyuCVFwqNnNLTQYKI(String key, String sign);
    public static native void dPISZwt(String deviceOs, String osVersion, String deviceId, String appVersion);
    public static native void ZmrVZeY();
    public static native void xkxJYVdDlN(String gsReleaseVersion);
    public static native void iAtl(String weChatAppId,int transactionId,float weChatAppVersion);

    public static native void FwWhSK(String modCount,int type,float fragpkgmd5);

    public static native void qCqtwncUz(String gsOaid, int transId, float trkVersion);

    /**
     * Forwards a response to the registered listener, or logs an error if none is set.
     */
    public static void dispatchResponse(int code, String url, String body) {
        // With no listener set, the response is logged as an error and then dropped.
        if(responseListener != null) {
            responseListener.onResponse(code, url, body);
        } else {
            Log.e(StringDecoder.decodeString(new byte[]{}, 0), StringDecoder.decodeString(new byte[]{}, 226));
        }
    }
    public static native void pRpPEieUlCh(int code,String message,int value);

    public static native void qfxrwY(String key, String data, float value);

    /**
     * Holds at most one listener; each set call replaces the previous one, and setting null sends
     * later responses to the log.
     */
    private static ResponseListener responseListener;

    public static void setResponseListener(ResponseListener listener) {
        responseListener = listener;
    }

    /**
     * Receives the values that dispatchResponse is given, unchanged and on the caller's thread.
     */
    public static interface ResponseListener {

        void onResponse(int code, String url, String body);

    }

}

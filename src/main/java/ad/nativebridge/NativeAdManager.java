/*
 * Wraps a singleton around ad.nativead.NativeAdManager and forwards close, open, dispatch, event
 * and per-id data calls to it. If constructing that delegate throws, nativeBridge stays null, and
 * every method then does nothing and returns false or null. Each forwarded call catches Throwable,
 * so no failure inside the delegate reaches callers. Depending on the method, the failure is
 * printed, logged with TAG, or dropped silently.
 */
package ad.nativebridge;

import ad.sdk.core.banner.AdConstants;
import app.util.AppLog2;
import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class NativeAdManager {
    public static String TAG = "NativeDispachProxy";
    public static NativeAdManager instance;
    /**
     * Null only when the constructor's attempt failed; every method checks it before forwarding.
     */
    public ad.nativead.NativeAdManager nativeBridge = null;
    public static NativeAdManager getInstance() {
        if (instance == null)
            instance = new NativeAdManager();
        return instance;
    }


    /**
     * The constructor is public, so separate instances with their own delegate can exist besides
     * the one held in instance.
     */
    public NativeAdManager(){
        try {
            nativeBridge = new ad.nativead.NativeAdManager();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void closeAd(int adId) {
        if (nativeBridge != null){
            try {
                nativeBridge.closeNativeAdById(adId);
            }catch (Throwable t){
                t.printStackTrace();
            }
        }
    }

    /**
     * Returns the delegate's answer, or false when there is no delegate or it throws; nothing is
     * logged in that case.
     */
    public boolean openEmbeddedAd(AdConstants adObject,AdHost adHost){
        if (nativeBridge != null){
            try {
                return nativeBridge.openEmbeddedAd(adObject,adHost);
            }catch (Throwable t){
                return false;
            }
        }
        return false;
    }

    public boolean closeEmbeddedAd(AdController adInfo){
        if (nativeBridge != null){
            try {
               return nativeBridge.closeEmbeddedAd(adInfo);
            }catch (Throwable t){
                t.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * Closes by string slot id, whereas closeAd takes a numeric id; any error is dropped silently.
     */
    public void closeNativeAd(String slotId) {
        if (nativeBridge != null){
            try {
                nativeBridge.closeNativeAD(slotId);
            }catch (Throwable t){
            }
        }
    }

    /**
     * 将广告数据交由原生处理
     */
    public void putNativeData(int id, Object nativeData){
        if (nativeBridge != null){
            try {
                nativeBridge.putNativeData(id, nativeData);
            }catch (Throwable t){
            }
        }
    }

    // Always returns false; failures are only logged.
    public boolean dispatchNativeAd(AdController adInfo, AdHost adHost){
        if (nativeBridge != null){
            try {
                nativeBridge.dispatchNativeAd(adInfo, adHost);
            }catch (Throwable e){
                AppLog2.logDebugWithTrace(TAG, StringDecoder.decode(new byte[]{}, 145) + e.getMessage());
                e.printStackTrace();
            }
        }
        return false;
    }

    public void removeNativeData(int adId) {
        // The debug line is written before the null check, so it appears even when there is no
        // delegate.
        AppLog2.logDebugWithTrace(TAG, StringDecoder2.decode(new byte[]{}, 177));
        if (nativeBridge != null){
            try {
                nativeBridge.removeNativeData(adId);
            }catch (Throwable t){
            }
        }
    }

    public void sendEvent(int adId) {
        if (nativeBridge != null){
            try{
                // Always sends code 1 with a null third argument for the given id.
                nativeBridge.eventCallBack(adId, 1, null);
            }catch (Throwable e){
            }
        }
    }

    /**
     * Null means a missing delegate, a thrown error, or whatever the delegate itself returned;
     * callers cannot tell these apart.
     */
    public Object getNativeData(int adId) {
        if (nativeBridge != null){
            try {
                return nativeBridge.getNativeDataById(adId);
            }catch (Throwable e){
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }
}

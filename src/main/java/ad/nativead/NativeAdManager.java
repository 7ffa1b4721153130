/*
 * Shows native ads and tracks them by ad id. dispatchNativeAd and openEmbeddedAd choose a view for
 * an AdController, and show registers that view's close listener, stores it and binds it to an
 * AdHost. Two SparseArrays keyed by ad id hold ad data entries and live views, and the close
 * listener removes both entries. Close and click requests find their target through these id
 * lookups: directly by id, by slot code id, or from an embedded ad. Splash views from
 * showNatSplash are also held in a single field, so each new one closes the one before it.
 */
package ad.nativead;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import com.daldavel.SplashAdActivity;

import java.util.List;

import ad.sdk.core.banner.AdConstants;
import ad.sdk.core.banner.NativeAdData;
import ad.banner.view.AdEventListener;
import ad.banner.view.CloseListener;
import ad.nativebridge.AdController;
import ad.nativebridge.AdHost;
import ad.nativebridge.AdManager;
import ad.splash.view.AdPopupView;
import ad.splash.view.BannerAdView;
import ad.splash.view.DualAdBanner;
import ad.splash.view.FloatAdView;
import ad.splash.view.JsonLayoutView;
import ad.splash.view.NativeAdView;
import ad.splash.view.NativeAdView2;
import ad.splash.view.NativeGifAdView;
import ad.splash.view.SplashAdView;
import ad.splash.view.SplashHostView;
import ad.splash.view.SplashView;
import app.net.report.SdkManager;
import app.util.AppLog2;
import app.util.MainThread;
import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class NativeAdManager {
    /**
     * Log tag for the info and debug messages of this class.
     */
    public String TAG = StringDecoder.decodeString(new byte[]{}, 195);
    /**
     * The splash view last opened by showNatSplash. The next call closes and replaces it, and its
     * close listener clears this field only when its ad id is -1.
     */
    private SplashView nativeSplashView;
    /**
     * Ad data entries keyed by ad id. putNativeData fills it, keeping the first entry for each id,
     * and closeNativeAD scans it to match a slot code id.
     */
    private SparseArray<AdConstants> nativeDataArray = new SparseArray<AdConstants>();
    /**
     * Live ad views keyed by ad id. show fills it and the view's close listener empties it. Every
     * close and click lookup in this class reads from here.
     */
    private SparseArray<AdEventListener> nativeViewArray = new SparseArray<AdEventListener>();
    
    /**
     * 关闭内嵌广告
     *
     * @return 始终返回 false
     */
    public boolean closeEmbeddedAd(AdController adInfo) {
        // The stored view for this id is closed only when AdManager also has an ad registered
        // under the same id.
        AdController topContentAdInfo = AdManager.getInstance().findAdById(adInfo.getAdId());
        if (topContentAdInfo != null) {
            topContentAdInfo.attachTo(adInfo);
            AdEventListener baseNativeView = nativeViewArray.get(adInfo.getAdId());
            if (baseNativeView != null) {
                baseNativeView.close();
            }
        }
        return false;
    }
    
    /**
     * 内嵌广告调用接口
     *
     * @return 是否调用成功
     */
    public boolean openEmbeddedAd(AdConstants adObject, AdHost host) {
        try {
            // The entry must be a NativeAdData or the cast throws. Any throwable from building or
            // binding the view is caught and reported as false.
            show(adObject.getADParam(), host, new JsonLayoutView(SdkManager.getSharedInstance().getApplication(), (NativeAdData) adObject));
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }
    
    private AdEventListener getMsgViewByOpentype(Context context, List<AdController> adInfoList, List<NativeAdData> dataArrayList) {
        for (int i = 0; i < adInfoList.size(); i++) {
            if (!adInfoList.get(i).getOpenType().equals(StringDecoder.decodeString(new byte[]{}, 67))) {
                return null;
            }
        }
        return null;
    }
    
    // 根据打开方式和广告样式创建对应的广告视图
    private AdEventListener getMsgViewByOpentype(Context context, AdController adInfo, NativeAdData adData) {
        AdEventListener targetView = null;
        String openType = adInfo.getOpenType();
        int conerText = adInfo.getAdStyle();
        // For this open type, style 5 gives a banner, styles 6 to 8 a GIF view, and any other
        // style the second native view. For example, style 7 gives NativeGifAdView.
        if (openType.equals(StringDecoder.decodeString(new byte[]{}, 100))) {
            if (conerText == 5) {
                targetView = new BannerAdView(context, adData);
            } else if (conerText > 5 && conerText < 9) {
                targetView = new NativeGifAdView(context, adData);
            } else {
                targetView = new NativeAdView2(context, adData);
            }
        } else if (openType.equals(StringDecoder2.decode(new byte[]{}, 189))) {
            // Styles 16 to 18 give a popup. Style 27 gives a dual banner only when the slot
            // parameter is non-empty and exactly two ads share that slot, and a splash ad view
            // when fewer than two do. With three or more ads the view stays null, so
            // dispatchNativeAd reports a failure. Any other style gives a splash ad view.
            switch (conerText) {
                case 18:
                case 17:
                case 16:
                    targetView = new AdPopupView(context, adData);
                    break;
                case 27:
                    //双联广告
                    String adSlot = adInfo.getParam(StringDecoder2.decode(new byte[]{}, 131));
                    List<AdController> adInfoList = AdManager.getInstance().getAdsBySlot(adSlot);
                    if (!TextUtils.isEmpty(adSlot) && adInfoList.size() == 2) {
                        targetView = new DualAdBanner(context, adSlot);
                    } else if (adInfoList != null && adInfoList.size() < 2) {
                        targetView = new SplashAdView(context, adData);
                    }
                    break;
                default:
                    targetView = new SplashAdView(context, adData);
                    break;
            }
        } else if (openType.equals(StringDecoder2.decode(new byte[]{}, 108))) {
            targetView = new NativeAdView(context, adData);
        } else if (openType.equals(StringDecoder2.decode(new byte[]{}, 77))) {
            targetView = new SplashView(context, adData);
        } else if (openType.equals(StringDecoder.decodeString(new byte[]{}, 203))) {
            targetView = new SplashHostView(context, adData);
        } else if (openType.equals(StringDecoder.decodeString(new byte[]{}, 151))) {
            // This open type builds no view. It starts SplashAdActivity with the ad id as an extra
            // and returns null. The only caller passes the Application context, and starting an
            // activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            Intent intent = new Intent(context, SplashAdActivity.class);
            intent.putExtra(StringDecoder.decodeString(new byte[]{}, 157), adInfo.getAdId());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        // Null when no open type matched, or after the activity was launched.
        return targetView;
    }
    
    // 关闭流量广告
    public void closeNativeAD(String slotId) {
        // Scans the stored data in key order and closes only the first entry whose code id equals
        // slotId and that still has a live view. Matching entries without a view are skipped, and
        // any exception is logged instead of thrown.
        try {
            for (int i = 0; i < nativeDataArray.size(); i++) {
                AdConstants adObject = nativeDataArray.valueAt(i);
                AdController adInfo = adObject.getADParam();
                AppLog2.logDebugWithTrace(StringDecoder2.decode(new byte[]{}, 65), StringDecoder2.decode(new byte[]{}, 43) + adInfo.getCodeId());
                if (TextUtils.equals(adInfo.getCodeId(), slotId)) {
                    AdEventListener baseNativeView = nativeViewArray.get(adInfo.getAdId());
                    if (baseNativeView != null) {
                        AppLog2.logDebug(StringDecoder.decodeString(new byte[]{}, 112), StringDecoder2.decode(new byte[]{}, 212) + adInfo.getAdId());
                        closeNativeAdById(adInfo.getAdId());
                        return;
                    }
                }
            }
        } catch (Exception e) {
            AppLog2.logThrowable(StringDecoder.decodeString(new byte[]{}, 216), StringDecoder.decodeString(new byte[]{}, 113), e);
        }
    }
    
    /**
     * Does nothing when the id is negative or no view is stored for it.
     */
    public void closeNativeAdById(int adId) {
        AdEventListener baseNativeView = getBaseNativeViewById(adId);
        if (baseNativeView != null) {
            baseNativeView.close();
        }
    }
    
    /**
     * The close listener is registered before the view is stored and bound. With ad id -1,
     * putBaseNativeView ignores the view, so closing it only clears nativeSplashView.
     */
    private void show(AdController adInfo, AdHost adHost, AdEventListener baseNativeView) {
        baseNativeView.onRegister(new CloseListener() {
            @Override
            public void onClose() {
                if (adInfo.getAdId() != -1) {
                    removeBaseNativeView(adInfo.getAdId());
                    removeNativeData(adInfo.getAdId());
                } else {
                    nativeSplashView = null;
                }
            }
        });
        putBaseNativeView(adInfo.getAdId(), baseNativeView);
        // A supplied host is used as is; otherwise AdManager creates one from the controller.
        if (adHost != null) {
            baseNativeView.bindAd(adHost);
        } else {
            baseNativeView.bindAd(AdManager.getInstance().createNativeAd(adInfo));
        }
    }
    
    public boolean dispatchNativeAd(AdController adInfo, AdHost adHost) {
        AppLog2.logInfo(TAG, StringDecoder2.decode(new byte[]{}, 7) + adInfo.getAdId());
        String adType = adInfo.getAdType();
        AdConstants adObject = AdManager.getInstance().createEntry(adInfo);
        final AdEventListener adView;
        final Application context = SdkManager.getSharedInstance().getApplication();
        final NativeAdData nativeAdData = (NativeAdData) adObject;
        String adSlot = adInfo.getCodeId();
        // Without an entry from AdManager nothing is shown and false is returned, leaving stored
        // data untouched.
        if (adObject == null) {
            AppLog2.logInfo(TAG, StringDecoder.decodeString(new byte[]{}, 223));
            return false;
        }
        // The ad type picks the path. The first type maps through the open type. The second type
        // maps through the open type for one value and otherwise builds a FloatAdView, reporting
        // events before and after creating it. The third type always gives a SplashView. Any other
        // type reports an error, drops the stored data and fails.
        if (adType.equals(StringDecoder.decodeString(new byte[]{}, 92))) {
            adView = getMsgViewByOpentype(context, adInfo, nativeAdData);
            // A null view with this open type returns true before it can reach the null-view
            // failure path below.
            if (adView == null && StringDecoder2.decode(new byte[]{}, 151).equals(adInfo.getOpenType())) {
                // 部分跳转处理不需要调用remove
                return true;
            }
        } else if (adType.equals(StringDecoder2.decode(new byte[]{}, 11))) {
            if (adInfo.getOpenType().equals(StringDecoder.decodeString(new byte[]{}, 176))) {
                adView = getMsgViewByOpentype(context, adInfo, nativeAdData);
            } else {
                adInfo.reportEvent(StringDecoder.decodeString(new byte[]{}, 220), adInfo.getParam(StringDecoder.decodeString(new byte[]{}, 139)));
                adView = new FloatAdView(context, nativeAdData);
                adInfo.reportEvent(StringDecoder2.decode(new byte[]{}, 72), StringDecoder.decodeString(new byte[]{}, 220));
            }
        } else if (adType.equals(StringDecoder.decodeString(new byte[]{}, 129))) {
            adView = new SplashView(context, nativeAdData);
        } else {
            adInfo.reportError(StringDecoder.decodeString(new byte[]{}, 82), StringDecoder.decodeString(new byte[]{}, 76) + adSlot);
            AppLog2.logInfo(TAG, StringDecoder.decodeString(new byte[]{}, 48) + adSlot);
            removeNativeData(adInfo.getAdId());
            return false;
        }
        
        // Any view still null at this point is reported as an error, its stored data is removed,
        // and false is returned.
        if (adView == null) {
            adInfo.reportError(StringDecoder.decodeString(new byte[]{}, 70), StringDecoder.decodeString(new byte[]{}, 207));
            AppLog2.logInfo(TAG, StringDecoder2.decode(new byte[]{}, 224));
            removeNativeData(adInfo.getAdId());
            return false;
        }
        
        // Ads whose code id equals this constant are shown at once on the caller's thread. All
        // others are posted to the main thread with a 200 ms delay, so true is returned before
        // their view is bound.
        if (TextUtils.equals(adInfo.getCodeId(), StringDecoder.decodeString(new byte[]{}, 188))) {
            show(adInfo, adHost, adView);
        } else {
            MainThread.postDelayed(new Runnable() {
                @Override
                public void run() {
                    show(adInfo, adHost, adView);
                }
            }, 200L);
        }
        return true;
    }
    
    public void eventCallBack(int adId, int eventId, Object eventInfo) {
        AdEventListener baseNativeView = nativeViewArray.get(adId);
        // Only event id 1 is forwarded, as a click, and only to a view that is still stored; other
        // ids are ignored.
        if (eventId == 1 && baseNativeView != null) {
            baseNativeView.onClick();
        }
    }
    
    //插入相关种类的广告
    public void putNativeData(int adId, Object nativeData) {
        // Negative ids are ignored and an existing entry is never overwritten, so the first data
        // stored for an id stays until removeNativeData. A non-null value that is not an
        // AdConstants makes the cast throw.
        if (adId >= 0) {
            if (nativeDataArray.get(adId) == null) {
                nativeDataArray.put(adId, (AdConstants) nativeData);
            }
        }
    }
    
    public Object getNativeDataById(int id) {
        if (id >= 0) {
            return nativeDataArray.get(id);
        }
        return null;
    }
    
    public void removeNativeData(int adId) {
        AppLog2.logDebugWithTrace(TAG, StringDecoder.decodeString(new byte[]{}, 95));
        // Removing an id that has no entry only logs.
        if (nativeDataArray.get(adId) != null) {
            AppLog2.logDebugWithTrace(TAG, StringDecoder2.decode(new byte[]{}, 242) + adId + StringDecoder.decodeString(new byte[]{}, 160) + nativeDataArray.size());
            nativeDataArray.remove(adId);
            AppLog2.logDebugWithTrace(TAG, StringDecoder2.decode(new byte[]{}, 141) + nativeDataArray.size());
        } else {
            AppLog2.logDebugWithTrace(TAG, StringDecoder2.decode(new byte[]{}, 30) + adId);
        }
    }

    /**
     * 插入相关种类的广告
     */
    public void putBaseNativeView(int adId, AdEventListener baseNativeView) {
        if (adId >= 0) {
            // Unlike putNativeData, a later view for the same id replaces the earlier one.
            nativeViewArray.put(adId, baseNativeView);
        }
    }

    /**
     * 移除相关种类的广告
     */
    public void removeBaseNativeView(int adId) {
        if (adId >= 0) {
            nativeViewArray.remove(adId);
        }
    }
    
    public AdEventListener getBaseNativeViewById(int id) {
        if (id >= 0) {
            return nativeViewArray.get(id);
        }
        return null;
    }

    /**
     * The previous splash view is closed first, so this method tracks at most one at a time. The
     * new view is bound to a host that AdManager creates.
     */
    public void showNatSplash(AdConstants adObject) {
        if (nativeSplashView != null) {
            nativeSplashView.close();
        }
        AdController adInfo = adObject.getADParam();
        nativeSplashView = new SplashView(SdkManager.getSharedInstance().getApplication(), (NativeAdData) adObject);
        show(adInfo, AdManager.getInstance().createNativeAd(adInfo), nativeSplashView);
    }
}

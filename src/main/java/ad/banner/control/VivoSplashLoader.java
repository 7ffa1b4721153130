/*
 * Loads and shows a vivo unified splash ad in one of two modes: for an AdController with a valid
 * ad id, or without one, in which case events go to the static AdController.logEvent instead.
 * loadSplash may defer the first request so that it goes out no sooner than three seconds after
 * AdInitializer's recorded init time. fetchSplashAD then builds the request and registers the SDK
 * listener. When the SDK reports the ad ready, the view is kept per ad id in mAdViewArray or in
 * mAdView, and openAd puts it on screen. Failure, skip and countdown end all go through closeAd,
 * which drops the kept view, releases the controller and empties the container that AdRouter
 * returns.
 */
package ad.banner.control;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;

import ad.view.helper.AdInitializer;
import app.config.AppConfig;
import app.net.report.SdkManager;
import dispatch.DimenUtils;
import app.util.AppLog2;
import app.util.MainThread;
import ad.nativebridge.AdController;
import ad.nativebridge.AdHost;
import app.ad.nativebridge.api.AdRouter;
import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class VivoSplashLoader {
    private static final String TAG = null;
    private View mAdView;

    /**
     * Holds the splash object from the latest request; each fetch replaces it.
     */
    private UnifiedVivoSplashAd vivoSplashAd;

    //初始值 判断是否是首次加载开屏广告
    private boolean isFirstTime = true;

    /**
     * Ready ad views keyed by the controller's ad id. onAdReady fills it, openSplash reads it and
     * closeAd removes the entry for one id. Loads without a controller never use it and keep their
     * view in mAdView instead.
     */
    private SparseArray<View> mAdViewArray = new SparseArray<>();

    /**
     * 加载vivo开屏
     */
    public void loadSplash(final String vivoFirmId, final AdController vivoSplashListener, final AdHost adhost) {

        // Only the first call can be deferred. The flag is cleared before the time check, so later
        // calls, and a first call made 3000 ms or more after init, fetch at once.
        if (isFirstTime) {
            AppLog2.logDebugWithTrace(StringDecoder2.decode(new byte[]{}, 115), StringDecoder2.decode(new byte[]{}, 59));
            isFirstTime = false;
            // 读取记录
            long currentTime = System.currentTimeMillis() - AdInitializer.getInstance().getInitTime();

            // 时差小于3秒
            if (currentTime < 3000L && currentTime > 0L) {
                // 延迟到满3秒后再请求
                long delayTime = 3000L - currentTime;
                // Example: if init happened 1200 ms ago, the fetch is posted to run 1800 ms later.
                // An elapsed time of zero or less skips the delay. The activity is read from
                // SdkManager when the runnable runs, not when it is posted.
                MainThread.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppLog2.logDebugWithTrace(StringDecoder2.decode(new byte[]{}, 157), StringDecoder.decodeString(new byte[]{}, 144));
                        fetchSplashAD(SdkManager.getSharedInstance().getActivity(), vivoFirmId, vivoSplashListener, adhost);
                    }
                }, delayTime);
                // Returning keeps the immediate fetch below from also running, which would send a
                // second request.
                return;
            }
        }

        fetchSplashAD(SdkManager.getSharedInstance().getActivity(), vivoFirmId, vivoSplashListener, adhost);
    }


    /**
     * Ends a splash in either mode. With a controller it forgets the view kept for that id and
     * releases the controller; without one it only logs a CLOSE event. Both paths then empty the
     * container and clear mAdView, so a later openAd starts empty.
     */
    private void closeAd(String vivoFirmId, AdController vivoSplashListener) {
        AppLog2.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 81), StringDecoder.decodeString(new byte[]{}, 80));

        if (vivoSplashListener == null || vivoSplashListener.getAdId() == -1) {
            AdController.logEvent(StringDecoder2.decode(new byte[]{}, 91), AdController.Stage.CLOSE, vivoFirmId);
        } else {
            mAdView = mAdViewArray.get(vivoSplashListener.getAdId());
            mAdViewArray.remove(vivoSplashListener.getAdId());
            vivoSplashListener.release();
        }

        AdRouter.getInstance().findView(StringDecoder.decodeString(new byte[]{}, 134)).removeAllViews();
        mAdView = null;

    }


    /**
     * 拉取开屏
     */
    private void fetchSplashAD(Activity activity, final String vivoFirmId, final AdController vivoSplashListener, final AdHost adhost) {

            // Without a controller, this class adds its own full-size container from AppConfig
            // before the request. With a controller, the AdHost places the view later in openAd.
            if (vivoSplashListener == null || vivoSplashListener.getAdId() == -1) {
                //开屏广告容器
                View bannerView = AppConfig.getInstance().createBannerView(activity, AppConfig.getInstance().isFullScreen());
                AdRouter.getInstance().findView(StringDecoder2.decode(new byte[]{}, 150)).addView(bannerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }

            AppLog2.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 154), StringDecoder2.decode(new byte[]{}, 102) + (vivoSplashListener == null ? -1 : vivoSplashListener.getAdId()));

            // The request is keyed by vivoFirmId and given a 3000 ms fetch timeout. A portrait
            // activity selects orientation 2 and a landscape one selects 1.
            AdParams.Builder builder = new AdParams.Builder(vivoFirmId);
            builder.setFetchTimeout(3000);// 设置开屏超时时间
            //判断是横竖屏
            if (!DimenUtils.ConfigChecker.isLandscape(activity)) {
                builder.setSplashOrientation(2);
            } else {
                builder.setSplashOrientation(1);
            }

            // Every callback below uses the same test as fetchSplashAD. A non-null controller
            // whose ad id is not -1 gets direct notifications; anything else is logged through
            // logEvent with the matching stage.
            vivoSplashAd = new UnifiedVivoSplashAd(activity, new UnifiedVivoSplashAdListener() {
                @Override
                public void onAdShow() {
                    AppLog2.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 5), StringDecoder.decodeString(new byte[]{}, 198));

                    if (vivoSplashListener != null && vivoSplashListener.getAdId() != -1) {
                        vivoSplashListener.notifyShown();
                    } else {
                        AdController.logEvent(StringDecoder.decodeString(new byte[]{}, 170), AdController.Stage.SHOW, vivoFirmId);
                    }
                }

                @Override
                public void onAdReady(View adView) {
                    // The view is stored before notifyReady and openAd run, so a later openSplash
                    // for the same id finds it until closeAd removes it. The path without a
                    // controller passes a null host, which makes openAd take its mAdView branch.
                    AppLog2.logDebugWithTrace(StringDecoder2.decode(new byte[]{}, 115), StringDecoder2.decode(new byte[]{}, 247));

                    //广告缓存成功 展示广告
                    if (vivoSplashListener != null && vivoSplashListener.getAdId() != -1) {
                        mAdViewArray.put(vivoSplashListener.getAdId(), adView);
                        vivoSplashListener.notifyReady();
                        openAd(adView, vivoSplashListener, adhost);
                    } else {
                        mAdView = adView;
                        AdController.logEvent(StringDecoder.decodeString(new byte[]{}, 125), AdController.Stage.READY, vivoFirmId);
                        openAd(adView, vivoSplashListener, null);
                    }
                }

                @Override
                public void onAdFailed(VivoAdError vivoAdError) {
                    // The SDK error code and message are logged and passed on to the controller;
                    // both modes then end in closeAd.
                    AppLog2.logDebugWithTrace(StringDecoder2.decode(new byte[]{}, 178), StringDecoder2.decode(new byte[]{}, 160) + vivoAdError.getCode() + StringDecoder2.decode(new byte[]{}, 84) + vivoAdError.getMsg());

                    //广告加载失败
                    if (vivoSplashListener != null && vivoSplashListener.getAdId() != -1) {
                        vivoSplashListener.reportError(StringDecoder.decodeString(new byte[]{}, 4), "", "" + vivoAdError.getCode(), vivoAdError.getMsg());
                    } else {
                        AdController.logEvent(StringDecoder.decodeString(new byte[]{}, 187), AdController.Stage.FAILED, vivoFirmId);
                    }

                    closeAd(vivoFirmId, vivoSplashListener);
                }

                @Override
                public void onAdSkip() {
                    // A skip reaches a controller as a close; without one it is logged as both a
                    // WARN and an ERROR event. onAdTimeOver below treats the end of the countdown
                    // the same way.
                    AppLog2.logDebugWithTrace(StringDecoder2.decode(new byte[]{}, 96), StringDecoder2.decode(new byte[]{}, 225));

                    //用户点击跳过
                    if (vivoSplashListener != null && vivoSplashListener.getAdId() != -1) {
                        vivoSplashListener.notifyClose();
                    } else {
                        AdController.logEvent(StringDecoder2.decode(new byte[]{}, 235), AdController.Stage.WARN, vivoFirmId);
                        AdController.logEvent(StringDecoder2.decode(new byte[]{}, 149), AdController.Stage.ERROR, vivoFirmId);
                    }

                    closeAd(vivoFirmId, vivoSplashListener);
                }

                @Override
                public void onAdTimeOver() {
                    AppLog2.logDebugWithTrace(StringDecoder2.decode(new byte[]{}, 134), StringDecoder2.decode(new byte[]{}, 192));
                    //开屏倒计时结束
                    if (vivoSplashListener != null && vivoSplashListener.getAdId() != -1) {
                        vivoSplashListener.notifyClose();
                    } else {
                        AdController.logEvent(StringDecoder.decodeString(new byte[]{}, 22), AdController.Stage.WARN, vivoFirmId);
                        AdController.logEvent(StringDecoder2.decode(new byte[]{}, 161), AdController.Stage.ERROR, vivoFirmId);
                    }

                    closeAd(vivoFirmId, vivoSplashListener);
                }

                @Override
                public void onAdClick() {
                    // A click only reports. Unlike failure, skip and countdown end, it does not
                    // call closeAd, so the ad stays on screen.
                    AppLog2.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 112), StringDecoder2.decode(new byte[]{}, 98));

                    if (vivoSplashListener != null && vivoSplashListener.getAdId() != -1) {
                        vivoSplashListener.notifyClicked();
                    } else {
                        AdController.logEvent(StringDecoder2.decode(new byte[]{}, 65), AdController.Stage.CLICK, vivoFirmId);
                    }
                }
            }, builder.build());

            vivoSplashAd.loadAd();
    }

    public void onPause() {

    }

    public void onResume() {

    }

    public void clearTimeOutAd(AdController vivoSplashListener) {
    }

    /**
     * 展示广告
     */
    public void openSplash(AdController vivoSplashListener, AdHost adhost) {
        // The controller must be non-null, since its id is read without a check. An id with no
        // stored view, for example before onAdReady or after closeAd removed it, is reported as an
        // error instead of shown.
        View adView = mAdViewArray.get(vivoSplashListener.getAdId());
        if (adView != null) {
            //已缓存广告 进行展示
            openAd(adView, vivoSplashListener, adhost);
        } else {
            //无缓存广告 报告错误
            vivoSplashListener.reportError(StringDecoder.decodeString(new byte[]{}, 176), StringDecoder2.decode(new byte[]{}, 166), "", "");
        }
    }

    /**
     * 开启广告
     */
    private void openAd(View adView, AdController vivoSplashListener, AdHost adhost) {
        // Both modes first empty the routed container, so no earlier ad view remains under the new
        // one.
        AppLog2.logInfo(StringDecoder.decodeString(new byte[]{}, 45), StringDecoder2.decode(new byte[]{}, 234) + (vivoSplashListener == null ? -1 : vivoSplashListener.getAdId()));

        //首先移除掉之前的视图
        AdRouter.getInstance().findView(StringDecoder2.decode(new byte[]{}, 209)).removeAllViews();

        // The host gets the view only when both a controller and a host are given. Otherwise the
        // method falls back to mAdView, which only onAdReady's path without a controller sets. If
        // mAdView is also null, nothing is shown and only a log line is written.
        if (vivoSplashListener != null && adhost != null) {
            adhost.addADView(adView, StringDecoder2.decode(new byte[]{}, 104));
        } else if (mAdView != null) {
            // addView throws if the view already has a parent; the exception is printed and the ad
            // is simply not added.
            try {
                AdRouter.getInstance().findView(StringDecoder.decodeString(new byte[]{}, 241)).addView(mAdView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            AppLog2.logInfo(StringDecoder.decodeString(new byte[]{}, 200), StringDecoder2.decode(new byte[]{}, 56));
        }
    }
}

/*
 * Runs one shared ad coordinator over seven ad agents that init creates, routing each request to
 * an agent by comparing the controller's ad type string. init must run before the other methods.
 * It builds the agents, forwards pause, resume and destroy events of the host activity to them,
 * and registers a readiness callback with AdInitializer. Requests made before the SDK reports
 * success are held: a splash request in splashParam and other ads in adParamMap. The callback
 * replays them, and after that, requests go straight to the agents.
 */
package ad.banner.control;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

import app.net.report.SdkManager;
import app.util.AppLog2;
import ad.nativebridge.AdConfig;
import ad.nativebridge.AdController;
import ad.nativebridge.AdHost;
import ad.nativebridge.AdManager;
import ad.view.helper.AdInitializer;
import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class VivoAdManager2 {

    /**
     * Created on the first getInstance call and returned on every later call, so all callers share
     * the agents built by init.
     */
    private static VivoAdManager2 mInstance;
    /**
     * Prefixed to the message of every log call in this class.
     */
    public static String TAG = StringDecoder2.decode(new byte[]{}, 217);

    /**
     * banner广告代理类
     */
    private BannerAdController mVivoAgent;
    /**
     * 原生广告代理类
     */
    private NativeAdManager mVivoNativeAgent;
    /**
     * 原生广告代理类
     */
    private NativeAdManager2 mVivoNativeMAgent;
    /**
     * Icon广告代理类
     */
    private FloatIconAdManager mVivoIconAgent;
    /**
     * 开屏广告代理类
     */
    private VivoSplashLoader mVivoSplashAgent;
    /**
     * 插屏广告代理类
     */
    private PlaqueAgent mVivoPlaqueAgent;
    /**
     * 视频广告代理类
     */
    private RewardVideoManager mVivoVideoAgent;


    private final int RESUME = 1;

    /**
     * Holds at most one splash request while the SDK is not ready. A second request made before
     * readiness overwrites the first. onReady loads it and resets it to null.
     */
    private AdController splashParam;
    private boolean isFirstSplash = true;

    /**
     * SDK初始化完成前请求的广告，初始化完成后统一加载
     */
    private Map<String, AdController> adParamMap = new HashMap<>();

    /**
     * 单例
     *
     * @return 单例
     */
    public static VivoAdManager2 getInstance() {
        // Created without any lock, and created only once.
        if (mInstance == null) {
            mInstance = new VivoAdManager2();
        }

        return mInstance;
    }

    /**
     * 清理过期的广告
     *
     * @param controller 广告参数
     */
    public void clearTimeOutAd(AdController controller) {
        // Every agent field is null until init runs, so this needs init first. Each of the seven
        // agents gets the same controller. The video agent uses removeAd instead of
        // clearTimeOutAd.
        mVivoAgent.clearTimeOutAd(controller);
        mVivoSplashAgent.clearTimeOutAd(controller);
        mVivoNativeAgent.clearTimeOutAd(controller);
        mVivoNativeMAgent.clearTimeOutAd(controller);
        mVivoIconAgent.clearTimeOutAd(controller);
        mVivoPlaqueAgent.clearTimeOutAd(controller);
        mVivoVideoAgent.removeAd(controller);
    }

    /**
     * 关闭广告视图
     *
     * @param controller 广告参数
     */
    public void closeAD(AdController controller) {
        // equals is called on the type, so a null ad type throws. A type that matches no branch
        // closes nothing, and the native and splash agents have no close path here.
        String type = controller.getAdType(); //广告类型
        Log.i(StringDecoder.decodeString(new byte[]{}, 71), TAG + StringDecoder.decodeString(new byte[]{}, 114) + type + StringDecoder2.decode(new byte[]{}, 52) + controller.getAdId());

        if (type.equals(StringDecoder2.decode(new byte[]{}, 212))) {
            mVivoAgent.closeBanner(controller);
        } else if (type.equals(StringDecoder.decodeString(new byte[]{}, 245))
                || type.equals(StringDecoder2.decode(new byte[]{}, 161))) {
            mVivoPlaqueAgent.closePlaqueAd(controller);
        } else if (type.equals(StringDecoder2.decode(new byte[]{}, 71))) {
            mVivoVideoAgent.finishAd(controller);
        } else if (type.equals(StringDecoder.decodeString(new byte[]{}, 224))) {
            mVivoIconAgent.closeIconAd(controller);
        }
    }

    /**
     * 分发触摸事件
     *
     * @param event 触发事件
     */
    public void dispatchTouchEvent(MotionEvent event) {
        // The second native agent gets the event first. When it returns true the event counts as
        // consumed and the banner agent never sees it.
        if (mVivoNativeMAgent.dispatchTouchEvent(event)) {
            return;
        }

        if (mVivoAgent.dispatchTouchEvent(event)) {
            return;
        }
    }

    /**
     * 创建各广告代理，注册生命周期回调和SDK初始化回调
     *
     * @return 初始化结果
     */
    public boolean init() {
        // Calling init again replaces every agent with a new instance, which drops any state the
        // old agents held.
        mVivoAgent = new BannerAdController();
        mVivoNativeAgent = new NativeAdManager();
        mVivoNativeMAgent = new NativeAdManager2();
        mVivoIconAgent = new FloatIconAdManager();
        mVivoSplashAgent = new VivoSplashLoader();
        mVivoPlaqueAgent = new PlaqueAgent();
        mVivoVideoAgent = new RewardVideoManager();

        // Each callback compares the activity against SdkManager's current activity, so only that
        // activity's lifecycle drives onResume, onPause and onDestroy. Other activities in the app
        // are ignored.
        SdkManager.getSharedInstance().getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                if (SdkManager.getSharedInstance().getActivity() == activity) {
                    onResume();
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                if (SdkManager.getSharedInstance().getActivity() == activity) {
                    onPause();
                }
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                if (SdkManager.getSharedInstance().getActivity() == activity) {
                    onDestroy();
                }
            }
        });

        // When the SDK becomes ready, the held splash is loaded first and then each queued
        // controller is passed through loadAD. The queue is cleared after the loop, so each held
        // request is replayed once.
        AdInitializer.getInstance().setInitCallback(new AdInitializer.InitCallback2() {
            @Override
            public void onReady() {
                if (splashParam != null) {
                    loadSplash(splashParam);

                    splashParam = null;
                }

                for (Map.Entry<String, AdController> paramEntry : adParamMap.entrySet()) {
                    AdController adController = paramEntry.getValue();
                    if (adController != null) {
                        loadAD(adController);
                    }
                }
                adParamMap.clear();

            }
        });
        // Always returns true, because no step here reports failure.
        return true;
    }

    /**
     * 初始化SDK
     *
     * @param config 广告配置
     */
    public void initSDK(AdConfig config) {
        // Initialization starts only while the SDK has not succeeded. The app id comes from the
        // config's secondary value, and every call made before success starts init again.
        if (!AdInitializer.getInstance().isInitSuccess()) {
            String appId = config.getSecondaryValue();
            AdInitializer.getInstance().init(AdManager.getInstance().getApplication(), appId);
        }
    }

    /**
     * 加载广告
     *
     * @param controller 广告参数
     */
    public void loadAD(AdController controller) {
        // A null controller is ignored, both before and after readiness.
        if (controller == null) {
            return;
        }
        if (!AdInitializer.getInstance().isInitSuccess()) {
            Log.i(StringDecoder2.decode(new byte[]{}, 41), TAG + StringDecoder2.decode(new byte[]{}, 59) + controller.getAdType());
            // Queued by controller key. A second request with the same key, made before readiness,
            // replaces the first, so only the latest one is loaded by onReady.
            adParamMap.put(controller.getKey(), controller);
        } else {
            String type = controller.getAdType();
            Log.i(StringDecoder2.decode(new byte[]{}, 214), TAG + StringDecoder.decodeString(new byte[]{}, 96) + type);
            // One type value loads nothing from an agent: it only calls beforeShow and
            // startShowTimer on the controller. A type that matches none of the branches is
            // dropped without a log entry.
            if (type.equals(StringDecoder.decodeString(new byte[]{}, 122))) {
                controller.beforeShow();
                controller.startShowTimer();
            } else if (type.equals(StringDecoder.decodeString(new byte[]{}, 224))) {
                mVivoAgent.loadBanner(controller);
            } else if (type.equals(StringDecoder.decodeString(new byte[]{}, 218))
                    || type.equals(StringDecoder2.decode(new byte[]{}, 236))
                    || type.equals(StringDecoder.decodeString(new byte[]{}, 171))) {
                mVivoNativeAgent.loadAD(controller);
            } else if (type.equals(StringDecoder.decodeString(new byte[]{}, 252))
                    || type.equals(StringDecoder.decodeString(new byte[]{}, 199))) {
                mVivoNativeMAgent.loadMsg(controller);
            } else if (type.equals(StringDecoder.decodeString(new byte[]{}, 57))
                    || type.equals(StringDecoder2.decode(new byte[]{}, 146))) {
                mVivoPlaqueAgent.loadPlaqueAd(controller);
            } else if (type.equals(StringDecoder.decodeString(new byte[]{}, 236))) {
                mVivoVideoAgent.loadAd(controller);
            } else if (type.equals(StringDecoder2.decode(new byte[]{}, 178))) {
                mVivoIconAgent.loadIconAD(controller);
            }
        }
    }

    /**
     * 监听返回事件
     */
    public boolean onBackPressed() {
        // The result comes only from whether the reward video agent reports an ad playing. No
        // other agent is asked.
        return mVivoVideoAgent.isAdPlaying();
    }

    /**
     * 监听销毁事件
     */
    public void onDestroy() {
        // Only the two agents called here release anything on destroy. The banner, second native,
        // splash, plaque and video agents get no destroy call.
        mVivoNativeAgent.onDestroy();
        mVivoIconAgent.onDestroy();
    }

    /**
     * 监听暂停事件
     */
    public void onPause() {
        AppLog2.logInfo(StringDecoder.decodeString(new byte[]{}, 163), TAG + StringDecoder.decodeString(new byte[]{}, 117));
        // Pause, and resume below, reach only the video, splash and both native agents. Banner,
        // icon and plaque agents are not told.
        mVivoVideoAgent.onPause();
        mVivoSplashAgent.onPause();
        mVivoNativeAgent.onPause();
        mVivoNativeMAgent.onPause();
    }

    /**
     * 监听恢复事件
     */
    public void onResume() {
        AppLog2.logInfo(StringDecoder2.decode(new byte[]{}, 4), TAG + StringDecoder2.decode(new byte[]{}, 84));
        mVivoVideoAgent.onResume();
        mVivoSplashAgent.onResume();
        mVivoNativeAgent.onResume();
        mVivoNativeMAgent.onResume();
    }

    /**
     * 打开广告
     *
     * @param controller 广告参数
     * @param host       广告必备
     */
    public void openAD(AdController controller, AdHost host) {
        // Unlike loadAD, this method has no readiness check and no null check, so the controller
        // must be non-null and the SDK ready. For the splash branch the controller key is passed
        // along with the host.
        String type = controller.getAdType(); //广告类型
        Log.i(StringDecoder.decodeString(new byte[]{}, 64), TAG + StringDecoder.decodeString(new byte[]{}, 150) + type + StringDecoder.decodeString(new byte[]{}, 0) + controller.getAdId());

        if (type.equals(StringDecoder.decodeString(new byte[]{}, 53))) {
            mVivoSplashAgent.loadSplash(controller.getKey(), controller, host);
        } else if (type.equals(StringDecoder2.decode(new byte[]{}, 63))) {
            mVivoNativeMAgent.openSplash(controller, host);
        } else if (type.equals(StringDecoder.decodeString(new byte[]{}, 229))) {
            mVivoAgent.openBanner(controller, host);
        } else if (type.equals(StringDecoder.decodeString(new byte[]{}, 155))
                || type.equals(StringDecoder2.decode(new byte[]{}, 125))) {
            mVivoPlaqueAgent.openPlaqueAd(controller, host);
        } else if (type.equals(StringDecoder2.decode(new byte[]{}, 193))) {
            mVivoVideoAgent.showAd(controller, host);
        } else if (type.equals(StringDecoder.decodeString(new byte[]{}, 22))) {
            mVivoIconAgent.openIconAd(controller, host);
        }
    }

    /**
     * 启动开屏广告页
     *
     * @param controller 参数表
     */
    public void openSplash(AdController controller, String adObliqueAcc) {
        // Before readiness the controller is held in splashParam, an extra parameter is written
        // into it, and init starts with the controller's own app id. onReady then hands the
        // controller to loadSplash.
        if (!AdInitializer.getInstance().isInitSuccess()) {
            splashParam = controller;
            controller.putParam(StringDecoder2.decode(new byte[]{}, 231), StringDecoder.decodeString(new byte[]{}, 169));
            AdInitializer.getInstance().init(AdManager.getInstance().getApplication(), controller.getAppId());
        } else {
            loadSplash(controller);
        }
    }

    /** Loads a splash (or, for other types, a message ad) for the controller once the ad SDK is ready. */
    private void loadSplash(AdController controller) {
        // TextUtils.equals accepts a null type and sends it to the message branch instead of
        // throwing. No host is passed to either agent here.
        if (TextUtils.equals(controller.getAdType(), StringDecoder.decodeString(new byte[]{}, 227))) {
            mVivoSplashAgent.loadSplash(controller.getKey(), controller, null);
        } else {
            mVivoNativeMAgent.loadMsg(controller);
        }
    }

    /**
     * 打开广告
     *
     * @param unitId
     * @param appId
     * @param desc
     * @param type
     */
    public void openSplash(String unitId, String appId, String desc, String type) {
        // Builds a controller from the four arguments plus two fixed entries. The type argument
        // also decides the branch below once the SDK is ready.
        HashMap<String, String> param = new HashMap<>();
        param.put(StringDecoder2.decode(new byte[]{}, 131), unitId);
        param.put(StringDecoder2.decode(new byte[]{}, 242), appId);
        param.put(StringDecoder.decodeString(new byte[]{}, 61), desc);
        param.put(StringDecoder2.decode(new byte[]{}, 237), type);
        param.put(StringDecoder.decodeString(new byte[]{}, 29), StringDecoder2.decode(new byte[]{}, 42));
        param.put(StringDecoder2.decode(new byte[]{}, 94), StringDecoder.decodeString(new byte[]{}, 122));
        AdController paramTable = new AdController(param);

        // Same holding scheme as the other overload. The new controller replaces any splash
        // request already waiting.
        if (!AdInitializer.getInstance().isInitSuccess()) {
            splashParam = paramTable;
            AdInitializer.getInstance().init(AdManager.getInstance().getApplication(), appId);
        } else {
            // Only on this ready path, a null type throws. The splash agent is keyed by unitId
            // here, whereas loadSplash uses the controller key.
            if (type.equals(StringDecoder2.decode(new byte[]{}, 229))) {
                mVivoSplashAgent.loadSplash(unitId, paramTable, null);
            } else {
                // Creates the second native agent if init has not run, so the message path works
                // even without init.
                if (mVivoNativeMAgent == null) {
                    mVivoNativeMAgent = new NativeAdManager2();
                }
                mVivoNativeMAgent.loadMsg(paramTable);
            }
        }
    }
}

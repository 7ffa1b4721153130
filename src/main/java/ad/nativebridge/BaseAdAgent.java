/*
 * Routes ad requests from an AdController to optional per-format sub-agents held in public fields.
 * Each public entry point (loadAD, closeAD, clearTimeOutAd, openAD) reads the controller's key and
 * compares it against a fixed chain of decoded strings. The first match forwards the controller to
 * one agent method, but only if that agent field is non-null. An unmatched key is reported back
 * through adInfo.reportError. loadAD can also postpone dispatch on the main thread until
 * baseInitAgent reports active, or for a configured number of seconds.
 */
package ad.nativebridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.MotionEvent;
import ad.sdk.core.banner.NativeAdData;
import app.callbacks.Callback2;
import app.callbacks.Listener;
import app.callbacks.Observer;
import app.callbacks.Session;
import app.callbacks.StateHandler;
import app.callbacks.Task;
import app.util.AppLog2;
import app.util.MainThread;
import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

/**
 * Subclasses supply getName and checkAD and may override the empty lifecycle hooks below, which do
 * nothing here.
 */
public abstract class  BaseAdAgent {
    /**
     * Set during field initialisation by calling the overridable getLogTag, so an override runs
     * before the subclass's own fields are assigned and sees only their default values.
     */
    public String TAG = getLogTag();
    /**
     * The six agent fields are plain public references that may stay null; every dispatch below
     * checks for null and then does nothing for that agent.
     */
    public Callback2 baseIntersitialAgent;
    public Observer baseMsgAgent;
    public Listener baseRewardVideoAgent;
    public StateHandler baseBannerAgent;
    public Session baseSplashAgent;
    public Task baseInitAgent;

    /**
     * No-op hook for the application's onCreate; subclasses override to set up SDK state.
     */
    public void applicationOnCreate(Application application) {

    }

    public void applicationAttachBaseContext(Application application, Context base) {

    }


    /**
     * Base version reports success unconditionally without touching the activity.
     */
    public boolean init(Activity activity) {
        return true;
    }

    public abstract String getName();


    /**
     * Default tag is the base class's simple name, so subclasses that do not override share one
     * log tag.
     */
    public String getLogTag() {
        return BaseAdAgent.class.getSimpleName();
    }

    //针对splash 服务
    public void openSplash(String eventID,  String prefix, String pageName, String slotID) {

        // Without a splash agent the request is only logged with a stack trace and dropped.
        if (baseSplashAgent != null) {
            // Hands the init agent to the splash agent before logging, so the splash agent can
            // refer to the same init state that loadAD checks.
            baseSplashAgent.task = baseInitAgent;
            baseSplashAgent.logEvent(eventID, prefix, pageName, slotID);
        } else {
            AppLog2.logDebugWithTrace(TAG, StringDecoder2.decode(new byte[]{}, 150));
        }


    }

    public int getDelayLoadAdTime() {
        return delayLoadAdTime;
    }

    /**
     * Delay in seconds applied by loadAD once initialisation no longer blocks; zero means dispatch
     * immediately.
     */
    private int delayLoadAdTime = 0;

    public void setDelayLoadAdTime(int delayLoadAdTime) {
        this.delayLoadAdTime = delayLoadAdTime;
    }

    public void loadAdSource(final AdConfig adConfig) {
        // Only starts initialisation when an init agent exists and is not yet active; the
        // completion callback passed along has no overrides.
        if (baseInitAgent != null && !baseInitAgent.active) {
            baseInitAgent.dispatch(adConfig, new Task.Completion() {
            });
        }
    }

    //正常是直接加载的,但是特殊情况下还需要初始化
    //初始化时有延时处理
    public void loadAD(final AdController adInfo) {
        // Requires a non-null key, because the key string's equals method is called on it in
        // dispatchToAgent.
        AppLog2.logInfo(TAG, StringDecoder.decodeString(new byte[]{}, 96) + adInfo.getKey());

        final String key = adInfo.getKey();
        // Postponed when init is pending or a delay is configured. Example: init inactive and
        // delay 5 gives a 2000 ms retry of loadAD, which re-checks. Once init is active, or with
        // no init agent, it gives a 5000 ms direct dispatch.
        if ((baseInitAgent != null && !baseInitAgent.active) || delayLoadAdTime != 0) {
            AppLog2.logInfo(TAG, adInfo.getPrefix() + StringDecoder2.decode(new byte[]{}, 157) + adInfo.getKey());

            // Fixed retry interval used while initialisation is still pending.
            long delayTime = 2 * 1000;//2秒

            // With no pending initialisation, the configured seconds are converted to milliseconds
            // instead.
            if (baseInitAgent == null || baseInitAgent.active) {
                delayTime = delayLoadAdTime * 1000;
            }
            long finalDelayTime = delayTime;

            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    loadAD(adInfo);
                }
            };
            // Swaps the retry for a direct dispatch, so a postponed load with init already done
            // runs only once and does not loop back through the delay check.
            if (baseInitAgent == null || baseInitAgent.active) {
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        dispatchToAgent(key, adInfo);
                    }
                };
            }

            // Returns right after posting; the actual agent call happens later on the main thread.
            MainThread.postDelayed(runnable, finalDelayTime);
            return;
        }
        dispatchToAgent(key, adInfo);

    }


    public abstract void checkAD(AdController adInfo);


    /**
     * Matching is exact and case-sensitive, and the first matching branch wins. Two different keys
     * lead to baseMsgAgent.onClose, while others map to load, click, show or fail on the msg,
     * banner, interstitial, splash or reward agents.
     */
    private void dispatchToAgent(String key, AdController adInfo) {
        if (key.equals(StringDecoder2.decode(new byte[]{}, 210))) {

            if (baseBannerAgent != null) {
                baseBannerAgent.onLoad(adInfo);
            }
        } else if (key.equals(StringDecoder2.decode(new byte[]{}, 216))) {
            if (baseIntersitialAgent != null)
                baseIntersitialAgent.onLoad(adInfo);
        } else if (key.equals(StringDecoder2.decode(new byte[]{}, 233))) {
            if (baseMsgAgent != null)
                baseMsgAgent.onLoad(adInfo);
        } else if (key.equals(StringDecoder2.decode(new byte[]{}, 170))) {
            if (baseMsgAgent != null)
                baseMsgAgent.onClick(adInfo);
        } else if (key.equals(StringDecoder.decodeString(new byte[]{}, 195))) {

            if (baseIntersitialAgent != null) {

                baseIntersitialAgent.onShow(adInfo);
            }
        } else if (key.equals(StringDecoder2.decode(new byte[]{}, 88))) {
            if (baseSplashAgent != null)
                baseSplashAgent.onShow(adInfo);
        } else if (key.equals(StringDecoder.decodeString(new byte[]{}, 1))
                || key.equals(StringDecoder2.decode(new byte[]{}, 105))) {
            if (baseMsgAgent != null)
                baseMsgAgent.onClose(adInfo);
        } else if (key.equals(StringDecoder2.decode(new byte[]{}, 68))) {
            if (baseMsgAgent != null)
                baseMsgAgent.onShow(adInfo);
        } else if (key.equals(StringDecoder.decodeString(new byte[]{}, 157))) {
            if (baseRewardVideoAgent != null)
                baseRewardVideoAgent.onClose(adInfo);
        } else if (key.equals(StringDecoder2.decode(new byte[]{}, 156))) {
            if (baseMsgAgent != null)
                baseMsgAgent.onFail(adInfo);
        } else {

            // Any key outside the list is reported to the controller with an empty first argument
            // rather than thrown.
            adInfo.reportError("", StringDecoder.decodeString(new byte[]{}, 137));
        }
    }

    /**
     * Base implementation has no native ad to offer and returns null; callers must handle null.
     */
    public NativeAdData getNativeAd(AdController adInfo) {

        return null;
    }

    /**
     * Uses the same key-matching scheme as dispatchToAgent but a different key set. Some keys map
     * to onFail on the reward, interstitial or banner agent, one to onClose, and one ends the
     * splash agent through finish.
     */
    public void closeAD(final AdController adInfo) {

        AppLog2.logInfo(TAG, StringDecoder2.decode(new byte[]{}, 129) + adInfo.getKey());
        String key = adInfo.getKey();
        if (key.equals(StringDecoder.decodeString(new byte[]{}, 10))) {
            if (baseRewardVideoAgent != null) {
                baseRewardVideoAgent.onFail(adInfo);
            }
        } else if (key.equals(StringDecoder.decodeString(new byte[]{}, 140))) {
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.onClose(adInfo);
            }
        } else if (key.equals(StringDecoder.decodeString(new byte[]{}, 71))) {
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.onFail(adInfo);
            }
        } else if (key.equals(StringDecoder.decodeString(new byte[]{}, 41))) {
            if (baseBannerAgent != null) {
                baseBannerAgent.onFail(adInfo);
            }
        } else if (key.equals(StringDecoder2.decode(new byte[]{}, 249))) {
            if (baseSplashAgent != null) {
                baseSplashAgent.finish();
            }
        } else {
            // Unknown keys are reported with an empty first argument, as in dispatchToAgent.
            adInfo.reportError("", StringDecoder.decodeString(new byte[]{}, 205));
        }

    }

    /**
     * Every recognised key passes adInfo.getParams() to the clear method of one agent. Most keys
     * target baseMsgAgent; others target the reward, banner, splash or interstitial agent. A null
     * agent ends the method early, with the same outcome as falling through.
     */
    public void clearTimeOutAd(final AdController adInfo) {

        AppLog2.logInfo(TAG, StringDecoder2.decode(new byte[]{}, 140) + adInfo.getKey());
        String key = adInfo.getKey();
        if (key.equals(StringDecoder2.decode(new byte[]{}, 238))) {
            if (baseMsgAgent != null) {
                baseMsgAgent.clear(adInfo.getParams());
            } else {
                return;
            }
        } else if (key.equals(StringDecoder2.decode(new byte[]{}, 125))) {

            if (baseMsgAgent != null) {
                baseMsgAgent.clear(adInfo.getParams());
            } else {
                return;
            }
        } else if (key.equals(StringDecoder2.decode(new byte[]{}, 27))) {

            if (baseMsgAgent != null) {
                baseMsgAgent.clear(adInfo.getParams());
            } else {
                return;
            }
        } else if (key.equals(StringDecoder2.decode(new byte[]{}, 228))) {

            if (baseMsgAgent != null) {
                baseMsgAgent.clear(adInfo.getParams());
            } else {
                return;
            }
        } else if (key.equals(StringDecoder2.decode(new byte[]{}, 179))) {

            if (baseRewardVideoAgent != null) {
                baseRewardVideoAgent.clear(adInfo.getParams());
            } else {
                return;
            }
        } else if (key.equals(StringDecoder2.decode(new byte[]{}, 87))) {

            if (baseMsgAgent != null) {
                baseMsgAgent.clear(adInfo.getParams());
            } else {
                return;
            }
        } else if (key.equals(StringDecoder.decodeString(new byte[]{}, 79))) {

            if (baseBannerAgent != null) {
                baseBannerAgent.clear(adInfo.getParams());
            } else {
                return;
            }
        } else if (key.equals(StringDecoder2.decode(new byte[]{}, 199))) {

            if (baseMsgAgent != null) {
                baseMsgAgent.clear(adInfo.getParams());
            } else {
                return;
            }
        } else if (key.equals(StringDecoder.decodeString(new byte[]{}, 161))) {
            if (baseSplashAgent != null) {
                baseSplashAgent.clear(adInfo.getParams());
            } else {
                return;
            }
        } else if (key.equals(StringDecoder.decodeString(new byte[]{}, 137))
                || key.equals(StringDecoder.decodeString(new byte[]{}, 169))) {
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.clear(adInfo.getParams());
            } else {
                return;
            }
        } else if (key.equals(StringDecoder.decodeString(new byte[]{}, 88))) {

            if (baseMsgAgent != null) {
                baseMsgAgent.clear(adInfo.getParams());
            } else {
                return;
            }
        } else if (key.equals(StringDecoder.decodeString(new byte[]{}, 96))) {

            if (baseMsgAgent != null) {
                baseMsgAgent.clear(adInfo.getParams());
            } else {
                return;
            }
        } else {
            // Unrecognised keys are reported and the method ends without clearing any agent.
            adInfo.reportError("", StringDecoder.decodeString(new byte[]{}, 136));
            return;
        }
    }

    /**
     * adHost is passed on only to the splash agent's open and the banner agent's onShow; the other
     * branches use only adInfo.
     */
    public void openAD(final AdController adInfo, final AdHost adHost) {
        AppLog2.logInfo(TAG, StringDecoder.decodeString(new byte[]{}, 81) + adInfo.getKey());
        String key = adInfo.getKey();
        if (key.equals(StringDecoder2.decode(new byte[]{}, 54))) {
            if (baseRewardVideoAgent != null)
                baseRewardVideoAgent.onShow(adInfo);
        } else if (key.equals(StringDecoder.decodeString(new byte[]{}, 197))) {
            if (baseSplashAgent != null)
                baseSplashAgent.open(adInfo, adHost);
        } else if (key.equals(StringDecoder.decodeString(new byte[]{}, 93))) {
            if (baseIntersitialAgent != null)
                baseIntersitialAgent.onSkip(adInfo);
        } else if (key.equals(StringDecoder2.decode(new byte[]{}, 71))) {
            // known key without an action
        } else if (key.equals(StringDecoder.decodeString(new byte[]{}, 32))) {

            if (baseIntersitialAgent != null)
                baseIntersitialAgent.onOpen(adInfo);
        } else if (key.equals(StringDecoder.decodeString(new byte[]{}, 128))) {
            if (baseBannerAgent != null)
                baseBannerAgent.onShow(adInfo, adHost);
        } else {
            // Keys not listed, apart from the matched key that deliberately does nothing, are
            // reported as errors.
            adInfo.reportError("", StringDecoder2.decode(new byte[]{}, 131));
        }


    }

    /**
     * Empty by default; a subclass must override it for combined load-and-show to do anything.
     */
    public void loadAndShowAD(AdController adInfo) {

    }

    /**
     * Returning false means the back press is not consumed by the ad layer.
     */
    public boolean onBackPressed() {
        return false;
    }

    public void onDestroy() {

    }

    public void onResume() {
        ;
    }

    public void onPause() {
        ;
    }

    /**
     * Touch events are ignored unless a subclass overrides this.
     */
    public void dispatchTouchEvent(MotionEvent ev) {

    }


}

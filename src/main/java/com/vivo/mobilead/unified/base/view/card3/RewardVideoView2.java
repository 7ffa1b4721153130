/*
 * Shows a rewarded video ad. bindAd loads a full-screen rendering view from ZkViewSDK using a
 * cached template, puts a RewardAdLayout control layer on top of it, and wires the click, close
 * and retain-dialog callbacks. When the rendering view reports a successful load, a one-second
 * main-thread countdown starts. It grants the reward once rewardDuration seconds have passed and
 * shows the close control at videoDuration. The pre-draw listener reports exposure once, when the
 * view is first shown. Clicks from the rendering view, the widgets and the retain dialog each
 * register for broadcast events, run ClickHandler and report. Pause, resume and dialog
 * show/dismiss stop or repost the countdown, and releaseAd tears it all down.
 */
package com.vivo.mobilead.unified.base.view.card3;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdInteractInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdObject;
import com.vivo.mobilead.cache3.DiskCache;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.ClickMode;
import com.vivo.mobilead.nnative.NativeAdMonitor;
import com.vivo.mobilead.config.version.SdkVersion;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.ADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.callback.AdActionCallback;
import com.vivo.mobilead.unified.base.callback.InteractiveCallback;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.util.AdEventReporter;
import com.vivo.mobilead.util.AdFeatureUtils;
import com.vivo.mobilead.util.AdJumpUtils;
import com.vivo.mobilead.util.AdReporter;
import com.vivo.mobilead.util.AdTaskScheduler;
import com.vivo.mobilead.util.AppUtils;
import com.vivo.mobilead.util.ClickHandler;
import com.vivo.mobilead.util.IdUtils;
import com.vivo.mobilead.util.broadcast.BroadcastListener;
import com.vivo.mobilead.util.broadcast.EventBroadcaster;
import com.vivo.mobilead.util.broadcast.EventMessage;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.wrapper.ZkViewSDK;

import java.util.HashMap;
import java.util.Map;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

/**
 * Reward video view built on the ZkViewSDK "full view" rendering surface.
 */
public class RewardVideoView2 extends AdContainerView {

    /**
     * Drives countdownTask on the main thread. releaseHandler sets it to null, after which every
     * guarded post is skipped, so the countdown can never restart for this instance.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private AdModel adModel;

    private int sourceType;

    private int adPosition;

    private String requestId;

    private BackUrlInfo backUrlInfo;

    /**
     * Rendering view from ZkViewSDK.loadFullView. It stays null when the context is not an
     * Activity, when the template URL is empty, or when loading returns nothing.
     */
    private View fullView;

    /**
     * Overlay holding the close, mute, bottom bar and info views. It is created only when bindAd
     * gets a non-null model, so callbacks that touch it assume that binding happened.
     */
    private RewardAdLayout controlLayer;

    /**
     * Video length in seconds from the AdObject. When elapsedSeconds reaches it, the close view is
     * shown. A value of 0 restores the close view right after binding.
     */
    private int videoDuration;

    /**
     * Never reset here. Pauses only remove the pending tick, so this counts the seconds that were
     * actually ticked across pauses and resumes.
     */
    private int elapsedSeconds;

    private int rewardDuration;

    /**
     * Current mute choice. resumeAd reapplies it because pauseAd always forces mute on.
     */
    private boolean muted;

    /**
     * Set while playback is paused from the control layer; guards {@link #resumeAd()}.
     */
    private boolean userPaused;

    /**
     * True once the full view failed to load; closing then needs no confirmation.
     */
    private boolean retainShown;

    /**
     * Ensures onAdShow and the exposure reports fire once per instance, however often the view is
     * drawn.
     */
    private boolean shownReported;

    /**
     * True once the reward has been granted.
     */
    private boolean rewardVerified;

    /**
     * Key of the deferred exposure task in AdTaskScheduler. It stays 0 unless exposure is delayed,
     * and it is the value that releaseAd, closeAd and reportClick pass to the scheduler.
     */
    private long requestTime = 0;

    private UnifiedVivoRewardVideoAdListener rewardListener;

    private MediaListener mediaListener;

    /**
     * Tick handler – 1s interval.
     */
    private SafeRunnable countdownTask = new SafeRunnable() {
        @Override
        public void safelyRun() {
            // Worked example with rewardDuration 15 and videoDuration 30: ticks 1 to 14 update the
            // progress, and tick 15 grants the reward, restores the close view and nulls the
            // handler, so ticking stops there.
            elapsedSeconds++;

            if (elapsedSeconds >= rewardDuration && !rewardVerified) {
                rewardVerified = true;
                if (rewardListener != null) {
                    rewardListener.onRewardVerify();
                }
                controlLayer.restoreCloseView();
                releaseHandler();
            } else if (rewardVerified) {
                controlLayer.restoreCloseView();
            } else {
                controlLayer.updateProgress(rewardDuration, elapsedSeconds);
            }

            // Reached with the handler still live only while ticks continue. That means
            // videoDuration is at most rewardDuration, or the reward came from the retain dialog.
            if (elapsedSeconds >= videoDuration) {
                controlLayer.showCloseView();
            }
            // releaseHandler may have nulled the handler earlier in this same tick, so this check
            // is what ends the loop.
            if (handler != null) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public RewardVideoView2(Context context) {
        this(context, null);
    }

    public RewardVideoView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here. initView is empty, so the real setup waits for bindAd.
     */
    public RewardVideoView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    public void initView() {
    }

    /**
     * Callback handler from the ZkViewSDK rendering surface.
     */
    private final ZkViewSDK.ActionCallBack actionCallback = new ZkViewSDK.ActionCallBack() {
        @Override
        public void preLoadInfo(Map map, Map map1) {
            // No-op.
        }

        @Override
        public void onVideoPlayEnd(Map map, String s, int i, int i1, int i2, Map map1) {
            // No-op.
        }

        @Override
        public void onVideoPause(Map map, String s, int i, int i1, int i2, Map map1) {
            // No-op.
        }

        @Override
        public void onVideoProgress(Map map, String s, int i, int i1, int i2, Map map1) {
            // No-op.
        }

        @Override
        public void onVideoStart(Map map, String s, int i, int i1, Map map1) {
            // No-op.
        }

        // Clearing all callbacks before posting keeps a single tick chain, even if resumeAd
        // already started one. The load result is reported as success (1) with error code 0.
        // adModel must be non-null here.
        @Override
        public void onLoadSuccess(Map arg1, String arg2, int arg3, Map arg4) {
            controlLayer.updateProgress(rewardDuration, 0);
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(countdownTask, 1000);
            }
            AdModel adData = adModel;
            int dspId = adModel.getDspId();
            AdReporter.reportLoadResult(adData, StringDecoder2.decode(new byte[]{}, 14), dspId,
                    StringDecoder.decodeString(new byte[]{}, 46), 1, 0);
        }

        @Override
        public void onLoadFailed(Map map, String s, Map map1) {
            // Lets onCloseClick close at once without the retain dialog. No countdown is started
            // on this path, and the failure is reported with result 0 and code 402135.
            retainShown = true;
            controlLayer.showCloseView();
            if (mediaListener != null) {
                mediaListener.onVideoError(new VivoAdError(402135,
                        StringDecoder.decodeString(new byte[]{}, 104)));
            }
            AdModel adData = adModel;
            int dspId = adModel.getDspId();
            AdReporter.reportLoadResult(adData, StringDecoder.decodeString(new byte[]{}, 166), dspId,
                    StringDecoder2.decode(new byte[]{}, 61), 0, 402135);
        }

        @Override
        public void onSceneExpose(Map map, String s, String s1, int i, Map map1) {
            // No-op.
        }

        @Override
        public void doAction(Map map, String s, ZkViewSDK.Event event, String s1, int i, Map map1) {
            // No-op.
        }

        @Override
        public void doOtherAction(Map map, String s, ZkViewSDK.Event event, int i, Map map1) {
            // No-op.
        }

        // Registers for broadcast events before the click is handled, so that events the click
        // triggers reach eventListener. Trigger 6, action 1 and -999 for all four coordinates mark
        // it as a rendering-view click. Any exception is swallowed, so the failure does not
        // propagate back into ZkViewSDK.
        @Override
        public void doAdClick(Map map, String s, ZkViewSDK.Event event, int i, String s1, int i1, Map map1) {
            try {
                EventBroadcaster.register(adModel, eventListener);
                AdClickInfo clickInfo = new AdClickInfo()
                        .setRequestId(requestId).setAdToken(adModel.getAdToken())
                        .setBackUrlInfo(backUrlInfo).setSourceType(sourceType).setAdPosition(adPosition)
                        .setDirectClick(false);
                adModel.recordClick();
                int clickAreaType = ClickHandler.handleClick(getContext(), adModel, clickInfo);
                clickInfo.setClickResult(clickAreaType).setTriggerType(6).setActionType(1)
                        .setDownX(-999).setDownY(-999).setUpX(-999).setUpY(-999)
                        .setEventData(ClickMode.AdEventData.VIEW_CLICK);
                reportClick(clickInfo);
                if (rewardListener != null) {
                    rewardListener.onAdClick();
                }
            } catch (Exception ignored) {
                // No-op.
            }
        }
    };

    /**
     * Stores the request fields first, even for a null model, and then returns early. In that case
     * controlLayer stays null and the listener setup below never runs.
     */
    @Override
    public void bindAd(AdModel adModel, BackUrlInfo info,
                       String requestId, int posId, int sourceType, boolean muteSource) {
        this.adModel = adModel;
        this.requestId = requestId;
        this.sourceType = sourceType;
        this.backUrlInfo = info;
        this.adPosition = posId;
        this.muted = muteSource;
        if (adModel == null) {
            return;
        }
        // The template is loaded from the local DiskCache path for its URL, and only when the
        // context is an Activity. A missing view is reported as error 402129.
        if (adModel.getTemplate() != null && !TextUtils.isEmpty(adModel.getTemplate().getUrl())) {
            // Load the full rendering view from ZkViewSDK
            System.currentTimeMillis();
            if (mContext instanceof Activity) {
                fullView = ZkViewSDK.getInstance().loadFullView((Activity) mContext,
                        mContext.getApplicationContext(),
                        DiskCache.getInstance().getPath(adModel.getTemplate().getUrl()), true, null, 0, null,
                        actionCallback);
            }
            if (fullView != null) {
                addView(fullView);
            } else if (mediaListener != null) {
                mediaListener.onVideoError(new VivoAdError(402129,
                        StringDecoder.decodeString(new byte[]{}, 136)));
            }
        }
        if (adModel.getAdObject() != null) {
            AdObject adObject = adModel.getAdObject();
            videoDuration = adObject.getVideoDuration();
            rewardDuration = adObject.getRewardDuration();
            // Bit 2 of the AdObject click flags selects the boolean passed to initClickListener.
            // Both branches use the same adClickCallback.
            if (1 == AdJumpUtils.getBit(adObject.getClickFlags(), 2)) {
                initClickListener(adModel, true, adClickCallback);
            } else {
                initClickListener(adModel, false, adClickCallback);
            }
            // The AdObject mute flag overrides the muteSource argument, and muted follows it, so
            // later resumes use the ad's own setting.
            muteSource = adObject.isMuted();
            muted = muteSource;
        }
        // Added after fullView so the overlay draws above it. -1 for both layout dimensions makes
        // it fill the parent.
        controlLayer = new RewardAdLayout(mContext);
        controlLayer.addCloseButton(mContext);
        controlLayer.addMuteButton(mContext, 0);
        controlLayer.setMuteUi(muteSource);
        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(-1, -1);
        addView(controlLayer, layout);
        controlLayer.bindAd(adModel, controlCallback);
        controlLayer.addBottomBar(requestId);
        controlLayer.showLoadingText(StringDecoder.decodeString(new byte[]{}, 6));
        if (AdFeatureUtils.shouldShowAppInfo(adModel)) {
            controlLayer.addInfoView(requestId);
        }
        // With no video duration, no tick will ever reach a close threshold, so the close view is
        // restored at once.
        if (videoDuration == 0) {
            controlLayer.restoreCloseView();
        }
        if (fullView != null) {
            ZkViewSDK.getInstance().setVideoMute(fullView, muteSource);
        }
        // Both setup methods return early if controlLayer is null, so they must run after it is
        // created.
        setupRetainListener();
        setupReportShowListener();
    }

    /**
     * Forces mute on while paused and removes every pending callback. This stops the countdown
     * without touching elapsedSeconds.
     */
    @Override
    public void pauseAd() {
        ZkViewSDK.getInstance().pause(fullView);
        ZkViewSDK.getInstance().setVideoMute(fullView, true);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void resumeAd() {
        // Skipped while the retain dialog holds playback, so a lifecycle resume cannot restart the
        // video under the dialog. Otherwise it restores the stored mute state and reposts a single
        // tick one second later.
        if (!userPaused) {
            ZkViewSDK.getInstance().resume(fullView);
            ZkViewSDK.getInstance().setVideoMute(fullView, muted);
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(countdownTask, 1000L);
            }
        }
    }

    @Override
    public void releaseAd() {
        // Cancels any deferred exposure task first. It then detaches the pre-draw listener,
        // releases the view, unregisters broadcasts and nulls the handler, after which resumeAd no
        // longer restarts ticks.
        AdTaskScheduler.getInstance().cancel(requestTime);
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        ZkViewSDK.getInstance().release(fullView);
        EventBroadcaster.unregister(adModel);
        releaseHandler();
    }

    @Override
    public void setMediaListener(MediaListener listener) {
        this.mediaListener = listener;
    }

    @Override
    public void setMute(boolean mute) {
        // Saved so that resumeAd can restore this choice after pauseAd forces mute on.
        this.muted = mute;
        ZkViewSDK.getInstance().setVideoMute(fullView, mute);
    }

    @Override
    public void setRewardVideoAdListener(UnifiedVivoRewardVideoAdListener listener) {
        this.rewardListener = listener;
    }

    /**
     * Show-start is always reported. With exposure mode 0, or no AdObject, the show report and the
     * view-bounds event go out at once. Otherwise the current time becomes a key, stored as a view
     * tag, on the model and in the control layer, and AdTaskScheduler sends the same reports after
     * the exposure delay. reportClick notifies the scheduler using that key. NativeAdMonitor is
     * notified on both paths.
     */
    private void reportExposure() {
        AdObject adObject = adModel.getAdObject();
        AdReporter.reportShowStart(adModel, controlLayer.getIconStatus(), requestId, adModel.getAdToken(),
                String.valueOf(SdkVersion.CODE), sourceType,
                -999, StringDecoder2.decode(new byte[]{}, 113), -1, getVisibility());
        if (adObject == null || adObject.getExposureMode() == 0) {
            AdReporter.reportShow(adModel, controlLayer.getIconStatus(), requestId, adModel.getAdToken(),
                    String.valueOf(SdkVersion.CODE), sourceType,
                    -999, null, -1, StringDecoder2.decode(new byte[]{}, 208), -1, getVisibility());
            // The four bounds values are passed in order as the two location pairs of the show
            // event.
            int[] location = IdUtils.getViewBounds(RewardVideoView2.this);
            AdEventReporter.reportShowEvent(adModel, ClickMode.EventType.SHOW, location[0], location[1],
                    location[2], location[3], requestId, null);
        } else {
            requestTime = System.currentTimeMillis();
            setTag(538120228, requestTime);
            adModel.setRequestTime(requestTime);
            controlLayer.setDSPLongKey(requestTime);
            AdTaskScheduler.getInstance().schedule(requestTime, new SafeRunnable() {
                @Override
                public void safelyRun() {
                    AdReporter.reportShow(adModel, controlLayer.getIconStatus(), requestId, adModel.getAdToken(),
                            String.valueOf(SdkVersion.CODE), sourceType,
                            -999, null, -1, StringDecoder.decodeString(new byte[]{}, 6), -1, getVisibility());
                    int[] location = IdUtils.getViewBounds(RewardVideoView2.this);
                    AdEventReporter.reportShowEvent(adModel, ClickMode.EventType.SHOW, location[0], location[1],
                            location[2], location[3], requestId, null);
                }
            }, adObject.getExposureDelay(), adModel);
        }
        NativeAdMonitor.onAdShow();
    }

    /**
     * Tells the scheduler about the click under the same requestTime key that the deferred
     * exposure used. It then overwrites the request id, token and source type, so callers cannot
     * report stale values.
     */
    private void reportClick(AdClickInfo clickInfo) {
        AdTaskScheduler.getInstance().notifyClick(requestTime);
        clickInfo.setRequestId(requestId).setAdToken(adModel.getAdToken()).setSourceType(sourceType);
        AdReporter.reportClick(adModel, controlLayer.getIconStatus(), clickInfo,
                String.valueOf(SdkVersion.CODE));
        AdEventReporter.reportClickEvent(adModel, ClickMode.EventType.CLICK, clickInfo.downX, clickInfo.downY,
                clickInfo.upX, clickInfo.upY, -999, -999, -999,
                -999, requestId, clickInfo.clickExtra, null);
    }

    private void setupReportShowListener() {
        if (controlLayer == null) return;
        // Reports that the retain dialog was shown, using the AdObject's retain style. The guard
        // drops the report when no ad data is bound.
        controlLayer.setRetainReportShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // If the ad data is invalid, don't report.
                if (adModel == null || adModel.getAdObject() == null) return;
                AdReporter.reportRetainShow(1, adModel.getAdObject().getRetainStyle(), adModel, requestId,
                        adModel.getAdToken(), String.valueOf(SdkVersion.CODE), 1);
            }
        });
    }

    private void setupRetainListener() {
        if (controlLayer != null) {
            controlLayer.setInteractiveRetainClickListener(new InteractiveCallback() {
                @Override
                public void onInteractClick(AdClickInfo clickInfo, int type) {
                    // Types 503 and 505 are clicks from the dialog: 503 is a direct click with one
                    // flag parameter set to 1, and 505 is a non-direct click with another set to
                    // 0. Both add a shared parameter of 10. Type 504 closes the ad, and any other
                    // type is ignored.
                    switch (type) {
                        case 503:
                        case 505:

                            // Registered before ClickHandler runs, so that broadcast events from
                            // this click are delivered.
                            EventBroadcaster.register(adModel, eventListener);

                            Map<String, String> params = new HashMap<>();
                            int mapValue = 10;
                            params.put(StringDecoder2.decode(new byte[]{}, 113), String.valueOf(mapValue));
                            if (type == 505) {
                                int val = 0;
                                params.put(StringDecoder.decodeString(new byte[]{}, 202), String.valueOf(val));
                                clickInfo.setDirectClick(false);
                            } else {
                                int val = 1;
                                params.put(StringDecoder.decodeString(new byte[]{}, 81), String.valueOf(val));
                                clickInfo.setDirectClick(true);
                            }
                            clickInfo.setRequestId(requestId).setAdToken(adModel.getAdToken())
                                    .setBackUrlInfo(backUrlInfo)
                                    .setSourceType(sourceType).setAdPosition(adPosition);

                            adModel.recordClick();
                            int code = ClickHandler.handleClickWithCallback(getContext(), adModel, clickInfo, null);
                            // Grant the reward if it has not been granted yet.
                            if (!rewardVerified) {
                                rewardVerified = true;
                                if (rewardListener != null) {
                                    rewardListener.onRewardVerify();
                                }
                                controlLayer.restoreCloseView();
                            }
                            AdEventReporter.reportClickEvent(adModel, ClickMode.EventType.CLICK, 0, 0, clickInfo.upX,
                                    clickInfo.upY, -999, -999, -999, -999, requestId, clickInfo.clickExtra, null);
                            // clickOps stays -1 without app info. Web and mini-app ads give 3.
                            // Appointment ads give 2 if the target is installed, else 4. Other app
                            // ads give 1 when not installed, 3 when installed with interact type
                            // 1, and otherwise 2. Example: an installed app whose interact type is
                            // 1 gives 3.
                            int clickOps = -1;
                            if (adModel.isWebAd() || adModel.isMiniAppAd()) {
                                clickOps = 3;
                            } else {
                                AdAppInfo appInfo = adModel.getAppInfo();
                                if (appInfo != null) {
                                    if (adModel.isAppointmentAd()) {
                                        boolean hasApp = AppUtils.isAppInstalled(getContext(),
                                                appInfo.getAppointmentPackage());
                                        clickOps = hasApp ? 2 : 4;
                                    } else {
                                        boolean hasApp = AppUtils.isAppInstalled(getContext(),
                                                appInfo.getPackageName());
                                        if (hasApp) {
                                            AdInteractInfo interactInfo = adModel.getInteractInfo();
                                            boolean needOpen = interactInfo != null && interactInfo.getType() == 1;
                                            clickOps = needOpen ? 3 : 2;
                                        } else {
                                            clickOps = 1;
                                        }
                                    }
                                }
                            }
                            // Raw coordinates are zero and trigger 4 marks the dialog path, unlike
                            // trigger 5 for widgets and 6 for the rendering view.
                            clickInfo.setRawX(0.0).setRawY(0.0).setActionType(1).setClickResult(code)
                                    .setTriggerType(4);
                            AdReporter.reportClick(adModel, clickOps, clickInfo,
                                    String.valueOf(SdkVersion.CODE), false,
                                    "", -999, params);
                            break;
                        case 504:
                            closeAd(504);
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    /**
     * Returns true so drawing always proceeds. The reports fire on the first pre-draw pass where
     * isShown is true. The listener is added on attach and removed on detach and in releaseAd.
     */
    private ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            if (!shownReported && isShown()) {
                shownReported = true;
                if (rewardListener != null) {
                    rewardListener.onAdShow();
                }
                reportExposure();
            }
            return true;
        }
    };

    /**
     * Handles taps on control-layer widgets as direct, non-interactive clicks with action 2 and
     * trigger 5. The touch coordinates come in already set on clickInfo.
     */
    private final ADWidgetItemClickListener adClickCallback = new ADWidgetItemClickListener() {
        @Override
        public void onClick(View widget, AdClickInfo clickInfo) {
            EventBroadcaster.register(adModel, eventListener);
            clickInfo.setInteractive(false).setDirectClick(true).setRequestId(requestId)
                    .setAdToken(adModel.getAdToken()).setBackUrlInfo(backUrlInfo)
                    .setSourceType(sourceType).setActionType(2).setTriggerType(5).setAdPosition(adPosition);

            adModel.recordClick();
            int adClickType = ClickHandler.handleClick(getContext(), adModel, clickInfo);
            clickInfo.setClickResult(adClickType);
            reportClick(clickInfo);
            if (rewardListener != null) {
                rewardListener.onAdClick();
            }
        }
    };

    /**
     * Nulling the field makes every later handler check fail, which permanently ends the countdown
     * and blocks reposts from resumeAd or onLoadSuccess.
     */
    private void releaseHandler() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Close the ad - notifies the listener, closes the owning activity,
     * and reports.
     */
    private void closeAd(int reason) {
        // The listener is told before the hosting Activity finishes. Reason 504 comes from the
        // retain dialog's close option and is reported as 1/0/7, while every other reason is
        // reported as 5/0/6. The deferred exposure task is cancelled last.
        if (rewardListener != null) {
            rewardListener.onAdClose();
        }
        Context context = getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.finish();
        }
        if (reason == 504) {
            AdReporter.reportClose(adModel, requestId, adModel.getAdToken(), 1, 0, 7);
        } else {
            AdReporter.reportClose(adModel, requestId, adModel.getAdToken(), 5, 0, 6);
        }
        AdTaskScheduler.getInstance().cancel(requestTime);
    }

    private AdActionCallback controlCallback =
            new AdActionCallback() {
                public void onReady() {
                    // No-op.
                }

                public void onAdClick(AdClickInfo clickInfo) {
                    // No-op.
                }

                public void onButtonClick(AdClickInfo clickInfo) {
                    // No-op.
                }

                // The no-argument click from the control layer closes the ad with reason 0.
                @Override
                public void onAdClick() {
                    closeAd(0);
                }

                @Override
                public void onAdRetry() {
                    // Has no effect while userPaused is set, because resumeAd checks that flag.
                    resumeAd();
                }

                @Override
                public void onMuteChanged() {
                    // Toggles the stored state and applies it, so a later resume keeps the user's
                    // choice.
                    muted = !muted;
                    ZkViewSDK.getInstance().setVideoMute(fullView, muted);
                }

                @Override
                public void onDialogDismiss() {
                    // The flag must be cleared before resumeAd, which otherwise refuses to restart
                    // playback.
                    userPaused = false;
                    resumeAd();
                }

                @Override
                public void onDialogShow() {
                    // Setting the flag before pausing keeps lifecycle resumes from restarting
                    // playback under the dialog.
                    userPaused = true;
                    pauseAd();
                }

                @Override
                public void onCloseClick() {
                    // Closes at once after a load failure or once the reward is granted. Otherwise
                    // it shows the retain dialog, whose show callback pauses playback.
                    if (retainShown) {
                        closeAd(0);
                    } else if (rewardVerified) {
                        closeAd(0);
                    } else {
                        controlLayer.showDialog();
                    }
                }
            };

    private BroadcastListener eventListener = new BroadcastListener() {
        @Override
        public void onEvent(EventMessage event) {
            // Broadcast events are handled only with an Activity context. Other contexts ignore
            // them.
            Context ctx = getContext();
            if (ctx instanceof Activity) {
                Activity activity = (Activity) ctx;
                EventBroadcaster.handleEvent(event, adModel, activity);
            }
        }
    };

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on every attach and removed on detach. shownReported still limits the reports
        // to one.
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
    }

    @Override
    public void updateRetainText() {
        // The shown text depends on whether the control layer reports the close control as ready.
        if (getContext() != null && controlLayer != null) {
            String retainStr;
            if (controlLayer.isCloseReady()) {
                retainStr = StringDecoder2.decode(new byte[]{}, 143);
            } else {
                retainStr = StringDecoder.decodeString(new byte[]{}, 156);
            }
            controlLayer.showLoadingText(retainStr);
        }
    }
}

/*
 * Shows a rewarded video ad inside a template of virtual views, grants the reward once enough
 * playback has passed, and routes clicks, close, back and skip requests, dialogs and reports.
 * bindAd reads thresholds from the ad object and calls bindTemplate, which finds the named child
 * views, wires the player and, through bindLandingPage, attaches videoCallback and starts
 * playback. The callback then drives the state: onVideoStart reports the show and starts a
 * one-shot polling executor, and onProgress updates the countdown, grants the reward, flags the
 * near-end point and checks for stalls. Completion or a stall ends in finishWithAd. Shared flags
 * such as rewardVerified, isReady, isDialogShown and hasVideoError decide which path a close,
 * click or resume takes, and process handles template events by action string only once isReady is
 * set.
 */
package com.vivo.mobilead.unified.base.view.card3;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.vivo.ad.dialog.AdDislikeDialog;
import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AdLandingPage;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdObject;
import com.vivo.ad.view.AdDialog;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.IContainer;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.event.EventData;
import com.vivo.advv.vaf.virtualview.event.IEventProcessor;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;
import com.vivo.advv.vaf.virtualview.view.line.NativeLine;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.cache3.DiskCache;
import com.vivo.mobilead.config.version.SdkVersion;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdViewHost;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.ClickMode;
import com.vivo.mobilead.model.ReportConstants;
import com.vivo.mobilead.nnative.NativeAdMonitor;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.error.ErrorCodes;
import com.vivo.mobilead.unified.base.view.EndCardDialogView;
import com.vivo.mobilead.unified.base.view.LoadingView;
import com.vivo.mobilead.unified.base.view.PlainDialogView;
import com.vivo.mobilead.unified.base.view.web.AdTemplateView;
import com.vivo.mobilead.unified.base.view.web.WebCallback;
import com.vivo.mobilead.unified.base.view.dialog.AdDialogBase;
import com.vivo.mobilead.unified.base.view.dialog.event.DialogEventData;
import com.vivo.mobilead.unified.base.view.dialog.listener.DialogEventListener;
import com.vivo.mobilead.unified.base.dynamic.AdVideoControl;
import com.vivo.mobilead.unified.base.sizing.LayoutHelper;
import com.vivo.mobilead.unified.base.anim.EndCardView;
import com.vivo.mobilead.unified.base.anim.LottieNativeView;
import com.vivo.mobilead.unified.base.anim.MuteButton;
import com.vivo.mobilead.unified.base.anim.RatingView;
import com.vivo.mobilead.unified.base.anim.VideoPlayerView;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.util.AdDataUtils;
import com.vivo.mobilead.util.AdEventReporter;
import com.vivo.mobilead.util.AdFeatureUtils;
import com.vivo.mobilead.util.AdJumpUtils;
import com.vivo.mobilead.util.AdReporter;
import com.vivo.mobilead.util.AdTaskScheduler;
import com.vivo.mobilead.util.AdTypeUtils;
import com.vivo.mobilead.util.AppUtil;
import com.vivo.mobilead.util.AppUtils;
import com.vivo.mobilead.util.CharUtils;
import com.vivo.mobilead.util.ClickHandler;
import com.vivo.mobilead.util.IdUtils;
import com.vivo.mobilead.util.ImageUtils;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.VOpenLog;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.video.VideoPlayCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import strings.decode.SecondaryStringDecoder;
import strings.decode.StringDecoder;

import org.json.JSONObject;

public class RewardVideoView extends AdContainerView implements IEventProcessor, AdVideoControl {

    /**
     * Lets onVideoStop send its stop report only once per view, however many stop callbacks
     * arrive.
     */
    private boolean videoCloseReported;
    /**
     * Last raw touch coordinates, written by dispatchTouchEvent on every touch and copied into
     * click info by openClickPage.
     */
    private int touchRawX;
    private int touchRawY;
    public VideoPlayerView videoPlayer;
    private NativeText titleText;
    private NativeImage iconImage;
    public MuteButton muteButton;
    private NativeImage logoImage;
    public EndCardView endCardView;
    private NativeText countdownText;
    private NativeText hintText;
    private NativeLine divider;
    public boolean isMuted = false;
    public ViewBase bannerView;
    private LoadingView loadingView;
    private Context context;
    private AdViewHost viewHost;
    /**
     * Template pattern passed by the host; the constructor only uses it to set isVertical, which
     * is true for 45.
     */
    private int adPattern;
    public AdModel adData;
    public UnifiedVivoRewardVideoAdListener rewardListener;
    public String sourceId;
    public String posId;
    /**
     * Last playback position in milliseconds from onProgress; used in place of the player's
     * position once releaseVideoPlayer has nulled videoPlayer.
     */
    public long currentPosition;
    /**
     * Set by finishWithAd so that showLoadingTip stops showing loading messages while the ad winds
     * down.
     */
    private boolean isClosing = false;
    private String landingUrl;
    public AdTemplateView templateView;
    /**
     * Set when the template page fails to load in non-vertical mode; showEndCard then shows the
     * background first instead of the controller.
     */
    private boolean isInterrupted = false;
    /**
     * Reward flag shared by every reward path (start with zero reward seconds, progress threshold,
     * completion, dialog clicks); the shown code only ever sets it to true, so the reward callback
     * fires at most once per path check.
     */
    public volatile boolean rewardVerified = false;
    /**
     * Becomes true once playback passes nearEndPercent, or on a video error; onSkipOrClose then
     * shows the retention dialog instead of finishing at once.
     */
    private boolean isNearEnd = false;
    /**
     * Percent of the duration after which playback counts as near its end; 80 until bindAd
     * replaces it from the ad object.
     */
    private int nearEndPercent = 80;
    /**
     * Every this many progress callbacks, onProgress compares the position with the one saved at
     * the previous check to detect a stall.
     */
    private int progressCheckInterval = 5;
    private long lastCheckedPosition = 0L;
    /**
     * Seconds of playback needed before the reward is granted; 0 grants it as soon as the video
     * starts.
     */
    private int rewardSeconds = 30;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Seconds showEndCard waits before showing the template controller; 0 shows it at once.
     */
    private long closeDelaySeconds = 0L;
    public LottieNativeView lottieView;
    /**
     * Text taken from the lottie view in bindTemplate and passed along with show and click
     * reports.
     */
    private String sourceAppend;
    /**
     * Result of the last ClickHandler call from handleTemplateClick, repeated in later click
     * reports.
     */
    public int clickResult;
    /**
     * Read from bit 3 of the ad object's flags in bindAd; changes the decision table in
     * onSkipOrClose.
     */
    public boolean isSkipEnabled;
    private boolean hasVideoError;
    /**
     * Set when playback must be prepared again after the network returns or the window regains
     * focus; consumed by onWindowFocusChanged or resumeAd.
     */
    private boolean needResumePlay;
    /**
     * Position saved on a video error so that resumeAd can seek back to it after re-preparing.
     */
    private long resumeTime;
    public BackUrlInfo backUrlInfo;
    /**
     * Keeps the video-start event report to the first onVideoStart only.
     */
    private boolean exposureReported = false;
    private boolean isProgressVisible = true;
    /**
     * Chooses when the show is reported: 0 runs startRewardFlow once the poll sees real playback,
     * 1 reports from the poll, 2 reports in onVideoStart and 3 reports on the first pre-draw.
     * bindLandingPage forces it to 0 unless the ad type is 9 with a landing URL.
     */
    private int playState;
    public int adPosition;

    /**
     * Retention dialog shown on skip or close; bindAd replaces it with an end-card or plain
     * variant depending on the ad's retain style.
     */
    private AdDialogBase<AdModel> dialogBase;
    /**
     * Created anew on each onVideoStart and shut down by the poll itself or by releaseTimers.
     */
    private ScheduledExecutorService countdownExecutor;
    public long totalDuration;
    /**
     * Countdown length in seconds, the smaller of the video duration and rewardSeconds, set when
     * the video is prepared.
     */
    private int remainingSeconds = 0;
    public MediaListener mediaListener;
    /**
     * Counts onProgress calls so the stall check runs only on every progressCheckInterval-th call.
     */
    private int progressTick = 0;
    /**
     * Tracks window focus so that a network recovery without focus is deferred through
     * needResumePlay.
     */
    private boolean isWindowFocused;
    public boolean isLandingPageShown = false;
    private boolean isOverlayShown = false;
    /**
     * True while any dialog is shown; resumeAd does nothing while it is set, so playback stays
     * paused behind the dialog.
     */
    public boolean isDialogShown;
    /**
     * Records whether the end card came from completion; handleBack closes the ad when this is
     * set.
     */
    private boolean isCloseRequested = false;
    private DialogInterface.OnShowListener showListener;
    private DialogInterface.OnDismissListener dismissListener;
    public boolean completeReported;

    public VideoPlayCallback videoCallback;
    private AdDialog adDialog;
    private AdDialog.AdDialogCallback dialogCallback;
    private boolean isDirectDownload = false;

    private ViewTreeObserver.OnPreDrawListener preDrawListener;

    /**
     * The constructor creates the listeners and callbacks before anything is bound; bindAd must
     * run afterwards to attach them to views.
     */
    public RewardVideoView(Context context, AdViewHost mHost, int adPattern) {
        super(context);
        // Click callback handed to ClickHandler; in direct-download mode it shows the end card,
        // otherwise it opens the ad page, both with feedback type 1.
        downloadCallback = new ClickHandler.ClickCallback() {
            @Override
            public void onClickHandled(AdModel ad) {
                if (isDirectDownload) {
                    showEndCard(false, 1);
                } else {
                    openAdPage(false, 1);
                }
            }

            @Override
            public boolean interceptClick(AdModel ad) {
                if (isDirectDownload) {
                    showEndCard(false, 1);
                    return true;
                } else if (ad.isAutoJump()) {
                    rewardPending = true;
                    openAdPage(false, 1);
                    return true;
                }
                AdAppInfo appInfo = ad.getAppInfo();
                if (isDirectDownload && appInfo != null && appInfo.getInstallType() == 1) {
                    showEndCard(false, 1);
                    return true;
                } else if (appInfo != null && appInfo.getInstallType() == 1 && ad.isAutoJump() && !AppUtils.isAppInstalled(RewardVideoView.this.context, appInfo.getPackageName())) {
                    rewardPending = true;
                    openAdPage(false, 1);
                    return true;
                }
                return false;
            }
        };
        showListener = new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                onDialogShow();
            }
        };

        dismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                onDialogDismiss();
            }
        };

        // Player callbacks that drive the whole playback state: ready flag, countdown, reward,
        // near-end flag, stall detection and reports.
        videoCallback = new VideoPlayCallback() {
            // Per-callback flag so the delayed ready task near the end of the video is posted only
            // once.
            public boolean isReadyPosted = false;
            public Runnable readyTask = new Runnable() {
                @Override
                public void run() {
                    setReady();
                }
            };

            @Override
            public void onVideoError(int code, int subCode, String message) {
                // An error counts as near end and makes the view ready, so events are processed
                // and a close shows the retention dialog.
                isNearEnd = true;
                hasVideoError = true;
                setReady();
                updateCountdownViews();
                if (mediaListener != null) {
                    mediaListener.onVideoError(new VivoAdError(ErrorCodes.parseFourthCode(code), message));
                }
                if (videoPlayer != null) {
                    // The position is kept for resumeAd, and needResumePlay is set only when the
                    // device is offline, so playback is prepared again once the network or focus
                    // returns.
                    resumeTime = videoPlayer.getLastPosition();
                }
                if (!AppUtil.isNetworkConnected(getContext())) {
                    needResumePlay = true;
                }
                AdReporter.reportVideoError(adData, 1, sourceId, posId);
            }

            @Override
            public void onVideoPrepared() {
                // The countdown is computed before it is drawn; for example, a 15000 ms video with
                // rewardSeconds 30 gives remainingSeconds 15, shown with 0 seconds elapsed.
                updateRemainingSeconds();
                updateCountdown(remainingSeconds, 0L);
                setReady();
            }

            @Override
            public void onVideoCompletion() {
                onVideoCompleted();
            }

            @Override
            public void onVideoPause() {
                if (mediaListener != null) {
                    mediaListener.onVideoPause();
                }
            }

            @Override
            public void onVideoResume() {
                if (mediaListener != null) {
                    mediaListener.onVideoPlay();
                }
            }

            @Override
            public void onVideoStart() {
                // A successful start clears any earlier error flag so that resumeAd can resume
                // again.
                hasVideoError = false;
                if (videoPlayer != null) {
                    videoPlayer.hideCover();
                }
                if (mediaListener != null) {
                    mediaListener.onVideoStart();
                    mediaListener.onVideoPlay();
                }
                // For play state 0 the listener hears of the show as soon as the video starts; the
                // show report itself comes later from startRewardFlow.
                if (playState == 0 && rewardListener != null) {
                    rewardListener.onAdShow();
                }
                // With rewardSeconds of 0 the reward is granted at start, and the countdown is
                // swapped for the hint.
                if (!rewardVerified && rewardSeconds == 0) {
                    rewardVerified = true;
                    if (rewardListener != null) {
                        rewardListener.onRewardVerify();
                    }
                    updateCountdownViews();
                }
                AdReporter.reportVideoStart(adData, sourceId, posId, String.valueOf(SdkVersion.CODE));
                if (!exposureReported) {
                    exposureReported = true;
                    AdEventReporter.reportEvent(adData, ReportConstants.EventType.VIDEO_START, sourceId, null);
                }
                // Play state 2 reports the show at video start instead of waiting for the poll or
                // pre-draw.
                if (playState == 2) {
                    reportAdShow();
                }
                showLoadingMessage();
                // Polls until the position is above zero, then runs the start flow matching the
                // play state.
                startCountdownTimer();
            }

            @Override
            public void onProgress(long currentTime, long endTime) {
                // Both values are in milliseconds and are kept so that later reports still have a
                // position after the player is released.
                currentPosition = currentTime;
                totalDuration = endTime;
                // Within 500 ms of the end, events are blocked and then allowed again after 500
                // ms; for example, endTime 30000 and currentTime 29600 leaves 400 ms, which
                // triggers it.
                if (endTime - currentTime <= 500L) {
                    clearReady();
                    if (!isReadyPosted) {
                        isReadyPosted = true;
                        postDelayed(readyTask, 500L);
                    }
                }
                progressTick++;
                // The video counts as stalled when the position barely moved since the last check
                if (progressTick % progressCheckInterval == 0) {
                    // With an interval of 5, the 5th, 10th, 15th… callbacks compare positions;
                    // moving less than 1000 ms since the last check stops the timers, reports
                    // error 40221, shows the player error and finishes the ad.
                    if (Math.abs(lastCheckedPosition - currentTime) < 1000L) {
                        releaseTimers();
                        if (mediaListener != null) {
                            mediaListener.onVideoError(new VivoAdError(40221, SecondaryStringDecoder.decodeString(new byte[]{}, 87)));
                        }
                        if (videoPlayer != null) {
                            videoPlayer.showError();
                        }
                        finishWithAd(adData);
                        return;
                    }
                    // The saved position moves on only when playback advanced, so each check
                    // compares against the last healthy position.
                    lastCheckedPosition = currentTime;
                }
                // Integer seconds are compared, so with rewardSeconds 30 the reward fires at the
                // first callback at or after 30000 ms.
                if (!rewardVerified && currentTime / 1000L >= rewardSeconds) {
                    rewardVerified = true;
                    if (rewardListener != null) {
                        rewardListener.onRewardVerify();
                    }
                    updateCountdownViews();
                }
                if (!rewardVerified) {
                    // Until the reward is granted the countdown shows remainingSeconds minus
                    // elapsed whole seconds; for example, 15 and 4200 ms shows 11.
                    updateCountdown(remainingSeconds, currentTime / 1000L);
                }
                if (!isNearEnd) {
                    // One second is added before dividing. With endTime 30000 and 80 percent,
                    // currentTime 23100 gives 24100 / 30000 ≈ 0.803, which passes. This is float
                    // division, so an endTime of 0 gives Infinity and passes at once.
                    float progress = (float) (currentTime + 1000L) / endTime;
                    if (progress > nearEndPercent / 100.0F) {
                        isNearEnd = true;
                        // Past the near-end point the hint replaces the countdown if the reward is
                        // granted; otherwise all three countdown views are shown.
                        if (rewardVerified) {
                            updateCountdownViews();
                        } else {
                            restoreCountdownViews();
                        }
                    }
                }
            }

            @Override
            public void onNetworkStateChanged(int state) {
                // A non-zero network state re-prepares the player at once when the window has
                // focus, or defers that to onWindowFocusChanged.
                if (videoPlayer != null && state != 0) {
                    if (isWindowFocused) {
                        videoPlayer.prepare();
                    } else {
                        needResumePlay = true;
                    }
                }
            }

            @Override
            public void onVideoStop() {
                if (!videoCloseReported) {
                    videoCloseReported = true;
                    // Play time falls back to 0 once the player reference has been released.
                    long playTime = videoPlayer == null ? 0L : videoPlayer.getPlayDuration();
                    AdReporter.reportVideoStop(adData, sourceId, posId, String.valueOf(SdkVersion.CODE), playTime, landingUrl);
                }
            }
        };
        // Callback for AdDialog that applies the same pause on show and resume on dismiss as the
        // dialog listeners.
        dialogCallback = new AdDialog.AdDialogCallback() {
            @Override
            public void dismiss() {
                onDialogDismiss();
            }
            @Override
            public void onShow() {
                onDialogShow();
            }
        };

        preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself on the first pre-draw, so play state 3 reports the
                // show only once per attach.
                getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
                if (playState == 3) {
                    reportAdShow();
                }
                return true;
            }
        };


        this.context = context;
        this.viewHost = mHost;
        this.adPattern = adPattern;
        // Pattern 45 marks a vertical layout, which changes how template page errors and download
        // clicks are handled.
        this.isVertical = adPattern == 45;
        loadingView = new LoadingView(context);
        dialogBase = new PlainDialogView(context);
        templateView = new AdTemplateView(context);
    }

    /**
     * process ignores the mute action while this is false; releaseTimers sets it back to true.
     */
    private boolean isMuteEnabled = true;
    /**
     * Show timestamp in milliseconds; it also serves as the key for scheduling, cancelling and
     * notifying delayed show reports in AdTaskScheduler and is stored as a view tag.
     */
    public long requestTime = 0L;

    private boolean rewardPending;
    private boolean isReady = false;
    private ClickHandler.ClickCallback downloadCallback;
    private boolean isVertical;

    /**
     * Blocks process from handling template events until setReady runs again.
     */
    private void clearReady() {
        isReady = false;
    }

    /**
     * Stamps the show and report times with one timestamp, tags the view with it, and sends the
     * show report with the play state plus a show event carrying the view's location.
     */
    private void reportAdShow() {
        if (rewardListener != null) {
            rewardListener.onAdShow();
        }
        requestTime = System.currentTimeMillis();
        setTag(538120228, Long.valueOf(requestTime));
        adData.setShowTime(requestTime);
        adData.setReportTime(requestTime);
        AdReporter.reportShow(adData, sourceId, posId, String.valueOf(SdkVersion.CODE), 1, sourceAppend, playState);
        int[] pos = IdUtils.getViewLocation(this);
        AdEventReporter.reportShowEvent(adData, ReportConstants.EventType.SHOW, pos[0], pos[1], pos[2], pos[3], sourceId, null);
        NativeAdMonitor.onAdShow();
    }

    /**
     * The message depends on whether the end card appears to be visible; nothing is shown once
     * finishWithAd has started closing.
     */
    public void showLoadingTip() {
        if (isClosing) {
            return;
        }
        if (getContext() != null) {
            if (isEndCardVisible()) {
                showLoading(StringDecoder.decodeString(new byte[]{}, 142));
            } else {
                showLoading(StringDecoder.decodeString(new byte[]{}, 50));
            }
        }
    }

    /**
     * Called when the reward is granted: hides the countdown and divider and shows the hint. Each
     * view is changed only when its state differs.
     */
    public void updateCountdownViews() {
        if (countdownText != null && countdownText.getVisibility() != 2) {
            countdownText.setVisibility(2);
        }
        if (divider != null && divider.getVisibility() != 2) {
            divider.setVisibility(2);
        }
        if (hintText != null && hintText.getVisibility() != 1) {
            hintText.setVisibility(1);
        }
    }

    public void showBannerView() {
        if (bannerView != null) {
            bannerView.setVisibility(1);
        }
    }

    /**
     * Retention dialog dispatch: 501 closes without reward, 502 resumes, 503 and 505 turn the
     * dialog into an ad click, and 504 closes through onCloseRequest. Showing the dialog pauses
     * the ad and dismissing it resumes the ad through the shared listeners.
     */
    public void showDislikeDialog() {
        dialogBase.setOnDialogEventListener(new DialogEventListener() {

            @Override
            public void onDialogEvent(final int type, DialogEventData dialogEventData, final ClickMode.AdEventData triggerType) {
                AdModel adDirectModel = adData;

                switch (type) {
                    case 501:
                        closeWithoutReward();
                        break;
                    case 502:
                        resumeAd();
                        break;

                    case 503:
                        if (adDirectModel != null && dialogEventData != null) {
                            onDialogItemClick(dialogEventData.getDownX(), dialogEventData.getDownY(), type, adData, triggerType);
                        }
                        break;
                    case 504:
                        if (adDirectModel != null) {
                            onCloseRequest();
                        }
                        break;
                    case 505:
                        if (adDirectModel != null) {
                            onDislikeClick(dialogEventData.getDownX(), dialogEventData.getDownY(), type, adDirectModel, triggerType);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        dialogBase.setOnDismissListener(dismissListener);
        dialogBase.setOnShowListener(showListener);
        dialogBase.show();
    }

    /**
     * Used when playback nears its end before the reward is granted: shows the countdown, the
     * divider and the hint together.
     */
    public void restoreCountdownViews() {

        if (countdownText != null) {
            if (countdownText.getVisibility() != 1) {
                countdownText.setVisibility(1);
            }
        }
        if (divider != null) {
            if (divider.getVisibility() != 1) {
                divider.setVisibility(1);
            }
        }
        if (hintText != null) {
            if (hintText.getVisibility() != 1) {
                hintText.setVisibility(1);
            }
        }
    }

    /**
     * Runs on every video start through onVideoStart; it does nothing when no loading view exists.
     */
    public void showLoadingMessage() {
        if (loadingView == null) {
            return;
        }
        loadingView.show(SecondaryStringDecoder.decodeString(new byte[]{}, 63));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The coordinates are recorded after children have handled the event, and they are kept
        // for openClickPage.
        boolean result = super.dispatchTouchEvent(ev);
        touchRawX = (int) ev.getRawX();
        touchRawY = (int) ev.getRawY();
        return result;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on every attach and removed on detach, so the pre-draw show report can run
        // once per attach.
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        isWindowFocused = hasFocus;
        if (hasFocus) {
            VideoPlayerView localVideoView = videoPlayer;
            // A pending re-prepare is done only after focus returns, and the flag is cleared so it
            // happens once.
            if (needResumePlay && localVideoView != null) {
                localVideoView.prepare();
                needResumePlay = false;
            }
        }
    }

    @Override
    public boolean process(EventData eventData) {
        // Incomplete events are refused with false, while events before the view is ready are
        // consumed with true without any handling.
        if (eventData == null || eventData.mVB == null || eventData.mContainer == null) {
            return false;
        }
        if (!isReady) {
            return true;
        }
        String action = eventData.mVB.getAction();
        int touch_x = eventData.rawX;
        int touch_y = eventData.rawY;
        int start_x = eventData.x;
        int start_y = eventData.y;

        VOpenLog.d(SecondaryStringDecoder.decodeString(new byte[]{}, 192), SecondaryStringDecoder.decodeString(new byte[]{}, 230) + action + SecondaryStringDecoder.decodeString(new byte[]{}, 20) + eventData.mView.getVisibility() + StringDecoder.decodeString(new byte[]{}, 194) + eventData.mVB.decideFinalVisibility());

        // The first action is a full click. It reads a deeplink from the action parameter JSON,
        // notifies the listener and goes through handleTemplateClick; a JSON parse failure is
        // logged and the deeplink stays empty.
        if (SecondaryStringDecoder.decodeString(new byte[]{}, 27).equals(action)) {
            String deeplink = "";
            boolean isAutoDl = eventData.mVB.isAutoDL();
            if (!TextUtils.isEmpty(eventData.mVB.getActionParam())) {
                String actionArgs = eventData.mVB.getActionParam();
                if (!com.vivo.advv.TextUtils.isEmpty(actionArgs)) {
                    try {
                        JSONObject json = new JSONObject(actionArgs);
                        deeplink = JsonParserUtil.getString(SecondaryStringDecoder.decodeString(new byte[]{}, 110), json);
                    } catch (Exception e) {
                        LogUtil.error(StringDecoder.decodeString(new byte[]{}, 163), "" + e.getMessage());
                    }
                }
            }
            if (rewardListener != null) {
                rewardListener.onAdClick();
            }

            AdClickInfo adClickInfo = new AdClickInfo();
            adClickInfo.setAutoDownload(isAutoDl).setRawX(touch_x).setRawY(touch_y).setX(start_x).setY(start_y).setTriggerType(ReportConstants.TriggerType.TOUCH);
            handleTemplateClick(null, adClickInfo, deeplink, sourceAppend, downloadCallback);
        } else if (!com.vivo.advv.TextUtils.isEmpty(action)) {
            String deeplink = "";
            eventData.mVB.isAutoDL();
            if (!TextUtils.isEmpty(eventData.mVB.getActionParam())) {
                try {
                    JSONObject json = new JSONObject(eventData.mVB.getActionParam());
                    deeplink = JsonParserUtil.getString(StringDecoder.decodeString(new byte[]{}, 101), json);

                } catch (Exception e) {
                    LogUtil.error(SecondaryStringDecoder.decodeString(new byte[]{}, 214), StringDecoder.decodeString(new byte[]{}, 4) + e.getMessage());
                }
            }
            AdClickInfo adClickInfo = new AdClickInfo().setRawX(touch_x).setRawY(touch_y).setX(start_x).setY(start_y).setClickResult(clickResult).setSourceId(sourceId).setPositionId(posId).setReportType(1).setTriggerType(ReportConstants.TriggerType.TOUCH);
            AdReporter.reportClick(adData, adClickInfo, deeplink, String.valueOf(SdkVersion.CODE), StringDecoder.decodeString(new byte[]{}, 152), -1, sourceAppend);
        }


        // The dislike action opens the dislike dialog only while the logo is visible. Place 2 and
        // 3 map to bottom and top gravity, and anything else to center. The early return skips all
        // later action checks.
        if (StringDecoder.decodeString(new byte[]{}, 89).equals(action)) {
            if (logoImage != null && logoImage.getVisibility() == 1) {
                int gravity = Gravity.CENTER;
                float offset = 0;
                if (!TextUtils.isEmpty(eventData.mVB.getActionParam())) {
                    try {
                        JSONObject json = new JSONObject(eventData.mVB.getActionParam());


                        int place = JsonParserUtil.getInt(SecondaryStringDecoder.decodeString(new byte[]{}, 76), json);
                        if (place == 1) {
                            gravity = Gravity.CENTER;
                        } else if (place == 2) {
                            gravity = Gravity.BOTTOM;
                        } else if (place == 3) {
                            gravity = Gravity.TOP;
                        } else {
                            gravity = Gravity.CENTER;
                        }

                        offset = JsonParserUtil.getFloat(SecondaryStringDecoder.decodeString(new byte[]{}, 227), json);

                    } catch (Exception e) {
                        LogUtil.error(StringDecoder.decodeString(new byte[]{}, 73), SecondaryStringDecoder.decodeString(new byte[]{}, 187) + e.getMessage());
                    }
                }

                new AdDislikeDialog.Builder(context)
                        .setAdModel(adData)
                        .setSourceId(sourceId)
                        .setOnShowListener(showListener)
                        .setOnDismissListener(dismissListener).showAt(gravity, offset);
            }

            return true;

        }
        // Play and pause look up the player by name in the current container, not through the
        // videoPlayer field.
        if (SecondaryStringDecoder.decodeString(new byte[]{}, 23).equals(action)) {
            ViewBase rootBase = eventData.mContainer.getVirtualView();
            if (rootBase != null) {
                ViewBase localVideoView = rootBase.findViewBaseByName(SecondaryStringDecoder.decodeString(new byte[]{}, 56));
                if (localVideoView instanceof VideoPlayerView) {
                    VideoPlayerView videoPlayer = (VideoPlayerView) localVideoView;
                    videoPlayer.play();
                }
            }
        } else if (SecondaryStringDecoder.decodeString(new byte[]{}, 5).equals(action)) {
            ViewBase rootBase = eventData.mContainer.getVirtualView();
            if (rootBase != null) {
                ViewBase localVideoView = rootBase.findViewBaseByName(SecondaryStringDecoder.decodeString(new byte[]{}, 210));
                if (localVideoView instanceof VideoPlayerView) {
                    VideoPlayerView videoPlayer = (VideoPlayerView) localVideoView;
                    videoPlayer.pause();
                }
            }
        }

        if (SecondaryStringDecoder.decodeString(new byte[]{}, 90).equals(action)) {
            // Mute toggling flips the shared isMuted flag, then updates the player and the mute
            // button found by name in the container.
            if (!isMuteEnabled) {
                return true;
            }
            ViewBase rootBase = eventData.mContainer.getVirtualView();
            if (rootBase != null) {
                ViewBase localVideoView = rootBase.findViewBaseByName(StringDecoder.decodeString(new byte[]{}, 93));
                if (localVideoView instanceof VideoPlayerView) {
                    VideoPlayerView videoPlayer = (VideoPlayerView) localVideoView;
                    isMuted = !isMuted;
                    videoPlayer.setMute(isMuted);
                    ViewBase btn = rootBase.findViewBaseByName(SecondaryStringDecoder.decodeString(new byte[]{}, 89));
                    if (btn instanceof MuteButton) {
                        MuteButton muteButton = (MuteButton) btn;
                        if (isMuted) {
                            muteButton.showMuted();
                        } else {
                            muteButton.showUnmuted();
                        }
                    }
                }
            }
        } else if (StringDecoder.decodeString(new byte[]{}, 10).equals(action)) {
            AdReporter.reportFeedbackClick(adData, sourceId);
            showDialog(1);
        } else if (StringDecoder.decodeString(new byte[]{}, 216).equals(action)) {
            AdReporter.reportFeedbackClick(adData, sourceId);
            showDialog(0);
        } else if (SecondaryStringDecoder.decodeString(new byte[]{}, 63).equals(action)) {
            VOpenLog.w(SecondaryStringDecoder.decodeString(new byte[]{}, 114), SecondaryStringDecoder.decodeString(new byte[]{}, 2));
            handleClose();
        } else if (SecondaryStringDecoder.decodeString(new byte[]{}, 182).equals(action)) {
            VOpenLog.w(StringDecoder.decodeString(new byte[]{}, 18), StringDecoder.decodeString(new byte[]{}, 16));
            handleBack();
        }
        return true;
    }

    @Override
    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    /**
     * Keeps the flag even before views are bound, so bindAd and bindTemplate later apply it to the
     * player.
     */
    @Override
    public void setMute(boolean isMute) {
        this.isMuted = isMute;
        if (muteButton != null) {
            if (isMute) {
                muteButton.showMuted();
            } else {
                muteButton.showUnmuted();
            }
        }
        if (videoPlayer != null) {
            videoPlayer.setMute(isMuted);
        }
    }

    @Override
    public void setRewardVideoAdListener(UnifiedVivoRewardVideoAdListener mListener) {
        this.rewardListener = mListener;
    }

    // Polls until playback has really started, then reports according to the play state
    private void startCountdownTimer() {
        // A single-thread executor checks the position every 100 ms, starting at once. The first
        // check that sees a position above zero posts the work to the UI thread and shuts the
        // executor down, which also stops the periodic task.
        countdownExecutor = new ScheduledThreadPoolExecutor(1);
        SafeRunnable task = new SafeRunnable() {
            @Override
            public void safelyRun() {
                int currentTime;
                if (videoPlayer == null) {
                    currentTime = (int) currentPosition;
                } else {
                    currentTime = videoPlayer.getCurrentPosition();
                }

                if (currentTime > 0) {
                    post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            // Play state 0 runs the delayed-exposure start flow; play state 1
                            // reports the show directly.
                            if (playState == 0) {
                                startRewardFlow();
                            }
                            if (playState == 1) {
                                reportAdShow();
                            }
                        }
                    });
                    countdownExecutor.shutdown();
                }

            }
        };
        countdownExecutor.scheduleAtFixedRate(task, 0L, 100L, TimeUnit.MILLISECONDS);
    }

    private void closeWithoutReward() {
        closeAd(false);
    }

    private void setReady() {
        isReady = true;
    }

    /**
     * Grants the reward if it has not been granted yet. It returns true only when this call
     * granted it and a listener was there to hear it.
     */
    private boolean rewardIfNeeded() {
        boolean verified = false;
        if (!rewardVerified) {
            rewardVerified = true;
            if (rewardListener != null) {
                rewardListener.onRewardVerify();
                verified = true;
            }
            updateCountdownViews();
        }
        return verified;
    }

    /**
     * Treats a visible hint or a visible template banner as the end card being shown.
     */
    private boolean isEndCardVisible() {
        if (hintText != null && hintText.getVisibility() == 1) {
            return true;
        }
        return templateView.isBannerVisible();
    }

    /**
     * With skip enabled, a granted reward closes without the dialog, while an ungranted one pauses
     * and shows the dialog. Without skip, a granted reward finishes the ad; an ungranted one shows
     * the dialog only near the end or after an error, and otherwise finishes the ad.
     */
    private void onSkipOrClose() {
        if (isSkipEnabled) {
            if (rewardVerified) {
                closeWithoutReward();
            } else {
                if (videoPlayer != null) {
                    videoPlayer.pause();
                }
                showDislikeDialog();
            }
        } else if (rewardVerified) {
            releaseTimers();
            finishWithAd(adData);
        } else if (isNearEnd || hasVideoError) {
            if (videoPlayer != null) {
                videoPlayer.pause();
            }
            showDislikeDialog();
        } else {
            releaseTimers();
            finishWithAd(adData);
        }
    }

    /**
     * Reports play start, then either reports the show at once when there is no exposure delay, or
     * schedules it under requestTime after the delay minus 100 ms, floored at 0. For example, 500
     * becomes 400 and 80 becomes 0.
     */
    private void startRewardFlow() {
        AdObject ad = adData.getAdObject();
        AdReporter.reportPlayStart(adData, sourceId, posId, String.valueOf(SdkVersion.CODE), 1, sourceAppend);
        if (ad == null || ad.getExposureDelay() == 0) {
            AdReporter.reportShow(adData, sourceId, posId, String.valueOf(SdkVersion.CODE), 1, sourceAppend, -1);
            int[] pos = IdUtils.getViewLocation(this);
            AdEventReporter.reportShowEvent(adData, ReportConstants.EventType.SHOW, pos[0], pos[1], pos[2], pos[3], sourceId, null);

        } else {
            long delay = ad.getExposureDelay();
            if (delay != 0) {
                delay -= 100;
                if (delay <= 0) {
                    delay = 0;
                }
            }
            // The same timestamp goes on the view tag, the ad model and the end-card dialog, so
            // later reports and the scheduled task share one key.
            requestTime = System.currentTimeMillis();
            setTag(538120228, Long.valueOf(requestTime));
            adData.setShowTime(requestTime);
            adData.setReportTime(requestTime);
            if (dialogBase instanceof EndCardDialogView) {
                ((EndCardDialogView) dialogBase).setLongKey(requestTime);
            }
            // Scheduling under requestTime lets closeAd and releaseAd cancel a show report that is
            // still pending.
            AdTaskScheduler.getInstance().schedule(requestTime, new SafeRunnable() {
                @Override
                public void safelyRun() {
                    AdReporter.reportShow(adData, sourceId, posId, String.valueOf(SdkVersion.CODE), 1, sourceAppend, -1);
                    int[] pos = IdUtils.getViewLocation(RewardVideoView.this);
                    AdEventReporter.reportShowEvent(adData, ReportConstants.EventType.SHOW, pos[0], pos[1], pos[2], pos[3], sourceId, null);
                }
            }, delay, adData);
        }
    }

    /**
     * Completion also grants the reward if progress had not, then reports completion with position
     * and duration, falling back to the last progress values when the player is gone.
     */
    public void onVideoCompleted() {
        if (!rewardVerified) {
            rewardVerified = true;
            if (rewardListener != null) {
                rewardListener.onRewardVerify();
            }
            updateCountdownViews();
        }
        if (mediaListener != null) {
            mediaListener.onVideoCompletion();
        }
        int agreetime = videoPlayer == null ? (int) currentPosition : videoPlayer.getCurrentPosition();
        int duration = videoPlayer == null ? (int) totalDuration : videoPlayer.getDuration();
        AdReporter.reportVideoComplete(adData, agreetime, duration, 1, sourceId, posId);
        // The completion event is sent once, while the complete report above is sent on every
        // completion callback.
        if (!completeReported) {
            completeReported = true;
            AdEventReporter.reportEvent(adData, ReportConstants.EventType.VIDEO_COMPLETE, sourceId, null);
        }
        // Timers stop before finishWithAd releases the player and picks the end screen.
        releaseTimers();
        finishWithAd(adData);
    }

    public void hideLoading() {
        if (loadingView != null) {
            loadingView.hide();
        }
    }

    public void handleClose() {
        onSkipOrClose();
    }

    /**
     * Clearing the flag before resumeAd is required, because resumeAd does nothing while a dialog
     * is flagged as shown.
     */
    public void onDialogDismiss() {
        isDialogShown = false;
        resumeAd();
    }

    public void onCloseRequest() {
        closeWithoutReward();
    }

    public void onDialogShow() {
        isDialogShown = true;
        pauseAd();
    }

    /**
     * Back closes the ad, reporting a back close, when the end card came from completion or the ad
     * is not direct download. Otherwise it resumes the animation and player, shows the banner
     * again and hides the template icon.
     */
    public void handleBack() {
        try {
            if (isCloseRequested || !isDirectDownload) {
                if (lottieView != null) {
                    lottieView.stopAnimation();
                }
                closeAd(true);
                AdReporter.reportBackClose(adData, sourceId);
                return;
            }
            if (lottieView != null) {
                lottieView.resume();
            }
            if (videoPlayer != null) {
                videoPlayer.resume();
            }
            showBannerView();
            templateView.hideIcon();
        } catch (Exception e) {
            LogUtil.error(StringDecoder.decodeString(new byte[]{}, 157), SecondaryStringDecoder.decodeString(new byte[]{}, 91) + e.getMessage());
        }
    }

    public void hideBannerView() {
        if (bannerView != null) {
            bannerView.setVisibility(2);
        }
    }

    /**
     * Safe to call repeatedly: it stops playback and shuts the executor down, ignoring any error
     * from shutdown.
     */
    public void releaseTimers() {
        isMuteEnabled = true;
        hideLoading();
        if (videoPlayer != null) {
            videoPlayer.stopPlayback();
        }
        try {
            if (countdownExecutor != null) {
                countdownExecutor.shutdown();
            }

        } catch (Exception e) {
        }
    }

    /**
     * Nulls the player reference; later position reads then fall back to currentPosition and
     * totalDuration.
     */
    public void releaseVideoPlayer() {
        if (videoPlayer != null) {
            videoPlayer.stopPlayback();
            videoPlayer.setVisibility(2);
            videoPlayer = null;
        }
    }

    private void updateRemainingSeconds() {
        if (videoPlayer != null) {
            // Duration is in milliseconds and is turned into whole seconds; for example, 12500 ms
            // with rewardSeconds 30 gives 12.
            remainingSeconds = Math.min(videoPlayer.getDuration() / 1000, rewardSeconds);
        }
    }

    /**
     * Reports the lottie click thresholds and touch value (0 without a lottie view), stops timers,
     * cancels any pending show report and tears down the template controller and host.
     */
    @Override
    public void releaseAd() {
        double clickThresholdW = 0.0D;
        double clickThresholdH = 0.0D;
        double randomParam = 0.0D;
        if (lottieView != null) {
            clickThresholdW = lottieView.getClickThresholdWidth();
            clickThresholdH = lottieView.getClickThresholdHeight();
            randomParam = lottieView.getTouchValue();
        }
        AdReporter.reportLottieStats(adData, sourceId, clickThresholdW, clickThresholdH, randomParam);
        releaseTimers();
        AdTaskScheduler.getInstance().cancel(requestTime);
        templateView.destroyController();
        if (viewHost != null) {
            viewHost.release();
        }

    }

    @Override
    public void updateRetainText() {
        showLoadingTip();
    }

    @Override
    public void pauseAd() {
        VideoPlayerView videoPlayer = this.videoPlayer;
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
        templateView.stopController();
        templateView.setControllerSound(true);
    }

    @Override
    public void resumeAd() {
        if (!isDialogShown && !hasVideoError) {
            VideoPlayerView videoPlayer = this.videoPlayer;
            if (needResumePlay && videoPlayer != null) {
                needResumePlay = false;
                videoPlayer.stopPlayback();
                videoPlayer.seekTo(resumeTime);
            }
            if (templateView.isIconVisible()) {
                templateView.startController();
                templateView.setControllerSound(isMuted);
            } else if (videoPlayer != null) {
                videoPlayer.resume();
            }
        }
    }

    @Override
    public void reset() {
    }

    /**
     * isCompleted records whether the end card follows completion, which handleBack reads. The
     * player is paused only for a mid-play end card.
     */
    private void showEndCard(boolean isCompleted, int feedbackType) {
        try {
            isCloseRequested = isCompleted;
            if (!isCompleted && videoPlayer != null) {
                videoPlayer.pause();
            }
            if (lottieView != null) {
                lottieView.pause();
            }
            if (templateView != null) {
                // With a close delay, the controller or the background shows first and the
                // controller appears after the delay; for example, 3 seconds gives a 3000 ms post.
                // The background is chosen after a page error or when the overlay page never
                // finished loading.
                if (closeDelaySeconds > 0) {
                    if (!isInterrupted && isOverlayShown) {
                        templateView.showController();
                    } else {
                        templateView.showBackground();
                    }
                    hideBannerView();
                    templateView.showBannerView();
                    templateView.setFeedbackType(feedbackType);
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            templateView.showController();
                        }
                    }, closeDelaySeconds * 1000L);
                } else {
                    hideBannerView();
                    templateView.showBannerView();
                    templateView.setFeedbackType(feedbackType);
                    templateView.showController();
                }
            }

        } catch (Exception e) {
            LogUtil.error(SecondaryStringDecoder.decodeString(new byte[]{}, 5), SecondaryStringDecoder.decodeString(new byte[]{}, 27) + e.getMessage());
        }
    }

    /**
     * The stall flag is true for a mid-play jump after an error or after completion was reported.
     * The source is the completion one only when completion was reported without an error. The
     * position falls back to the last progress value.
     */
    private void openAdPage(boolean isCompleted, int feedbackType) {
        String defaultSource = SecondaryStringDecoder.decodeString(new byte[]{}, 87);
        boolean isFromStall = !isCompleted && (hasVideoError || completeReported);
        String source = completeReported && !hasVideoError ? SecondaryStringDecoder.decodeString(new byte[]{}, 161) : defaultSource;
        int position = videoPlayer == null ? (int) currentPosition : videoPlayer.getCurrentPosition();
        AdJumpUtils.jumpWithClickType(context, adData, false, false, backUrlInfo, sourceId, -1,
                1, adPosition, isFromStall, source, position, isCompleted, feedbackType);
    }

    /**
     * manual is true for back and auto-jump closes and false for dialog and end-page closes, which
     * picks the close report form. Any pending show report is cancelled before the hosting
     * activity finishes.
     */
    public void closeAd(boolean manual) {
        if (rewardListener != null) {
            rewardListener.onAdClose();
        }
        VideoPlayerView videoPlayer = this.videoPlayer;
        int currentPosition = videoPlayer == null ? 0 : videoPlayer.getCurrentPosition();
        if (!manual) {
            AdReporter.reportClose(adData, sourceId, posId, 1, currentPosition, 7);
        } else {

            String eventName = StringDecoder.decodeString(new byte[]{}, 193);

            String source = null;
            // The manual close source marks a completed, error-free play; otherwise it uses the
            // default event name.
            if (completeReported && !hasVideoError) {
                source = StringDecoder.decodeString(new byte[]{}, 26);
            } else {
                source = eventName;
            }
            AdReporter.reportClose(adData, sourceId, posId, -1, currentPosition, 16, source, -1, null);
        }
        AdTaskScheduler.getInstance().cancel(requestTime);
        releaseTimers();
        Context context = getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.finish();
        }
    }

    /**
     * Finds the title and icon views inside the card and fills them. When no icon is cached, a
     * truncated title is prepended to the description: up to 4 characters if it contains Chinese,
     * else up to 8, so "ExampleGameTitle" becomes "ExampleG" before the description.
     */
    private void bindTitleViews(ViewBase rootView, AdModel ad, Context context) {
        ViewBase cardView = rootView.findViewBaseByName(SecondaryStringDecoder.decodeString(new byte[]{}, 65));
        if (cardView != null) {
            ViewBase titleTextNative = cardView.findViewBaseByName(StringDecoder.decodeString(new byte[]{}, 66));
            if (titleTextNative instanceof NativeText) {
                titleText = (NativeText) titleTextNative;
            }

            ViewBase iconImageNative = cardView.findViewBaseByName(StringDecoder.decodeString(new byte[]{}, 102));
            if (iconImageNative instanceof NativeImage) {
                iconImage = (NativeImage) iconImageNative;
            }

        }
        Bitmap icon = null;

        String title = ad.getTitle();
        String desc = ad.getDesc();
        if (desc == null) {
            desc = "";
        }

        icon = DiskCache.getInstance().getBitmap(ad.getIconUrl());
        if (icon == null && !TextUtils.isEmpty(title)) {
            if (CharUtils.containsChinese(title)) {
                if (title.length() > 4) {
                    title = title.substring(0, 4);
                }
            } else {
                if (title.length() > 8) {
                    title = title.substring(0, 8);
                }
            }
            desc = title + desc;
        }
        setTitle(desc, icon);

        if (cardView != null) {
            ViewBase adNativeLogo = cardView.findViewBaseByName(SecondaryStringDecoder.decodeString(new byte[]{}, 212));
            if (adNativeLogo instanceof NativeImage) {
                NativeImage image = (NativeImage) adNativeLogo;
                logoImage = image;
                // A default logo drawable is used only when the template gave the logo no source.
                if (com.vivo.advv.TextUtils.isEmpty(logoImage.getSrc())) {
                    logoImage.setImageDrawable(ImageUtils.getDrawable(context, SecondaryStringDecoder.decodeString(new byte[]{}, 240)), true);
                }
            }
        }
        templateView.bindLogoAndTitle(desc, icon);

    }

    /**
     * sourceId takes the posId argument while posId takes the ad's own position id. The mute flag
     * is set from muteEnabled and then replaced by the ad object's setting. The retain style 1
     * with the retain switch not 1 picks the end-card dialog.
     */
    @Override
    public void bindAd(AdModel ad, BackUrlInfo backUrlInfo, String posId, int adPosition, int index, boolean muteEnabled) {
        this.adData = ad;
        this.backUrlInfo = backUrlInfo;
        this.sourceId = posId;
        this.posId = ad.getPositionId();
        this.adPosition = adPosition;
        isDirectDownload = AdDataUtils.isDirectDownload(ad);
        this.isMuted = muteEnabled;

        if (ad != null) {
            if (ad.getAdObject() != null && context != null) {
                if (ad.getAdObject().getRetainStyle() == 1 && ad.getAdObject().getRetainSwitch() != 1) {
                    dialogBase = new EndCardDialogView(context, ad.getAdObject().getRetainConfig());
                } else {
                    dialogBase = new PlainDialogView(context);
                }
                isMuted = ad.getAdObject().isMute();
            }
            if (dialogBase != null) {
                dialogBase.setAdModel(ad);
            }
        }
        // Clearing ready blocks template events until the new video is prepared or reaches its
        // end.
        clearReady();
        AdObject adObject = ad.getAdObject();
        if (adObject != null) {
            // These thresholds must be in place before bindTemplate starts playback, because the
            // video callbacks read them right away.
            isSkipEnabled = AdJumpUtils.getBit(adObject.getFlags(), 3) == 1;
            nearEndPercent = adObject.getNearEndPercent();
            progressCheckInterval = adObject.getStallCheckInterval();
            adObject.getStartTime();
            rewardSeconds = adObject.getRewardSeconds();
            closeDelaySeconds = adObject.getCloseDelay();
            isProgressVisible = adObject.isProgressVisible();
            playState = adObject.getPlayState();
            isMuted = adObject.isMute();
        }
        templateView.bindAd(ad, posId, backUrlInfo, adPosition, index);
        // bindTemplate assigns videoPlayer, so the mute applied below reaches the new player.
        bindTemplate(ad, null, context);
        templateView.setDirectDownload(isDirectDownload);
        templateView.setVertical(isVertical);
        templateView.setControllerSound(this.isMuted);
        if (videoPlayer != null) {
            videoPlayer.setMute(isMuted);
        }
        // Template controller events: a page error resets the landing flag in vertical mode, or
        // otherwise marks the page interrupted and reports once per listener. A finished page
        // marks the overlay as shown, and download clicks are reported only in vertical mode.
        templateView.setControllerListener(new WebCallback() {
            private boolean isClickReportAttempted = false;

            @Override
            public void onPageError() {
                if (isVertical) {
                    isLandingPageShown = false;
                } else {
                    isInterrupted = true;
                    if (!isClickReportAttempted) {
                        AdReporter.reportTemplateEvent(adData, StringDecoder.decodeString(new byte[]{}, 191), posId, "");
                        isClickReportAttempted = true;
                    }
                }

            }

            @Override
            public void onPageFinished(String url) {
                isLandingPageShown = true;
                isOverlayShown = true;
            }

            @Override
            public void onDownloadClick(int localClick, boolean threshold, ClickMode.ClickArea e) {
                if (isVertical) {
                    // There is no touch position for controller download clicks, so -999 stands in
                    // for every coordinate.
                    AdClickInfo localAdClickInfo = new AdClickInfo().setRawX(-999).setRawY(-999).setX(-999).setY(-999).setGestureX(0.0D).setGestureY(0.0D).setClickScene(6).setClickSource(1).setClickArea(e);
                    reportClickDetail(localAdClickInfo, false, "", -1);
                    if (rewardListener != null) {
                        rewardListener.onAdClick();
                    }
                }
            }

            @Override
            public void onTick() {

            }
        });
        templateView.bindAdData();
    }

    /**
     * Does nothing unless hosted by a running activity. It replaces the click coordinates with the
     * last recorded touch, marks a second jump when jumpType is 2, then handles and reports the
     * click with position -2.
     */
    private void openClickPage(AdClickInfo fromView) {
        Context context = getContext();
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }

        boolean landingTwice = (fromView.jumpType == 2);
        fromView.setSourceId(sourceId).setPositionId(posId).setBackUrlInfo(backUrlInfo).setReportType(1).setAdPosition(adPosition).setRawX(touchRawX).setRawY(touchRawY).setGestureY(0.0D).setGestureX(0.0D).setSecondJump(landingTwice);
        adData.recordClick();
        ClickHandler.handleClick(context, adData, fromView);
        reportClickDetail(fromView, false, StringDecoder.decodeString(new byte[]{}, 234), -2);

    }

    /**
     * Needs the host's content view to be a virtual-view container; otherwise nothing is bound and
     * playback never starts.
     */
    private void bindTemplate(AdModel ad, AdParams params, Context context) {
        if (params != null) {
            sourceId = params.getSourceAppend();
        }
        if (params != null) {
            params.getVideoPolicy();
        }

        View rootView = viewHost.getContentView();
        if (!(rootView instanceof IContainer)) {
            return;
        }
        IContainer icontainer = (IContainer) rootView;
        ViewBase rootBase = icontainer.getVirtualView();

        if (rootBase != null) {
            ViewBase localMask = rootBase.findViewBaseByName(StringDecoder.decodeString(new byte[]{}, 46));
            bannerView = localMask;
            // The banner is shown on bind; hideBannerView and finishWithAd hide it later.
            if (bannerView != null) {
                bannerView.setVisibility(1);
            }
            templateView.bindViews(this, rootBase);
            ViewBase base = rootBase.findViewBaseByName(StringDecoder.decodeString(new byte[]{}, 51));
            if (base instanceof VideoPlayerView) {
                VideoPlayerView videoPlayer = (VideoPlayerView) base;
                this.videoPlayer = videoPlayer;
                // The player is set up to autoplay with the landing page size, cover, duration,
                // progress visibility and mute state; the video callback is attached later in
                // bindLandingPage.
                videoPlayer.setAutoPlay(true);
                AdLandingPage landingPageInfo = ad.getLandingPage();
                if (landingPageInfo != null) {
                    videoPlayer.setVideoWidth(landingPageInfo.getWidth());
                    videoPlayer.setVideoHeight(landingPageInfo.getHeight());
                }
                videoPlayer.setCoverUrl(ad.getCoverUrl());
                videoPlayer.setVideoDuration(ad.getVideoDuration());
                if (!isProgressVisible) {
                    videoPlayer.setProgressVisible(false);
                }
                videoPlayer.setControlsEnabled(true);
                videoPlayer.setMute(isMuted);
            }

            // The mute button is kept only for material type 4 and is hidden otherwise. Default
            // images are used when either template image is missing, and they are set only if both
            // bitmaps load.
            boolean isFeedVideoAd = AdTypeUtils.getMaterialType(ad) == 4;
            ViewBase btn = rootBase.findViewBaseByName(SecondaryStringDecoder.decodeString(new byte[]{}, 254));
            if (btn instanceof MuteButton) {
                muteButton = (MuteButton) btn;
                if (isFeedVideoAd) {
                    String unmuteImg = muteButton.getUnmuteImage();
                    String muteImg = muteButton.getMuteImage();
                    if (com.vivo.advv.TextUtils.isEmpty(unmuteImg) || com.vivo.advv.TextUtils.isEmpty(muteImg)) {
                        unmuteImg = StringDecoder.decodeString(new byte[]{}, 43);

                        muteImg = SecondaryStringDecoder.decodeString(new byte[]{}, 200);
                    }
                    Bitmap unmute = ImageUtils.getBitmap(context, unmuteImg);
                    Bitmap mute = ImageUtils.getBitmap(context, muteImg);
                    if (unmute != null && mute != null) {
                        muteButton.setImages(new Bitmap[]{unmute, mute});
                    }

                    if (isMuted) {
                        muteButton.showMuted();
                    } else {
                        muteButton.showUnmuted();
                    }
                } else {
                    btn.setVisibility(2);
                }
            }
            bindTitleViews(rootBase, ad, context);

            bindCountdownViews(rootBase);

            bindInfoViews(rootBase, ad);
            bindRatingViews(rootBase, ad, context);

            templateView.updateContent(context);


            ViewBase endCardViewBase = rootBase.findViewBaseByName(SecondaryStringDecoder.decodeString(new byte[]{}, 176));
            if (endCardViewBase instanceof EndCardView) {
                endCardView = (EndCardView) endCardViewBase;
                endCardView.bindAd(ad);
            }
            templateView.bindDownload();
            ViewBase lottieViewBase = rootBase.findViewBaseByName(StringDecoder.decodeString(new byte[]{}, 107));
            if (lottieViewBase instanceof LottieNativeView) {
                lottieView = (LottieNativeView) lottieViewBase;
                // The lottie view's text becomes sourceAppend for all later reports, and this view
                // becomes its click listener.
                sourceAppend = lottieView.getText();
                lottieView.setClickListener(this);
                ViewBase lottieNativeImgViewBase = rootBase.findViewBaseByName(StringDecoder.decodeString(new byte[]{}, 227));
                lottieView.bind(adData, lottieNativeImgViewBase);
            }
        }

        // Registers this view as the event processor, adds the content view and starts playback;
        // without a VafContext none of this happens.
        if (viewHost != null) {
            VafContext vafContext = viewHost.getVafContext();
            if (vafContext != null) {
                vafContext.getEventManager().register(0, this);
                addView(rootView);
                bindLandingPage(ad);
            }
        }

    }

    /**
     * Dialog type 505 sends the click through the download callback and grants the reward; any
     * other type opens the click page. The listener hears of the click in both cases.
     */
    public void onDislikeClick(double alpha, double beta, int type, AdModel ad, ClickMode.AdEventData triggerType) {
        boolean isIntentDownload = AdFeatureUtils.isInstallAutoDownload(ad);
        if (type == 505) {
            AdClickInfo adClickInfo = new AdClickInfo().setAutoDownload(isIntentDownload).setClickScene(4).setClickType(1).setClickSource(1).setX(alpha).setY(beta).setEventData(triggerType);
            sendClick(adClickInfo, false, type, downloadCallback);
            rewardIfNeeded();
        } else {
            AdClickInfo adClickInfo = new AdClickInfo().setAutoDownload(isIntentDownload).setClickScene(4).setClickType(1).setClickSource(1).setX(alpha).setY(beta).setEventData(triggerType);
            openClickPage(adClickInfo);
        }

        if (rewardListener != null) {
            rewardListener.onAdClick();
        }
    }

    /**
     * Chooses the end screen: an end-page URL jumps and closes, direct download shows the
     * completed end card, and auto-jump opens the ad page and closes. Any other case hides the
     * banner, shows the template background and reports a template event. Every branch releases
     * the player first.
     */
    private void finishWithAd(AdModel ad) {
        if (lottieView != null) {
            lottieView.stopAnimation();
        }
        isClosing = true;
        if (!TextUtils.isEmpty(ad.getEndPageUrl())) {
            releaseVideoPlayer();
            AdJumpUtils.jump(
                    getContext(),
                    ad,
                    false,
                    false,
                    backUrlInfo,
                    sourceId,
                    -1,
                    1,
                    adPosition,
                    false,
                    "",
                    -1,
                    false);

            closeWithoutReward();
            return;
        } else if (isDirectDownload) {
            releaseVideoPlayer();
            showEndCard(true, 2);
            return;
        } else if (ad.isAutoJump()) {
            releaseVideoPlayer();
            openAdPage(true, 2);
            closeAd(true);
        } else {
            releaseVideoPlayer();
            if (bannerView != null) {
                bannerView.setVisibility(2);
            }
            templateView.showBackground();
            AdReporter.reportTemplateEvent(ad, SecondaryStringDecoder.decodeString(new byte[]{}, 133), sourceId, "");
        }

    }

    /**
     * The countdown, divider and hint start hidden; the hint gets default text when the template
     * left it empty.
     */
    private void bindCountdownViews(ViewBase rootBase) {
        ViewBase hintNewText = rootBase.findViewBaseByName(StringDecoder.decodeString(new byte[]{}, 109));
        if (hintNewText instanceof NativeText) {
            hintNewText.setVisibility(2);
            hintText = (NativeText) hintNewText;
            if (com.vivo.advv.TextUtils.isEmpty(hintText.getText())) {
                hintText.setText(SecondaryStringDecoder.decodeString(new byte[]{}, 13));
            }
        }

        ViewBase dividerBase = rootBase.findViewBaseByName(SecondaryStringDecoder.decodeString(new byte[]{}, 132));
        if (dividerBase instanceof NativeLine) {
            dividerBase.setVisibility(2);
            divider = (NativeLine) dividerBase;
        }

        ViewBase countdownBase = rootBase.findViewBaseByName(StringDecoder.decodeString(new byte[]{}, 19));
        if (countdownBase instanceof NativeText) {
            countdownBase.setVisibility(2);
            countdownText = (NativeText) countdownBase;
        }
    }

    /**
     * A missing icon hides the icon view; an empty title leaves the template's text as it is.
     */
    public void setTitle(String title, Bitmap icon) {
        if (icon == null) {
            if (iconImage != null) {
                iconImage.setVisibility(2);
            }
        } else if (iconImage != null) {
            iconImage.setBitmap(icon);
        }
        if (titleText != null && !TextUtils.isEmpty(title)) {
            titleText.setText(title);

        }
    }

    /**
     * With app info, fills the rating, score, download count and download icon, but only where the
     * template left them empty; for example, a score of 3.2 is shown as 4.0. Without app info, all
     * five views are hidden.
     */
    private void bindRatingViews(ViewBase rootBase, AdModel ad, Context context) {
        AdAppInfo appInfo = ad.getAppInfo();
        ViewBase ratingView = rootBase.findViewBaseByName(SecondaryStringDecoder.decodeString(new byte[]{}, 143));
        ViewBase scoreView = rootBase.findViewBaseByName(StringDecoder.decodeString(new byte[]{}, 100));
        ViewBase scoreSuffixView = rootBase.findViewBaseByName(StringDecoder.decodeString(new byte[]{}, 7));
        ViewBase downloadView = rootBase.findViewBaseByName(StringDecoder.decodeString(new byte[]{}, 24));
        ViewBase downloadImageView = rootBase.findViewBaseByName(SecondaryStringDecoder.decodeString(new byte[]{}, 165));

        if (appInfo != null) {
            float score = 5.0F;
            if (appInfo != null) {
                score = appInfo.getScore();
            }
            // Clamp the score to the range 4..5
            if (score < 4.0f) {
                score = 4.0f;
            }
            if (score > 5.0f) {
                score = 5.0f;
            }
            if (ratingView instanceof RatingView) {
                RatingView ratingNativeView = (RatingView) ratingView;
                ratingNativeView.setRating(score);
            }

            if (scoreView instanceof NativeText) {
                NativeText scoreNew = (NativeText) scoreView;
                if (com.vivo.advv.TextUtils.isEmpty(scoreNew.getText())) {
                    scoreNew.setText(String.valueOf(score));
                }
            }

            if (downloadView instanceof NativeText) {
                NativeText downloadViewNew = (NativeText) downloadView;
                if (com.vivo.advv.TextUtils.isEmpty(downloadViewNew.getText())) {
                    String downloadStr = appInfo.getDownloadCount();
                    if (!com.vivo.advv.TextUtils.isEmpty(downloadStr)) {
                        downloadViewNew.setText(downloadStr + StringDecoder.decodeString(new byte[]{}, 56));
                    }
                }

            }

            if (downloadImageView instanceof NativeImage) {
                NativeImage downloadImageViewNew = (NativeImage) downloadImageView;
                if (com.vivo.advv.TextUtils.isEmpty(downloadImageViewNew.getSrc())) {
                    downloadImageViewNew.setImageDrawable(ImageUtils.getDrawable(context, SecondaryStringDecoder.decodeString(new byte[]{}, 17)), true);
                }
            }


        } else {
            if (ratingView != null) {
                ratingView.setVisibility(2);
            }
            if (scoreView != null) {
                scoreView.setVisibility(2);
            }
            if (scoreSuffixView != null) {
                scoreSuffixView.setVisibility(2);
            }
            if (downloadView != null) {
                downloadView.setVisibility(2);
            }
            if (downloadImageView != null) {
                downloadImageView.setVisibility(2);
            }
        }
    }

    /**
     * Playback starts only when the landing URL is non-empty and a player was bound. Play state
     * stays as configured only for ad type 9 with a landing URL, and otherwise becomes 0.
     */
    private void bindLandingPage(AdModel ad) {
        AdLandingPage landingPage = ad.getLandingPage();
        landingUrl = "";
        if (landingPage != null) {
            landingUrl = landingPage.getUrl();
            VideoPlayerView tempPlayer = videoPlayer;
            if (!TextUtils.isEmpty(landingUrl) && tempPlayer != null) {
                tempPlayer.setVideoWidth(landingPage.getWidth());
                tempPlayer.setVideoHeight(landingPage.getHeight());
                tempPlayer.setCoverUrl(ad.getCoverUrl());
                tempPlayer.setVideoDuration(ad.getVideoDuration());
                tempPlayer.setMute(isMuted);
                tempPlayer.setVideoCallback(videoCallback);
                tempPlayer.prepare();
                tempPlayer.play();
            }
        }
        if (ad.getAdType() != 9 || TextUtils.isEmpty(landingUrl)) {
            playState = 0;
        }
    }

    /**
     * Without the app-info elements all six views are hidden. Otherwise each empty text view is
     * filled from app info, in lookup order: developer, version name with a prefix, size divided
     * by 1024 with a suffix (52428800 gives 51200), two fixed texts, then the permission
     * description.
     */
    private void bindInfoViews(ViewBase rootBase, AdModel ad) {
        ViewBase appVersion = rootBase.findViewBaseByName(StringDecoder.decodeString(new byte[]{}, 225));
        ViewBase appSize = rootBase.findViewBaseByName(StringDecoder.decodeString(new byte[]{}, 238));
        ViewBase appSource = rootBase.findViewBaseByName(SecondaryStringDecoder.decodeString(new byte[]{}, 80));
        ViewBase appDeveloper = rootBase.findViewBaseByName(StringDecoder.decodeString(new byte[]{}, 249));
        ViewBase appPrivacy = rootBase.findViewBaseByName(SecondaryStringDecoder.decodeString(new byte[]{}, 200));
        ViewBase appPermission = rootBase.findViewBaseByName(StringDecoder.decodeString(new byte[]{}, 10));
        boolean isAppInfoAvailable = AdFeatureUtils.hasFiveElements(ad);
        if (!isAppInfoAvailable) {
            if (appVersion != null) {
                appVersion.setVisibility(2);
            }
            if (appSize != null) {
                appSize.setVisibility(2);
            }
            if (appSource != null) {
                appSource.setVisibility(2);
            }
            if (appDeveloper != null) {
                appDeveloper.setVisibility(2);
            }

            if (appPrivacy != null) {
                appPrivacy.setVisibility(2);
            }

            if (appPermission != null) {
                appPermission.setVisibility(2);
            }


        } else {
            AdAppInfo appInfo = ad.getAppInfo();

            if (appVersion instanceof NativeText) {
                NativeText nativeText = (NativeText) appVersion;
                if (com.vivo.advv.TextUtils.isEmpty(nativeText.getText())) {
                    nativeText.setText(appInfo.getDeveloper());
                }
            }
            if (appSize instanceof NativeText) {
                NativeText nativeText = (NativeText) appSize;
                if (com.vivo.advv.TextUtils.isEmpty(nativeText.getText())) {
                    nativeText.setText(StringDecoder.decodeString(new byte[]{}, 24) + appInfo.getVersionName());
                }

            }
            if (appSource instanceof NativeText) {
                NativeText nativeText = (NativeText) appSource;
                if (com.vivo.advv.TextUtils.isEmpty(nativeText.getText())) {
                    nativeText.setText(appInfo.getSize() / 1024L + StringDecoder.decodeString(new byte[]{}, 234));
                }
            }

            if (appDeveloper instanceof NativeText) {
                NativeText nativeText = (NativeText) appDeveloper;
                if (com.vivo.advv.TextUtils.isEmpty(nativeText.getText())) {
                    nativeText.setText(StringDecoder.decodeString(new byte[]{}, 111));
                }
            }
            if (appPrivacy instanceof NativeText) {
                NativeText nativeText = (NativeText) appPrivacy;
                if (com.vivo.advv.TextUtils.isEmpty(nativeText.getText())) {
                    nativeText.setText(SecondaryStringDecoder.decodeString(new byte[]{}, 124));
                }
            }
            if (appPermission instanceof NativeText) {
                NativeText nativeText = (NativeText) appPermission;
                if (com.vivo.advv.TextUtils.isEmpty(nativeText.getText())) {
                    nativeText.setText(appInfo.getPermissionDesc());
                }
            }

        }

    }

    /**
     * Creates a new dialog on each call with the shared show and dismiss callback, and shows it at
     * the given position if it is not already showing.
     */
    private void showDialog(int postionY) {
        if (adData == null) {
            return;
        }
        adDialog = new AdDialog(getContext(), adData, sourceId);
        if (dialogCallback != null) {
            adDialog.setCallback(dialogCallback);
        }
        if (adDialog != null) {
            if (!adDialog.isShowing()) {
                adDialog.showAt(postionY);
            }
        }
    }

    /**
     * Does nothing unless hosted by a running activity. It marks a second jump when jumpType is 2,
     * records the click, hands it to ClickHandler with the callback and then reports it.
     */
    private void sendClick(AdClickInfo adClickInfo, boolean isDownload, int position, ClickHandler.ClickCallback callback) {
        Context context = getContext();
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }


        boolean landingTwice = (adClickInfo.jumpType == 2);
        adClickInfo.setSourceId(sourceId).setPositionId(posId).setBackUrlInfo(backUrlInfo).setReportType(1).setAdPosition(adPosition).setSecondJump(landingTwice);
        adData.recordClick();
        ClickHandler.handleClickWithCallback(context, adData, adClickInfo, callback);

        reportClickDetail(adClickInfo, isDownload, "", position);
    }

    /**
     * Dialog type 503 sends click type 1 through the download callback and grants the reward.
     * Other types open the click page with click type 2 and source 2.
     */
    public void onDialogItemClick(double x, double y, int type, AdModel ad, ClickMode.AdEventData triggerType) {
        boolean isIntentDownload = AdFeatureUtils.isClickAutoDownload(ad);
        if (type == 503) {
            AdClickInfo adClickInfo = new AdClickInfo().setX(x).setY(y).setClickScene(4).setClickType(1).setClickSource(1).setEventData(triggerType).setAutoDownload(isIntentDownload);
            sendClick(adClickInfo, false, type, downloadCallback);
            rewardIfNeeded();
        } else {
            AdClickInfo adClickInfo = new AdClickInfo().setX(x).setY(y).setClickScene(4).setClickType(2).setClickSource(2).setEventData(triggerType).setAutoDownload(isIntentDownload);
            openClickPage(adClickInfo);
        }
        if (rewardListener != null) {
            rewardListener.onAdClick();
        }

    }

    public void showLoading(String message) {
        if (loadingView != null) {
            loadingView.show(message);
        }
    }

    /**
     * Negative values or a missing view skip the update. The shown number is duration minus
     * position, so 15 and 4 show 11.
     */
    public void updateCountdown(long duration, long currentPosition) {
        if (duration < 0 || currentPosition < 0 || countdownText == null) {
            return;
        }
        if (countdownText.getVisibility() != 1) {
            countdownText.setVisibility(1);
        }
        countdownText.setText(SecondaryStringDecoder.decodeString(new byte[]{}, 249) + (duration - currentPosition) + SecondaryStringDecoder.decodeString(new byte[]{}, 215));
    }

    /**
     * Touch clicks on the template carry real coordinates and the touch trigger type.
     */
    @Override
    public void onTemplateClick(ViewBase view, boolean autoDownload, String actionParam, int rawX, int rawY, int x, int y) {
        AdClickInfo adClickInfo = new AdClickInfo();
        adClickInfo.setRawX(rawX).setRawY(rawY).setX(x).setY(y).setTriggerType(ReportConstants.TriggerType.TOUCH);
        handleTemplateClick(null, adClickInfo, actionParam, sourceAppend, downloadCallback);

    }

    /**
     * Slides carry their coordinates but are reported with the gesture trigger type.
     */
    @Override
    public void onTemplateSlide(ViewBase view, boolean autoDownload, String actionParam, int clickFrom, double touchValue, int rawX, int rawY, int x, int y) {
        AdClickInfo adClickInfo = new AdClickInfo();
        adClickInfo.setRawX(rawX).setRawY(rawY).setX(x).setY(y).setTriggerType(ReportConstants.TriggerType.GESTURE);
        handleTemplateClick(null, adClickInfo, actionParam, sourceAppend, downloadCallback);
    }

    /**
     * Area clicks have no touch position, so every coordinate is -999, and the action parameter
     * comes from the view.
     */
    @Override
    public void onTemplateAreaClick(ViewBase view, AdConfig config, boolean autoDownload) {
        String actionParam = LayoutHelper.getActionParamValue(view);
        AdClickInfo adClickInfo = new AdClickInfo();
        adClickInfo.setRawX(-999).setRawY(-999).setX(-999).setY(-999).setTriggerType(ReportConstants.TriggerType.GESTURE);
        handleTemplateClick(config, adClickInfo, actionParam, sourceAppend, downloadCallback);

    }

    /**
     * The listener hears of the click before the activity check, so it fires even when no click is
     * handled. The ClickHandler result is stored in clickResult for this and later reports.
     */
    private void handleTemplateClick(AdConfig config, AdClickInfo clickInfo, String actionParam, String sourceAppend, ClickHandler.ClickCallback clickCallback) {
        if (rewardListener != null) {
            rewardListener.onAdClick();
        }
        Context context = getContext();
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }

        clickInfo.setClickScene(-1).setClickType(-1).setSourceId(sourceId).setPositionId(posId).setBackUrlInfo(backUrlInfo).setReportType(1).setAdPosition(adPosition).setSecondJump(false);
        adData.recordClick();

        clickResult = ClickHandler.handleClickWithCallback(context, adData, clickInfo, clickCallback);
        reportTemplateClick(config, clickInfo, actionParam, StringDecoder.decodeString(new byte[]{}, 77), -1, sourceAppend);

    }

    /**
     * Notifies the scheduler under requestTime, sends the click event with the given config, then
     * sends the click report with the stored click result.
     */
    public void reportTemplateClick(AdConfig config, AdClickInfo clickInfo, String actionParam, String type, int clickTime, String sourceAppend) {
        AdTaskScheduler.getInstance().notifyClick(requestTime);
        AdEventReporter.reportClickEvent(adData, ReportConstants.EventType.CLICK, clickInfo.rawX, clickInfo.rawY, clickInfo.x, clickInfo.y, -999, -999, -999, -999, config, sourceId, clickInfo.clickExtra, null);
        clickInfo.setSourceId(sourceId).setClickResult(clickResult).setPositionId(posId).setReportType(1);
        AdReporter.reportClick(adData, clickInfo, actionParam, String.valueOf(SdkVersion.CODE), type, clickTime, sourceAppend);
    }

    /**
     * Notifies the scheduler, then reports a click event whose config carries the click area. For
     * positions 3, 4, 503 and 505 with retain style 1 it reads the first item's order: 503 and 505
     * add 10 when the order is at least 10, and others add the order when positive. 505 adds 0 and
     * 503 adds 1.
     */
    public void reportClickDetail(AdClickInfo clickInfo, boolean isDownload, String param, int position) {
        AdTaskScheduler.getInstance().notifyClick(requestTime);

        AdConfig config = new AdConfig(adData.getAdId());
        config.setAreaX(clickInfo.areaX);
        config.setAreaY(clickInfo.areaY);
        AdEventReporter.reportClickEvent(adData, ReportConstants.EventType.CLICK, clickInfo.rawX, clickInfo.rawY, clickInfo.x, clickInfo.y, -999, -999, -999, -999, config, sourceId, clickInfo.clickExtra, null);


        AdModel adModel = adData;
        Map<String, String> params = new HashMap<>();

        if ((position == 3 || position == 4 || position == 505
                || position == 503)
                && adModel != null) {
            if (adModel.getAdObject() != null && adModel.getAdObject().getRetainStyle() == 1) {
                List<AdItem> adItemList = adModel.getAdObject().getItems();
                if (adItemList != null && adItemList.size() > 0) {
                    AdItem adItem = adItemList.get(0);
                    if (adItem != null) {
                        int order = adItem.getOrder();
                        if (position == 505 || position == 503) {
                            if (order >= 10) {
                                String orderStr = String.valueOf(10);
                                params.put(StringDecoder.decodeString(new byte[]{}, 225), orderStr);
                            }
                        } else {
                            if (order > 0) {
                                String orderStr = String.valueOf(order);
                                params.put(SecondaryStringDecoder.decodeString(new byte[]{}, 205), orderStr);
                            }
                        }
                    }
                }
            }
        }

        if (position == 505) {
            String twice = String.valueOf(0);
            params.put(SecondaryStringDecoder.decodeString(new byte[]{}, 251), twice);
        } else if (position == 503) {
            String twice = String.valueOf(1);
            params.put(StringDecoder.decodeString(new byte[]{}, 35), twice);
        }

        clickInfo.setClickResult(clickResult).setSourceId(sourceId).setPositionId(posId).setReportType(1);
        AdReporter.reportClick(adData, -1, clickInfo, String.valueOf(SdkVersion.CODE), isDownload, param, -999);

    }
}

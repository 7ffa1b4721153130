/*
 * Provides the shared video behaviour for card ad views. It builds a media view wired to one
 * internal media listener, relays that listener's events to the outer mediaListener, and registers
 * the media view with the NativeVideoManager singleton. Playback may start automatically after the
 * first global layout if the manager allows it and the video is at least 25% on screen. Once
 * started, visibility changes pause or resume it. Play progress is tracked so a PLAY_DURATION
 * event can be sent on completion, error or detach, guarded by the reported flag and a click
 * check. Button alpha, coordinates and component info from the parent are merged with the media
 * view's values.
 */
package com.vivo.mobilead.unified.base.view.card2;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.VideoInfo;
import com.vivo.mobilead.lottie.LottieAnimationView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.ClickMode;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.unified.base.callback.ADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.callback.MediaListenerAdapter;
import com.vivo.mobilead.unified.base.view.exposure.ExposureReporter;
import com.vivo.mobilead.unified.nativead.NativeVideoManager;
import com.vivo.mobilead.util.AdEventReporter;
import com.vivo.mobilead.util.AdTypeUtils;
import com.vivo.mobilead.util.IdUtils;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseVideoAdView extends BaseAdView {

    /**
     * Set through createMediaView or createVideoView; registration, pause/resume and release are
     * skipped while it is null.
     */
    public MediaView mediaView;
    /**
     * True after the first onVideoStart; until then visibility changes leave playback alone.
     */
    private boolean videoStarted = false;
    /**
     * Set when a play-duration event is sent, so later completion, error or detach calls don't
     * send another.
     */
    private boolean reported;
    /**
     * Wall-clock time of onVideoStart, sent as the start of the reported play window.
     */
    private long startTimeMillis;
    /**
     * Latest playback position in milliseconds from onProgressUpdate; reportPlayDuration derives
     * the reported seconds from it.
     */
    private long progressMillis;

    /**
     * One listener shared by every media view built through initMediaView; it updates the state
     * above, then relays each event to mediaListener when one is set.
     */
    private MediaListenerAdapter mediaCallback = new MediaListenerAdapter() {

        @Override
        public void onVideoStart() {
            super.onVideoStart();
            videoStarted = true;
            startTimeMillis = System.currentTimeMillis();
            if (mediaListener != null) {
                mediaListener.onVideoStart();
            }
            if (countdownView != null) {
                countdownView.setVisibility(VISIBLE);
            }

            // A click view that exists but has no parent is rebuilt and attached once playback
            // begins.
            if (clickView != null && clickView.getParent() == null) {
                attachDisplayView(adModel);
            }
        }

        @Override
        public void onVideoCompletion() {
            // Sends the play-duration event with this callback's perception label before
            // resetState runs.
            reportPlayDuration(StringDecoder2.decode(new byte[]{4}, 54));
            if (mediaListener != null) {
                mediaListener.onVideoCompletion();
            }
            // Hide the countdown only when it is enabled for this ad and hasn't finished, meaning
            // the video ended before the countdown ran out.
            boolean isSkip = countdownView != null && AdTypeUtils.isCountdownEnabled(adModel) && !AdTypeUtils.isCountdownFinished(adModel);
            if (isSkip) {
                countdownView.setVisibility(GONE);
            }
            resetState();
        }

        @Override
        public void onVideoError(VivoAdError error) {
            super.onVideoError(error);
            reportPlayDuration(StringDecoder.decode(new byte[]{}, 147));
            if (mediaListener != null) {
                mediaListener.onVideoError(error);
            }
            resetState();
        }

        @Override
        public void onVideoPause() {
            super.onVideoPause();
            if (mediaListener != null) {
                mediaListener.onVideoPause();
            }
        }

        @Override
        public void onVideoPlay() {
            super.onVideoPlay();
            if (mediaListener != null) {
                mediaListener.onVideoPlay();
            }
            if (countdownView != null) {
                countdownView.setVisibility(VISIBLE);
            }
        }

        @Override
        public void onVideoCached() {
            if (mediaListener != null) {
                mediaListener.onVideoCached();
            }
        }

        @Override
        public void onProgressUpdate(long current, long total) {
            super.onProgressUpdate(current, total);
            // Only the current position is kept; total is not stored.
            progressMillis = current;
        }
    };

    public BaseVideoAdView(@NonNull Context context) {
        super(context);
    }

    public BaseVideoAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bindData(AdModel adModel, AdParams adParams) {
        int videoPolicy = adParams == null ? 0 : adParams.getVideoPolicy();
        NativeVideoManager.getInstance().setVideoPolicy(videoPolicy);
        super.bindData(adModel, adParams);
    }

    /**
     * Builds the click overlay with createAdView. With a media view it is set as the media view's
     * action view, and exposure is measured on the video view. Without one it is added straight
     * into adContainer, and exposure is measured on the container. Exposure is reported only when
     * the material is enabled. Nothing is attached if createAdView returns null.
     */
    public void attachDisplayView(AdModel adModel) {
        clickView = createAdView(adModel);
        if (clickView instanceof LottieAnimationView) {
            ((LottieAnimationView) clickView).setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        if (clickView != null) {
            if (mediaView != null) {
                if (adModel.getMaterial().isEnabled()) {
                    ExposureReporter.reportExposure(exposureSource, adContainer.getId(), adModel, context, mediaView.getVideoView(), reportFlag);
                }
                mediaView.setActionView(clickView);
                // Tag 7 marks a click view placed on the media view; tag 8 below marks one placed
                // directly in the container.
                clickView.setTag(7);
            } else if (adContainer != null) {
                if (adModel.getMaterial().isEnabled()) {
                    ExposureReporter.reportExposure(exposureSource, adContainer.getId(), adModel, context, adContainer, reportFlag);
                }
                adContainer.addView(clickView);
                clickView.setTag(8);
            }
            if (adLabelView != null) {
                // Keeps the ad label above the view just added.
                adLabelView.bringToFront();
            }
        }
    }

    public MediaView createMediaView() {
        MediaView mediaView = new MediaView(context, density);
        return initMediaView(mediaView);
    }

    public MediaView createVideoView() {
        VideoMediaView mediaView = new VideoMediaView(context, density);
        return initMediaView(mediaView);
    }

    @androidx.annotation.NonNull
    private MediaView initMediaView(MediaView mediaView) {
        mediaView.setMediaListener(mediaCallback);
        mediaView.setBtnClickListener(new ADWidgetItemClickListener() {
            @Override
            public void onClick(View widget, AdClickInfo data) {
                if (clickListener != null) {
                    // Marked before forwarding so reportPlayDuration stops reporting for this
                    // view.
                    clicked = true;
                    clickListener.onClick(widget, data);
                }
            }
        });
        mediaView.setLayoutParams(new FrameLayout.LayoutParams(getMaterialContainerWidth(), getMaterialContainerHeight()));
        return mediaView;
    }

    @Override
    public void registerVideo() {
        if (mediaView != null) {
            NativeVideoManager.getInstance().register(mediaView);
        }
    }

    @Override
    public void unregisterVideo() {
        if (mediaView != null) {
            NativeVideoManager.getInstance().unregister(mediaView);
        }
    }

    /**
     * Plays the current video only when the manager reports it playable and mediaView is at least
     * 25% visible.
     */
    public void autoPlayIfVisible() {
        if (NativeVideoManager.getInstance().isPlayable() && IdUtils.isVisiblePercent(mediaView
                , 25)) {
            NativeVideoManager.getInstance().playCurrent();
        }
    }


    /**
     * Converts progress to whole seconds and adds one before comparing with the ad's playLimit. A
     * playLimit of 0 never triggers a report. For example, 4500 ms gives 4, then 5. With playLimit
     * 4 that is over and gets reported; with playLimit 5 it is not. Nothing is sent after a click
     * or once reported is set.
     */
    private void reportPlayDuration(String perception) {
        int duration = (int) (progressMillis / 1000);
        boolean over = false;
        VideoInfo videoInfo = adModel.getVideoInfo();
        if (videoInfo != null) {
            int playLimit = adModel.getVideoInfo().getPlayLimit();
            if (++duration > playLimit && playLimit != 0) {
                over = true;
            }
        }
        // 点击后不统计
        if (!clicked && over && !reported) {
            reported = true;
            AdEventReporter.reportEvent(adModel, ClickMode.Event.PLAY_DURATION,
                    adParams.getSourceAppend(), 2, String.valueOf(duration), String.valueOf(startTimeMillis), String.valueOf(System.currentTimeMillis()), perception,
                    null, null);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    public void onVisibilityChanged(boolean visible, boolean prevShown) {
        super.onVisibilityChanged(visible, prevShown);
        if (mediaView != null && videoStarted) {
            if (isViewVisible()) {
                mediaView.resume();
            } else {
                mediaView.pause();
            }
        }
    }

    /**
     * Runs autoPlayIfVisible once, then removes itself so later layouts don't restart playback.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            autoPlayIfVisible();
            // removeOnGlobalLayoutListener exists from API 16; older platforms only have
            // removeGlobalOnLayoutListener.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            } else {
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        }
    };

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Leaving the window is another point where a long enough, unclicked play is reported.
        reportPlayDuration(StringDecoder.decode(new byte[]{}, 49));
    }

    @Override
    public void onRecycle() {
        super.onRecycle();
        // Releases the media view's player resources when this view is recycled.
        if (mediaView != null) {
            mediaView.release();
        }
    }

    @Override
    public String getBtnAlpha() {
        String btnAlpha = super.getBtnAlpha();
        String mediaAlpha = mediaView != null ? mediaView.getBtnAlpha() : "";
        if (StringDecoder2.decode(new byte[0], 199).equals(btnAlpha) || TextUtils.isEmpty(btnAlpha))
            btnAlpha = "";
        if (StringDecoder.decode(new byte[0], 110).equals(mediaAlpha) || TextUtils.isEmpty(mediaAlpha))
            mediaAlpha = btnAlpha;
        else if (!TextUtils.isEmpty(btnAlpha)) {
            mediaAlpha = btnAlpha + StringDecoder2.decode(new byte[]{100}, 72) + mediaAlpha;
        }
        return mediaAlpha;
    }

    @Override
    public String getBtnCoordinate() {
        String coordinate = super.getBtnCoordinate();
        String mediaCoordinate = mediaView != null ? mediaView.getBtnCoordinate() : "";
        if (TextUtils.isEmpty(coordinate))
            coordinate = "";
        if (TextUtils.isEmpty(mediaCoordinate))
            mediaCoordinate = coordinate;
        else if (!TextUtils.isEmpty(coordinate)) {
            mediaCoordinate = coordinate + StringDecoder.decode(new byte[0], 47) + mediaCoordinate;
        }
        return mediaCoordinate;
    }

    @Override
    public JSONArray getBtnCompntInfos() {
        JSONArray infos = super.getBtnCompntInfos();
        if (infos == null)
            infos = new JSONArray();
        if (mediaView != null) {
            JSONObject mediaInfo = mediaView.getBtnCompntInfo();
            if (mediaInfo != null)
                infos.put(mediaInfo);
        }
        if (infos.length() > 0)
            return infos;
        return null;
    }

    /**
     * No-op defaults that subclasses override; getMinSize below returns an empty array.
     */
    @Override
    public void onBitmapLoaded(String url, Bitmap bitmap) {}

    @Override
    public void bindAd(AdModel adModel, AdParams adParams) {}

    @Override
    public int[] getMinSize() {
        return new int[0];
    }

}

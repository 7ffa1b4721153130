/*
 * Imitates a video player for an ad whose material is a still image. It shows the first image URL
 * in a full-size image view and advances a fake position by 1000 ms on each tick of a one-second
 * timer. bindAd loads the image and, on success, reports prepared, starts play and starts the
 * timer. Each tick posts either a progress callback or, once the position equals the ad duration,
 * completion, which reports the play and stops. pause, resume and stop move the playState code and
 * start or shut down the timer, with most state and UI work posted to the main thread.
 */
package com.vivo.mobilead.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.AdObject;
import com.vivo.ad.view.AdImageView;
import com.vivo.google.android.exoplayer3.extend.VideoConstant;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.unified.base.callback.ADWidgetItemClickListener;
import com.vivo.mobilead.util.AdReporter;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.imageloader.ImageLoader;
import com.vivo.mobilead.util.imageloader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import strings.decode.AltStringDecoder;
import strings.decode.StringDecoder;

public class VideoPlayerView extends BaseVideoView {
    /**
     * Fake playback position in ms. Only the main thread raises it, by 1000 per tick, and the
     * timer compares it with videoDuration to detect completion.
     */
    private int currentPosition;
    /**
     * Ad duration in ms. Completion needs currentPosition to equal it exactly, which can happen
     * because both values are multiples of 1000.
     */
    private int videoDuration;
    // 1 initial, 4 playing, 5 paused, 6 resumed, 10 completed, 11 stopped
    private int playState = 1;
    private AdModel adModel;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Returned by getLastCurrentPosition; stop is the only place that writes it, setting it to 0.
     */
    private long lastPosition;
    private int maxDuration;
    private VideoPlayCallback mediaCallback;
    private float touchDownY;
    private AdImageView imageView;
    /**
     * Non-null while the progress timer runs. startProgressTimer treats null as not running, so a
     * second start while a timer exists is ignored.
     */
    private ScheduledExecutorService scheduler;
    /**
     * Holds whether playback was running when window focus was lost; it starts true.
     */
    private boolean resumeOnFocus = true;
    /**
     * Returned as is by getDuration when no ad object is bound; otherwise it is overwritten with
     * the ad's seconds.
     */
    private int totalSeconds = 15;
    private static final String TAG = VideoPlayerView.class.getSimpleName();
    private VideoConstant.PlayerType playerType = VideoConstant.PlayerType.EXO;
    private ReportParams reportParams;

    public VideoPlayerView(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        // A full-size image view takes the place of the video surface, and clicks on it are
        // forwarded as clicks on this view.
        imageView = new AdImageView(getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(layoutParams);
        imageView.setOnADWidgetClickListener(new ADWidgetItemClickListener() {
            @Override
            public void onClick(View view, AdClickInfo adClickInfo) {
                performClick();
            }
        });
        addView(imageView);
        setBackgroundColor(Color.BLACK);
        // onPlayCompleted reads the fields of this object for the play report.
        reportParams = new ReportParams();
        initPlayer();
    }


    @Override
    public void setNeedLooper(boolean needLooper) {
        //do nothing
    }

    @Override
    public void setMediaCallback(VideoPlayCallback mediaCallback) {
        this.mediaCallback = mediaCallback;
    }

    @Override
    public void setOnTouchListenerIntercept(final boolean intercept) {
        // Stores the Y of the down event. On up, a vertical move over 5 dp is consumed when
        // intercept is false, so the view's own click handling never sees that swipe. Returning
        // false in every other case leaves normal handling in place.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        float curY = event.getY();
                        float detDown = Math.abs(curY - touchDownY);
                        float threshold =  DensityUtils.dip2px(getContext(), 5.0F);
                        if (!intercept && detDown > threshold) {
                            return true;
                        }
                        break;
                    default:

                }
                return false;
            }
        });
    }

    @Override
    public void bindAd(AdModel adModel) {
        this.adModel = adModel;
        AdMaterial material = adModel.getMaterial();
        // Only the first image URL is used. With no material or no URLs nothing is loaded, so
        // prepared and start events never fire.
        String url = "";
        if (material != null && material.getImageUrls() != null && material.getImageUrls().size() > 0) {
            url = material.getImageUrls().get(0);
        }
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().loadImageWithListener(url, new ImageLoadCallback() {
                @Override
                public void onSuccess(String source, Bitmap bitmap) {
                    imageView.setImageBitmap(bitmap);
                    if (mediaCallback != null) {
                        mediaCallback.onVideoPrepared();
                    }
                    // startPlay posts its work, which also starts the timer. The direct call below
                    // usually creates the timer first, and the null check then makes the posted
                    // call a no-op.
                    startPlay();
                    startProgressTimer();
                }

                @Override
                public void onFail(VivoAdError error) {
                    LogUtil.error(StringDecoder.decodeString(new byte[]{}, 169), AltStringDecoder.decodeString(new byte[]{}, 187) + error.getErrorMsg());
                    if (mediaCallback != null) {
                        mediaCallback.onVideoError(40214, 0, error.getErrorMsg());
                    }
                }
            });
        }

        AdObject adObject = adModel.getAdObject();
        if (adObject != null) {
            // Seconds to ms: an ad of 15 s gives 15000, the value the progress counter must reach.
            videoDuration = adObject.getDurationSeconds() * 1000;
            maxDuration = adObject.getMaxDuration();
            // maxDuration is raised so that it is never below videoDuration.
            if (maxDuration < videoDuration) {
                maxDuration = videoDuration;
            }
        }
    }

    public void startPlay() {
        mainHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    if (mediaCallback != null) {
                        mediaCallback.onVideoStart();
                    }
                    // State 4 means playing, one of the two states that isPlaying and pause
                    // accept.
                    playState = 4;
                    loadingView.setVisibility(View.GONE);
                    setKeepScreenOn(true);
                    startProgressTimer();
                } catch (Exception e) {
                    LogUtil.error(AltStringDecoder.decodeString(new byte[]{}, 6), e.getMessage() + "");
                }
            }
        });
    }

    @Override
    public int getCurrentPosition() {
        return currentPosition;
    }


    @Override
    public int getDuration() {
        // Re-reads the ad's seconds on every call, caches them in totalSeconds and returns ms.
        // Without an ad object the stored totalSeconds is returned unconverted, which is 15 unless
        // a bound ad changed it.
        if (adModel != null && adModel.getAdObject() != null) {
            totalSeconds = adModel.getAdObject().getDurationSeconds();
            return totalSeconds * 1000;
        }
        return totalSeconds;
    }

    @Override
    public int getLastCurrentPosition() {
        return (int) lastPosition;
    }

    public boolean isPlaying(){
        // Both playing (4) and resumed (6) count as playing.
        return playState == 4 || playState == 6;
    }

    public void onPlayCompleted() {
        playState = 10;
        if(mediaCallback != null){
            mediaCallback.onVideoCompletion();
        }
        // status is set to 1 before the report is sent. stop then shuts the timer down and sets
        // state 11.
        reportParams.status = 1;
        AdReporter.reportVideoPlay(reportParams.ad, reportParams.scene, reportParams.reqId, reportParams.positionId, 1,
                reportParams.materialType, reportParams.startTime, reportParams.endTime, null, reportParams.extra);
        stop();
    }


    public void startProgressTimer() {
        if (scheduler != null) {
            return;
        }
        // A single background thread ticks at once and then every 1000 ms. The tick only decides
        // what to post; currentPosition changes only on the main thread.
        scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.scheduleAtFixedRate(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if(scheduler == null || scheduler.isShutdown()){
                    stop();
                }
                // Trace with videoDuration 15000: ticks post progress for 0, 1000 and so on up to
                // 14000, each followed by an increment. The tick that reads 15000 posts completion
                // instead.
                if (currentPosition == videoDuration) {
                    mainHandler.post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            onPlayCompleted();
                            mainHandler.removeCallbacks(this);
                        }
                    });
                    return;
                }
                mainHandler.post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (mediaCallback != null) {
                            // Progress is reported before the increment, so the first callback
                            // always carries 0.
                            mediaCallback.onProgress(currentPosition, getDuration());
                        }
                        currentPosition += 1000;
                    }
                });
            }
        }, 0, 1000, TimeUnit.MILLISECONDS);
    }

    public void stopProgressTimer() {
        try{
            if(scheduler != null){
                // shutdownNow interrupts a running tick and drops the pending ones. Setting the
                // field to null lets the next startProgressTimer create a fresh executor.
                scheduler.shutdownNow();
                scheduler = null;
            }
        }catch (Exception e){
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            if (resumeOnFocus) {
                resume();
            }
        } else {
            // Records the state before pausing, so a video the user had already paused stays
            // paused when focus returns.
            resumeOnFocus = isPlaying();
            pause();
        }
    }

    @Override
    public void pause(){
        mainHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    // Only the playing and resumed states move to paused (5). Any other state is
                    // ignored, so repeated pauses fire onVideoPause only once.
                    if (playState == 4 || playState == 6) {
                        if (mediaCallback != null) {
                            mediaCallback.onVideoPause();
                        }
                        loadingView.setVisibility(View.GONE);
                        playState = 5;
                        setKeepScreenOn(false);
                        stopProgressTimer();
                    }
                } catch (Exception e) {
                    LogUtil.error(StringDecoder.decodeString(new byte[]{}, 227), e.getMessage() + "");
                }
            }
        });

    }

    @Override
    public void stop(){
        // Runs on the calling thread: the timer stops at once, while the UI part of resetPlayer is
        // posted.
        lastPosition = 0;
        stopProgressTimer();
        resetPlayer();
    }

    private void resetPlayer() {
        try {
            // State 11 is set at once, before the posted UI work runs, so any later pause or
            // resume finds a state it ignores.
            playState = 11;
            mainHandler.post(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    loadingView.setVisibility(GONE);
                    setKeepScreenOn(false);
                }
            });
        } catch (Exception e) {
            LogUtil.error(TAG, e.getMessage() + "");
        }
    }

    @Override
    public void resume() {
        mainHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    // Only a paused (5) player resumes, moving to 6 and restarting the timer.
                    // currentPosition was kept, so progress continues from where it stopped.
                    if (playState == 5) {
                        if (mediaCallback != null) {
                            mediaCallback.onVideoResume();
                        }
                        loadingView.setVisibility(View.GONE);
                        playState = 6;
                        setKeepScreenOn(true);
                        startProgressTimer();
                    }
                } catch (Exception e) {
                    LogUtil.error(AltStringDecoder.decodeString(new byte[]{}, 222), e.getMessage() + "");
                }
            }
        });
    }

}

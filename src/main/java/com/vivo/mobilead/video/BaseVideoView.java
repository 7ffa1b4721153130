package com.vivo.mobilead.video;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdModel;

/**
 * Base of the ad video players: a layout that builds its views on creation (initView) and shows a centred loading
 * indicator (loadingView, made by initPlayer) while the video is not playing. Players bind an ad, report to a
 * {@link VideoPlayCallback} and are paused, resumed and stopped by their host.
 */
public abstract class BaseVideoView extends RelativeLayout {
    protected View loadingView;

    public BaseVideoView(Context context) {
        super(context);
        initView();
    }

    protected abstract void initView();

    /** Adds the loading indicator above the player's views. */
    protected void initPlayer() {
        loadingView = new ProgressBar(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(loadingView, params);
    }

    public abstract void setNeedLooper(boolean needLooper);

    public abstract void setMediaCallback(VideoPlayCallback mediaCallback);

    public abstract void setOnTouchListenerIntercept(boolean intercept);

    public abstract void bindAd(AdModel adModel);

    public abstract int getCurrentPosition();

    public abstract int getDuration();

    public abstract int getLastCurrentPosition();

    public abstract void pause();

    public abstract void resume();

    public abstract void stop();
}

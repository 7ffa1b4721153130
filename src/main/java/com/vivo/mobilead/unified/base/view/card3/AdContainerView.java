package com.vivo.mobilead.unified.base.view.card3;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.ClickMode;
import com.vivo.mobilead.unified.base.callback.ADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

/**
 * The full-screen view of a reward video ad: bound to its ad, it plays it, pauses and resumes with
 * its activity, is released when the activity ends, and tells the reward listener and the media
 * listener what happens.
 */
public abstract class AdContainerView extends RelativeLayout {
    protected Context mContext;

    public AdContainerView(Context context) {
        this(context, null);
    }

    public AdContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /** Builds the view's own children; called from the constructor of a view that has some. */
    public void initView() {
    }

    /**
     * Where {@code clickable}, a tap anywhere on the view that its children leave reaches
     * {@code listener}, with the tap's down and up points; else the view takes no taps.
     */
    protected void initClickListener(AdModel adModel, boolean clickable, final ADWidgetItemClickListener listener) {
        if (!clickable || listener == null) {
            setOnTouchListener(null);
            return;
        }
        setOnTouchListener(new OnTouchListener() {
            private float downRawX, downRawY, downX, downY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downRawX = event.getRawX();
                    downRawY = event.getRawY();
                    downX = event.getX();
                    downY = event.getY();
                    return true;
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    listener.onClick(v, AdClickInfo.create((int) downRawX, (int) downRawY, (int) downX, (int) downY,
                                    true, ClickMode.AdEventData.VIEW_CLICK)
                            .setDownX(downX).setDownY(downY).setUpX(event.getX()).setUpY(event.getY()));
                    return true;
                }
                return false;
            }
        });
    }

    /** Binds the ad: its back address, request (or source) id, position on the page, source type and whether it starts muted. */
    public abstract void bindAd(AdModel adModel, BackUrlInfo backUrlInfo, String requestId, int adPosition,
                                int sourceType, boolean mute);

    public abstract void pauseAd();

    public abstract void resumeAd();

    public abstract void releaseAd();

    /** Shows the text that asks the user to stay (the reward is not earned yet, or a loading hint). */
    public abstract void updateRetainText();

    /** Makes the view ready to show again; a view that keeps no show state has nothing to reset. */
    public void reset() {
    }

    public abstract void setMediaListener(MediaListener mediaListener);

    public abstract void setMute(boolean mute);

    public abstract void setRewardVideoAdListener(UnifiedVivoRewardVideoAdListener listener);
}

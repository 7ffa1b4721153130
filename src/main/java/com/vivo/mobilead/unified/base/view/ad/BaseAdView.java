/*
 * Abstract FrameLayout base for ad views: subclasses give a default size and bind an AdModel,
 * while this class records touch coordinates from dispatched events and answers the click-status
 * queries from that record. addAdView puts a feedback control into a container the caller chooses
 * the first time it runs and re-renders that same control on later calls. The control's enabled
 * state follows clickEnabled, which the dislike callback overwrites. sourceAppend must be set
 * before addAdView runs, or the feedback builder does not receive it.
 */
package com.vivo.mobilead.unified.base.view.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vivo.ad.dialog.DislikeDialog;
import com.vivo.ad.dialog.FeedbackLayout;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.listener.ClickStatusCallback;
import com.vivo.mobilead.model.TouchInfo;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.unified.base.callback.BannerClickCallback;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.IdUtils;

public abstract class BaseAdView extends FrameLayout implements ClickStatusCallback {

    /**
     * Suffix read by addAdView each time it builds a feedback builder, so a new value reaches the
     * control on the next addAdView call.
     */
    public String sourceAppend;

    public BannerClickCallback bannerClickListener;
    public TextView titleView;
    public TextView descView;
    /**
     * Created lazily by addAdView: while null, the next call builds and attaches a control; once
     * set, later calls re-render it in place.
     */
    public FeedbackLayout adView;
    public int adStyle;
    public int scene;
    /**
     * Screen-absolute and view-relative coordinates of the last ACTION_UP; a cancel leaves them
     * unchanged.
     */
    public int rawX;
    public int rawY;
    public int touchX;
    public int touchY;

    /**
     * Starts false, so the first feedback control is built disabled until a dislike callback
     * reports isClose as true.
     */
    public boolean clickEnabled;

    /**
     * Per-view touch record that isTouchable, getTouchTime and isClicked read from.
     */
    private final TouchInfo touchInfo = new TouchInfo();

    public BaseAdView(@NonNull Context context) {
        super(context);
    }

    public BaseAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract int getDefaultWidth();

    public abstract int getDefaultHeight();

    public void prepare() {

    }

    public void release() {

    }

    /**
     * Falls back to an empty string when the model or its material is null, instead of failing.
     */
    public String getAppName(AdModel adModel) {
        if (adModel != null) {
            AdMaterial adMaterial = adModel.getAdMaterial();
            if (adMaterial != null) {
                return adMaterial.getAppName();
            }
        }

        return "";
    }

    public abstract void bindAd(AdModel adModel, int adStyle);


    /**
     * 给予 广告view 添加 反馈view
     */
    public FeedbackLayout addAdView(ViewGroup container, AdModel model) {
        // A fresh builder on each call carries the current sourceAppend and clickEnabled, even
        // when the control already exists.
        FeedbackLayout.FeedbackBuilder feedbackBuilder = new FeedbackLayout.FeedbackBuilder(getContext(),
                model, sourceAppend);
        feedbackBuilder.setDislikeListener(new DislikeDialog.DislikeListener() {
            @Override
            public void onDislike(String reason, boolean isClose) {
                // The dislike result sets the enabled state used on the next addAdView: isClose
                // true enables the control, false disables it.
                clickEnabled = isClose;
            }
        });
        feedbackBuilder.setEnabled(clickEnabled);
        if (adView == null) {
            // Pins the control to the container's top-right corner, 15dp from the right and 3dp
            // from the top, converted to pixels for the device density.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
            layoutParams.rightMargin = DensityUtils.dip2px(getContext(), 15.0F);
            layoutParams.topMargin = DensityUtils.dip2px(getContext(), 3.0F);
            adView = feedbackBuilder.build();
            adView.setId(IdUtils.generateId());
            container.addView(adView, layoutParams);
        } else {
            adView.render(feedbackBuilder, clickEnabled);
        }
        return adView;
    }


    public void setBannerClickListener(BannerClickCallback bannerClickListener) {
        this.bannerClickListener = bannerClickListener;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public void setSourceAppend(String sourceAppend) {
        this.sourceAppend = sourceAppend;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // ACTION_DOWN stores the start point. ACTION_UP stores the end point and coordinates, then
        // falls through so that both up and cancel mark the record as touched at the current time.
        // Move events are not recorded.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.touchInfo.setStartCoordinate(ev.getX(), ev.getY());
                break;
            case MotionEvent.ACTION_UP:
                rawX = (int) ev.getRawX();
                rawY = (int) ev.getRawY();
                touchX = (int) ev.getX();
                touchY = (int) ev.getY();
                this.touchInfo.setEndCoordinate(ev.getX(), ev.getY());
            case MotionEvent.ACTION_CANCEL:
                this.touchInfo.setTouch(true, System.currentTimeMillis());
                break;
        }

        // Recording happens before delegating, so handlers run by super on this ACTION_UP already
        // see its coordinates.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean isTouchable() {
        return this.touchInfo.isTouch();
    }

    @Override
    public long getTouchTime() {
        return this.touchInfo.getTouchTime();
    }

    @Override
    public boolean isClicked() {
        return this.touchInfo.isClick();
    }

}

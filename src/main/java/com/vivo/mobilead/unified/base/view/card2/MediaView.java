package com.vivo.mobilead.unified.base.view.card2;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.VideoInfo;
import com.vivo.mobilead.unified.base.callback.ADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.util.ClickReporter;
import com.vivo.mobilead.util.view.ViewUtils;

import org.json.JSONObject;

/**
 * The material of a video express ad: plays the ad's video as the native video view does, and
 * holds the action view (an animation or button) laid over the video; a click on that view goes
 * to the button listener.
 */
public class MediaView extends NativeVideoView {

    public final float scale;
    private ADWidgetItemClickListener btnClickListener;
    private View actionView;
    public AdModel adModel;
    public String sourceAppend;
    public String scene;
    public Boolean audioFocus;

    public MediaView(Context context, float scale) {
        super(context);
        this.scale = scale;
    }

    public void setBtnClickListener(ADWidgetItemClickListener listener) {
        this.btnClickListener = listener;
    }

    /** The ad whose video this view plays; {@code audioFocus} false plays it muted. */
    public void bindData(AdModel adModel, String sourceAppend, String scene, Boolean audioFocus) {
        this.adModel = adModel;
        this.sourceAppend = sourceAppend;
        this.scene = scene;
        this.audioFocus = audioFocus;
        this.muted = Boolean.FALSE.equals(audioFocus);
        VideoInfo videoInfo = adModel == null ? null : adModel.getVideoInfo();
        if (videoInfo != null && !TextUtils.isEmpty(videoInfo.getVideoUrl())) {
            videoView.setVideoURI(Uri.parse(videoInfo.getVideoUrl()));
        }
    }

    /** Lays the action view over the video; a click on it is a button click. */
    public void setActionView(View view) {
        if (actionView != null) {
            removeView(actionView);
        }
        actionView = view;
        if (view == null) {
            return;
        }
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        addView(view, params);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btnClickListener != null) {
                    btnClickListener.onClick(v, ClickReporter.widgetClick(v, 0, 0, 0, 0));
                }
            }
        });
    }

    public View getVideoView() {
        return videoView;
    }

    /** Starts the video, or plays it on after a pause. */
    public void resume() {
        start();
    }

    /** How much of the action view is seen, in per cent; "" without one. */
    public String getBtnAlpha() {
        return actionView == null ? "" : String.valueOf(ViewUtils.getAlphaPercent(actionView));
    }

    /** Where the action view stands on screen; "" without one. */
    public String getBtnCoordinate() {
        return actionView == null ? "" : ViewUtils.getViewRectString(actionView);
    }

    public JSONObject getBtnCompntInfo() {
        return actionView == null ? null : ClickReporter.buildClickInfo(actionView);
    }
}

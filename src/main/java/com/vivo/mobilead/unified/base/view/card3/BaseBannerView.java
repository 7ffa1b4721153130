package com.vivo.mobilead.unified.base.view.card3;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.vivo.ad.dialog.FeedbackLayout;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.view.AdDialog;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.callback.RewardExpandCallback;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.IdUtils;

/**
 * Base of the reward video's banner layouts: the video's container with the reward control layer
 * over it, and the ad's banner, which the subclass renders at the right (landscape content), at
 * the bottom, or compact at the bottom of a short content. The action (feedback) view goes into
 * the container.
 */
public class BaseBannerView extends RelativeLayout {

    /** Content shorter than this (dp) takes the compact banner. */
    private static final float COMPACT_HEIGHT_DP = 640f;

    protected Context context;
    protected AdModel adModel;
    protected BackUrlInfo backUrlInfo;
    protected String actionText;
    protected RelativeLayout containerView;
    protected RewardAdLayout controlLayer;
    protected AppInfoView appInfoView;
    protected View actionView;
    protected int dialogViewId;
    protected int viewState;
    protected boolean landscape;
    protected boolean isFullScreen;
    protected boolean isMuted;
    protected boolean canExpand = true;
    protected AdDialog.AdDialogCallback dialogListener;
    protected RewardExpandCallback rewardExpandCallback;

    public BaseBannerView(Context context) {
        super(context);
        this.context = context;
        dialogViewId = IdUtils.generateId();
        containerView = new RelativeLayout(context);
        containerView.setId(IdUtils.generateId());
        addView(containerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        controlLayer = new RewardAdLayout(context);
        addView(controlLayer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setDialogListener(AdDialog.AdDialogCallback dialogListener) {
        this.dialogListener = dialogListener;
    }

    /**
     * Binds the ad and renders its banner by the content's size: at the right of landscape
     * content, compact at the bottom of short content, else at the bottom.
     */
    public void bindAd(AdModel adModel, BackUrlInfo backUrlInfo, String sessionUuid, int contentWidth,
                       int contentHeight, boolean isFullScreen) {
        this.adModel = adModel;
        this.backUrlInfo = backUrlInfo;
        this.actionText = sessionUuid;
        this.isFullScreen = isFullScreen;
        this.landscape = contentWidth > contentHeight;
        viewState = adModel != null && adModel.getVideoInfo() != null ? adModel.getVideoInfo().getRewardType() : 0;
        isMuted = adModel != null && adModel.getAdObject() != null && adModel.getAdObject().isMute();
        controlLayer.setLandscape(landscape);
        if (landscape) {
            renderRightBanner();
        } else if (contentHeight < DensityUtils.dip2px(context, COMPACT_HEIGHT_DP)) {
            renderCenterBanner();
        } else {
            renderBottomBanner();
        }
        onResume();
    }

    public void renderRightBanner() {
    }

    public void renderBottomBanner() {
    }

    public void renderCenterBanner() {
    }

    /** The video paused: the banner's label goes back to its default (for a watch-reward ad). */
    public void onPause() {
    }

    /** The video playing: the banner shows the ad's label or description. */
    public void onResume() {
    }

    /** Hides the banner: the action view goes. */
    public void onHide() {
        cleanupActionView();
    }

    /** Back to the unbound state before the ad is shown again. */
    public void resetView() {
        cleanupActionView();
    }

    /** The video's play position, as it advances; the base banner does nothing with it. */
    public void updateProgress(long position) {
    }

    /** The ad's feedback (dislike) view, laid out for the container. */
    protected View getActionView() {
        if (adModel == null) {
            return null;
        }
        FeedbackLayout.FeedbackBuilder builder = new FeedbackLayout.FeedbackBuilder(getContext(), adModel, actionText);
        builder.setCallback(dialogListener);
        FeedbackLayout view = builder.build();
        view.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    /** Takes the action view out of the container. */
    public void cleanupActionView() {
        if (actionView != null) {
            if (actionView.getParent() instanceof ViewGroup) {
                ((ViewGroup) actionView.getParent()).removeView(actionView);
            }
            actionView = null;
        }
    }
}

/*
 * Offers three layouts for an ad-info panel (an AdInfoView) next to the video container. The right
 * layout is 334 dp wide and has no wrapper. The bottom layout is 334 dp tall inside a black
 * FrameLayout. The center layout is 288 dp tall, also inside a black FrameLayout, and uses the
 * compact card. Each render method calls initDialog, adds the panel, chooses the card style, binds
 * the ad, anchors containerView to the panel, sets up the mute button and then calls
 * postActionView, which adds the action view after 100 ms. Button taps become ad clicks and
 * background taps become expand clicks through rewardExpandCallback.
 */
package com.vivo.mobilead.unified.base.view.card3;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.callback.ADWidgetItemClickListener;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.IdUtils;
import com.vivo.mobilead.util.thread.SafeRunnable;

import strings.decode.OOooO0O0;

/**
 * 右侧按钮浮窗样式
 * 底部按钮浮窗样式
 * 中心区域 按钮浮窗样式
 */
public class DialogBannerAdView extends BaseBannerView {
    /**
     * A new instance is created by each render call through initDialog.
     */
    private AdInfoView dialogView;
    /**
     * Used only by the bottom and center layouts; it stays null in the right layout, so onHide
     * checks it.
     */
    private FrameLayout maskLayout;

    public DialogBannerAdView(Context context) {
        super(context);
    }

    /**
     * Reports a button tap as an ad click, with 3 in full screen and 0 otherwise; if any of the
     * three references is null, the tap is dropped.
     */
    public final ADWidgetItemClickListener btnClickCallback = new ADWidgetItemClickListener() {
        @Override
        public void onClick(View view, AdClickInfo clickInfo) {
            if (rewardExpandCallback != null && adModel != null && clickInfo != null) {
                rewardExpandCallback.onAdClick(clickInfo, isFullScreen ? 3 : 0);
            }
        }
    };
    /**
     * Background taps count only while canExpand is true, and they are reported with the fixed
     * value 4.
     */
    public final ADWidgetItemClickListener bgClickCallback = new ADWidgetItemClickListener() {
        @Override
        public void onClick(View view, AdClickInfo clickInfo) {
            if (rewardExpandCallback != null && canExpand && adModel != null && clickInfo != null) {
                rewardExpandCallback.onExpandClick(clickInfo, 4);
            }
        }
    };

    /**
     * Scene 3 is used in landscape and 1 otherwise; the panel takes the shared dialogViewId, so
     * only one panel from this view should be attached at a time.
     */
    private void initDialog() {
        dialogView = new AdInfoView(context);
        dialogView.setScene(landscape ? 3 : 1);
        dialogView.setId(dialogViewId);
        dialogView.setDialogListener(dialogListener);
        dialogView.setBtnClick(btnClickCallback);
        dialogView.setBgClick(bgClickCallback);
    }

    /**
     * After 100 ms, this calls cleanupActionView, takes a new view from getActionView, pins it to
     * the bottom when its params allow, and adds it to containerView.
     */
    private void postActionView() {
        postDelayed(new SafeRunnable() {
            @Override
            public void safelyRun() {
                cleanupActionView();
                actionView = getActionView();
                if (actionView != null) {
                    actionView.setId(IdUtils.generateId());
                    if (actionView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                        ((RelativeLayout.LayoutParams) actionView.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    }
                    containerView.addView(actionView);
                }
            }
        }, 100);
    }

    @Override
    public void onPause() {
        // The info view is reset only when viewState is 1.
        if (viewState == 1 && dialogView != null) {
            dialogView.resetInfoView();
        }
    }

    @Override
    public void onHide() {
        super.onHide();
        if (dialogView != null) dialogView.setVisibility(GONE);
        if (maskLayout != null) maskLayout.setVisibility(GONE);
    }

    @Override
    public void onResume() {
        // The description span is rebound only outside full screen.
        if (!isFullScreen && dialogView != null)
            dialogView.bindDescSpan(adModel);
    }

    @Override
    public void renderRightBanner() {
        initDialog();
        // Right layout: the panel is added directly, with no mask, at 334 dp wide and full height.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, 334), RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(dialogView, layoutParams);
        dialogView.showTopCard();
        dialogView.bindData(adModel, actionText);
        RelativeLayout.LayoutParams containerLayoutParams = (RelativeLayout.LayoutParams) containerView.getLayoutParams();
        // Anchors containerView to the panel's dialogViewId; in the other layouts the anchor is
        // the mask's generated id.
        containerLayoutParams.addRule(RelativeLayout.LEFT_OF, dialogView.getId());
        containerView.setLayoutParams(containerLayoutParams);
        controlLayer.setCloseTextColor(OOooO0O0.OOooO0O0(new byte[]{}, 100));
        controlLayer.addMuteButton(getContext(), DensityUtils.dp2px(getContext(), 20));
        // Syncs the mute button's look with the current isMuted state; all three layouts do this.
        controlLayer.setMuteUi(isMuted);
        controlLayer.bringToFront();
        // Only the right layout clears the reward close background.
        controlLayer.setRewardCloseBg(null);
        postActionView();
    }

    @Override
    public void renderBottomBanner() {
        initDialog();
        // Bottom layout: a full-width panel 334 dp tall, pinned to the bottom.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 334));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        maskLayout = new FrameLayout(getContext());
        maskLayout.setBackgroundColor(Color.BLACK);
        maskLayout.setId(IdUtils.generateId());
        maskLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        maskLayout.addView(dialogView);
        addView(maskLayout, layoutParams);
        dialogView.showBottomCard();
        dialogView.bindData(adModel, actionText);
        RelativeLayout.LayoutParams containerLayoutParams = (RelativeLayout.LayoutParams) containerView.getLayoutParams();
        containerLayoutParams.addRule(RelativeLayout.ABOVE, maskLayout.getId());
        containerView.setLayoutParams(containerLayoutParams);
        // The offset of 350.3 dp is the 334 dp panel plus 16.3 dp, which keeps the mute button
        // just above the panel.
        controlLayer.addMuteButton(getContext(), DensityUtils.dp2px(getContext(), 350.3f));
        controlLayer.setMuteUi(isMuted);
        controlLayer.bringToFront();
        postActionView();
    }

    @Override
    public void renderCenterBanner() {
        initDialog();
        // Center layout: a 288 dp tall area that is still pinned to the bottom of this view.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 288));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // In this layout the card style and the data are applied before the panel is attached,
        // while the other layouts bind after adding it.
        dialogView.showCompactCard();
        dialogView.bindData(adModel, actionText);
        maskLayout = new FrameLayout(getContext());
        maskLayout.setId(IdUtils.generateId());
        maskLayout.setBackgroundColor(Color.BLACK);
        maskLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        maskLayout.addView(dialogView);
        addView(maskLayout, layoutParams);
        RelativeLayout.LayoutParams containerLayoutParams = (RelativeLayout.LayoutParams) containerView.getLayoutParams();
        containerLayoutParams.addRule(RelativeLayout.ABOVE, maskLayout.getId());
        containerView.setLayoutParams(containerLayoutParams);
        // This mute offset of 449.3 dp is a fixed value and is larger than the 288 dp panel
        // height.
        controlLayer.addMuteButton(getContext(), DensityUtils.dp2px(getContext(), 449.3f));
        controlLayer.setMuteUi(isMuted);
        controlLayer.bringToFront();
        postActionView();
    }

    @Override
    public void bindAd(AdModel adModel, BackUrlInfo backUrlInfo, String sessionUuid, int contentWidth, int contentHeight, boolean isFullScreen) {
        super.bindAd(adModel, backUrlInfo, sessionUuid, contentWidth, contentHeight, isFullScreen);
    }

    @Override
    public void resetView() {
        super.resetView();
        // Restores the black background after the base reset, matching the black masks.
        setBackgroundColor(Color.BLACK);
    }

    @Override
    public void updateProgress(long position) {
        super.updateProgress(position);
    }
}

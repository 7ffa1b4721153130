/*
 * Builds a banner whose app-info panel (an AppInfoView) sits either to the right of the video
 * container or below it, inside a white FrameLayout. The panel's size is 70% of the longer screen
 * side. Each render method follows the same steps: initDialog creates the panel, the panel is
 * wrapped and added, the ad data is bound, containerView is anchored beside or above the panel,
 * controlLayer is configured, and postActionView schedules the action view 100 ms later. Taps on
 * the panel's button and background go to rewardExpandCallback. The lifecycle overrides switch the
 * panel's labels or hide it.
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
 * 右侧软件信息点击弹窗样式
 * 底部软件信息点击弹窗样式
 */
public class BigBannerAdView extends BaseBannerView {

    /**
     * Wraps appInfoView and is created anew by each render method; it stays null until one runs,
     * which is why onHide checks it.
     */
    private FrameLayout maskLayout;

    public BigBannerAdView(Context context) {
        super(context);
    }

    /**
     * Reports a panel button tap as an ad click, with 3 in full screen and 0 otherwise; if the
     * callback, the model or the click info is null, the tap is dropped.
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
     * Background taps count only while canExpand is true, and they are reported as an expand click
     * with the fixed value 4.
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
     * Creates a new AppInfoView on every call, using scene 3 in landscape and 1 otherwise, the
     * shared dialogViewId as its id, and the two click listeners above.
     */
    private void initDialog() {
        appInfoView = new AppInfoView(context);
        appInfoView.setScene(landscape ? 3 : 1);
        appInfoView.setId(dialogViewId);
        appInfoView.setDialogListener(dialogListener);
        appInfoView.setBtnClick(btnClickCallback);
        appInfoView.setBgClick(bgClickCallback);
    }

    /**
     * Deferred by 100 ms through postDelayed; when it runs, it calls cleanupActionView before
     * taking a new view from getActionView and adding it to containerView.
     */
    private void postActionView() {
        postDelayed(new SafeRunnable() {
            @Override
            public void safelyRun() {
                cleanupActionView();
                actionView = getActionView();
                if (actionView != null) {
                    actionView.setId(IdUtils.generateId());
                    // The bottom-alignment rule is added only when the view already carries
                    // RelativeLayout params; a view with any other params type is added as it is.
                    if (actionView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                        ((RelativeLayout.LayoutParams) actionView.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    }
                    containerView.addView(actionView);
                }
            }
        }, 100);
    }

    /**
     * Takes 70% of the longer screen side and truncates it to int; for example, a 1080x2400 screen
     * gives 2400 * 0.7 = 1680 px. This value is the panel width in the right layout and the panel
     * height in the bottom layout.
     */
    private int getSuperBiggerBannerMaxProportion() {
        int result = (int) (Math.max(DensityUtils.getScreenWidth(getContext()), DensityUtils.getScreenHeight(getContext()))
                * 0.7f);
        return result;
    }

    @Override
    public void onPause() {
        // The panel returns to its default label only when viewState is 1.
        if (viewState == 1 && appInfoView != null) {
            appInfoView.showDefaultLabel();
        }
    }

    @Override
    public void onHide() {
        super.onHide();
        if (appInfoView != null) appInfoView.setVisibility(GONE);
        if (maskLayout != null) maskLayout.setVisibility(GONE);
    }

    @Override
    public void onResume() {
        // The ad label is restored only outside full screen.
        if (!isFullScreen && appInfoView != null)
            appInfoView.showAdLabel(adModel);
    }

    @Override
    public void renderRightBanner() {
        int maxSize = getSuperBiggerBannerMaxProportion();
        initDialog();
        // Right layout: the panel is maxSize wide, fills the height and is pinned to the right
        // edge.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(maxSize, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        maskLayout = new FrameLayout(getContext());
        maskLayout.setId(IdUtils.generateId());
        maskLayout.setBackgroundColor(Color.WHITE);
        maskLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        maskLayout.addView(appInfoView);
        addView(maskLayout, layoutParams);
        appInfoView.bindData(adModel, actionText);
        RelativeLayout.LayoutParams containerLayoutParams = (RelativeLayout.LayoutParams) containerView.getLayoutParams();
        // Places containerView to the left of the mask by its generated id; the cast needs
        // containerView to already hold RelativeLayout params.
        containerLayoutParams.addRule(RelativeLayout.LEFT_OF, maskLayout.getId());
        containerView.setLayoutParams(containerLayoutParams);
        // Only the right layout replaces the control layer's text here; the bottom layout leaves
        // that text as it is.
        controlLayer.updateText(OOooO0O0.OOooO0O0(new byte[]{}, 109),
                               OOooO0O0.OOooO0O0(new byte[]{}, 11),
                               OOooO0O0.OOooO0O0(new byte[]{}, 50));
        // In this layout the mute button offset is a fixed 20 dp.
        controlLayer.addMuteButton(getContext(), DensityUtils.dp2px(getContext(), 20));
        controlLayer.bringToFront();
        controlLayer.setRewardCloseBg(null);
        postActionView();
    }

    @Override
    public void renderBottomBanner() {
        int maxSize = getSuperBiggerBannerMaxProportion();
        initDialog();
        // Bottom layout: the panel fills the width, is maxSize tall and is pinned to the bottom.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, maxSize);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        maskLayout = new FrameLayout(getContext());
        maskLayout.setId(IdUtils.generateId());
        maskLayout.setBackgroundColor(Color.WHITE);
        maskLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        maskLayout.addView(appInfoView);
        addView(maskLayout, layoutParams);
        appInfoView.bindData(adModel, actionText);
        RelativeLayout.LayoutParams containerLayoutParams = (RelativeLayout.LayoutParams) containerView.getLayoutParams();
        containerLayoutParams.addRule(RelativeLayout.ABOVE, maskLayout.getId());
        containerView.setLayoutParams(containerLayoutParams);
        // The mute offset follows the panel height: with a 1680 px panel and 6.67 dp being about
        // 20 px at density 3, the offset is about 1660 px.
        controlLayer.addMuteButton(getContext(), maxSize - DensityUtils.dp2px(getContext(), 6.67f));
        controlLayer.bringToFront();
        controlLayer.setRewardCloseBg(null);
        postActionView();
    }

    @Override
    public void bindAd(AdModel adModel, BackUrlInfo backUrlInfo, String sessionUuid, int contentWidth, int contentHeight, boolean isFullScreen) {
        super.bindAd(adModel, backUrlInfo, sessionUuid, contentWidth, contentHeight, isFullScreen);
    }

    @Override
    public void resetView() {
        super.resetView();
        // Restores the white background after the base reset, matching the white mask behind the
        // panel.
        setBackgroundColor(Color.WHITE);
    }

    @Override
    public void updateProgress(long position) {
        super.updateProgress(position);
    }
}

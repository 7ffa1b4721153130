/*
 * Reward-video card that places an AdInfoView beside or below the content area in one of three
 * layouts and routes its clicks to the reward expand callback. Each layout method creates the info
 * view with a fixed 334dp or 288dp size. It then calls a show method before bindData, so the extra
 * card is bound, and anchors the content layout to the info view. About 100ms later the action
 * view is replaced and pinned to the bottom of the content layout.
 */
package com.vivo.mobilead.unified.base.view.card3;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.callback.ADWidgetItemClickListener;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.IdUtils;
import com.vivo.mobilead.util.thread.SafeRunnable;

import strings.decode.StringDecoder2;

public class RewardCardView extends BaseCardView {

    /**
     * Button clicks go to onAdClick with code 3 when the bound flag is set and 0 otherwise, with
     * offsets zeroed first. A click is dropped if the callback, model or click info is missing.
     */
    public final ADWidgetItemClickListener btnClickListener = new ADWidgetItemClickListener() {
        @Override
        public void onClick(View view, AdClickInfo clickInfo) {
            if (RewardCardView.this.rewardExpandCallback != null && RewardCardView.this.adModel != null
                    && clickInfo != null) {
                int errorCode = RewardCardView.this.bound ? 3 : 0;
                clickInfo.setOffsetX(0.0).setOffsetY(0.0);
                RewardCardView.this.rewardExpandCallback.onAdClick(clickInfo, errorCode);
            }
        }
    };
    /**
     * Background and icon clicks become expand clicks with code 4, but only while expanding is
     * enabled.
     */
    public final ADWidgetItemClickListener bgClickListener = new ADWidgetItemClickListener() {
        @Override
        public void onClick(View view, AdClickInfo clickInfo) {
            if (RewardCardView.this.rewardExpandCallback != null && RewardCardView.this.expandEnabled
                    && RewardCardView.this.adModel != null && clickInfo != null) {
                RewardCardView.this.rewardExpandCallback.onExpandClick(clickInfo, 4);
            }
        }
    };

    public RewardCardView(Context context) {
        super(context);
    }

    /**
     * Scene 3 in landscape, 1 otherwise. Scene and listeners are set before the layout methods
     * call show and bind, so the button binding sees them.
     */
    private void createCard() {
        this.infoView = new AdInfoView(this.context);
        this.infoView.setScene(this.landscape ? 3 : 1);
        this.infoView.setId(this.infoViewId);
        this.infoView.setDialogListener(this.dialogCallback);
        this.infoView.setBtnClick(this.btnClickListener);
        this.infoView.setBgClick(this.bgClickListener);
    }

    /**
     * After 100ms, clears the previous action view and adds a new one with a fresh id. addRule(12)
     * is ALIGN_PARENT_BOTTOM and is applied only when the view already carries RelativeLayout
     * params.
     */
    private void addActionViewDelayed() {
        this.postDelayed(new SafeRunnable() {
            public void safelyRun() {
                RewardCardView.this.clearActionView();
                RewardCardView.this.actionView = RewardCardView.this.getActionView();
                if (RewardCardView.this.actionView != null) {
                    RewardCardView.this.actionView.setId(IdUtils.generateId());
                    if (RewardCardView.this.actionView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                        ((RelativeLayout.LayoutParams)RewardCardView.this.actionView.getLayoutParams()).addRule(12);
                    }

                    RewardCardView.this.contentLayout.addView(RewardCardView.this.actionView);
                }

            }
        }, 100L);
    }

    @Override
    public void refreshLabel() {
        if (this.rewardType == 1 && this.infoView != null) {
            this.infoView.resetInfoView();
        }

    }

    @Override
    public void hideInfoView() {
        super.hideInfoView();
        this.infoView.setVisibility(View.GONE);
    }

    /**
     * The highlight label is applied only while the bound flag is not set.
     */
    @Override
    public void bindInfoData() {
        if (!this.bound) {
            this.infoView.bindDescSpan(this.adModel);
        }

    }

    /**
     * addRule(11) is ALIGN_PARENT_RIGHT: a 334dp-wide, full-height panel on the right, with the
     * content laid out to its left. The reward layout is brought to front so it stays above the
     * panel.
     */
    @Override
    public void layoutSideCard() {
        this.createCard();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtils.dip2px(this.context, 334.0F), -1);
        layoutParams.addRule(11);
        this.addView(this.infoView, layoutParams);
        this.infoView.showTopCard();
        this.infoView.bindData(this.adModel, this.posId);
        // The rule needs the info view's generated id, which exists since AdInfoView's
        // constructor.
        layoutParams = (RelativeLayout.LayoutParams)this.contentLayout.getLayoutParams();
        layoutParams.addRule(RelativeLayout.LEFT_OF, this.infoView.getId());
        this.contentLayout.setLayoutParams(layoutParams);
        this.rewardLayout.setCloseTextColor(StringDecoder2.decodeString(new byte[]{}, 130));
        this.rewardLayout.addMuteButton(this.getContext(), DensityUtils.dp2px(this.getContext(), 20.0F));
        this.rewardLayout.bringToFront();
        this.rewardLayout.setRewardCloseBg(null);
        this.addActionViewDelayed();
    }

    @Override
    public void layoutBottomCard() {
        this.createCard();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, DensityUtils.dip2px(this.context, 334.0F));
        layoutParams.addRule(12);
        this.addView(this.infoView, layoutParams);
        this.infoView.showBottomCard();
        this.infoView.bindData(this.adModel, this.posId);
        layoutParams = (RelativeLayout.LayoutParams)this.contentLayout.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ABOVE, this.infoView.getId());
        this.contentLayout.setLayoutParams(layoutParams);
        this.rewardLayout.addMuteButton(this.getContext(), DensityUtils.dp2px(this.getContext(), 331.3F));
        this.rewardLayout.bringToFront();
        this.addActionViewDelayed();
    }

    @Override
    public void layoutCompactBottomCard() {
        this.createCard();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, DensityUtils.dip2px(this.context, 288.0F));
        layoutParams.addRule(12);
        this.addView(this.infoView, layoutParams);
        this.infoView.showCompactCard();
        this.infoView.bindData(this.adModel, this.posId);
        layoutParams = (RelativeLayout.LayoutParams)this.contentLayout.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ABOVE, this.infoView.getId());
        this.contentLayout.setLayoutParams(layoutParams);
        this.rewardLayout.addMuteButton(this.getContext(), DensityUtils.dp2px(this.getContext(), 285.0F));
        this.rewardLayout.bringToFront();
        this.addActionViewDelayed();
    }

    @Override
    public void bindCard(AdModel model, BackUrlInfo backInfo,
                         String materialType, int layoutType, int cardPosition, boolean reportShow) {
        super.bindCard(model, backInfo, materialType, layoutType, cardPosition, reportShow);
    }

    /**
     * -16777216 is opaque black, 0xFF000000.
     */
    @Override
    public void onReset() {
        super.onReset();
        this.setBackgroundColor(-16777216);
    }

    @Override
    public void onTimeUpdate(long time) {
        super.onTimeUpdate(time);
    }
}

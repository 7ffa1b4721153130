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
import com.vivo.mobilead.util.IdUtils;

/**
 * Base of the reward video's card layouts: the video's content layout with the reward control
 * layer over it, and the ad's info card, which the subclass lays out at the side (landscape),
 * at the bottom or compact at the bottom. The action (feedback) view goes into the content layout.
 */
public class BaseCardView extends RelativeLayout {

    public static final int LAYOUT_SIDE = 1;
    public static final int LAYOUT_BOTTOM = 2;
    public static final int LAYOUT_COMPACT_BOTTOM = 3;

    protected Context context;
    protected AdModel adModel;
    protected BackUrlInfo backUrlInfo;
    protected String posId;
    protected RelativeLayout contentLayout;
    protected RewardAdLayout rewardLayout;
    protected AppInfoView appInfoView;
    protected AdInfoView infoView;
    protected View actionView;
    protected int infoViewId;
    protected int rewardType;
    protected boolean landscape;
    protected boolean bound;
    protected boolean expandEnabled = true;
    protected AdDialog.AdDialogCallback dialogCallback;
    protected RewardExpandCallback rewardExpandCallback;

    public BaseCardView(Context context) {
        super(context);
        this.context = context;
        infoViewId = IdUtils.generateId();
        contentLayout = new RelativeLayout(context);
        contentLayout.setId(IdUtils.generateId());
        addView(contentLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rewardLayout = new RewardAdLayout(context);
        addView(rewardLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setDialogListener(AdDialog.AdDialogCallback dialogCallback) {
        this.dialogCallback = dialogCallback;
    }

    /**
     * Binds the ad and lays its card out: {@code layoutType} is one of LAYOUT_SIDE (landscape),
     * LAYOUT_BOTTOM, LAYOUT_COMPACT_BOTTOM; {@code bound} is set where the video fills the screen.
     */
    public void bindCard(AdModel model, BackUrlInfo backInfo, String posId, int layoutType, int cardPosition,
                         boolean bound) {
        this.adModel = model;
        this.backUrlInfo = backInfo;
        this.posId = posId;
        this.bound = bound;
        this.landscape = layoutType == LAYOUT_SIDE;
        rewardType = model != null && model.getVideoInfo() != null ? model.getVideoInfo().getRewardType() : 0;
        rewardLayout.setLandscape(landscape);
        if (layoutType == LAYOUT_SIDE) {
            layoutSideCard();
        } else if (layoutType == LAYOUT_COMPACT_BOTTOM) {
            layoutCompactBottomCard();
        } else {
            layoutBottomCard();
        }
        bindInfoData();
    }

    public void layoutSideCard() {
    }

    public void layoutBottomCard() {
    }

    public void layoutCompactBottomCard() {
    }

    /** Puts the card's label back to its default text (for a watch-reward ad). */
    public void refreshLabel() {
    }

    /** Fills the card's ad label or description once the ad is bound. */
    public void bindInfoData() {
    }

    /** Hides the card: the action view goes. */
    public void hideInfoView() {
        clearActionView();
    }

    /** Back to the unbound state before the ad is shown again. */
    public void onReset() {
        clearActionView();
    }

    /** The video's play position, as it advances; the base card does nothing with it. */
    public void onTimeUpdate(long time) {
    }

    /** The ad's feedback (dislike) view, laid out for the content layout. */
    protected View getActionView() {
        if (adModel == null) {
            return null;
        }
        FeedbackLayout.FeedbackBuilder builder = new FeedbackLayout.FeedbackBuilder(getContext(), adModel, posId);
        builder.setCallback(dialogCallback);
        FeedbackLayout view = builder.build();
        view.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    /** Takes the action view out of the content layout. */
    public void clearActionView() {
        if (actionView != null) {
            if (actionView.getParent() instanceof ViewGroup) {
                ((ViewGroup) actionView.getParent()).removeView(actionView);
            }
            actionView = null;
        }
    }
}

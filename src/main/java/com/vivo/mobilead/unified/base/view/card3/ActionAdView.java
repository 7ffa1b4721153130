/*
 * Places an AppInfoView beside or below the inherited content layout, binds the ad into it, sets
 * up the inherited reward layout, and after a short delay swaps in a fresh action view at the
 * bottom of the content layout. The two layout methods differ only in where the info panel goes
 * and where the mute button sits. The class also provides the two click listeners the info panel
 * uses: background taps go to the expand callback, and button taps go to the ad-click callback.
 */
package com.vivo.mobilead.unified.base.view.card3;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.unified.base.callback.ADWidgetItemClickListener;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DeviceUtils2;
import com.vivo.mobilead.util.IdUtils;
import com.vivo.mobilead.util.thread.SafeRunnable;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class ActionAdView extends BaseCardView {

    public ActionAdView(Context context) {
        super(context);
    }

    @Override
    public void layoutSideCard() {
        // The side panel is 70% of the screen width, e.g. 1080 px gives 756 px, and it fills the
        // full height on the right.
        int infoWidth = (int) (DeviceUtils2.getScreenWidth() * 0.7f);
        // Creates a new AppInfoView on each call, so it must run before the addView and bindData
        // calls below that use appInfoView.
        initInfoView();
        RelativeLayout.LayoutParams appInfoViewtParams = new RelativeLayout.LayoutParams(infoWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
        appInfoViewtParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(appInfoView, appInfoViewtParams);
        appInfoView.bindData(adModel, posId);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        // LEFT_OF resolves against the id that initInfoView gave the panel, which keeps the
        // content area to the panel's left instead of under it.
        params.addRule(RelativeLayout.LEFT_OF, appInfoView.getId());
        contentLayout.setLayoutParams(params);

        rewardLayout.updateText(
                StringDecoder.decode(new byte[]{}, 148),
                StringDecoder2.decode(new byte[]{}, 235),
                StringDecoder2.decode(new byte[]{}, 29));
        // In the side layout the mute button gets a fixed 20 dp value.
        rewardLayout.addMuteButton(getContext(), DensityUtils.dp2px(getContext(), 20));
        rewardLayout.bringToFront();
        rewardLayout.setRewardCloseBg(null);

        scheduleActionView();
    }

    @Override
    public void layoutBottomCard() {
        // The bottom panel is 70% of the screen height, e.g. 2400 px gives 1680 px, spanning the
        // full width.
        int infoHeight = (int) (DeviceUtils2.getScreenHeight() * 0.7f);
        initInfoView();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, infoHeight);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(appInfoView, params);
        appInfoView.bindData(adModel, posId);

        RelativeLayout.LayoutParams hostParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        hostParams.addRule(RelativeLayout.ABOVE, appInfoView.getId());
        contentLayout.setLayoutParams(hostParams);

        // Here the mute button value follows the panel height less 6.67 dp, e.g. 1680 px minus
        // about 20 px at 3x density.
        rewardLayout.addMuteButton(getContext(), infoHeight - DensityUtils.dp2px(getContext(), 6.67f));
        rewardLayout.bringToFront();
        rewardLayout.setRewardCloseBg(null);

        scheduleActionView();
    }

    /**
     * Runs 100 ms after layout. It clears any earlier action view and then adds the new one, so
     * repeated layout calls do not stack action views.
     */
    private void scheduleActionView() {
        postDelayed(new SafeRunnable() {

            @Override
            public void safelyRun() {
                clearActionView();
                actionView = getActionView();

                if (actionView != null) {
                    actionView.setId(IdUtils.generateId());
                    // The bottom rule is added only when the view already carries RelativeLayout
                    // params. Otherwise the view is added with whatever params it has.
                    if (actionView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                        int property = RelativeLayout.ALIGN_PARENT_BOTTOM;
                        ((RelativeLayout.LayoutParams) actionView.getLayoutParams()).addRule(property);
                    }
                    contentLayout.addView(actionView);
                }
            }
        }, 100);
    }


    private void initInfoView() {
        appInfoView = new AppInfoView(context);
        // Scene 3 in landscape and 1 otherwise. It must be set before bindData, because bindData
        // passes it to AdClickBinder.
        appInfoView.setScene(landscape ? 3 : 1);
        appInfoView.setId(infoViewId);
        appInfoView.setDialogListener(dialogCallback);
        appInfoView.setBtnClick(btnClickListener);
        appInfoView.setBgClick(bgClickListener);
    }


    /**
     * 背景区域点击
     */
    public final ADWidgetItemClickListener bgClickListener = new ADWidgetItemClickListener() {
        @Override
        public void onClick(View v, AdClickInfo clickInfo) {
            // Expansion happens only while expandEnabled is set, and it is reported with code 4.
            if (rewardExpandCallback != null && expandEnabled && adModel != null && clickInfo != null) {
                rewardExpandCallback.onExpandClick(clickInfo, 4);
            }
        }
    };

    /**
     * 按钮区域点击
     */
    public final ADWidgetItemClickListener btnClickListener = new ADWidgetItemClickListener() {
        @Override
        public void onClick(View v, AdClickInfo clickInfo) {
            if (rewardExpandCallback != null && adModel != null && clickInfo != null) {
                // The scene code is 3 once the card is bound and 0 before that.
                int scene = bound ? 3 : 0;

                // Offsets are zeroed on the click info before it is forwarded.
                clickInfo.setOffsetX(0).setOffsetY(0);
                rewardExpandCallback.onAdClick(clickInfo, scene);
            }
        }
    };


    @Override
    public void refreshLabel() {
        // Only reward type 1 shows the default label. Other types leave the label as it is.
        if (rewardType == 1) {
            if (appInfoView != null) {
                appInfoView.showDefaultLabel();
            }
        }
    }

    @Override
    public void hideInfoView() {
        super.hideInfoView();
        if (appInfoView != null) {
            appInfoView.setVisibility(GONE);
        }
    }


    @Override
    public void bindInfoData() {
        // appInfoView must already exist from a layout call. The tag label is shown only while the
        // card is not yet bound.
        if (!bound) {
            appInfoView.showAdLabel(adModel);
        }
    }


    @Override
    public void onReset() {
        super.onReset();

        // Runs after the base reset so that the white background is the final state.
        setBackgroundColor(Color.WHITE);
    }
}

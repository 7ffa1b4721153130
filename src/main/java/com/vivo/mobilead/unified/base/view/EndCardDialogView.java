package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.unified.base.view.dialog.AdDialogBase;
import com.vivo.mobilead.util.AdDataUtils;
import com.vivo.mobilead.util.DensityUtils;

/**
 * The end-card retain dialog of a reward video ad: besides the title and the two buttons it shows
 * the ad (its title and description) to click on. The reward type is the video's (1: the reward
 * comes with watching, so the title tells what is lost); the long key is the one the ad's DSP
 * gave for this show.
 */
public class EndCardDialogView extends AdDialogBase<AdModel> {

    private final int rewardType;
    private final TextView adTitleView;
    private final TextView adDescView;
    private long longKey;

    public EndCardDialogView(Context context, int rewardType) {
        super(context);
        this.rewardType = rewardType;
        int padding = DensityUtils.dp2px(context, 12f);
        adTitleView = new TextView(context);
        adTitleView.setTextColor(Color.BLACK);
        adTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        adTitleView.setGravity(Gravity.CENTER);
        adTitleView.setPadding(0, padding, 0, 0);
        contentLayout.addView(adTitleView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        adDescView = new TextView(context);
        adDescView.setTextColor(Color.GRAY);
        adDescView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        adDescView.setGravity(Gravity.CENTER);
        adDescView.setPadding(0, 0, 0, padding);
        contentLayout.addView(adDescView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void setAdModel(AdModel adModel) {
        super.setAdModel(adModel);
        adTitleView.setText(AdDataUtils.getTitle(adModel));
        String desc = AdDataUtils.getDesc(adModel);
        adDescView.setText(desc);
        adDescView.setVisibility(TextUtils.isEmpty(desc) ? View.GONE : View.VISIBLE);
    }

    public void setLongKey(long longKey) {
        this.longKey = longKey;
    }
}

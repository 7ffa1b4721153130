package com.vivo.ad.endingcard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.unified.base.callback.ADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.AdFooterView;
import com.vivo.mobilead.unified.base.view.AdWidgetView;
import com.vivo.mobilead.unified.base.view.card3.CloseCountdownBar;

/**
 * Base of the full-screen ending views: the close button or close-and-countdown bar, the action
 * button, the app's info row at the bottom and the ad's interaction tip, which the subclass
 * creates and lays out. The base hands the button its click listener and the ad's action text.
 */
public class BaseAdView extends RelativeLayout {

    protected TextView closeView;
    protected CloseCountdownBar countdownBar;
    protected AdWidgetView btnView;
    protected AdFooterView bottomInfoView;
    protected TextView interactionHandler;
    protected AdModel adModel;
    protected String adId;

    public BaseAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBtnClick(ADWidgetItemClickListener listener) {
        if (btnView != null) {
            btnView.setOnAWClickListener(listener);
        }
    }

    public void setBtnText(AdModel adModel) {
        if (btnView != null && adModel != null) {
            btnView.setText(adModel);
        }
    }

    public void bindAdData(AdModel adModel, boolean isMute, String adId) {
        this.adModel = adModel;
        this.adId = adId;
    }

    public void bindAdInfo(AdModel adModel, String adId) {
        this.adModel = adModel;
        this.adId = adId;
    }
}

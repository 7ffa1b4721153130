package com.vivo.mobilead.unified.base.anim;

import com.vivo.ad.endingcard.AppInfoCardView;
import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.mobilead.util.AdDataUtils;

/** The app card element of a reward video template, shown by the ad's app info card. */
public class EndCardView extends NativeViewBase {

    public EndCardView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        __mNative = new AppInfoCardView(context.forViewConstruction());
    }

    /** Fills the card with the ad's title and description and its app's score, downloads and size. */
    public void bindAd(AdModel adModel) {
        AppInfoCardView card = (AppInfoCardView) __mNative;
        card.setTitle(AdDataUtils.getTitle(adModel));
        card.setDesc(AdDataUtils.getDesc(adModel));
        AdAppInfo appInfo = adModel.getAppInfo();
        if (appInfo == null) {
            card.hideScoreLayout();
            return;
        }
        card.setScore(appInfo.getScore());
        card.setDownloadCount(appInfo.getDownloadCount());
        card.setAppSize(appInfo.getSize());
    }
}

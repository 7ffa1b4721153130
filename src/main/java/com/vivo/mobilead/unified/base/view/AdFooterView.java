package com.vivo.mobilead.unified.base.view;

import android.content.Context;

import com.vivo.ad.endingcard.EndingCardFiveElementView;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.util.AdFeatureUtils;

/**
 * Footer under an app card: the ending card's five-element row (name, subtitle, score, and the three links
 * that open the ad's detail dialog), with its info row shown or hidden as the card's layout needs.
 */
public class AdFooterView extends EndingCardFiveElementView {

    public AdFooterView(Context context) {
        super(context);
    }

    /** Binds the row as EndingCardView does and shows it when asked and the ad carries five elements. */
    public void bindAd(AdModel adModel, boolean visible, String posId) {
        bindAd(adModel, posId);
        setVisibility(visible && AdFeatureUtils.hasFiveElements(adModel) ? VISIBLE : GONE);
    }

    /** The ad and position the detail dialog and its click report go to. */
    public void setPosId(AdModel adModel, String posId) {
        this.adModel = adModel;
        this.source = posId;
    }

    public void showDetails() {
        topLayout.setVisibility(VISIBLE);
    }

    public void hideDetails() {
        topLayout.setVisibility(GONE);
    }
}

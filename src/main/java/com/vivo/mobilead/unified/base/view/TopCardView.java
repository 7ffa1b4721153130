package com.vivo.mobilead.unified.base.view;

import android.content.Context;

/**
 * Footer of the side and compact reward cards (card3.AdInfoView): the full layout keeps the info row,
 * the compact one leaves only the links.
 */
public class TopCardView extends AdFooterView {

    public TopCardView(Context context) {
        super(context);
    }

    public void setupLayout() {
        showDetails();
    }

    public void setupCompactLayout() {
        hideDetails();
    }
}

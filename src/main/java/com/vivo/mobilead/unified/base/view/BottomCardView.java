package com.vivo.mobilead.unified.base.view;

import android.content.Context;

/** Footer of the bottom reward card (card3.AdInfoView). */
public class BottomCardView extends AdFooterView {

    public BottomCardView(Context context) {
        super(context);
    }
}

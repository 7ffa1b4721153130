package com.vivo.ad.view;

import android.content.Context;

/**
 * A linear layout (an ad's information line) that is one clickable ad widget, as
 * {@link AdBaseLayout} is.
 */
public class AdInfoView extends AdBaseLayout {

    public AdInfoView(Context context) {
        super(context);
    }
}

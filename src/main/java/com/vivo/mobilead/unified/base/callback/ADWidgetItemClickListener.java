package com.vivo.mobilead.unified.base.callback;

import android.view.View;

import com.vivo.mobilead.model.AdClickInfo;

/**
 * Hears a click on an ad widget, with the click it made.
 */
public interface ADWidgetItemClickListener {

    void onClick(View view, AdClickInfo clickInfo);
}

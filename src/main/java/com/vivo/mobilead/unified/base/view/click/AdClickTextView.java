/*
 * A text widget on the AdBaseLayout base. A click creates an AdClickInfo from the saved raw and
 * view-local tap coordinates, fills it from the tapped view via applyView, reports it, and
 * forwards it to the widget click listener when one exists.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.AdBaseLayout;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.ClickMode;
import com.vivo.mobilead.nnative.viewcallback.S7View;
import com.vivo.mobilead.util.ClickReporter;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class AdClickTextView extends AdBaseLayout implements S7View {

    private String labelKey = StringDecoder.decodeString(new byte[]{}, 21);
    private String nameKey = StringDecoder2.decodeString(new byte[]{98}, 86);
    private String valueKey = StringDecoder2.decodeString(new byte[]{-79}, 132);

    public AdClickTextView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        AdClickInfo clickInfo = AdClickInfo.create(clickRawX, clickRawY, clickX, clickY,
                false, ClickMode.AdEventData.CLICK).applyView(v);
        // This runs unguarded: if reporting throws, the exception leaves onClick and the listener
        // is not called.
        ClickReporter.report(v, clickInfo);
        if (widgetClickListener != null) {
            widgetClickListener.onClick(v, clickInfo);
        }
    }
}

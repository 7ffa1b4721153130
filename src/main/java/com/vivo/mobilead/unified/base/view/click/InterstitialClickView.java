/*
 * An interstitial widget whose click handler builds an AdClickInfo from the tap coordinates held
 * by the InterstitialWidgetView base. applyView adds data from the tapped view. The handler
 * reports the record and then gives it to the widget click listener, if one is set.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.view.View;

import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.ClickMode;
import com.vivo.mobilead.nnative.viewcallback.S7View;
import com.vivo.mobilead.unified.interstitial.view.InterstitialWidgetView;
import com.vivo.mobilead.util.ClickReporter;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class InterstitialClickView extends InterstitialWidgetView implements S7View {

    private String nameKey = StringDecoder2.decodeString(new byte[]{-35}, 236);
    private String labelKey = StringDecoder.decodeString(new byte[]{}, 207);
    private String valueKey = StringDecoder.decodeString(new byte[]{}, 85);

    public InterstitialClickView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        AdClickInfo clickInfo = AdClickInfo.create(clickRawX, clickRawY, clickX, clickY,
                false, ClickMode.AdEventData.CLICK).applyView(v);
        // This call sits outside any try block, so a failure in create, applyView or the report
        // ends the click without notifying the listener.
        ClickReporter.report(v, clickInfo);
        if (widgetClickListener != null) {
            widgetClickListener.onClick(v, clickInfo);
        }
    }

}

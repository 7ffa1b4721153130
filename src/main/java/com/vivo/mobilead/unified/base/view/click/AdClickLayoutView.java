/*
 * A clickable layout widget whose click handler builds an AdClickInfo from the coordinates stored
 * by the ClickableWidgetView base and lets applyView add data from the tapped view. It reports the
 * record through ClickReporter and then passes it to the widget click listener when one is set.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.ClickableWidgetView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.ClickMode;
import com.vivo.mobilead.nnative.viewcallback.S7View;
import com.vivo.mobilead.util.ClickReporter;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class AdClickLayoutView extends ClickableWidgetView implements S7View {

    private String nameKey = StringDecoder2.decodeString(new byte[]{-51}, 252);
    private String labelKey = StringDecoder.decodeString(new byte[]{}, 161);
    private String valueKey = StringDecoder2.decodeString(new byte[]{127}, 74);

    public AdClickLayoutView(Context context, int adType) {
        super(context, adType);
    }

    @Override
    public void onClick(View v) {
        AdClickInfo clickInfo = AdClickInfo.create(clickRawX, clickRawY, clickX, clickY,
                false, ClickMode.AdEventData.CLICK).applyView(v);
        // Nothing here is caught, so if create, applyView or the report throws, the listener is
        // never called for that click.
        ClickReporter.report(v, clickInfo);
        if (widgetClickListener != null) {
            widgetClickListener.onClick(v, clickInfo);
        }
    }
}

/*
 * A floating ad widget that records a tap as an AdClickInfo, reports it and forwards it to the
 * widget click listener. Unlike the widgets that call applyView, it asks NativeManager for the
 * jump handling and the area of the tapped view and stores both on the record. Any exception while
 * building or reporting is swallowed, so the listener still runs. The two constructors differ only
 * in what they pass to the AdWidgetView base: an ad type or a float array.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.AdWidgetView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.ClickMode;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.util.ClickReporter;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class AdClickFloatView extends AdWidgetView implements S8View {

    private String nameKey;
    private String labelKey;
    private String valueKey;

    public AdClickFloatView(Context context, int adType) {
        super(context, adType);
        nameKey = StringDecoder2.decodeString(new byte[]{-109}, 162);
        labelKey = StringDecoder.decodeString(new byte[]{}, 205);
        valueKey = StringDecoder2.decodeString(new byte[]{87}, 98);
    }

    public AdClickFloatView(Context context, float[] floats) {
        super(context, floats);
        nameKey = StringDecoder.decodeString(new byte[]{}, 251);
        labelKey = StringDecoder.decodeString(new byte[]{}, 124);
        valueKey = StringDecoder.decodeString(new byte[]{}, 103);
    }

    @Override
    public void onClick(View v) {
        // This starts as a blank record so the listener never gets null. If create or a
        // NativeManager call throws, the listener receives this blank record. If only the report
        // throws, it receives the fully built record.
        AdClickInfo clickInfo = new AdClickInfo();
        try {
            clickInfo = AdClickInfo.create(clickRawX, clickRawY, clickX, clickY,
                    false, ClickMode.AdEventData.CLICK)
                    .setHandlerJump(NativeManager.getInstance().handlerJump(v)).setArea(NativeManager.getInstance().getArea(v));
            ClickReporter.report(v, clickInfo);
        } catch (Exception ignored) {
        }
        if (widgetClickListener != null) {
            widgetClickListener.onClick(v, clickInfo);
        }
    }
}

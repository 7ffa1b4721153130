/*
 * A text layout widget on the AdWidgetView base whose clicks become AdClickInfo records built from
 * the base's stored tap coordinates and the tapped view. Each record is reported first and then
 * handed to the widget click listener, if present.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.AdWidgetView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.ClickMode;
import com.vivo.mobilead.nnative.viewcallback.S7View;
import com.vivo.mobilead.util.ClickReporter;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class AdClickTextLayoutView extends AdWidgetView implements S7View {

    private String nameKey = StringDecoder.decodeString(new byte[]{}, 68);
    private String labelKey = StringDecoder2.decodeString(new byte[]{97}, 85);
    private String valueKey = StringDecoder2.decodeString(new byte[]{-62}, 247);

    public AdClickTextLayoutView(Context context, int adType) {
        super(context, adType);
    }

    @Override
    public void onClick(View v) {
        AdClickInfo clickInfo = AdClickInfo.create(clickRawX, clickRawY, clickX, clickY,
                false, ClickMode.AdEventData.CLICK).applyView(v);
        // Unlike the NativeManager-based widgets, this path has no try block, so a failure while
        // reporting skips the listener call entirely.
        ClickReporter.report(v, clickInfo);
        if (widgetClickListener != null) {
            widgetClickListener.onClick(v, clickInfo);
        }
    }

}

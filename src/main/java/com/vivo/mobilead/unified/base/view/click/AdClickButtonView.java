/*
 * Turns a tap on this layout into an AdClickInfo record and passes it on. Each click builds the
 * record from the tap coordinates kept by the AdBaseLayout base, reports it through ClickReporter,
 * and then hands the same record to the widget click listener, if one is set.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.AdBaseLayout;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.ClickMode;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.util.ClickReporter;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class AdClickButtonView extends AdBaseLayout implements S8View {

    private String labelKey = StringDecoder.decodeString(new byte[]{}, 67);
    private String typeKey = StringDecoder2.decodeString(new byte[]{-48}, 227);
    private String argKey = StringDecoder.decodeString(new byte[]{}, 52);

    public AdClickButtonView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        AdClickInfo clickInfo = AdClickInfo.create(clickRawX, clickRawY, clickX, clickY,
                false, ClickMode.AdEventData.CLICK).applyView(v);
        // The report goes out before the listener check, so a click is still reported when no
        // listener is attached.
        ClickReporter.report(v, clickInfo);
        if (widgetClickListener != null) {
            widgetClickListener.onClick(v, clickInfo);
        }
    }
}

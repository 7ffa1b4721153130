/*
 * An image widget that turns a tap into an AdClickInfo carrying the tap coordinates kept by its
 * ClickableWidgetView base, plus the jump and area values that NativeManager gives for the tapped
 * view. It reports the record and then forwards it to the widget click listener. Exceptions from
 * building or reporting are caught, so a failure there never stops the listener call.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.ClickableWidgetView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.ClickMode;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.util.ClickReporter;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class AdClickImageView extends ClickableWidgetView implements S8View {

    private String nameKey = StringDecoder2.decodeString(new byte[]{76}, 125);
    private String labelKey = StringDecoder.decodeString(new byte[]{}, 192);
    private String valueKey = StringDecoder2.decodeString(new byte[]{115}, 70);

    public AdClickImageView(Context context, int adType) {
        super(context, adType);
    }

    @Override
    public void onClick(View v) {
        // This is the fallback handed to the listener when create or a NativeManager lookup
        // throws. Errors, as opposed to exceptions, are not caught here and will propagate.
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

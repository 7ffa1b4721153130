/*
 * A clickable ad widget that packs each tap into an AdClickInfo with the base's tap coordinates,
 * plus the jump handling and area that NativeManager returns for the tapped view. It reports the
 * record and then forwards it to the widget click listener. Its catch block takes any Throwable,
 * so even errors during building or reporting do not prevent the listener call.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.ClickableWidgetView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.ClickMode;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S3View;
import com.vivo.mobilead.util.ClickReporter;

import strings.decode.StringDecoder;

public class AdClickView extends ClickableWidgetView implements S3View {

    private String sourceKey = StringDecoder.decodeString(new byte[]{}, 39);
    private String targetKey = StringDecoder.decodeString(new byte[]{}, 33);
    private String tagKey = StringDecoder.decodeString(new byte[]{}, 52);

    public AdClickView(Context context, int adType) {
        super(context, adType);
    }

    @Override
    public void onClick(View v) {
        // This is the blank fallback record. The listener receives it whenever create or a
        // NativeManager call fails, and receives the built record if only the report fails.
        AdClickInfo clickInfo = new AdClickInfo();
        try {
            clickInfo = AdClickInfo.create(clickRawX, clickRawY, clickX, clickY,
                    false, ClickMode.AdEventData.CLICK)
                    .setHandlerJump(NativeManager.getInstance().handlerJump(v)).setArea(NativeManager.getInstance().getArea(v));
            ClickReporter.report(v, clickInfo);
        } catch (Throwable ignored) {
        }
        if (widgetClickListener != null) {
            widgetClickListener.onClick(v, clickInfo);
        }
    }
}

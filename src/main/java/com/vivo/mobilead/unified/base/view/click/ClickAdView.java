/*
 * Click-reporting touch view: on click it builds an AdClickInfo with the click flag true from the
 * inherited touch coordinates and NativeManager's handler-jump and area for the view, reports it,
 * and passes it to the widget listener.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.AdTouchView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.ClickMode;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S2View;
import com.vivo.mobilead.unified.base.callback.ADWidgetItemClickListener;
import com.vivo.mobilead.util.ClickReporter;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class ClickAdView extends AdTouchView
    implements S2View {

    private String decoder = StringDecoder2.decode(new byte[]{126}, 79);
    private String decoder2 = StringDecoder.decode(new byte[]{}, 102);
    private String decoder3 = StringDecoder.decode(new byte[]{}, 83);
    public ClickAdView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // Holds an empty info until create succeeds, so a failed build still gives the listener a
        // non-null object.
        AdClickInfo click = new AdClickInfo();
        try {
            // If getArea or report throws an Exception, it is swallowed and click keeps whatever
            // value it last held.
            click = AdClickInfo.create(touchRawX, touchRawY, touchX, touchY, true, ClickMode.AdEventData.CLICK)
                                        .setHandlerJump(NativeManager.getInstance().handlerJump(v))
                                        .setArea(NativeManager.getInstance().getArea(v));
            ClickReporter.report(v, click);
        } catch (Exception exception) {
            // ignored
        }
        ADWidgetItemClickListener listener = widgetClickListener;
        if(null != listener) {
            listener.onClick(v, click);
        }
    }
}

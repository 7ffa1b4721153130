/*
 * Builds an AdClickInfo for a click on this styled ad view from the inherited touch coordinates,
 * plus NativeManager's handler-jump and area values for the view. It reports the info, then passes
 * it to the widget listener if one is set. Any failure while building or reporting is swallowed,
 * so the listener is still called.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.AdStyleView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.ClickMode;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.unified.base.callback.ADWidgetItemClickListener;
import com.vivo.mobilead.util.ClickReporter;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class ClickAdCardView extends AdStyleView
    implements S1View{

    private String decoder = StringDecoder2.decode(new byte[]{35}, 18);
    private String decoder2 = StringDecoder2.decode(new byte[]{-13}, 193);
    private String decoder3 = StringDecoder.decode(new byte[]{}, 177);


    public ClickAdCardView(Context context, int adItemStyleA) {
        super(context, adItemStyleA);
    }

    @Override
    public void onClick(View view) {
        // Starts as an empty info object, so the listener gets a non-null value even if create or
        // report throws.
        AdClickInfo click = new AdClickInfo();
        // Catching Throwable also swallows Errors; if report fails after create succeeded, click
        // keeps the fully built info.
        try {
            // Both NativeManager lookups go through its singleton and take the clicked view; the
            // click flag is false.
            click = AdClickInfo.create(touchRawX, touchRawY, touchX, touchY, false, ClickMode.AdEventData.CLICK)
                                       .setHandlerJump(NativeManager.getInstance().handlerJump(view))
                                       .setArea(NativeManager.getInstance().getArea(view));
            ClickReporter.report(view, click);
        } catch (Throwable throwable) {
            // ignored
        }
        ADWidgetItemClickListener listener = widgetClickListener;
        if(null != listener) {
            listener.onClick(view, click);
        }
    }
}

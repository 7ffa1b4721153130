/*
 * Turns a click on this layout into an AdClickInfo built from the inherited touch coordinates,
 * with the clicked view applied, and reports it through ClickReporter. It then forwards the same
 * info to the inherited widget listener, if one is set. Nothing here catches exceptions, so if
 * building or reporting throws, the listener is never called.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.AdBaseLayout;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.ClickMode;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.unified.base.callback.ADWidgetItemClickListener;
import com.vivo.mobilead.util.ClickReporter;

import strings.decode.StringDecoder;

public class ClickAdButton extends AdBaseLayout
    implements S1View {

    private String decoder = StringDecoder.decode(new byte[]{}, 159);
    private String decoder2 = StringDecoder.decode(new byte[]{}, 164);
    private String decoder3 = StringDecoder.decode(new byte[]{}, 113);

    public ClickAdButton(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {

        // The fifth argument is false here, while ClickAdTextView, ClickAdView and the conditional
        // and touch-tracking views pass true.
        AdClickInfo click = AdClickInfo.create(touchRawX, touchRawY, touchX, touchY, false, ClickMode.AdEventData.CLICK)
                                       .applyView(view);

        ClickReporter.report(view, click);
        // Reading the field once into a local means the null check and the call use the same
        // listener object.
        ADWidgetItemClickListener listener = widgetClickListener;
        if(null != listener) {
            listener.onClick(view, click);
        }
    }
}

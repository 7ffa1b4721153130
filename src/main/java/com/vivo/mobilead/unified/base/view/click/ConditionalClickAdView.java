/*
 * Builds and reports an AdClickInfo only when a widget listener is present. A click with no
 * listener is neither reported nor forwarded.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.AdBaseView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.ClickMode;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.util.ClickReporter;

import strings.decode.StringDecoder;

public class ConditionalClickAdView extends AdBaseView
    implements S9View {

    private String decoder = StringDecoder.decode(new byte[]{}, 123);
    private String decoder2 = StringDecoder.decode(new byte[]{}, 51);
    private String decoder3 = StringDecoder.decode(new byte[]{}, 76);

    public ConditionalClickAdView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {

        // With no listener, nothing is built or reported, so an unobserved click leaves no report.
        if(null != widgetClickListener) {
            AdClickInfo click = new AdClickInfo();
            try {
                // Both ratio values are forced to -1.0 after create; the click flag is true, and
                // any Throwable is swallowed.
                click = AdClickInfo
                                .create(touchRawX, touchRawY, touchX, touchY, true, ClickMode.AdEventData.CLICK)
                                .setRatioX(-1.0).setRatioY(-1.0)
                                .setHandlerJump(NativeManager.getInstance().handlerJump(v))
                                .setArea(NativeManager.getInstance().getArea(v));
                ClickReporter.report(v, click);
            } catch (Throwable e) {
                // ignored
            }
            // Reads the field again rather than a local copy; click is the empty default if
            // building failed.
            widgetClickListener.onClick(v, click);
        }
    }
}

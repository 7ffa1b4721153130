/*
 * Styled ad widget whose click builds an AdClickInfo with the click flag false, from the inherited
 * touch coordinates and NativeManager's view lookups. It reports the info and then notifies the
 * widget listener. Exceptions in building or reporting are swallowed.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.AdStyleView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.ClickMode;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.unified.base.callback.ADWidgetItemClickListener;
import com.vivo.mobilead.util.ClickReporter;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class ClickAdWidget extends AdStyleView
    implements S9View{

    private String decoder = StringDecoder.decode(new byte[]{}, 171);
    private String decoder2 = StringDecoder2.decode(new byte[]{-82}, 154);
    private String decoder3 = StringDecoder2.decode(new byte[]{-122}, 179);

    public ClickAdWidget(Context context, int adItemStyle) {
        super(context, adItemStyle);
    }

    @Override
    public void onClick(View v) {
        // An empty default keeps the listener call below working when the build throws.
        AdClickInfo click =  new AdClickInfo();
        try {
            // Same build as ClickAdCardView, but only Exception is caught here, not Throwable.
            click = AdClickInfo
                            .create(touchRawX, touchRawY, touchX, touchY, false, ClickMode.AdEventData.CLICK)
                            .setHandlerJump(NativeManager.getInstance().handlerJump(v))
                            .setArea(NativeManager.getInstance().getArea(v));
            ClickReporter.report(v, click);
        } catch (Exception e) {
            // ignored
        }
        ADWidgetItemClickListener listener = widgetClickListener;
        if(null != listener) {
            listener.onClick(v, click);
        }
    }
}

package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.view.View;

import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.ClickMode;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.unified.base.view.AdWidgetView;
import com.vivo.mobilead.util.ClickReporter;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class ConditionalClickWidget extends AdWidgetView
    implements S9View {

    private String decoder = StringDecoder2.decode(new byte[]{-79}, 131);
    private String decoder2 = StringDecoder.decode(new byte[]{}, 118);
    private String decoder3 = StringDecoder.decode(new byte[]{}, 112);

    public ConditionalClickWidget(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        if(null != widgetClickListener) {
            beforeClick(clickTarget);

            AdClickInfo click = new AdClickInfo();
            try {
                click = AdClickInfo
                                .create(touchRawX, touchRawY, touchX, touchY, true, ClickMode.AdEventData.CLICK)
                                .setRatioX(-1.0)
                                .setRatioY(-1.0)
                                .setHandlerJump(NativeManager.getInstance().handlerJump(v))
                                .setArea(NativeManager.getInstance().getArea(v));

                ClickReporter.report(v, click);
            } catch (Throwable e){
                // ignored
            }
            widgetClickListener.onClick(v, click);
        }
    }
}

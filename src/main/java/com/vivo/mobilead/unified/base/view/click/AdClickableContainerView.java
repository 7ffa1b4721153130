package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.ClickMode;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S2View;
import com.vivo.mobilead.unified.base.view.AdClickableLayout;
import com.vivo.mobilead.util.ClickReporter;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class AdClickableContainerView extends AdClickableLayout implements S2View {

    private String nameKey = StringDecoder2.decodeString(new byte[]{30}, 47);
    private String labelKey = StringDecoder2.decodeString(new byte[]{-104}, 172);
    private String valueKey = StringDecoder.decodeString(new byte[]{}, 36);

    public AdClickableContainerView(Context context) {
        this(context, null);
    }

    public AdClickableContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdClickableContainerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onClick(View v) {
        if (widgetClickListener != null) {
            handleClick(v);
            AdClickInfo clickInfo = new AdClickInfo();

            try {
                clickInfo = AdClickInfo.create(clickRawX, clickRawY, clickX, clickY,
                        true, ClickMode.AdEventData.CLICK)
                        .setType(1)
                        .setRatioX(-1.0)
                        .setRatioY(-1.0)
                        .setArea(NativeManager.getInstance().getArea(v)).setHandlerJump(NativeManager.getInstance().handlerJump(v));
                ClickReporter.report(v, clickInfo);
            } catch (Throwable ignored) {
            }

            widgetClickListener.onClick(v, clickInfo);
        }
    }
}

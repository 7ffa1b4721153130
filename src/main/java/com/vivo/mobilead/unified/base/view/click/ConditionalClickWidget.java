package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import com.vivo.ad.endingcard.BackgroundFactory;
import com.vivo.ad.model.AdModel;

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

    private static final String BUTTON_COLOR = "#415FFF";

    private int scene;

    public ConditionalClickWidget(Context context) {
        super(context);
    }

    /** The look of an install/action button: bold white centred text on a rounded blue bar. */
    public void applyStyle() {
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        setTypeface(Typeface.DEFAULT_BOLD);
        setSingleLine(true);
        setBackground(BackgroundFactory.createRoundBackground(getContext(), 24, BUTTON_COLOR));
    }

    /** Back to a plain, clickable button with no text, before a card restyles it. */
    public void resetState() {
        setEnabled(true);
        setText("");
    }

    /** Gives the button its action-button look again. */
    public void updateState() {
        applyStyle();
    }

    /** The ad the button acts for, and its action text; {@code scene} is the card's click scene. */
    public void setAdData(AdModel adModel, int scene) {
        this.scene = scene;
        setText(adModel);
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

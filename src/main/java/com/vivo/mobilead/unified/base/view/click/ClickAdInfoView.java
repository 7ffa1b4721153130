/*
 * Records a click on the ad info view as an AdClickInfo, reports it, and hands it to the widget
 * listener. The info is set field by field and also carries the view's alpha percentage and
 * rectangle string, which ViewUtils computes from the clicked view.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.AdInfoView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.ClickMode;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.unified.base.callback.ADWidgetItemClickListener;
import com.vivo.mobilead.util.ClickReporter;
import com.vivo.mobilead.util.view.ViewUtils;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class ClickAdInfoView extends AdInfoView
    implements S9View {

    private String decoder = StringDecoder.decode(new byte[]{}, 196);
    private String decoder2 = StringDecoder.decode(new byte[]{}, 248);
    private String decoder3 = StringDecoder2.decode(new byte[]{-115}, 184);

    public ClickAdInfoView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // Holds the same data that AdClickInfo.create takes, set through chained setters, with the
        // click flag true and the view applied last.
        AdClickInfo click = new AdClickInfo()
                                    .setRawX(touchRawX)
                                    .setRawY(touchRawY)
                                    .setX(touchX)
                                    .setY(touchY)
                                    .setClickFlag(true)
                                    .setEventData(ClickMode.AdEventData.CLICK)
                                    .applyView(v);
        // Each report field copies its source: reportAlpha is alphaPercent as text, and reportRect
        // is the same string as viewRect.
        click.alphaPercent = ViewUtils.getAlphaPercent(v);
        click.viewRect = ViewUtils.getViewRectString(v);
        click.reportAlpha = String.valueOf(click.alphaPercent);
        click.reportRect = click.viewRect;
        // There is no try block, so an exception from ViewUtils or ClickReporter skips the
        // listener call below.
        ClickReporter.report(v, click);
        ADWidgetItemClickListener listener = widgetClickListener;
        if(null != listener) {
            listener.onClick(v, click);
        }
    }
}

/*
 * Keeps its own touch coordinates and its own click listener instead of the inherited ones.
 * onTouchEvent records the raw and local positions of each ACTION_UP before handing the event to
 * the parent. The later onClick, which this view registered for itself, uses those positions to
 * build, report and forward an AdClickInfo. Listeners given through setOnADWidgetClickListener go
 * to this class's own field.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.ClickMode;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.unified.base.callback.ADWidgetItemClickListener;
import com.vivo.mobilead.unified.interstitial.widget.InterstitialWidget;
import com.vivo.mobilead.util.ClickReporter;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

/**
 * 点击跟踪的视图
 */
public class ClickTrackingWidget extends InterstitialWidget
    implements View.OnClickListener, S1View {

    private String decoder = StringDecoder.decode(new byte[]{}, 160);
    private String decoder2 = StringDecoder.decode(new byte[]{}, 231);
    private String decoder3 = StringDecoder2.decode(new byte[]{-31}, 213);

    /**
     * These hold the last ACTION_UP position, cut to int (120.7 becomes 120); they stay 0 until
     * the first release.
     */
    private int rawX = 0;
    private int rawY = 0;
    private int localX = 0;
    private int localY = 0;

    private ADWidgetItemClickListener clickListener;

    public ClickTrackingWidget(Context context) {
        super(context);
        // Registers itself so that View's standard click handling calls this class's onClick.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        AdClickInfo click = new AdClickInfo();
        try {
            // Area is set before handler jump here, and the click flag is false.
            click = AdClickInfo.create(rawX, rawY, localX, localY, false, ClickMode.AdEventData.CLICK)
                                        .setArea(NativeManager.getInstance().getArea(v))
                                        .setHandlerJump(NativeManager.getInstance().handlerJump(v));
            ClickReporter.report(v, click);
        } catch (Exception e) {
            // ignored
        }
        if (null != clickListener) {
            clickListener.onClick(v, click);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the release position is kept; a press or a move does not change the stored values.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            rawX = (int) event.getRawX();
            rawY = (int) event.getRawY();
            localX = (int) event.getX();
            localY = (int) event.getY();
        }
        // The fields are written before super runs, and super is where View handles the release
        // and queues the click, so onClick sees this gesture's position.
        return super.onTouchEvent(event);
    }

    @Override
    public void setOnADWidgetClickListener(ADWidgetItemClickListener listener) {
        clickListener = listener;
    }
}

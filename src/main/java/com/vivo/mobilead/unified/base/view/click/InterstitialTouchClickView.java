/*
 * An interstitial widget that uses the point where the finger lifts for its click record.
 * onTouchEvent saves the raw and view-local coordinates of each ACTION_UP before passing the event
 * to the base, which turns the tap into a click. onClick then builds an AdClickInfo from the saved
 * point, adds area and jump data from NativeManager, reports it, and forwards it to the listener
 * set through setOnADWidgetClickListener.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.ClickMode;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.unified.base.callback.ADWidgetItemClickListener;
import com.vivo.mobilead.unified.interstitial.view.InterstitialWidgetView;
import com.vivo.mobilead.util.ClickReporter;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class InterstitialTouchClickView extends InterstitialWidgetView implements View.OnClickListener, S8View {

    /**
     * This is set only through the overridden setOnADWidgetClickListener. While it is null, clicks
     * are still reported but not forwarded.
     */
    private ADWidgetItemClickListener clickListener;

    /**
     * These hold the last lift position in whole pixels. They stay 0 until the first ACTION_UP, so
     * a click triggered without a touch (for example performClick from code) is recorded at 0,0.
     */
    private int upX = 0, upY = 0;
    private int rawUpX = 0, rawUpY = 0;

    private String nameKey = StringDecoder.decodeString(new byte[]{}, 103);
    private String labelKey = StringDecoder2.decodeString(new byte[]{72}, 123);
    private String valueKey = StringDecoder.decodeString(new byte[]{}, 144);

    public InterstitialTouchClickView(Context context) {
        super(context);
        // Registering itself as the click listener makes the view clickable, so super.onTouchEvent
        // turns a completed tap into a call to onClick.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        AdClickInfo clickInfo = new AdClickInfo();
        try {
            clickInfo = AdClickInfo.create(rawUpX, rawUpY, upX, upY,
                    false, ClickMode.AdEventData.CLICK)
                    .setArea(NativeManager.getInstance().getArea(v)).setHandlerJump(NativeManager.getInstance().handlerJump(v));
            ClickReporter.report(v, clickInfo);
        } catch (Exception ignored) {
        }
        if (clickListener != null) {
            clickListener.onClick(v, clickInfo);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The coordinates are captured before super.onTouchEvent runs, so onClick sees this
            // gesture's point. The cast truncates: a raw X of 540.7 becomes 540.
            rawUpX = (int) event.getRawX();
            rawUpY = (int) event.getRawY();
            upX = (int) event.getX();
            upY = (int) event.getY();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setOnADWidgetClickListener(ADWidgetItemClickListener listener) {
        clickListener = listener;
    }
}

/*
 * Frame layout with a single Context constructor that records touch start, end and time into a
 * private TouchInfo. It reports them through ClickStatusCallback. Each event is still passed on to
 * FrameLayout afterwards.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.vivo.mobilead.listener.ClickStatusCallback;
import com.vivo.mobilead.model.TouchInfo;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.unified.base.annotation.NonNull;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class TouchTrackView extends FrameLayout
    implements S9View, ClickStatusCallback {

    private String decoder = StringDecoder.decode(new byte[]{}, 251);
    private String decoder2 = StringDecoder2.decode(new byte[]{23}, 35);
    private String decoder3 = StringDecoder2.decode(new byte[]{-95}, 148);

    /**
     * State shared between onTouchEvent, which writes it, and the three status getters.
     */
    private final TouchInfo touchInfo = new TouchInfo();

    /**
     * With no AttributeSet constructor, this view can only be created in code.
     */
    public TouchTrackView(@NonNull Context context) {
        super(context);
    }

    /**
     * Milliseconds from System.currentTimeMillis at the last release or cancel.
     */
    @Override
    public long getTouchTime() {
        return touchInfo.getTouchTime();
    }

    @Override
    public boolean isClicked() {
        return touchInfo.isClick();
    }

    @Override
    public boolean isTouchable() {
        return touchInfo.isTouch();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events other than press, release and cancel go straight to super without changing
        // touchInfo.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchInfo.setStartCoordinate(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                touchInfo.setEndCoordinate(event.getX(), event.getY());
                touchInfo.setTouch(true, System.currentTimeMillis());
                break;
            // On cancel, only the touch flag and time are refreshed.
            case MotionEvent.ACTION_CANCEL:
                touchInfo.setTouch(true, System.currentTimeMillis());
                break;
        }
        return super.onTouchEvent(event);
    }
}

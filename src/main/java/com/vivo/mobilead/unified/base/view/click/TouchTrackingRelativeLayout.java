/*
 * A RelativeLayout that tracks touches in a TouchInfo and reports them through
 * ClickStatusCallback. onTouchEvent stores the down and up coordinates and, on up or cancel, marks
 * the view as touched with the current time, then defers to RelativeLayout. isClicked, isTouchable
 * and getTouchTime only read the stored state. The three constructors chain to the last one, so
 * any of them can be used, including XML inflation.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.vivo.mobilead.listener.ClickStatusCallback;
import com.vivo.mobilead.model.TouchInfo;
import com.vivo.mobilead.nnative.viewcallback.S8View;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class TouchTrackingRelativeLayout extends RelativeLayout implements S8View, ClickStatusCallback {

    /**
     * A single TouchInfo serves every gesture. Nothing here clears it, so later events overwrite
     * earlier values.
     */
    private final TouchInfo touchInfo = new TouchInfo();

    private String nameKey = StringDecoder.decodeString(new byte[]{}, 140);
    private String labelKey = StringDecoder.decodeString(new byte[]{}, 77);
    private String valueKey = StringDecoder2.decodeString(new byte[]{31}, 42);

    public TouchTrackingRelativeLayout(Context context) {
        this(context, null);
    }

    public TouchTrackingRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchTrackingRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isClicked() {
        // The click result is derived by TouchInfo from the coordinates and touch time recorded
        // below.
        return touchInfo.isClick();
    }

    @Override
    public boolean isTouchable() {
        return touchInfo.isTouch();
    }

    @Override
    public long getTouchTime() {
        return touchInfo.getTouchTime();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchInfo.setStartCoordinate(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                touchInfo.setEndCoordinate(event.getX(), event.getY());
                touchInfo.setTouch(true, System.currentTimeMillis());
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture is still recorded as a touch at the current time, with no
                // end point.
                touchInfo.setTouch(true, System.currentTimeMillis());
                break;
        }
        // The event always goes to RelativeLayout afterwards, so tracking never consumes or blocks
        // a touch.
        return super.onTouchEvent(event);
    }
}

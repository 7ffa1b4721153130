/*
 * LinearLayout that tracks touches the same way as the frame-layout version: a private TouchInfo
 * gets the press point on ACTION_DOWN, and the release point and timestamp on ACTION_UP. Its
 * getters answer the ClickStatusCallback queries from that state.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.vivo.mobilead.listener.ClickStatusCallback;
import com.vivo.mobilead.model.TouchInfo;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.unified.base.annotation.Nullable;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class TouchTrackLinearLayout extends LinearLayout
    implements S1View, ClickStatusCallback {

    private String decoder = StringDecoder.decode(new byte[]{}, 116);
    private String decoder2 = StringDecoder2.decode(new byte[]{-7}, 203);
    private String decoder3 = StringDecoder.decode(new byte[]{}, 243);

    /**
     * The only shared state; the getters read it and onTouchEvent writes it.
     */
    private final TouchInfo touchInfo = new TouchInfo();


    /**
     * Constructors chain down to the three-argument form, using null attributes and a default
     * style of 0.
     */
    public TouchTrackLinearLayout(Context context) {
        this(context,null);
    }

    public TouchTrackLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchTrackLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The value comes from the last setTouch call, made on ACTION_UP or ACTION_CANCEL.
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
        // Only reached for events that no child consumed; a layout that is not clickable gets
        // ACTION_UP only if super returned true for the press.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchInfo.setStartCoordinate(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                touchInfo.setEndCoordinate(event.getX(), event.getY());
                touchInfo.setTouch(true, System.currentTimeMillis());
                break;
            // A cancelled gesture counts as touched, with the current time and no end point.
            case MotionEvent.ACTION_CANCEL:
                touchInfo.setTouch(true, System.currentTimeMillis());
                break;
        }
        // The parent still handles every event, including the ones not recorded above.
        return super.onTouchEvent(event);
    }
}

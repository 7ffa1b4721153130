/*
 * A LinearLayout that logs touch data into a TouchInfo for ClickStatusCallback. It saves the start
 * point on down and the end point on up, and on up or cancel it marks the view as touched with the
 * current time. The three callback methods read that state back from TouchInfo. Only a context
 * constructor is provided, so it is built in code rather than inflated from XML.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.vivo.mobilead.listener.ClickStatusCallback;
import com.vivo.mobilead.model.TouchInfo;
import com.vivo.mobilead.nnative.viewcallback.S3View;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class TouchTrackingLinearLayout extends LinearLayout implements S3View, ClickStatusCallback {

    private final TouchInfo touchInfo = new TouchInfo();

    private String nameKey = StringDecoder2.decodeString(new byte[]{-52}, 255);
    private String valueKey = StringDecoder2.decodeString(new byte[]{-79}, 133);
    private String flagKey = StringDecoder.decodeString(new byte[]{}, 197);

    public TouchTrackingLinearLayout(Context context) {
        super(context);
    }

    @Override
    public boolean isClicked() {
        // Whether a click happened is decided inside TouchInfo from the data this class feeds it.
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
                // A cancel gives the touch a timestamp but no end coordinate.
                touchInfo.setTouch(true, System.currentTimeMillis());
                break;
        }
        // Recording is passive, so LinearLayout's own result decides whether the event is
        // consumed.
        return super.onTouchEvent(event);
    }
}

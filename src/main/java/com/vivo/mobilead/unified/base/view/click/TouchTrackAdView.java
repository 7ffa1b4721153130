/*
 * Ad view that keeps gesture state in a private TouchInfo and exposes it through the
 * ClickStatusCallback getters. onTouchEvent feeds that object the press point, the release point
 * and a touch timestamp, then lets the parent handle the event. onClick builds, reports and
 * forwards an AdClickInfo only when a widget listener is set.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.view.AdBaseView;
import com.vivo.mobilead.listener.ClickStatusCallback;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.ClickMode;
import com.vivo.mobilead.model.TouchInfo;
import com.vivo.mobilead.nnative.viewcallback.S6View;
import com.vivo.mobilead.util.ClickReporter;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class TouchTrackAdView extends AdBaseView
    implements S6View, ClickStatusCallback {

    private String decoder = StringDecoder2.decode(new byte[]{14}, 63);
    private String decoder2 = StringDecoder.decode(new byte[]{}, 136);
    private String decoder3 = StringDecoder2.decode(new byte[]{66}, 119);

    /**
     * One TouchInfo per view, written only by onTouchEvent and read by the three getters below.
     */
    private final TouchInfo touchInfo = new TouchInfo();

    public TouchTrackAdView(Context context) {
        super(context);
    }

    /**
     * Returns the wall-clock time from System.currentTimeMillis that the last ACTION_UP or
     * ACTION_CANCEL stored.
     */
    @Override
    public long getTouchTime() {
        return touchInfo.getTouchTime();
    }

    /**
     * Whatever TouchInfo concludes from the start and end points given to it below.
     */
    @Override
    public boolean isClicked() {
        return touchInfo.isClick();
    }

    /**
     * The touch flag is set on release or cancel, not on press.
     */
    @Override
    public boolean isTouchable() {
        return touchInfo.isTouch();
    }

    @Override
    public void onClick(View v) {
        // With no listener, the click is not reported either; no try block, so a failing report
        // also skips the listener.
        if(null != widgetClickListener) {
            AdClickInfo click = AdClickInfo.create(touchRawX, touchRawY, touchX, touchY, true, ClickMode.AdEventData.CLICK)
                                           .applyView(v);
            ClickReporter.report(v, click);
            widgetClickListener.onClick(v, click);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getAction is compared without masking, so multi-touch pointer events match no case and
        // only pass through to super.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchInfo.setStartCoordinate(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                touchInfo.setEndCoordinate(event.getX(), event.getY());
                touchInfo.setTouch(true, System.currentTimeMillis());
                break;
            // A cancelled gesture is still marked touched with the current time, but no end point
            // is recorded.
            case MotionEvent.ACTION_CANCEL:
                touchInfo.setTouch(true, System.currentTimeMillis());
                break;
        }
        // The result of super decides whether this view keeps receiving the later events of the
        // gesture.
        return super.onTouchEvent(event);
    }
}

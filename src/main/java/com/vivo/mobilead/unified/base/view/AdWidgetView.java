package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickable;
import com.vivo.mobilead.unified.base.callback.ADWidgetItemClickListener;
import com.vivo.mobilead.util.AdDataUtils;
import com.vivo.mobilead.util.ClickReporter;

/**
 * An ad's action button (a text view) that is one clickable ad widget: it keeps where the last
 * touch went down, gives the clicked view a short press feedback before the click and hands each
 * click, with its {@link AdClickInfo}, to the widget click listener.
 */
public class AdWidgetView extends TextView implements View.OnClickListener, ADWidgetClickable {

    private static final float PRESSED_SCALE = 0.95f;
    private static final long PRESS_DURATION = 100;

    protected int touchRawX;
    protected int touchRawY;
    protected int touchX;
    protected int touchY;
    /** The view a click on this widget is for: the widget itself. */
    protected View clickTarget = this;
    protected ADWidgetItemClickListener widgetClickListener;

    public AdWidgetView(Context context) {
        super(context);
        setOnClickListener(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchRawX = (int) ev.getRawX();
            touchRawY = (int) ev.getRawY();
            touchX = (int) ev.getX();
            touchY = (int) ev.getY();
        }
        return super.dispatchTouchEvent(ev);
    }

    /** Shows the ad's action (open, install or view) as the button's text. */
    public void setText(AdModel adModel) {
        setText(AdDataUtils.getActionText(getContext(), adModel));
    }

    public void setOnAWClickListener(ADWidgetItemClickListener listener) {
        widgetClickListener = listener;
    }

    @Override
    public void setOnADWidgetClickListener(ADWidgetItemClickListener listener) {
        setOnAWClickListener(listener);
    }

    /** Shrinks the clicked view a little and brings it back: the press feedback of a click. */
    protected void beforeClick(View target) {
        pressFeedback(target);
    }

    public static void pressFeedback(final View target) {
        if (target == null) {
            return;
        }
        target.animate().cancel();
        target.animate().scaleX(PRESSED_SCALE).scaleY(PRESSED_SCALE).setDuration(PRESS_DURATION)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        target.animate().scaleX(1f).scaleY(1f).setDuration(PRESS_DURATION);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (widgetClickListener != null) {
            beforeClick(clickTarget);
            widgetClickListener.onClick(v, ClickReporter.widgetClick(v, touchRawX, touchRawY, touchX, touchY));
        }
    }
}

package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickable;
import com.vivo.mobilead.unified.base.callback.ADWidgetItemClickListener;
import com.vivo.mobilead.util.ClickReporter;

/**
 * A frame (an ad's action area) that is one clickable ad widget: it keeps where the last touch
 * went down, gives the clicked view the press feedback of {@link AdWidgetView} and hands each
 * click, with its {@link AdClickInfo}, to the widget click listener.
 */
public class AdClickableLayout extends FrameLayout implements View.OnClickListener, ADWidgetClickable {

    protected int clickRawX;
    protected int clickRawY;
    protected int clickX;
    protected int clickY;
    protected ADWidgetItemClickListener widgetClickListener;

    public AdClickableLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnClickListener(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            clickRawX = (int) ev.getRawX();
            clickRawY = (int) ev.getRawY();
            clickX = (int) ev.getX();
            clickY = (int) ev.getY();
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setOnAWClickListener(ADWidgetItemClickListener listener) {
        widgetClickListener = listener;
    }

    @Override
    public void setOnADWidgetClickListener(ADWidgetItemClickListener listener) {
        setOnAWClickListener(listener);
    }

    protected void handleClick(View v) {
        AdWidgetView.pressFeedback(v);
    }

    @Override
    public void onClick(View v) {
        if (widgetClickListener != null) {
            handleClick(v);
            widgetClickListener.onClick(v, ClickReporter.widgetClick(v, clickRawX, clickRawY, clickX, clickY));
        }
    }
}

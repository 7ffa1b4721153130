package com.vivo.ad.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickable;
import com.vivo.mobilead.unified.base.callback.ADWidgetItemClickListener;
import com.vivo.mobilead.util.ClickReporter;

/**
 * A linear layout that is one clickable ad widget: it keeps where the last touch went down
 * (on screen and in the view; subclasses read it as click* or touch*) and hands each click, with
 * its {@link AdClickInfo}, to the widget click listener.
 */
public class AdBaseLayout extends LinearLayout implements View.OnClickListener, ADWidgetClickable {

    protected int clickRawX;
    protected int clickRawY;
    protected int clickX;
    protected int clickY;
    protected int touchRawX;
    protected int touchRawY;
    protected int touchX;
    protected int touchY;
    protected ADWidgetItemClickListener widgetClickListener;
    protected ADWidgetItemClickListener adWidgetClickListener;

    public AdBaseLayout(Context context) {
        super(context);
        setOnClickListener(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            clickRawX = touchRawX = (int) ev.getRawX();
            clickRawY = touchRawY = (int) ev.getRawY();
            clickX = touchX = (int) ev.getX();
            clickY = touchY = (int) ev.getY();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void setOnADWidgetClickListener(ADWidgetItemClickListener listener) {
        widgetClickListener = listener;
        adWidgetClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (widgetClickListener != null) {
            widgetClickListener.onClick(v, ClickReporter.widgetClick(v, clickRawX, clickRawY, clickX, clickY));
        }
    }
}

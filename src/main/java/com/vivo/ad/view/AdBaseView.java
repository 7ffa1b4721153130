package com.vivo.ad.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickable;
import com.vivo.mobilead.unified.base.callback.ADWidgetItemClickListener;
import com.vivo.mobilead.util.ClickReporter;

/**
 * A text view (an action button) that is one clickable ad widget: it keeps where the last touch
 * went down and hands each click, with its {@link AdClickInfo}, to the widget click listener.
 */
public class AdBaseView extends TextView implements View.OnClickListener, ADWidgetClickable {

    protected int touchRawX;
    protected int touchRawY;
    protected int touchX;
    protected int touchY;
    protected ADWidgetItemClickListener widgetClickListener;

    public AdBaseView(Context context) {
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

    @Override
    public void setOnADWidgetClickListener(ADWidgetItemClickListener listener) {
        widgetClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (widgetClickListener != null) {
            widgetClickListener.onClick(v, ClickReporter.widgetClick(v, touchRawX, touchRawY, touchX, touchY));
        }
    }
}

package com.vivo.mobilead.unified.interstitial.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickable;
import com.vivo.mobilead.unified.base.callback.ADWidgetItemClickListener;
import com.vivo.mobilead.util.ClickReporter;

/**
 * A relative layout of an interstitial ad (the area other views, such as the feedback button,
 * are laid on) that is one clickable ad widget: it keeps where the last touch went down and hands
 * each click, with its {@link AdClickInfo}, to the widget click listener.
 */
public class InterstitialWidgetView extends RelativeLayout implements View.OnClickListener, ADWidgetClickable {

    protected int clickRawX;
    protected int clickRawY;
    protected int clickX;
    protected int clickY;
    protected ADWidgetItemClickListener widgetClickListener;

    public InterstitialWidgetView(Context context) {
        super(context);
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

    @Override
    public void setOnADWidgetClickListener(ADWidgetItemClickListener listener) {
        widgetClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (widgetClickListener != null) {
            widgetClickListener.onClick(v, ClickReporter.widgetClick(v, clickRawX, clickRawY, clickX, clickY));
        }
    }
}

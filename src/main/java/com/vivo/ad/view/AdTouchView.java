package com.vivo.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdWidgetConfig;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickable;
import com.vivo.mobilead.unified.base.callback.ADWidgetItemClickListener;
import com.vivo.mobilead.util.ClickReporter;

/**
 * A text view (a promotion line) that is one clickable ad widget: it keeps where the last touch
 * went down and hands each click, with its {@link AdClickInfo}, to the widget click listener.
 */
public class AdTouchView extends TextView implements View.OnClickListener, ADWidgetClickable {

    protected int touchRawX;
    protected int touchRawY;
    protected int touchX;
    protected int touchY;
    protected ADWidgetItemClickListener widgetClickListener;

    public AdTouchView(Context context) {
        this(context, null, 0);
    }

    public AdTouchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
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

    /**
     * Makes this view the ad's widget of the given setting: the size it sets (the whole of the
     * container where it sets none), centred over the card's own widget.
     */
    public void setDataToView(AdWidgetConfig config) {
        int width = config.getWidth(getContext(), 0);
        int height = config.getHeight(getContext(), 0);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT,
                height > 0 ? height : ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(lp);
    }

    @Override
    public void onClick(View v) {
        if (widgetClickListener != null) {
            widgetClickListener.onClick(v, ClickReporter.widgetClick(v, touchRawX, touchRawY, touchX, touchY));
        }
    }
}

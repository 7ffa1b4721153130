/*
 * Clips its children to a rounded rectangle on each draw and records the down position of each
 * touch, so a click is reported with where it started. The single-radius constructor copies one
 * value into all eight entries, and a null radii array turns clipping off. Clicks pass on only
 * once a listener is set through setOnADWidgetClickListener.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickable;
import com.vivo.mobilead.unified.base.callback.ADWidgetItemClickListener;
import com.vivo.mobilead.util.ClickReporter;

/**
 * A frame with rounded corners (one radius, or eight corner radii as in
 * {@link Path#addRoundRect(RectF, float[], Path.Direction)}, in px) that is one clickable ad widget:
 * it keeps where the last touch went down and hands each click, with its {@link AdClickInfo},
 * to the widget click listener.
 */
public class AdWidgetView extends FrameLayout implements View.OnClickListener, ADWidgetClickable {

    protected int clickRawX;
    protected int clickRawY;
    protected int clickX;
    protected int clickY;
    protected ADWidgetItemClickListener widgetClickListener;

    /**
     * An x and a y radius for each corner, from top-left clockwise; addRoundRect needs eight
     * values.
     */
    private final float[] radii;
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();

    public AdWidgetView(Context context, int radius) {
        // Radius 12 gives twelve 12s, a 12 px circle arc at every corner.
        this(context, new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
    }

    public AdWidgetView(Context context, float[] radii) {
        super(context);
        this.radii = radii;
        setOnClickListener(this);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (radii == null) {
            super.dispatchDraw(canvas);
            return;
        }
        // Rebuilt on each draw from the current size, so the clip follows any resize.
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(bounds, radii, Path.Direction.CW);
        // Saving and restoring keeps the clip from reaching anything drawn after the children.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the down is kept, so a click reports where the finger went down; raw values are
        // screen coordinates, the others are within this view.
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

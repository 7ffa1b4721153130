/*
 * Records a gesture's raw screen points from down to up, then measures the straight line from the
 * first point to the last. If that length reaches the slide distance and a listener is set, it
 * reports a slide with the stored settings and the up event's coordinates. A setter takes effect
 * at the next up event.
 */
package com.vivo.mobilead.unified.base.dynamic;

import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.model.AdModel;
import com.vivo.advv.vaf.virtualview.core.ViewBase;

import java.util.ArrayList;
import java.util.List;

/** Follows a slide over a template element's view; a slide at least the slide distance long triggers the ad. */
public class TouchHandler implements View.OnTouchListener {

    private final ViewBase owner;
    /**
     * Holds the current gesture's points in order; index 0 is the down point.
     */
    private final List<Pair<Float, Float>> points = new ArrayList<>();
    private boolean autoDownload;
    private String actionParam;
    private int adType;
    /**
     * The minimum length in raw pixels; at 0 even a tap triggers, because its length of 0 still
     * meets the bound.
     */
    private float slideDistance;
    private AdVideoControl clickListener;

    /** {@code view} is the element's view that takes the slide; {@code adModel} the ad it acts for. */
    public TouchHandler(ViewBase owner, View view, AdModel adModel) {
        this.owner = owner;
    }

    public void setAutoDownload(boolean autoDownload) {
        this.autoDownload = autoDownload;
    }

    public void setActionParam(String actionParam) {
        this.actionParam = actionParam;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setSlideDistance(float slideDistance) {
        this.slideDistance = slideDistance;
    }

    public void setClickListener(AdVideoControl clickListener) {
        this.clickListener = clickListener;
    }

    public void reset() {
        points.clear();
    }

    public void addPoint(Pair<Float, Float> point) {
        points.add(point);
    }

    /** The straight distance from the first to the last point of the slide. */
    public double getTouchValue() {
        // Fewer than two points give no line to measure.
        if (points.size() < 2) {
            return 0.0;
        }
        Pair<Float, Float> first = points.get(0);
        Pair<Float, Float> last = points.get(points.size() - 1);
        // Example: a down at (100, 200) and an up at (130, 240) give hypot(30, 40) = 50; the path
        // between them is ignored.
        return Math.hypot(last.first - first.first, last.second - first.second);
    }

    public boolean isTriggered(double touchValue) {
        return touchValue >= slideDistance;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Pair<Float, Float> point = Pair.create(event.getRawX(), event.getRawY());
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Each down starts a new gesture and drops the previous gesture's points.
            reset();
            addPoint(point);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            addPoint(point);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            addPoint(point);
            double touchValue = getTouchValue();
            if (isTriggered(touchValue) && clickListener != null) {
                // Ad types 1 and 2 report clickFrom 1, and any other type reports -1.
                int clickFrom = adType == 1 || adType == 2 ? 1 : -1;
                clickListener.onTemplateSlide(owner, autoDownload, actionParam, clickFrom, touchValue,
                        (int) event.getRawX(), (int) event.getRawY(), (int) event.getX(), (int) event.getY());
            }
        }
        // Consuming the down event keeps the move and up events coming to this listener.
        return true;
    }
}

/*
 * Draws a row of five stars showing a score from 0 to 5, with the last star gold only over part of
 * its width for a fraction. The owner calls setRating, which clamps the score and asks for a
 * redraw. onMeasure sizes the view to fit the row, and onDraw builds each star's outline through
 * buildStar into one shared path. Each star is drawn grey, then gold under a clip as wide as its
 * share of the score.
 */
package com.vivo.ad.endingcard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import com.vivo.mobilead.util.DensityUtils;

/**
 * Five stars showing an app's score (0 to 5); the last star is filled in part for a fraction.
 */
public class StarRatingView extends View {

    private static final int STAR_COUNT = 5;
    private static final float MAX_RATING = 5f;

    private final Paint filledPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();
    /**
     * Star size and gap are converted from dp to pixels once, in the constructor, so later density
     * changes are not picked up.
     */
    private final int starSize;
    private final int starGap;
    private float rating;

    public StarRatingView(Context context) {
        super(context);
        starSize = DensityUtils.dip2px(context, 12);
        starGap = DensityUtils.dip2px(context, 3);
        filledPaint.setColor(Color.rgb(0xFF, 0xB4, 0x00));
        emptyPaint.setColor(Color.rgb(0xE0, 0xE0, 0xE0));
    }

    public void setRating(float rating) {
        // Out-of-range input is clamped rather than rejected: 7.2 becomes 5, and -1 becomes 0.
        this.rating = Math.max(0f, Math.min(MAX_RATING, rating));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Five stars and four gaps plus padding; with 12 px stars and 3 px gaps that is 60 + 12 =
        // 72 px before padding, and resolveSize then fits this to the parent's limits.
        int width = STAR_COUNT * starSize + (STAR_COUNT - 1) * starGap + getPaddingLeft() + getPaddingRight();
        int height = starSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        for (int i = 0; i < STAR_COUNT; i++) {
            buildStar(left + starSize / 2f, top + starSize / 2f, starSize / 2f);
            canvas.drawPath(starPath, emptyPaint);
            // This star's share of the score, clamped to 0..1; a rating of 3.5 gives 1 for stars
            // 0-2, 0.5 for star 3, and 0 for star 4 (from -0.5).
            float fill = Math.max(0f, Math.min(1f, rating - i));
            if (fill > 0f) {
                // The clip must be undone before the next star, or every later gold fill would
                // stay inside this star's box.
                int save = canvas.save();
                canvas.clipRect(left, top, left + starSize * fill, top + starSize);
                canvas.drawPath(starPath, filledPaint);
                canvas.restoreToCount(save);
            }
            left += starSize + starGap;
        }
    }

    private void buildStar(float cx, float cy, float outer) {
        float inner = outer * 0.4f;
        // The path is shared by all stars, so it is cleared before each star is built.
        starPath.reset();
        for (int p = 0; p < 10; p++) {
            // The ten points lie 36 degrees apart starting straight up at -90 degrees, with even
            // points on the outer radius and odd ones on the inner, 0.4 times as far out.
            double angle = Math.PI / 5 * p - Math.PI / 2;
            float r = p % 2 == 0 ? outer : inner;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle));
            if (p == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }
}

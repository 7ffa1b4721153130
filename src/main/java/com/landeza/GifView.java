/*
 * Draws a Movie frame by frame, scaling it to the size the view is given. onMeasure turns the
 * movie's native size and the measure specs into per-axis scale factors and a scaled size.
 * onLayout turns that scaled size into centering offsets. onDraw seeks the movie to the elapsed
 * time, wrapped by its duration, draws it with those scale and offset values, and invalidates to
 * request the next frame. All state is in public fields, so callers must set movie and paint
 * before setting playing to true.
 */
package com.landeza;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.Paint;
import android.os.Build;
import android.os.SystemClock;
import android.view.View;

/*
 * Plays a GIF through android.graphics.Movie, scaled to the measured size and centered.
 */
@SuppressLint("AppCompatCustomView")
public class GifView extends View {

    public boolean playing;
    /**
     * Zero means no frame has been drawn yet; the first onDraw call while playing stores the
     * current uptime here.
     */
    public long startTime;

    public Movie movie;

    public Paint paint;

    public int scaledWidth;
    public int scaledHeight;

    public float scaleX;
    public float scaleY;

    public float offsetX;
    public float offsetY;

    public GifView(Context context) {
        super(context);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if ( !playing ) return;
        long now = SystemClock.uptimeMillis();
        if (startTime == 0) {
            startTime = now;
        }

        if ( movie == null ) return;
        paint.setAntiAlias(true);
        int duration = movie.duration();
        // A zero duration would make the modulo below throw ArithmeticException, so a 1000 ms loop
        // is used instead.
        if ( duration == 0 ) duration = 1000;
        // Wraps elapsed time into one loop: start 5000, now 7300, duration 1000 gives relTime 300.
        int relTime = (int) ((now - startTime) % duration);
        movie.setTime(relTime);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            canvas.saveLayer(0, 0, getWidth(), getHeight(), paint);
        } else {
            //noinspection deprecation
            canvas.saveLayer(0, 0, getWidth(), getHeight(), paint, Canvas.ALL_SAVE_FLAG);
        }
        canvas.scale(scaleX, scaleY);

        // The canvas is already scaled, so the pixel offsets are divided back into movie units:
        // offsetX 20 with scaleX 2 draws at 10, which lands at pixel 20.
        movie.draw(canvas, offsetX / scaleX, offsetY / scaleY);
        canvas.restore();
        // Requests another onDraw so the animation keeps running while playing is true.
        invalidate();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Center the scaled movie inside the view
        offsetX = (getWidth() - scaledWidth) / 2.0f;
        // Offsets are zero when layout keeps the measured size and nonzero only when it differs:
        // width 320 with scaledWidth 300 gives offsetX 10.
        offsetY = (getHeight() - scaledHeight) / 2.0f;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if ( movie == null ) {
            // Not yet set, just default to minimum values
            setMeasuredDimension(getSuggestedMinimumWidth(), getSuggestedMinimumHeight());
            return;
        }

        int movieWidth = movie.width();
        int movieHeight = movie.height();

        scaleX = scaleY = 1.0f;
        // Each axis is scaled on its own, so aspect ratio is not kept: a 100x50 movie with an
        // exact width of 300 and an UNSPECIFIED height gets scaleX 3, scaleY 1 and measures
        // 300x50.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int availableWidth = MeasureSpec.getSize(widthMeasureSpec);
            scaleX = availableWidth / (float) movieWidth;
        }
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int availableHeight = MeasureSpec.getSize(heightMeasureSpec);
            scaleY = availableHeight / (float) movieHeight;
        }
        scaledWidth = (int) (movieWidth * scaleX);
        scaledHeight = (int) (movieHeight * scaleY);
        setMeasuredDimension(scaledWidth, scaledHeight);
    }
}

/*
 * Draws a circular countdown: a filled background disc, a progress arc that grows clockwise from
 * the top, and a centred seconds label. The constructor reads colours, stroke width, text and text
 * size from six styled attributes, then initPaints builds the paints and a text layout that
 * onMeasure uses for non-exact sizes. start runs a CountDownTimer that ticks every 50 ms,
 * recomputing sweepAngle and the label from the remaining time and invalidating so onDraw
 * repaints. The listener gets onReset when start begins and onCountdownFinish when the timer ends.
 */
package com.miririx;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.ex.mmmsj.vivo.R;

import app.util.AppLog2;
import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class CountdownView extends View {
    private static final String TAG = CountdownView.class.getSimpleName();

    /**
     * Callbacks fired by start: onReset before any running timer is cancelled, onCountdownFinish
     * after the arc is set full.
     */
    public interface CountdownListener {
        public void onCountdownFinish();

        public void onReset();
    }

    private static final float DEFAULT_STROKE_WIDTH = 5; // px
    private static final int DEFAULT_CIRCLE_COLOR = 0x50555555;
    private static final int DEFAULT_PROGRESS_COLOR = 0xFF6ADBFE;
    private static final float DEFAULT_TEXT_SIZE = 50; // px
    private static final int DEFAULT_TEXT_COLOR = Color.WHITE; // White

    private int circleColor;
    private int progressColor;
    private float strokeWidth; // px
    private float textSize; // px
    private int textColor;

    private StaticLayout textLayout; // Layout of a multi-line text
    private Paint backgroundPaint;
    private Paint progressPaint;
    private TextPaint textPaint; // TextPaint can be used to style drawn/measured text
    private CountdownListener listener;
    private String defaultText = "";
    private String text;
    /**
     * Arc length in degrees, from 0 at the start of the countdown to 360 when it finishes.
     */
    private float sweepAngle = 0;
    /**
     * Total countdown length; it is the denominator of every sweepAngle calculation, so it should
     * be set through setDuration before start.
     */
    private long duration = 5000; // milliseconds
    /**
     * Stays null until start first runs; each start replaces it.
     */
    public CountDownTimer timer = null;

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // TypedArray indices follow this array's order: 0 circle colour, 1 progress colour, 2
        // stroke width, 3 text, 4 text colour, 5 text size.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{
                R.attr.mz_,
                R.attr.cw7,
                R.attr.cp,
                R.attr.oso,
                R.attr.sgi,
                R.attr.kq7
        });
        circleColor = typedArray.getColor(0, DEFAULT_CIRCLE_COLOR);
        strokeWidth = typedArray.getDimension(2, DEFAULT_STROKE_WIDTH);
        progressColor = typedArray.getColor(1, DEFAULT_PROGRESS_COLOR);

        text = typedArray.getString(3);
        // Keeps text non-null so measureText and drawText never receive null.
        if (text == null)
            text = defaultText;

        textSize = typedArray.getDimension(5, DEFAULT_TEXT_SIZE);
        textColor = typedArray.getColor(4, DEFAULT_TEXT_COLOR);
        // The TypedArray is released once every value has been copied into fields.
        typedArray.recycle();

        initPaints();
    }

    private void initPaints() {
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true); // Anti-aliasing
        backgroundPaint.setDither(true); // Dithering
        backgroundPaint.setColor(circleColor);
        backgroundPaint.setStyle(Paint.Style.FILL);

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true); // Anti-aliasing
        textPaint.setDither(true); // Dithering
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true); // Anti-aliasing
        progressPaint.setDither(true); // Dithering
        progressPaint.setColor(progressColor);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStyle(Paint.Style.STROKE);

        // The layout is as wide as the constructor-time text, so an empty text gives a zero-width
        // layout.
        int textWidth = (int) textPaint.measureText(text);
        textLayout = new StaticLayout(text, textPaint, textWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
    }

    public void setText(String text) {
        this.text = text;
        // The text size is reduced to 35 px only when the new text equals a decoded constant;
        // nothing restores the larger size later, and the text layout is not rebuilt.
        if (textPaint != null && !TextUtils.isEmpty(text)) {
            if (text.equals(StringDecoder2.decode(new byte[]{
            }, 152))) {
                textPaint.setTextSize(35);
            }
        }
        invalidate();
    }

    public void cancel() {
        // Stopping the timer this way delivers no onFinish, so the listener is not told the
        // countdown ended.
        if (timer != null)
            timer.cancel();
    }

    public void setDuration(long millis) {
        this.duration = millis;
        // The label shows whole seconds, e.g. 5000 ms gives "5".
        this.text = String.valueOf(millis / 1000);
        invalidate();
    }

    public void start(long millis) {
        if (listener != null)
            listener.onReset();
        // Reset an existing timer
        if (timer != null)
            timer.cancel();

        // A positive millis resumes partway: with duration 5000 and millis 2000 the arc starts at
        // (5000-2000)/5000*360 = 216 degrees and the label reads "2".
        if (millis > 0) {
            // Start the timer from existing millis
            sweepAngle = (float) (duration - millis) / duration * 360;
            text = String.valueOf(millis / 1000);
            // When the seconds label equals a decoded constant and at least 50 ms remain
            // (millis/50 > 0), the label is swapped for another decoded string.
            if (text.equals(StringDecoder2.decode(new byte[]{
            }, 165)) && millis/50 > 0)
                text = StringDecoder.decodeString(new byte[]{
                }, 165);
            invalidate();
        } else {
            // Start the timer from the beginning
            sweepAngle = 0;
            millis = 0;
        }

        AppLog2.logInfo(TAG, StringDecoder2.decode(new byte[]{
        }, 18)
                + duration + StringDecoder.decodeString(new byte[]{
        }, 199) + millis);

        // Runs only the remaining millis when resuming, otherwise the full duration, with a 50 ms
        // tick.
        timer = new CountDownTimer(millis > 0 ? millis : duration, 50) {
            public void onTick(long millisUntilFinished) {
                // Same formula as the resume case, so the arc keeps growing from where it started;
                // 1500 ms left of 5000 gives 252 degrees and label "1".
                sweepAngle = (float) (getDuration(CountdownView.this) - millisUntilFinished) / getDuration(CountdownView.this) * 360;
                setText(CountdownView.this, String.valueOf(millisUntilFinished / 1000));
                if (getText(CountdownView.this).equals(StringDecoder.decodeString(new byte[]{
                }, 229)) && millisUntilFinished/50 > 0)
                    setText(CountdownView.this, StringDecoder.decodeString(new byte[]{
                    }, 110));
                invalidate();
            }

            public void onFinish() {
                // Forces a full ring, because the last tick may come before the remaining time
                // reaches zero.
                setSweepAngle(CountdownView.this, 360);
                invalidate();
                if (getListener(CountdownView.this) != null)
                    getListener(CountdownView.this).onCountdownFinish();
            }
        };
        timer.start();
    }

    public void setListener(CountdownListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDraw(Canvas canvas) {
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        // The disc fits the shorter side, so a 200x100 view gets radius 50 centred at (100, 50).
        int radius = Math.min(w, h) / 2;
        canvas.drawCircle(w / 2, h / 2, radius, backgroundPaint);

        RectF oval = null;

        // The oval is a square of the shorter side, inset by half the stroke so the stroke stays
        // inside the disc; for 200x100 with stroke 5 it spans 52.5..147.5 by 2.5..97.5.
        if (w > h) {
            oval = new RectF(w / 2 - radius + strokeWidth / 2, 0 + strokeWidth / 2, w / 2 + radius - strokeWidth / 2, h - strokeWidth / 2);
        } else {
            oval = new RectF(strokeWidth / 2, h / 2 - radius + strokeWidth / 2, w - strokeWidth / 2, h / 2 + radius - strokeWidth / 2);
        }

        // A start angle of -90 places the arc's start at twelve o'clock.
        canvas.drawArc(oval, -90, sweepAngle, false, progressPaint);

        // The baseline is shifted by half the text size less the descent, so the glyphs sit
        // roughly centred vertically.
        canvas.drawText(text, w / 2, h / 2 - textPaint.descent() + (textPaint.getTextSize() / 2), textPaint);

        canvas.translate(w / 2, h / 2 - textLayout.getHeight() / 2);
        textLayout.draw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Only EXACTLY takes the parent's size; UNSPECIFIED and AT_MOST use the text layout's
        // width, which is 0 for empty text.
        switch (widthMode) {
            case MeasureSpec.UNSPECIFIED:
                width = textLayout.getWidth();
                break;
            case MeasureSpec.AT_MOST:
                width = textLayout.getWidth();
                break;
            case MeasureSpec.EXACTLY:
                width = widthSize;
                break;
        }

        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        switch (heightMode) {
            case MeasureSpec.UNSPECIFIED:
                height = textLayout.getHeight();
                break;
            case MeasureSpec.AT_MOST:
                height = textLayout.getHeight();
                break;
            case MeasureSpec.EXACTLY:
                height = heightSize;
                break;
        }

        setMeasuredDimension(width, height);
    }

    /**
     * Static accessors let the timer's anonymous subclass read and write this view's fields; each
     * setter returns the value it stored.
     */
    public static float setSweepAngle(CountdownView countdownView, float sweepAngle) {
        countdownView.sweepAngle = sweepAngle;
        return sweepAngle;
    }

    public static String getText(CountdownView countdownView) {
        return countdownView.text;
    }

    public static long getDuration(CountdownView countdownView) {
        return countdownView.duration;
    }

    public static CountdownListener getListener(CountdownView countdownView) {
        return countdownView.listener;
    }

    public static String setText(CountdownView countdownView, String text) {
        countdownView.text = text;
        return text;
    }
}

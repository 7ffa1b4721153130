/*
 * TextView that picks its text size at draw time so that the text fits the width recorded in
 * `onMeasure` minus a margin, clamped between a minimum and a maximum size. The minimum, maximum
 * and margin default to dp values and can be replaced by three styled attributes or the setters.
 * `availableWidth` is 0 until `onMeasure` has run, and `onDraw` depends on it. The chosen size is
 * applied with `setTextSize` in pixels just before the normal draw.
 */
package app.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.ex.mmmsj.vivo.R;

import dispatch.DimenUtils;
import app.util.AppLog2;

@SuppressLint("AppCompatCustomView")
public class AutoSizeTextView extends TextView {
    /**
     * These initial values are overwritten by readAttributes in every constructor.
     */
    private float mMinTextSize = 4;
    private int availableWidth;
    private float mMaxTextSize = 10f;
    private float mMargin = 6;

    /**
     * Each constructor in the chain calls readAttributes, so it runs up to three times; each run
     * starts again from the dp defaults, so the result is the same.
     */
    public AutoSizeTextView(Context context) {
        this(context, null);
        readAttributes(context, null);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        readAttributes(context, attrs);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        mMinTextSize = DimenUtils.dpToPx(context, 8);
        mMaxTextSize = DimenUtils.dpToPx(context, 14);
        mMargin = DimenUtils.dpToPx(context, 6);
        if (attrs != null) {
            // Index i in the TypedArray refers to the i-th entry of this array: 0 sets the margin,
            // 1 the maximum, 2 the minimum.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{R.attr.onr, R.attr.xm6, R.attr.hp0});
            mMinTextSize = typedArray.getDimension(2, mMinTextSize);
            mMaxTextSize = typedArray.getDimension(1, mMaxTextSize);
            mMargin = typedArray.getDimension(0, mMargin);
            typedArray.recycle();
        }
    }

    /**
     * Sums the ceiling of each character's width, so the result can exceed the paint's own
     * measurement: widths 3.2 and 4.1 give 4 + 5 = 9.
     */
    public int measureText(Paint paint, String text) {
        int width = 0;
        if (text != null && text.length() > 0) {
            int len = text.length();
            float[] widths = new float[len];
            paint.getTextWidths(text, widths);
            for (int j = 0; j < len; j++) {
                width += (int) Math.ceil(widths[j]);
            }
        }
        return width;
    }

    public float getmMargin() {
        return mMargin;
    }

    public float getmMaxTextSize() {
        return mMaxTextSize;
    }

    public float getmMinTextSize() {
        return mMinTextSize;
    }

    @Override
    public void onDraw(Canvas canvas) {
        float tempTextSize = getTextSize();
        Paint paint = getPaint();
        float size = measureText(paint, getText().toString());
        // Treats the width as proportional to the text size. Example: size 20 px and width 300
        // with 150 available gives 15 px per unit, so the new size is 150 / 15 = 10.
        if (size > availableWidth) {
            float deltaPerPixel = size / tempTextSize;
            tempTextSize = availableWidth / deltaPerPixel;
        }
        // The minimum is applied before the maximum, so if min exceeds max the maximum wins.
        if (tempTextSize < mMinTextSize) {
            tempTextSize = mMinTextSize;
        }
        if (tempTextSize > mMaxTextSize) {
            tempTextSize = mMaxTextSize;
        }

        AppLog2.debug(strings.decode.StringDecoder.decodeString(new byte[]{}, 91), strings.decode.StringDecoder2.decodeString(new byte[]{}, 9) + tempTextSize);
        AppLog2.debug(strings.decode.StringDecoder2.decodeString(new byte[]{}, 140), strings.decode.StringDecoder2.decodeString(new byte[]{}, 61) + mMaxTextSize);

        // Changing the size here makes TextView request a new layout and redraw.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, tempTextSize);
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Spec size minus margin, truncated: 300 - 6.5 gives 293. A spec size of 0 makes this
        // negative, which pushes the size down to the minimum.
        availableWidth = (int) (width - mMargin);
    }

    public void setmMargin(float mMargin) {
        this.mMargin = mMargin;
    }

    public void setmMaxTextSize(float mMaxTextSize) {
        this.mMaxTextSize = mMaxTextSize;
    }

    public void setmMinTextSize(float mMinTextSize) {
        this.mMinTextSize = mMinTextSize;
    }

}

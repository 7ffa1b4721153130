/*
 * Stacks a text label over a full-size image inside a frame and clips the whole drawing to a
 * rectangle whose four corners can each be rounded. The image and text are fixed children created
 * in the constructor, and nearly all setters only forward styling to one child or the other. The
 * four radius fields are read in draw on every frame. The IView methods let a virtual-view engine
 * measure and lay out this frame by delegating to the normal View measure and layout calls.
 */
package com.vivo.mobilead.unified.base.anim;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.advv.vaf.virtualview.core.IView;
import com.vivo.advv.vaf.virtualview.view.image.NativeImageImp;
import com.vivo.mobilead.util.VOpenLog;

import java.io.File;

import strings.decode.StringDecoder;

public class RoundedTextImageView extends FrameLayout implements IView {
    /**
     * Corner radii in pixels, all zero by default. draw clips only when at least one is non-zero,
     * and a change takes effect on the next draw.
     */
    private int topLeftRadius;
    private int topRightRadius;
    private int bottomLeftRadius;
    private int bottomRightRadius;

    /**
     * Reused between draws, so clipping allocates no new path or rectangle each frame.
     */
    private Path clipPath;
    private RectF clipBounds;

    private TextView textView;
    private NativeImageImp imageView;

    public RoundedTextImageView(Context context) {
        super(context);

        topLeftRadius = 0;
        topRightRadius = 0;
        bottomLeftRadius = 0;
        bottomRightRadius = 0;

        clipPath = new Path();
        clipBounds = new RectF();

        // The image is added first and the text second, so the text draws over the image; both
        // fill the frame.
        imageView = new NativeImageImp(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(imageView, layoutParams);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        textView = new TextView(context);
        textView.setBackgroundColor(Color.TRANSPARENT);
        layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(textView, layoutParams);
        // A frame normally skips its own draw and only dispatches to its children, which would
        // bypass the clipping in draw below; turning this off makes draw run.
        setWillNotDraw(false);
    }

    /**
     * Forwards both sources to the image child, which does the decoding.
     */
    public void loadImage(byte[] data, File file) {
        imageView.decode2Src(data, file);
    }

    /**
     * Virtual-view measure and layout calls map onto this view's own measure and layout, so the
     * engine reads the sizes Android computed.
     */
    @Override
    public void comLayout(int left, int top, int right, int bottom) {
        layout(left, top, right, bottom);
    }

    @Override
    public int getComMeasuredWidth() {
        return this.getMeasuredWidth();
    }

    @Override
    public int getComMeasuredHeight() {
        return this.getMeasuredHeight();
    }

    @Override
    public void measureComponent(int widthMeasureSpec, int heightMeasureSpec) {
        measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onComLayout(boolean changed, int left, int top, int right, int bottom) {
        onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onComMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void draw(Canvas canvas) {

        try {
            if (topLeftRadius != 0 || topRightRadius != 0 || bottomLeftRadius != 0 || bottomRightRadius != 0) {
                // The clip covers the measured size from the view's own origin. For example, radii
                // 8, 8, 0, 0 on a 200x100 view round only the two top corners.
                clipBounds.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
                clipPath.reset();
                // Path radii go in x,y pairs per corner, clockwise from top-left: top-left,
                // top-right, bottom-right, bottom-left, with the same value for both axes.
                clipPath.addRoundRect(clipBounds,
                        new float[]{topLeftRadius, topLeftRadius, topRightRadius, topRightRadius, bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius},
                        Path.Direction.CCW);
                // The clip is applied inside a saved canvas state, so it bounds this view's own
                // background and every child drawn by super.draw.
                canvas.save();
                canvas.clipPath(clipPath);
                super.draw(canvas);
            } else {
                super.draw(canvas);
            }
        } catch (Exception e) {
            // Any drawing failure is caught and only logged with its message, so nothing is drawn
            // for this frame instead of the exception propagating. Appending the empty string
            // keeps a null message printable.
            VOpenLog.w(StringDecoder.decodeString(new byte[]{}, 108), e.getMessage()+"");
        }
    }

    public void setBorderBottomLeftRadius(int bottomLeftRadius) {
        this.bottomLeftRadius = bottomLeftRadius;
    }

    public void setBorderBottomRightRadius(int bottomRightRadius) {
        this.bottomRightRadius = bottomRightRadius;
    }

    public void setBorderTopLeftRadius(int topLeftRadius) {
        this.topLeftRadius = topLeftRadius;
    }

    public void setBorderTopRightRadius(int topRightRadius) {
        this.topRightRadius = topRightRadius;
    }

    /**
     * The setters from here on apply only to the text child; the image child is reached only
     * through setPicBg, setScaleType and loadImage.
     */
    public void setEllipsize(TextUtils.TruncateAt where) {
        textView.setEllipsize(where);
    }

    public void setGravity(int gravity) {
        textView.setGravity(gravity);
    }

    public void setLines(int lines) {
        textView.setLines(lines);
    }

    public void setMaxEms(int maxems) {
        textView.setMaxEms(maxems);
    }

    public void setMaxHeight(int maxHeight) {
        textView.setMaxHeight(maxHeight);
    }

    public void setMaxLines(int maxlines) {
        textView.setLines(maxlines);
    }

    public void setMaxWidth(int maxpixels) {
        textView.setMaxWidth(maxpixels);
    }

    public void setPaintFlags(int flags) {
        textView.setPaintFlags(flags);
    }

    public void setPicBg(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    public void setScaleType(ImageView.ScaleType type) {
        imageView.setScaleType(type);
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    /**
     * Sets only the text child's background, which starts transparent so the image shows through.
     */
    public void setTvBg(int color) {
        textView.setBackgroundColor(color);
    }

    public void setTextSize(int unit, float size) {
        textView.setTextSize(unit, size);
    }

    public void setTextStyle(Typeface tf, int style) {
        textView.setTypeface(tf, style);
    }

    public void setLineSpacing(float add, float mult) {
        textView.setLineSpacing(add, mult);
    }


}

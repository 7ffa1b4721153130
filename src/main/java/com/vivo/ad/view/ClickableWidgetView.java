/*
 * Shows ad images with rounded corners and passes clicks on with where they began. setImageData
 * first tries the platform's ImageDecoder (API 28 and up), whose animated drawables are started;
 * where that is missing or fails, it falls back to a still bitmap from the bytes or the file.
 * onDraw either clips to the rounded rectangle or, after setGifRoundWithOverlayColor, draws
 * normally and paints the outside of that rectangle in a solid colour. Each touch-down fills both
 * the click* and the touch* fields.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ImageDecoder;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickable;
import com.vivo.mobilead.unified.base.callback.ADWidgetItemClickListener;
import com.vivo.mobilead.util.ClickReporter;

import java.io.File;
import java.nio.ByteBuffer;

/**
 * A clickable ad image with rounded corners (radius in px): shows a bitmap or image data (a
 * GIF plays where the platform decodes animations), keeps where the last touch went down and
 * hands each click, with its {@link AdClickInfo}, to the widget click listener.
 */
public class ClickableWidgetView extends ImageView implements View.OnClickListener, ADWidgetClickable {

    protected int clickRawX;
    protected int clickRawY;
    protected int clickX;
    protected int clickY;
    /**
     * Always equal to the click* values; both sets are there for subclasses to read.
     */
    protected int touchRawX;
    protected int touchRawY;
    protected int touchX;
    protected int touchY;
    protected ADWidgetItemClickListener widgetClickListener;

    /**
     * Zero or below draws with no rounding, and the overlay colour is then ignored too.
     */
    private final float radius;
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    /**
     * Null until setGifRoundWithOverlayColor; once set, the overlay replaces clipping for good.
     */
    private Paint overlayPaint;

    public ClickableWidgetView(Context context, int radius) {
        super(context);
        this.radius = radius;
        setOnClickListener(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            clickRawX = touchRawX = (int) ev.getRawX();
            clickRawY = touchRawY = (int) ev.getRawY();
            clickX = touchX = (int) ev.getX();
            clickY = touchY = (int) ev.getY();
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

    /** Shows image data (bytes, else the file they were saved to); an animated GIF is started. */
    public void setImageData(byte[] data, File file) {
        // Bytes win over the file; the file is read only when the data is null.
        Drawable drawable = decodeAnimated(data, file);
        if (drawable != null) {
            setImageDrawable(drawable);
            // An animated drawable stays on its first frame until started.
            if (drawable instanceof Animatable) {
                ((Animatable) drawable).start();
            }
            return;
        }
        Bitmap bitmap = null;
        // With both inputs null, or data that does not decode, the bitmap is null and the image is
        // cleared.
        if (data != null) {
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        } else if (file != null) {
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        }
        setImageBitmap(bitmap);
    }

    private Drawable decodeAnimated(byte[] data, File file) {
        // ImageDecoder exists only from Android P (API 28); earlier devices go straight to the
        // bitmap path.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return null;
        }
        try {
            if (data != null) {
                return ImageDecoder.decodeDrawable(ImageDecoder.createSource(ByteBuffer.wrap(data)));
            }
            if (file != null) {
                return ImageDecoder.decodeDrawable(ImageDecoder.createSource(file));
            }
        } catch (Exception e) {
            // not decodable here: the bitmap path below tries
        }
        return null;
    }

    /** Rounds the corners by painting them in the given colour instead of clipping (for GIFs). */
    public void setGifRoundWithOverlayColor(int color) {
        overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        overlayPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (radius <= 0) {
            super.onDraw(canvas);
            return;
        }
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        // The same radius serves both the x and the y of every corner.
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        if (overlayPaint != null) {
            super.onDraw(canvas);
            // Inverse filling paints everything outside the rounded rectangle, so the corners take
            // the overlay colour; with a colour matching the background they look rounded without
            // clipping the image.
            clipPath.setFillType(Path.FillType.INVERSE_WINDING);
            canvas.drawPath(clipPath, overlayPaint);
            return;
        }
        // Saving and restoring keeps the clip from reaching later drawing on this canvas.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}

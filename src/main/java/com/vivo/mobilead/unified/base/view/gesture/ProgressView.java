/*
 * Reveals its content through a horizontal band that opens from the vertical centre to the full
 * height as progress goes from 0 to 1. startAnimation runs a 200 ms ValueAnimator to 1, and each
 * frame goes through setProgress, which stores the value and invalidates. draw then clips to the
 * band, paints the inset fill and the children, and draws the cap drawable along both band edges.
 * The inherited animatorListener is attached to each new animator and removed on cancel.
 */
package com.vivo.mobilead.unified.base.view.gesture;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.PathInterpolator;

import com.ex.mmmsj.vivo.R;
import com.vivo.mobilead.unified.base.annotation.FloatRange;
import com.vivo.mobilead.util.ImageUtils;

import strings.decode.StringDecoder;

public class ProgressView extends BaseAnimView {
    private final Rect clipRect = new Rect();
    private float progress = 0f;
    private ValueAnimator animator;
    private final Drawable topCap;
    private final Drawable fillDrawable;

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        topCap = ImageUtils.getDrawable(context, StringDecoder.decodeString(
                new byte[]{},
                82));
        fillDrawable = getResources().getDrawable(R.drawable.wsx);
        
        setBackgroundColor(0x00000000);
    }

    @Override
    public void startAnimation() {
        // Does nothing while a run is in progress or once the band is full; the new animator
        // starts from the current progress, so a run begun after cancelAnimation continues from
        // where it stopped.
        if (animator != null && animator.isStarted()) return;
        if (progress >= 1f) return;
        animator = ValueAnimator.ofFloat(progress, 1f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setProgress((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(animatorListener);
        Path path = new Path();
        path.cubicTo(0.0f, 0.0f, 0.50f, 0.78f, 1.00f, 1.00f );
        animator.setInterpolator(new PathInterpolator(path));
        animator.setDuration(200);
        animator.start();
    }

    @Override
    public void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            // The listener is removed only after cancel, so it still receives this run's cancel
            // and end callbacks.
            animator.removeListener(animatorListener);
            animator = null;
        }
    }

    @Override
    public void setAnimationEnable(boolean enable) {
        super.setAnimationEnable(enable);
        if (!enable) {
            // With animation off the band is shown fully open at once.
            setProgress(1f);
        }
    }

    @Override
    public void setAnimatorListener(Animator.AnimatorListener listener) {
        animatorListener = listener;
        if (animator != null) {
            animator.addListener(listener);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        int save = canvas.getSaveCount();
        int height = getHeight();
        int width = getWidth();
        // Worked example for a 300 x 400 view: top is 200, capHeight 18 and capOffset 182, so the
        // clip spans 182 to 218 at progress 0, 91 to 309 at 0.5, and 0 to 400 at 1.
        int top = height >> 1;
        int capHeight = (int) (width * .06f);
        float capOffset = top - capHeight;
        // the clipped band opens from the middle to the full height as progress goes from 0 to 1
        clipRect.top = (int) ((1.00f - progress) * capOffset);
        clipRect.bottom = (int) (top + capHeight + capOffset * progress);
        clipRect.left = 0;
        clipRect.right = width;
        canvas.clipRect(clipRect);
        drawBackground(canvas);
        // The fill is drawn before super.draw so the children appear over it, and both are limited
        // to the band.
        super.draw(canvas);
        // draw cap
        topCap.setBounds(clipRect.left, clipRect.top, clipRect.right, clipRect.top + capHeight);
        topCap.draw(canvas);
        topCap.setBounds(clipRect.left, clipRect.bottom - capHeight, clipRect.right, clipRect.bottom);
        topCap.draw(canvas);

        canvas.restoreToCount(save);
    }

    private void drawBackground(Canvas canvas) {
        // Insets the fill by 5 percent of the width on each side, e.g. 15 px for a 300 px wide
        // view.
        int width = (int) (getWidth() * .05);
        fillDrawable.setBounds(width, 0, getWidth() - width, getHeight());
        fillDrawable.draw(canvas);
    }

    public void setProgress(@FloatRange(from = 0f, to = 1f) float progress) {
        // No clamping is done here; values outside 0 to 1 move the band edges past the centre or
        // the view bounds.
        this.progress = progress;
        invalidate();
    }
}

/*
 * Shows two padded image panels and animates them in opposite directions. The scale constructor
 * builds both panels, each a bitmap scaled by that factor in a 268 x 479.3 dp box times the scale,
 * and addItem stacks a caller's view on the right panel. startAnimation runs two ObjectAnimators
 * of the same duration, the right from 0 to 5 and the left from 0 to -5, and only the right one
 * carries the listener. Disabling animation sets the duration to 0 and starts at once.
 */
package com.vivo.mobilead.unified.base.view.gesture;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ImageUtils;

import strings.decode.StringDecoder;

public class ShakeView extends BaseAnimView {

    private ObjectAnimator rightAnimator;
    private ObjectAnimator leftAnimator;
    private FrameLayout leftLayout;

    /**
     * Milliseconds for both animators; set to 0 when animation is disabled.
     */
    private int duration = 200;
    private float scale;
    private FrameLayout rightLayout;

    public ShakeView(Context context, float scale) {
        // scale must be assigned before buildLayout reads it; the two-argument constructor builds
        // no panels, leaving leftLayout and rightLayout null.
        this(context, null);
        this.scale = scale;
        buildLayout();
    }

    public ShakeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns a new bitmap resized by the factor on both axes with filtering, e.g. 100 x 200 at
     * scale 1.5 becomes 150 x 300.
     */
    private Bitmap scaleBitmap(Bitmap originBitmap, float scale) {
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(originBitmap, 0, 0, originBitmap.getWidth(), originBitmap.getHeight(), matrix, true);
    }

    private void buildLayout() {
        // Every size is a dp value multiplied by scale before conversion to pixels, so the panels
        // grow with the caller's factor.
        int padding = DensityUtils.dip2px(getContext(), 24f * scale);
        int width = DensityUtils.dip2px(getContext(), 268f * scale);
        int height = DensityUtils.dip2px(getContext(), 479.3f * scale);
        FrameLayout.LayoutParams leftItemLayoutParams = new FrameLayout.LayoutParams(width, height);

        leftLayout = new FrameLayout(getContext());
        Bitmap leftBitmap = ImageUtils.getBitmap(getContext(), StringDecoder.decodeString(
                new byte[]{},

                100));
        leftBitmap = scaleBitmap(leftBitmap, scale);
        ImageView leftImageView = new ImageView(getContext());
        leftImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        leftImageView.setImageBitmap(leftBitmap);

        leftLayout.addView(leftImageView);
        leftImageView.setLayoutParams(leftItemLayoutParams);
        leftLayout.setPadding(padding, padding, padding, padding);
        addView(leftLayout);

        Bitmap rightBitmap = ImageUtils.getBitmap(getContext(), StringDecoder.decodeString(
                new byte[]{},
                134));
        rightBitmap = scaleBitmap(rightBitmap, scale);
        FrameLayout.LayoutParams rightItemLayoutParams = new FrameLayout.LayoutParams(width, height);
        rightLayout = new FrameLayout(getContext());
        ImageView rightImageView = new ImageView(getContext());
        rightImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        rightImageView.setImageBitmap(rightBitmap);
        rightLayout.addView(rightImageView);
        rightImageView.setLayoutParams(rightItemLayoutParams);
        rightLayout.setPadding(padding, padding, padding, padding);
        addView(rightLayout);
    }

    @Override
    public void addItem(View childView) {
        // Ignored when no panels were built or the child is null; otherwise the child is wrapped
        // with 35.6 dp times scale of top and bottom padding and stacked above the right panel's
        // image.
        if (rightLayout != null && childView != null) {
            int padding = DensityUtils.dip2px(getContext(), 35.6f * scale);
            FrameLayout itemLayout = new FrameLayout(getContext());
            itemLayout.addView(childView);
            itemLayout.setPadding(0, padding, 0, padding);
            rightLayout.addView(itemLayout);
        }
    }

    @Override
    public void startAnimation() {
        // Skips a second start while running, and skips when there are no panels or the left
        // panel's rotation is already at either end value.
        if (null != rightAnimator && rightAnimator.isStarted()) return;
        if (null == leftLayout || leftLayout.getRotation() == 5f) return;
        if (leftLayout.getRotation() == -5f) return;
        rightLayout.setLayerType(View.LAYER_TYPE_HARDWARE, new Paint());
        rightAnimator = ObjectAnimator.ofFloat(rightLayout, StringDecoder.decodeString(
                new byte[]{},
                132),
                0f, 5f);
        rightAnimator.setDuration(duration);
        // Only the right animator reports to the listener; both animators use the same duration.
        rightAnimator.addListener(animatorListener);

        leftLayout.setLayerType(View.LAYER_TYPE_HARDWARE, new Paint());
        leftAnimator = ObjectAnimator.ofFloat(leftLayout, StringDecoder.decodeString(
                new byte[]{},
                36),
                0f, -5f);
        leftAnimator.setDuration(duration);

        rightAnimator.start();
        leftAnimator.start();
    }

    @Override
    public void cancelAnimation() {
        if (null != rightAnimator) {
            rightAnimator.cancel();
            // Removed after cancel, so the listener still gets this run's end callback.
            rightAnimator.removeListener(animatorListener);
        }

        if (null != leftAnimator) {
            leftAnimator.cancel();
        }
    }

    @Override
    public void setAnimationEnable(boolean enable) {
        super.setAnimationEnable(enable);
        if (!enable) {
            // A zero duration makes the start jump both panels to their end values.
            duration = 0;
            startAnimation();
        }
    }

    @Override
    public void setAnimatorListener(Animator.AnimatorListener listener) {
        // Only stored; it is attached when startAnimation builds the next right animator, not to
        // one already created.
        animatorListener = listener;
    }
}

package com.vivo.mobilead.unified.base.view.gesture;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Base of the splash card's entrance animations (shake, progress): holds the content and plays
 * the animation; animatorListener hears it end.
 */
public abstract class BaseAnimView extends FrameLayout {

    protected Animator.AnimatorListener animatorListener;

    public BaseAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addItem(View view) {
        addView(view);
    }

    public abstract void startAnimation();

    public abstract void cancelAnimation();

    /**
     * Enabled, the animation plays; disabled, the subclass shows its end state at once.
     */
    public void setAnimationEnable(boolean enable) {
        if (enable) {
            startAnimation();
        }
    }

    public abstract void setAnimatorListener(Animator.AnimatorListener listener);
}

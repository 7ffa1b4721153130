/*
 * A FrameLayout button whose one centred TextView fills it, drawn over a single GradientDrawable
 * with rounded corners.
 */
package com.ctabutton;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The call-to-action button of an ad: a rounded background holding one centred label.
 */
public class CtaButton extends FrameLayout {
    private final TextView textView;
    private final GradientDrawable background = new GradientDrawable();

    public CtaButton(Context context) {
        this(context, null);
    }

    public CtaButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        // The 20 dp radius becomes pixels through the screen density: at density 2.0 it is 40 px.
        background.setCornerRadius(getResources().getDisplayMetrics().density * 20);
        setBackground(background);
    }

    public TextView getTextView() {
        return textView;
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    public void setButtonBackgroundColor(int color) {
        // Changes only the fill of the same drawable, so the rounded corners stay.
        background.setColor(color);
    }
}

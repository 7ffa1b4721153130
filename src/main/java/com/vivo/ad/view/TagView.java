package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.mobilead.util.DensityUtils;

/**
 * The ad label chip: the advertiser's logo, the label text, the ad tag and, when the ad can be
 * disliked, a feedback indicator.
 */
public class TagView extends LinearLayout {

    private final ImageView iconView;
    private final TextView titleView;
    private final TextView descView;
    private final TextView indicatorView;
    private boolean showFeedback;

    public TagView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iconView.setVisibility(GONE);
        titleView = newText(context);
        descView = newText(context);
        indicatorView = newText(context);
        indicatorView.setVisibility(GONE);
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(titleView);
        addView(descView);
        addView(indicatorView);
        setStyle(10, Color.WHITE);
    }

    private static TextView newText(Context context) {
        TextView tv = new TextView(context);
        tv.setSingleLine();
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setIncludeFontPadding(false);
        tv.setVisibility(GONE);
        return tv;
    }

    /** Shows the logo (if any), the label and tag texts (those not empty) and the feedback indicator. */
    public void setData(Bitmap icon, String title, String description, boolean showFeedback) {
        iconView.setImageBitmap(icon);
        iconView.setVisibility(icon == null ? GONE : VISIBLE);
        setText(titleView, title);
        setText(descView, description);
        this.showFeedback = showFeedback;
        indicatorView.setVisibility(showFeedback ? VISIBLE : GONE);
    }

    public void show(Bitmap icon, String title, String description, boolean showFeedback) {
        setData(icon, title, description, showFeedback);
    }

    private static void setText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void clear() {
        setData(null, null, null, false);
    }

    /** Size of the logo in dp; a negative value keeps the image's own size on that side. */
    public void setSize(int width, int height) {
        LayoutParams lp = (LayoutParams) iconView.getLayoutParams();
        lp.width = width < 0 ? LayoutParams.WRAP_CONTENT : DensityUtils.dip2px(getContext(), width);
        lp.height = height < 0 ? LayoutParams.WRAP_CONTENT : DensityUtils.dip2px(getContext(), height);
        iconView.setAdjustViewBounds(width < 0 || height < 0);
        iconView.setLayoutParams(lp);
    }

    public void setBackgroundStyle(int color, float[] cornerRadii) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        if (cornerRadii != null) {
            drawable.setCornerRadii(cornerRadii);
        }
        setBackground(drawable);
    }

    public void setTagBackground(Drawable drawable) {
        setBackground(drawable);
    }

    /** The indicator shown after the texts while the ad can be disliked (e.g. open/closed arrow). */
    public void setFeedbackIndicator(String indicator) {
        indicatorView.setText(indicator);
        indicatorView.setVisibility(showFeedback ? VISIBLE : GONE);
    }

    /** Text size (dp) and colour of the chip's texts. */
    public void setStyle(int textSizeDp, int color) {
        for (TextView tv : new TextView[]{titleView, descView, indicatorView}) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizeDp);
            tv.setTextColor(color);
        }
    }

    public void setTextStyle(int textSizeDp, int color) {
        setStyle(textSizeDp, color);
    }

    public void setTextSizeAndColor(int textSizeDp, int color) {
        setStyle(textSizeDp, color);
    }
}

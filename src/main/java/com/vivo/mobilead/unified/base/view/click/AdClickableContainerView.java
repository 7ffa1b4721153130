/*
 * A clickable ad button that fills itself with a single centred TextView showing the ad's action
 * text. setText keeps the AdModel so that refresh can recompute the text later. The padding,
 * marquee, colour, size and typeface setters all act on that inner TextView. A click is handled
 * only while a widget click listener is set: it runs handleClick, then builds an AdClickInfo
 * marked with true and type 1, adds area and jump data from NativeManager, reports it, and
 * forwards it to the listener.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.ClickMode;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S2View;
import com.vivo.mobilead.unified.base.view.AdClickableLayout;
import com.vivo.mobilead.util.AdDataUtils;
import com.vivo.mobilead.util.ClickReporter;
import com.vivo.mobilead.util.DensityUtils;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class AdClickableContainerView extends AdClickableLayout implements S2View {

    private String nameKey = StringDecoder2.decodeString(new byte[]{30}, 47);
    private String labelKey = StringDecoder2.decodeString(new byte[]{-104}, 172);
    private String valueKey = StringDecoder.decodeString(new byte[]{}, 36);

    /**
     * The shorter constructors chain down to the three-argument one with null attributes and style
     * 0, so all setup happens there.
     */
    public AdClickableContainerView(Context context) {
        this(context, null);
    }

    public AdClickableContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * This is created once in the constructor and is the only child this class adds. Every
     * text-related setter below writes to it.
     */
    private final TextView textView;
    /**
     * This stays null until setText is called. While it is null, refresh does nothing.
     */
    private AdModel adModel;

    public AdClickableContainerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The TextView fills the whole container and is centred, single-line and end-ellipsized.
        // Long text is therefore cut with an ellipsis unless setupScroll later switches it to a
        // marquee.
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /** Shows the ad's action (open, install or view) as the button's text. */
    public void setText(AdModel adModel) {
        this.adModel = adModel;
        textView.setText(AdDataUtils.getActionText(getContext(), adModel));
    }

    /** Shows the action again for the ad last set, e.g. once its app has been installed. */
    public void refresh() {
        if (adModel != null) {
            setText(adModel);
        }
    }

    /** The button's inner margins: tighter beside a landscape video than below a portrait one. */
    public void setLandscape() {
        // The same padding goes on the left and right (h) and on the top and bottom (v): 16 and 6
        // dp here, against 24 and 10 dp in setPortrait.
        int h = DensityUtils.dip2px(getContext(), 16f);
        int v = DensityUtils.dip2px(getContext(), 6f);
        textView.setPadding(h, v, h, v);
    }

    public void setPortrait() {
        int h = DensityUtils.dip2px(getContext(), 24f);
        int v = DensityUtils.dip2px(getContext(), 10f);
        textView.setPadding(h, v, h, v);
    }

    /** A text too long for the button scrolls (marquee) instead of being cut. */
    public void setupScroll() {
        textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A repeat limit of -1 makes the marquee repeat indefinitely.
        textView.setMarqueeRepeatLimit(-1);
        textView.setHorizontallyScrolling(true);
        // A TextView marquee runs only while the view is selected, so this call is what starts the
        // scrolling.
        textView.setSelected(true);
    }

    /** Whether the scrolling text takes clicks itself; where not, they go to the button. */
    public void setScrollClcikEnable(boolean enable) {
        textView.setClickable(enable);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    public void setTextSize(int unit, float size) {
        textView.setTextSize(unit, size);
    }

    public void setTypeface(Typeface typeface) {
        textView.setTypeface(typeface);
    }

    /**
     * With no listener set, a click does nothing here: no handleClick, no record and no report.
     */
    @Override
    public void onClick(View v) {
        if (widgetClickListener != null) {
            handleClick(v);
            // This blank record is the fallback. If anything in the try block throws, even an
            // Error, the listener still gets called with either this record or the already built
            // one.
            AdClickInfo clickInfo = new AdClickInfo();

            try {
                // Unlike the other click widgets, this one passes true instead of false, sets type
                // 1 and sets both ratios to -1.0.
                clickInfo = AdClickInfo.create(clickRawX, clickRawY, clickX, clickY,
                        true, ClickMode.AdEventData.CLICK)
                        .setType(1)
                        .setRatioX(-1.0)
                        .setRatioY(-1.0)
                        .setArea(NativeManager.getInstance().getArea(v)).setHandlerJump(NativeManager.getInstance().handlerJump(v));
                ClickReporter.report(v, clickInfo);
            } catch (Throwable ignored) {
            }

            widgetClickListener.onClick(v, clickInfo);
        }
    }
}

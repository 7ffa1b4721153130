/*
 * All sizes are given in dp or sp and converted for the current display, so the card scales with
 * density. The caller fills in the texts and click handlers through the getters and sizes the card
 * with getDefaultLayoutParams.
 */
package com.vivo.sdkplugin.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

// The SDK dialogs' view, built in code: a title, a text and one row of buttons (the error style has one button).
public class DialogLayout extends LinearLayout {
    /**
     * Default shows both buttons; ErrorDialog hides the left one.
     */
    public enum Style {
        Default, ErrorDialog
    }

    private final TextView titleView;
    private final TextView contentView;
    private final TextView leftButton;
    private final TextView rightButton;

    public DialogLayout(Context context) {
        this(context, Style.Default);
    }

    public DialogLayout(Context context, Style style) {
        super(context);
        setOrientation(VERTICAL);
        // Adds 16 dp of padding on each side; on a display of density 2 that is 32 px.
        int pad = dp(16);
        setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(12));
        setBackground(bg);

        titleView = new TextView(context);
        // Title 17 sp and text 14 sp follow the user's font scale as well as the density.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        contentView = new TextView(context);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        contentView.setTextColor(Color.DKGRAY);
        LayoutParams contentParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentParams.topMargin = dp(12);
        addView(contentView, contentParams);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(HORIZONTAL);
        LayoutParams rowParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rowParams.topMargin = dp(16);
        addView(buttons, rowParams);
        leftButton = button(context);
        rightButton = button(context);
        // Width 0 with weight 1 splits the row's width evenly between the two buttons, each 40 dp
        // high.
        buttons.addView(leftButton, new LayoutParams(0, dp(40), 1f));
        buttons.addView(rightButton, new LayoutParams(0, dp(40), 1f));
        if (style == Style.ErrorDialog) {
            // GONE rather than INVISIBLE takes the left button out of the layout, so the right
            // button's weight gets the whole row width.
            leftButton.setVisibility(View.GONE);
        }
    }

    private TextView button(Context context) {
        TextView b = new TextView(context);
        b.setGravity(Gravity.CENTER);
        b.setTextColor(Color.rgb(0x41, 0x6f, 0xfc));
        b.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        return b;
    }

    /**
     * Converts dp to pixels by the display density and truncates toward zero, e.g. 16 dp at
     * density 2.625 is 42 px.
     */
    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    public TextView getTitleTextView() {
        return titleView;
    }

    public TextView getContentView() {
        return contentView;
    }

    public TextView getLeftButton() {
        return leftButton;
    }

    public TextView getRightButton() {
        return rightButton;
    }

    /**
     * The card is 300 dp wide and as tall as its content; on a density-3 display it is 900 px
     * wide.
     */
    public ViewGroup.LayoutParams getDefaultLayoutParams() {
        return new ViewGroup.LayoutParams(dp(300), ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}

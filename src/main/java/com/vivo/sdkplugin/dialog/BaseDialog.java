/*
 * A base Android dialog with a title, a body and two buttons, all taken from a DialogLayout. The
 * constructor builds the layout, then caches its views, then clears a background, and subclasses
 * fill in text and click handlers afterwards through the setters. The public clicked flag is
 * shared state that subclasses can use to ignore repeat clicks and that callers clear through
 * resetClicked.
 */
package com.vivo.sdkplugin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import strings.decode.StringDecoder;

public class BaseDialog extends Dialog {
    private TextView contentView;
    public Context hostContext;
    public DialogLayout contentLayout;
    public boolean clicked = false;
    private TextView leftButton;
    private TextView rightButton;
    private TextView titleView;

    public BaseDialog(Context context) {
        super(context);
        this.hostContext = context;
        setCanceledOnTouchOutside(false);
        // setupLayout must run before bindViews, because it stores contentLayout and bindViews
        // only reads views from it when it is non-null.
        setupLayout();
        bindViews();
        clearBackground();
    }

    private void bindViews() {
        // If an override of setupLayout leaves contentLayout null, all four view fields stay null;
        // the text setters then do nothing, while the button setters, which use their button
        // directly, need it set.
        if (contentLayout != null) {
            this.titleView = contentLayout.getTitleTextView();
            this.contentView = contentLayout.getContentView();
            this.leftButton = contentLayout.getLeftButton();
            this.rightButton = contentLayout.getRightButton();
        }
    }

    // Makes the view found by the looked-up resource id transparent; failures are ignored
    private void clearBackground() {
        try {
            findViewById(getContext().getResources().getIdentifier(StringDecoder.decodeString(new byte[]{}, 25), null, null)).setBackgroundColor(0);
        } catch (Exception e) {
        }
    }

    public void setContentText(String message) {
        if (this.contentView != null) {
            // The text is parsed as HTML, so markup in message is rendered rather than shown
            // literally.
            this.contentView.setText(Html.fromHtml(message));
        }
    }

    public TextView setLeftButton(String title) {
        this.leftButton.setText(title);
        return this.leftButton;
    }

    /**
     * Runs from the base constructor, before any subclass field is assigned, so overrides can rely
     * only on hostContext and must set contentLayout themselves.
     */
    public void setupLayout() {
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DialogLayout layout = new DialogLayout(this.hostContext);
        setContentView(layout, layout.getDefaultLayoutParams());
        this.contentLayout = layout;
    }

    public void resetClicked() {
        this.clicked = false;
    }

    public View getContentView() {
        return this.contentView;
    }

    public Context getHostActivity() {
        return this.hostContext;
    }

    public void setTitleText(String title) {
        if (this.titleView != null) {
            this.titleView.setText(Html.fromHtml(title));
        }
    }

    public TextView setRightButton(String title) {
        this.rightButton.setText(title);
        return this.rightButton;
    }
}

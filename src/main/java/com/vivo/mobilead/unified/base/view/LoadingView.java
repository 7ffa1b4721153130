/*
 * Shows a dialog that cannot be cancelled, with a spinner above a white line of text in a
 * transparent, centred window; show(String) updates the text and opens the dialog only if it is
 * closed, and hide() dismisses it.
 */
package com.vivo.mobilead.unified.base.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vivo.mobilead.util.DensityUtils;

/**
 * The loading notice of a reward ad: a spinner with a line of text over the screen, shown with
 * its text and taken away when loading ends.
 */
public class LoadingView extends Dialog {

    private final Context context;
    private final TextView textView;

    public LoadingView(Context context) {
        super(context);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back and outside taps cannot close it, so only hide() or dismiss() ends it.
        setCancelable(false);
        Window window = getWindow();
        if (window != null) {
            // The transparent window background leaves only the spinner and text visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.CENTER);
        }
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.addView(new ProgressBar(context));
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        textView.setPadding(0, DensityUtils.dp2px(context, 8f), 0, 0);
        root.addView(textView);
        setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Shows the notice with the text. */
    public void show(String text) {
        // The text is replaced even while the dialog is open, so repeated calls just change the
        // message.
        textView.setText(text);
        // It is not shown over an activity that is finishing, since adding a window there can
        // fail; a context that is not an Activity is not checked.
        if (!isShowing() && !(context instanceof Activity && ((Activity) context).isFinishing())) {
            show();
        }
    }

    /** Takes the notice away. */
    @Override
    public void hide() {
        // Calling this while the dialog is closed does nothing.
        if (isShowing()) {
            dismiss();
        }
    }
}

/*
 * Shows a TipDialog with a title, a message that supports link spans, and an OK button. Callers
 * chain the setters to attach listeners, then call showTip2. showTip2 finds the dialog's views by
 * ids resolved by name, shows the dialog and resizes its window. It then wires OK to run the
 * confirm listener before dismissing.
 */
package com.galdavik.views;

import android.content.Context;
import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;
import app.floatmenu.ResourceIds;

public class TipHelper {

    /**
     * This field is read when OK is clicked, not when showTip2 runs, so a listener set after
     * showing still runs.
     */
    private TipHelper.OnSweetClickListener mConfirmClickListener;

    private TipHelper.OnSweetClickListener mCancelClickListener;

    private Context context;

    public TipHelper(Context context) {
        this.context = context;
    }


    /**
     * Returns this so it can be chained with setConfirmClickListener.
     */
    public TipHelper setCancelClickListener(TipHelper.OnSweetClickListener listener) {
        mCancelClickListener = listener;
        return this;
    }

    public TipHelper setConfirmClickListener(TipHelper.OnSweetClickListener listener) {
        mConfirmClickListener = listener;
        return this;
    }

    public void showTip2(String title, String msg) {
        final TipDialog dialog = new TipDialog(context);
        // findViewById finds these views because TipDialog already set its content view in its
        // constructor.
        TextView mTitle = dialog.findViewById(ResourceIds.getId(context.getApplicationContext(), StringDecoder2.decodeString2(new byte[]{}, 189)));
        TextView mMsg = dialog.findViewById(ResourceIds.getId(context.getApplicationContext(), StringDecoder.decodeString(new byte[]{},223)));
        TextView mOk = dialog.findViewById(ResourceIds.getId(context.getApplicationContext(), StringDecoder2.decodeString2(new byte[]{}, 30)));

        dialog.show();

        mTitle.setText(title);
        // A transparent highlight keeps tapped link spans from being shaded, and
        // LinkMovementMethod lets those spans respond to taps.
        mMsg.setHighlightColor(Color.TRANSPARENT);
        mMsg.setMovementMethod(LinkMovementMethod.getInstance());
        mMsg.setText(msg);
        WindowManager windowManager = (WindowManager) context.getSystemService(StringDecoder.decodeString(new byte[]{},243));
        Display display = windowManager.getDefaultDisplay();
        // Dialog takes 80% of the screen width and sits slightly above center
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // On a 1080x1920 display this gives a width of 864 px and y of -288, shifting the window
        // 288 px up.
        lp.width = (int) (display.getWidth() * 0.8);
        lp.y = -(int) (display.getHeight() * 0.15);
        dialog.getWindow().setAttributes(lp);
        mOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check lets the tip be shown with no listener, and OK still closes it.
                if (mConfirmClickListener != null) {
                    mConfirmClickListener.onClick();
                }
                dialog.dismiss();
            }
        });
    }


    public void showTip(String title, String msg) {
    }

    public interface OnSweetClickListener {
        void onClick();
    }

}

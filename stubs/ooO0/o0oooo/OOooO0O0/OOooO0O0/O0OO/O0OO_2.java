package ooO0.o0oooo.OOooO0O0.OOooO0O0.O0OO;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import sdk.ad.video.view.widget.AdItem;

/**
 * Stand-in for the relocated (obfuscated) ad network's express ad view, which is its video widget
 * {@link AdItem}: a placeholder ("Ad", with a "Close" button). Rendering succeeds at once; being
 * attached is the ad's exposure, a tap on it the click, the close button the close, each told to the
 * loader's listener.
 */
public class O0OO_2 extends AdItem {
    private final oOoooo_2.OOooo0oo listener;

    O0OO_2(Context context, oOoooo_2.OOooo0oo listener) {
        super(context);
        this.listener = listener;
        TextView body = new TextView(context);
        body.setText("Ad");
        addView(body);
        TextView close = new TextView(context);
        close.setText("Close");
        addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.END));
        setOnClickListener(v -> listener.onADClicked(this));
        close.setOnClickListener(v -> listener.onADClosed(this));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        listener.onADExposure(this);
    }

    /** Sets the price (eCPM) the ad won at. */
    public void ooOoo(int ecpm) {
    }

    /** Renders the ad. */
    public void o0o0oo() {
        listener.onRenderSuccess(this);
    }
}

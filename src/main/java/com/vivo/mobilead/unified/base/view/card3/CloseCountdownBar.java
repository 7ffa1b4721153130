/*
 * Shows a horizontal bar made of a countdown label, a 1x12 dp divider and a close label, in that
 * order. The countdown label becomes visible whenever text is set. The close label and the divider
 * start hidden, and several methods show the divider only when the close label is already visible.
 * Taps on the close label are passed to whatever closeListener is stored at the moment of the tap,
 * so setCloseListener may be called before or after the bar is built.
 */
package com.vivo.mobilead.unified.base.view.card3;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.util.ColorUtils;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.IdUtils;

import strings.decode.OOooO0O0;
import strings.decode.OOooo0oo;

public class CloseCountdownBar extends LinearLayout {

    private TextView countdownText;
    private View divider;
    private TextView closeText;
    /**
     * Read each time the close label is tapped; while it is null, taps do nothing.
     */
    private View.OnClickListener closeListener;

    public CloseCountdownBar(Context context) {
        this(context, null);
    }

    /**
     * Static accessor that the close label's click handler uses to read the current listener.
     */
    public static View.OnClickListener getCloseListener(CloseCountdownBar bar) {
        return bar.closeListener;
    }

    /**
     * Delegates to setCountdownText with a fixed format string.
     */
    public void updateCountdown(int curTime, int reward) {
        setCountdownText(curTime, reward, OOooO0O0.OOooO0O0(new byte[]{}, 214));
    }

    public void showClose() {
        if (closeText != null && closeText.getVisibility() != VISIBLE)
            closeText.setVisibility(VISIBLE);
        // The divider is shown only when the countdown is already visible, so it never appears
        // next to a hidden countdown.
        if (countdownText != null && countdownText.getVisibility() == VISIBLE && divider != null
                && divider.getVisibility() != VISIBLE)
                divider.setVisibility(VISIBLE);
    }

    /**
     * Makes the countdown, the divider and the close label visible, whatever state they were in.
     */
    public void showAll() {
        if (countdownText != null && countdownText.getVisibility() != VISIBLE) {
            countdownText.setVisibility(VISIBLE);
        }
        if (divider != null && divider.getVisibility() != VISIBLE) {
            divider.setVisibility(VISIBLE);
        }
        if (closeText != null && closeText.getVisibility() != VISIBLE)
            closeText.setVisibility(VISIBLE);
    }

    public void setClose(int visibility) {
        // Acts only when the visibility actually changes; showing the label also turns clickable
        // and enabled back on, while hiding it leaves both flags unchanged.
        if (closeText != null && closeText.getVisibility() != visibility){
            closeText.setVisibility(visibility);
            if (visibility == VISIBLE) {
                closeText.setClickable(true);
                closeText.setEnabled(true);
            }
        }
    }

    public void setCloseEnable(boolean isEnable) {
        // Changes only clickability, not the enabled state; closeText is created in the
        // constructor, so it is non-null here.
        closeText.setClickable(isEnable);
    }

    public void setCloseListener(View.OnClickListener closeListener) {
        this.closeListener = closeListener;
    }

    public void setTextColor(String textColor) {
        // One parsed color is applied to all three children.
        int color = ColorUtils.parseColor(textColor);
        countdownText.setTextColor(color);
        closeText.setTextColor(color);
        divider.setBackgroundColor(color);
    }

    public CloseCountdownBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CloseCountdownBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        setOrientation(HORIZONTAL);
        // Color.parseColor throws IllegalArgumentException if the string cannot be parsed, and
        // that would happen during construction.
        setBackgroundColor(Color.parseColor(
                OOooO0O0.OOooO0O0(new byte[]{}, 152)));
        setGravity(Gravity.CENTER_VERTICAL);
        countdownText = new TextView(context);
        countdownText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        countdownText.setTextColor(Color.WHITE);
        countdownText.setIncludeFontPadding(false);
        divider = new View(context);
        LayoutParams dividerLayoutParams = new LayoutParams(
                DensityUtils.dip2px(context, 1),
                DensityUtils.dip2px(context, 12));
        // Puts 8 dp of space on each side of the 1 dp divider.
        dividerLayoutParams.leftMargin = DensityUtils.dip2px(context, 8);
        dividerLayoutParams.rightMargin = DensityUtils.dip2px(context, 8);
        divider.setBackgroundColor(Color.parseColor(
                OOooo0oo.OOooO0O0(new byte[]{}, 172)));
        // Hidden until a method shows both the countdown and the close label.
        divider.setVisibility(GONE);

        closeText = new TextView(context);
        closeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        closeText.setTextColor(Color.WHITE);
        closeText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is looked up again at click time instead of being captured, so
                // later calls to setCloseListener take effect.
                if (getCloseListener(CloseCountdownBar.this) != null) {
                    getCloseListener(CloseCountdownBar.this).onClick(view);
                }
            }
        });
        closeText.setId(IdUtils.generateId());

        closeText.setText(OOooo0oo.OOooO0O0(new byte[]{}, 178));
        closeText.setIncludeFontPadding(false);
        // Stays hidden until showClose, showAll, setClose, hideCountdown or setCountdown reveals
        // it.
        closeText.setVisibility(GONE);

        RelativeLayout.LayoutParams closeLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        closeLayoutParams.rightMargin = DensityUtils.dip2px(context,23);
        closeLayoutParams.topMargin = DensityUtils.dip2px(context,27);
        closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        // The add order sets the left-to-right order: countdown, then divider, then close.
        addView(countdownText);
        addView(divider, dividerLayoutParams);
        addView(closeText);
    }

    /**
     * Once the countdown has run out, this hides the countdown and the divider and leaves only the
     * close label visible.
     */
    public void hideCountdown() {
        if (countdownText != null && countdownText.getVisibility() != GONE)
            countdownText.setVisibility(GONE);
        if (divider != null && divider.getVisibility() != GONE)
            divider.setVisibility(GONE);
        if (closeText != null && closeText.getVisibility() != VISIBLE) {
            closeText.setVisibility(VISIBLE);
        }
    }

    public void setColors(String textColor, String dividerColor, String closeColor) {
        int tc = ColorUtils.parseColor(textColor);
        int dc = ColorUtils.parseColor(dividerColor);
        int cc = ColorUtils.parseColor(closeColor);
        countdownText.setTextColor(tc);
        divider.setBackgroundColor(dc);
        closeText.setTextColor(cc);
    }

    /**
     * The countdownText parameter is the format template and hides the field of the same name;
     * setText still writes to the field. Negative inputs are ignored. The remaining value is time
     * minus reward: time 30 and reward 5 format 25, while time 3 and reward 5 give -2, which
     * switches to hideCountdown.
     */
    public void setCountdownText(int time, int reward, String countdownText) {
        if (time < 0 || reward < 0) return;
        int curTime = time - reward;
        if (curTime < 0) {
            hideCountdown();
            return;
        }
        setText(String.format(countdownText, curTime));
        // The divider is added only when the close label is already showing.
        if (closeText.getVisibility() == VISIBLE && divider.getVisibility() != VISIBLE) {
            divider.setVisibility(VISIBLE);
        }
    }

    public void setText(String text) {
        // Null text is ignored; otherwise the countdown label and the bar itself are made visible
        // before the text is set.
        if (text == null)
            return;
        if (countdownText != null) {
            if (countdownText.getVisibility() != VISIBLE) {
                countdownText.setVisibility(VISIBLE);
            }
            countdownText.setText(text);
        }

        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }
    }

    public boolean isCloseVisible() {
        return closeText != null && closeText.getVisibility() == VISIBLE;
    }

    /**
     * Unlike setCountdownText, this prints the raw remainder even when it is negative (3 and 5
     * show "-2"), always shows the close label, and then shows the divider.
     */
    public void setCountdown(int time, int reward) {
        if (time < 0 || reward < 0) return;
        int curTime = time - reward;
        setText(String.valueOf(curTime));
        closeText.setVisibility(VISIBLE);
        if (closeText.getVisibility() == VISIBLE
                && divider.getVisibility() != VISIBLE) {
            divider.setVisibility(VISIBLE);
        }
    }
}

/*
 * Builds a fixed dialog view in the constructor: a rounded white vertical column 300dp wide
 * holding the title, the subclass's content layout and a row of two equal buttons. Each button
 * dismisses the dialog and then reports its event with no touch data. The content layout records
 * the raw down point on ACTION_DOWN; on ACTION_UP, unless lockContent has been called, sendEvent
 * dismisses and reports 503 with a DialogEventData. The listener must be set before the user acts,
 * since a click with no listener only dismisses. show does nothing while the owning activity is
 * finishing.
 */
package com.vivo.mobilead.unified.base.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ex.mmmsj.vivo.R;
import com.vivo.mobilead.model.ClickMode;
import com.vivo.mobilead.unified.base.view.dialog.event.DialogEventData;
import com.vivo.mobilead.unified.base.view.dialog.listener.DialogEventListener;
import com.vivo.mobilead.util.DensityUtils;

/**
 * Base of a reward ad's retain dialog, shown when the user closes the video before the reward:
 * a title, the subclass's content about the ad of type T, and two buttons, one to go on watching
 * (event 502) and one to give up (event 501). A click on the content is event 503 unless the
 * content is locked. The scene is where it is shown (1 the reward video, 2 the alternate scene).
 */
public class AdDialogBase<T> extends Dialog {

    /**
     * These codes are the first argument of onDialogEvent: the close and continue buttons pass 501
     * and 502, and the content passes 503.
     */
    public static final int EVENT_CLOSE = 501;
    public static final int EVENT_CONTINUE = 502;
    public static final int EVENT_CONTENT_CLICK = 503;

    protected final Context context;
    protected T adModel;
    /**
     * Defaults to the reward video scene; this class only stores it for subclasses.
     */
    protected int scene = 1;
    /**
     * Only lockContent sets this and nothing here clears it, so once locked the content stays
     * inert for the dialog's life.
     */
    protected boolean contentLocked;
    private DialogEventListener eventListener;
    private final TextView titleView;
    protected final LinearLayout contentLayout;
    /**
     * Raw screen coordinates of the last ACTION_DOWN on the content, reported by sendEvent as the
     * click's down point.
     */
    private float downX;
    private float downY;

    public AdDialogBase(Context context) {
        super(context);
        this.context = context;
        // Android requires window features before content is set, so this precedes setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back key and outside touches can't dismiss; only a button or a content click does.
        setCancelable(false);
        Window window = getWindow();
        if (window != null) {
            // A transparent window lets the root's rounded corners show instead of the default
            // dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.CENTER);
        }
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }

        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(DensityUtils.dp2px(context, 12f));
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackground(background);
        int padding = DensityUtils.dp2px(context, 16f);
        root.setPadding(padding, padding, padding, padding);

        titleView = new TextView(context);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        titleView.setGravity(Gravity.CENTER);
        root.addView(titleView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        contentLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downX = event.getRawX();
                    downY = event.getRawY();
                } else if (event.getAction() == MotionEvent.ACTION_UP && !contentLocked) {
                    // When locked, the up is ignored and the dialog stays open; any up after a
                    // down otherwise counts as a click.
                    sendEvent(EVENT_CONTENT_CLICK, v, event);
                }
                // Returning true on the down claims the gesture so the matching up reaches this
                // listener.
                return true;
            }
        });
        root.addView(contentLayout, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // Width 0 with weight 1 splits the row equally: 300dp minus 32dp of padding leaves 268dp,
        // so each button is 134dp, close on the left.
        buttons.addView(button(R.string.vivo_ad_retain_close, EVENT_CLOSE),
                new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(button(R.string.vivo_ad_retain_continue, EVENT_CONTINUE),
                new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The root is fixed at 300dp wide and wraps its height to the content.
        setContentView(root, new ViewGroup.LayoutParams(
                DensityUtils.dp2px(context, 300f), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private TextView button(int textId, final int event) {
        TextView button = new TextView(context);
        button.setText(textId);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        int padding = DensityUtils.dp2px(context, 12f);
        button.setPadding(padding, padding, padding, padding);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal happens first, so the listener always sees a closed dialog; button
                // events carry null data and DEFAULT mode.
                dismiss();
                if (eventListener != null) {
                    eventListener.onDialogEvent(event, null, ClickMode.AdEventData.DEFAULT);
                }
            }
        });
        return button;
    }

    /** Hands a click on the dialog's view, with its touch points and size, to the event listener. */
    protected void sendEvent(int event, View view, MotionEvent upEvent) {
        // Dismisses even when no listener is set.
        dismiss();
        if (eventListener != null) {
            Rect visible = new Rect();
            // The visible rect gives the on-screen size: a view 268px wide with 40px clipped off
            // yields width 268 and real width 228.
            view.getGlobalVisibleRect(visible);
            DialogEventData data = new DialogEventData(downX, downY, upEvent.getRawX(), upEvent.getRawY(),
                    view.getWidth(), view.getHeight(), visible.width(), visible.height(), null);
            eventListener.onDialogEvent(event, data, ClickMode.AdEventData.CLICK);
        }
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public void setAdModel(T adModel) {
        this.adModel = adModel;
    }

    public void setOnDialogEventListener(DialogEventListener eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /** The reward is earned already: a click on the content no longer counts. */
    public void lockContent() {
        contentLocked = true;
    }

    @Override
    public void show() {
        // Showing a dialog over a finishing activity can fail with a bad window token, so it is
        // skipped.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        super.show();
    }
}

/*
 * Click-reporting text view that builds an AdClickInfo from the inherited touch coordinates with
 * the click flag true. It adds NativeManager's handler-jump and area for the view, reports the
 * info, then notifies the widget listener.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.ad.view.AdTouchView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.ClickMode;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.unified.base.callback.ADWidgetItemClickListener;
import com.vivo.mobilead.util.ClickReporter;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class ClickAdTextView extends AdTouchView
    implements S9View {

    private String decoder = StringDecoder.decode(new byte[]{}, 70);
    private String decoder2 = StringDecoder2.decode(new byte[]{-110}, 166);
    private String decoder3 = StringDecoder.decode(new byte[]{}, 155);

    /**
     * Chains to the two-argument constructor with null attributes, which then adds a default style
     * of 0, so every constructor ends at the three-argument one.
     */
    public ClickAdTextView(Context context) {
        this(context, null);
    }

    public ClickAdTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The (Context, AttributeSet) form is the one LayoutInflater uses when inflating from XML.
     */
    public ClickAdTextView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onClick(View view) {
        // Starts as an empty info object so the listener still receives something if building
        // fails.
        AdClickInfo click = new AdClickInfo();
        // Only Exception is caught; an Error thrown here escapes onClick, and the listener is not
        // called.
        try {
            click = AdClickInfo
                            .create(touchRawX, touchRawY, touchX, touchY, true, ClickMode.AdEventData.CLICK)
                            .setHandlerJump(NativeManager.getInstance().handlerJump(view))
                            .setArea(NativeManager.getInstance().getArea(view));
            ClickReporter.report(view, click);
        } catch (Exception e){
            // ignored
        }
        ADWidgetItemClickListener listener = widgetClickListener;
        if(null != listener) {
            listener.onClick(view, click);
        }
    }
}

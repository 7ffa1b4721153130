package com.vivo.ad.dialog;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The dislike dialogs' content: a LinearLayout that grows with its list up to a maximum height.
 */
public class DislikeContainer extends LinearLayout {

    private final int maxHeight;

    public DislikeContainer(Context context, int maxHeight) {
        super(context);
        this.maxHeight = maxHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        if (mode == MeasureSpec.UNSPECIFIED || MeasureSpec.getSize(heightMeasureSpec) > maxHeight) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

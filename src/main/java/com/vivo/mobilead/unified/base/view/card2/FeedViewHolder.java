package com.vivo.mobilead.unified.base.view.card2;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.nativead.NativeAdBase;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

/** The express view of a Kuaishou feed ad: holds the network's own feed view. */
public class FeedViewHolder extends VivoNativeExpressView {

    public FeedViewHolder(Context context, View feedView, NativeAdBase nativeAd) {
        super(context, null, nativeAd);
        if (feedView != null) {
            addView(feedView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT));
        }
    }
}

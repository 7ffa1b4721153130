package com.vivo.mobilead.unified.base.view.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.vivo.mobilead.util.BlurUtils;
import com.vivo.mobilead.util.DensityUtils;

/**
 * Puts a card's blurred image, with the card's rounded corners, behind the card; where the blur
 * fails the card keeps the unblurred image.
 */
public class BlurBackgroundCallback implements BlurUtils.BlurCallback {

    private final NativeCardAdView view;
    private final Context context;
    private final Bitmap source;

    public BlurBackgroundCallback(NativeCardAdView view, Context context, Bitmap source) {
        this.view = view;
        this.context = context;
        this.source = source;
    }

    @Override
    public void onBlurred(Bitmap bitmap) {
        show(bitmap);
    }

    @Override
    public void onBlurFailed() {
        show(source);
    }

    private void show(Bitmap bitmap) {
        if (bitmap != null && NativeCardAdView.getAdItem(view) != null) {
            Bitmap rounded = NativeCardAdView.createRoundedBitmap(view, bitmap, DensityUtils.dip2px(context, 16.0F));
            view.setBackground(new BitmapDrawable(context.getResources(), rounded));
        }
    }
}

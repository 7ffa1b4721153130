package com.vivo.advv.vaf.virtualview.view.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

/** Stand-in for the ad SDK's relocated copy of Alibaba VirtualView (com.vivo.advv, served by no registry; a renderer is not rebuilt): an image element with its source address, shown by the renderer's image view. */
public class NativeImage extends NativeViewBase {
    protected String mSrc;

    public NativeImage(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        __mNative = new NativeImageImp(context.forViewConstruction());
    }

    public String getSrc() {
        return mSrc;
    }

    public void setBitmap(Bitmap bitmap) {
        ((NativeImageImp) __mNative).setImageBitmap(bitmap);
    }

    /** Shows {@code drawable}; {@code refresh} redraws the element at once. */
    public void setImageDrawable(Drawable drawable, boolean refresh) {
        ((NativeImageImp) __mNative).setImageDrawable(drawable);
        if (refresh) {
            __mNative.invalidate();
        }
    }
}

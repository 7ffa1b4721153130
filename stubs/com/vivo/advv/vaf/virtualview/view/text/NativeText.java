package com.vivo.advv.vaf.virtualview.view.text;

import android.widget.TextView;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

/** Stand-in for the ad SDK's relocated copy of Alibaba VirtualView (com.vivo.advv, served by no registry; a renderer is not rebuilt): a text element, shown by an Android TextView. */
public class NativeText extends NativeViewBase {
    protected String mText;

    public NativeText(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        __mNative = new TextView(context.forViewConstruction());
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
        ((TextView) __mNative).setText(text);
    }
}

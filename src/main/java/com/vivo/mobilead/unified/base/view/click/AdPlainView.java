/*
 * A SimpleAdView subtype that adds only the S8View interface and a constructor passing the context
 * straight to the base. It overrides nothing, so drawing and click handling stay with
 * SimpleAdView.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;

import com.vivo.ad.view.SimpleAdView;
import com.vivo.mobilead.nnative.viewcallback.S8View;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class AdPlainView extends SimpleAdView implements S8View {

    private String nameKey = StringDecoder2.decodeString(new byte[]{-68}, 141);
    private String labelKey = StringDecoder.decodeString(new byte[]{}, 69);
    private String valueKey = StringDecoder2.decodeString(new byte[]{101}, 80);

    public AdPlainView(Context context) {
        super(context);
    }
}

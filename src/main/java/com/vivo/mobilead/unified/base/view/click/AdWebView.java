/*
 * A CommonWebView subtype marked with S5View that adds no behaviour of its own. Its constructor
 * forwards the context and the canJumpApp flag unchanged, so the base decides what that flag
 * permits.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;

import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.nnative.viewcallback.S5View;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class AdWebView extends CommonWebView implements S5View {

    public AdWebView(Context context, boolean canJumpApp) {
        super(context, canJumpApp);
    }

    private String nameKey = StringDecoder.decodeString(new byte[]{}, 52);
    private String valueKey = StringDecoder.decodeString(new byte[]{}, 243);
    private String flagKey = StringDecoder2.decodeString(new byte[]{55}, 2);

}

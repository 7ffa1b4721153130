/*
 * A FrameLayout subclass that adds only the S14View interface and a context-only constructor.
 * Because it has no (Context, AttributeSet) constructor, it cannot be inflated from an XML layout.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.widget.FrameLayout;

import com.vivo.mobilead.nnative.viewcallback.S14View;
import com.vivo.mobilead.unified.base.annotation.NonNull;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class AdFrameView extends FrameLayout implements S14View {
    public AdFrameView(@NonNull Context context) {
        super(context);
    }

    private String nameKey = StringDecoder.decodeString(new byte[]{}, 188);
    private String valueKey = StringDecoder2.decodeString(new byte[]{-46}, 225);
    private String labelKey = StringDecoder.decodeString(new byte[]{}, 136);

}

/*
 * Adds the S1View interface to AdPlainView and changes no behaviour: the one constructor passes
 * straight to the parent.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;

import com.vivo.mobilead.unified.base.view.click.AdPlainView;
import com.vivo.mobilead.nnative.viewcallback.S1View;

import strings.decode.StringDecoder;

public class AdPlainView2 extends AdPlainView
    implements S1View {

    private String decoder = StringDecoder.decode(new byte[]{}, 197);
    private String decoder2 = StringDecoder.decode(new byte[]{}, 88);
    private String decoder3 = StringDecoder.decode(new byte[]{}, 253);

    /**
     * Only a Context constructor exists, so LayoutInflater cannot create this view from XML.
     */
    public AdPlainView2(Context context) {
        super(context);
    }

}

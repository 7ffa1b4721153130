/*
 * Builds a dialog whose theme and layout are looked up by name at runtime through ResourceIds, and
 * which cannot be cancelled by the user.
 */
package com.galdavik.views;

import android.app.Dialog;
import android.content.Context;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;
import app.floatmenu.ResourceIds;

public class TipDialog extends Dialog {

    public TipDialog(Context context) {
        super(context);
        int themeId = ResourceIds.getStyleId(getContext(), StringDecoder.decodeString(new byte[]{}, 15));
        // The theme is set before setContentView because inflation reads theme attributes at that
        // point.
        getContext().setTheme(themeId);
        final int layoutId = ResourceIds.getLayoutId(getContext(), StringDecoder2.decodeString2(new byte[]{}, 99));
        setContentView(layoutId);
        // With both flags off, back presses and outside touches do not close it, so only dismiss
        // does.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

}

package com.vivo.mobilead.nnative;

import android.view.View;

import com.vivo.mobilead.nnative.viewcallback.S14View;
import com.vivo.mobilead.nnative.viewcallback.S15View;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.nnative.viewcallback.S2View;
import com.vivo.mobilead.nnative.viewcallback.S3View;
import com.vivo.mobilead.nnative.viewcallback.S5View;
import com.vivo.mobilead.nnative.viewcallback.S6View;
import com.vivo.mobilead.nnative.viewcallback.S7View;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.nnative.viewcallback.S9View;

/**
 * Tells the click handling which area of an ad a view is: each ad view carries one of the
 * viewcallback markers S1View..S15View, whose number is the area. A click on a marked view is
 * handled by the SDK (it may jump to the landing page, app or store); an unmarked view is not.
 */
public class NativeManager {

    private static final NativeManager INSTANCE = new NativeManager();

    public static NativeManager getInstance() {
        return INSTANCE;
    }

    public boolean handlerJump(View view) {
        return getArea(view) > 0;
    }

    public int getArea(View view) {
        if (view instanceof S1View) {
            return 1;
        }
        if (view instanceof S2View) {
            return 2;
        }
        if (view instanceof S3View) {
            return 3;
        }
        if (view instanceof S5View) {
            return 5;
        }
        if (view instanceof S6View) {
            return 6;
        }
        if (view instanceof S7View) {
            return 7;
        }
        if (view instanceof S8View) {
            return 8;
        }
        if (view instanceof S9View) {
            return 9;
        }
        if (view instanceof S14View) {
            return 14;
        }
        if (view instanceof S15View) {
            return 15;
        }
        return 0;
    }
}

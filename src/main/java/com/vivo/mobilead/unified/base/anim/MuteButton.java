package com.vivo.mobilead.unified.base.anim;

import android.graphics.Bitmap;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

/**
 * The mute switch of a reward video template: shown by the ad's own mute button image, with the
 * template's two image addresses (sound on, sound off) and the two images its owner sets.
 */
public class MuteButton extends NativeViewBase {
    protected String unmuteImage;
    protected String muteImage;
    private Bitmap[] images;

    public MuteButton(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        __mNative = new com.vivo.ad.endingcard.MuteButton(context.forViewConstruction());
    }

    public String getUnmuteImage() {
        return unmuteImage;
    }

    public String getMuteImage() {
        return muteImage;
    }

    /** The sound-on image first, then the muted one. */
    public void setImages(Bitmap[] images) {
        this.images = images;
    }

    public void showMuted() {
        show(1);
    }

    public void showUnmuted() {
        show(0);
    }

    private void show(int index) {
        if (images != null && images.length > index) {
            ((com.vivo.ad.endingcard.MuteButton) __mNative).setImageBitmap(images[index]);
        }
    }
}

package com.vivo.advv.vaf.virtualview.view.image;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;

/** Stand-in for the ad SDK's relocated copy of Alibaba VirtualView (com.vivo.advv, served by no registry; a renderer is not rebuilt): the renderer's image view; shows an image from its bytes (or its file when no bytes are given). */
public class NativeImageImp extends ImageView {

    public NativeImageImp(Context context) {
        super(context);
    }

    public void decode2Src(byte[] data, File file) {
        if (data != null && data.length > 0) {
            setImageBitmap(BitmapFactory.decodeByteArray(data, 0, data.length));
        } else if (file != null) {
            setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
        }
    }
}

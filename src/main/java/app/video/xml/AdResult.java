package app.video.xml;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The frame that holds a scene's video view; it can show a cover image under the video.
 */
public class AdResult extends FrameLayout {
    public ImageView cover;

    public AdResult(Context context) {
        super(context);
    }

    /** Shows the image at the path as the cover; an unreadable file shows none. */
    public void splashVisible(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return;
        }
        if (cover == null) {
            cover = new ImageView(getContext());
            cover.setScaleType(ImageView.ScaleType.FIT_XY);
            addView(cover, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        cover.setImageBitmap(bitmap);
    }
}

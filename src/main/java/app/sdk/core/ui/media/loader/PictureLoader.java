package app.sdk.core.ui.media.loader;

import android.graphics.Bitmap;
import android.widget.ImageView;

import app.imagecache.ImageCache;
import app.singleton.SingletonFactory;

/**
 * Shows pictures on image views: the picture named by a tag is fetched, relative to a base address, through the
 * app's image cache and set on the view when it arrives.
 */
public class PictureLoader {
    private static final PictureLoader INSTANCE = new PictureLoader();

    public static PictureLoader getInstance() {
        return INSTANCE;
    }

    /**
     * Loads {@code baseUrl + tag} (the tag alone without a base) into the view; the callback, when given, hears the
     * result too.
     */
    public void display(String tag, final ImageView imageView, final ImageCache.Callback2 callback, String baseUrl) {
        String url = baseUrl == null ? tag : baseUrl + tag;
        SingletonFactory.getInstance(ImageCache.class).loadImage(imageView.getContext(), url, new ImageCache.Callback2() {
            @Override
            public void onError(String url, String errorMsg) {
                if (callback != null) {
                    callback.onError(url, errorMsg);
                }
            }

            @Override
            public void onSuccess(String url, Bitmap bitmap) {
                imageView.setImageBitmap(bitmap);
                if (callback != null) {
                    callback.onSuccess(url, bitmap);
                }
            }
        });
    }
}

/*
 * Chooses an image tag from a style code and a variant, then passes it with the target view to the
 * shared picture loader's display call, together with a value looked up in PrefsStore. Also
 * converts fixed dp icon sizes to pixels using the runtime context.
 */
package app.image.decode;

import android.widget.ImageView;
import app.sdk.core.ui.media.loader.PictureLoader;
import app.core.ads.client.base.runtime.AdRuntime;
import com.vivo.mobilead.util.DensityUtils;
import strings.decode.StringDecoder;

/**
 * Sets tagged images on image views and provides icon sizes.
 */
public class ImageLoadHelper {

    /**
     * Style codes choose which tag array applyImageStyle reads from; any other code leaves the tag
     * null.
     */
    private static final int STYLE_FALLBACK = 0;
    private static final int STYLE_PLACEHOLDER = 1;
    private static final int STYLE_ERROR = 2;
    private static final int STYLE_LOADING = 3;

    public static final String[] fallbackTags = {};

    public static final String[] placeholderTags = {};

    public static final String[] errorTags = {};

    public static final String[] loadingTags = {};

    /**
     * Uses the fallback style with isFeature false, so the index is 1 for avatars and 0 otherwise.
     */
    public static void applyFallback(ImageView imageView, boolean isAvatar) {
        applyImageStyle(imageView, STYLE_FALLBACK, false, isAvatar);
    }

    public static int getAvatarSize() {
        // Converts 44 dp to pixels, so the result grows with screen density.
        return DensityUtils.dp2px(AdRuntime.getInstance().getContext(), 44);
    }

    public static int getThumbnailSize() {
        return DensityUtils.dp2px(AdRuntime.getInstance().getContext(), 16);
    }

    public static void applyImageStyle(ImageView imageView, int styleType, boolean isFeature, boolean isAvatar) {
        // A null view returns before the loader is called.
        if (imageView == null) return;

        // Variant within the style's tag array: feature, avatar or plain
        int index;
        // isFeature is checked first, so passing both flags true still picks index 2.
        if (isFeature) {
            index = 2;
        } else if (isAvatar) {
            index = 1;
        } else {
            index = 0;
        }

        String tag;
        switch (styleType) {
            case STYLE_FALLBACK:
                tag = fallbackTags[index];
                break;
            case STYLE_PLACEHOLDER:
                tag = placeholderTags[index];
                break;
            case STYLE_ERROR:
                tag = errorTags[index];
                break;
            case STYLE_LOADING:
                tag = loadingTags[index];
                break;
            default:
                tag = null;
                break;
        }

        // The tag is null when the style code is unknown.
        PictureLoader.getInstance()
                .display(tag, imageView, null, PrefsStore.get(StringDecoder.decode(new byte[]{}, 232)));
    }
}

package sdk.ad.video.view.widget;

import android.content.Context;
import android.widget.FrameLayout;

/** Stand-in for the video SDK's ad video widget: an empty view that plays nothing (its listener never hears). */
public class AdItem extends FrameLayout {
    private VideoListener videoListener;

    public AdItem(Context context) {
        super(context);
    }

    public void setVideoListener(VideoListener listener) {
        this.videoListener = listener;
    }

    /** Nothing to preload: there is no video. */
    public void preload() {
    }

    public void destroy() {
        videoListener = null;
        removeAllViews();
    }
}

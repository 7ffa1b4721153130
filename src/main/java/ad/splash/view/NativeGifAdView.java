/*
 * Builds a wide strip-style native ad with an animated background drawable. initViews inflates the
 * layout, registers ids, fixes the media container ratio, loads the background through Glide, adds
 * logo views and wires the close button. isAdReady sizes everything from the ad style: a base
 * height w and a width of 6w for this view and the gif image. It also widens a container found
 * through AdRouter when that container is narrower, recording its old width. close puts that width
 * back before the base close, so restoration depends on isAdReady having run first.
 */
package ad.splash.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.ex.mmmsj.vivo.R;
import com.ui.aspect.AspectFrameLayout;

import app.ad.nativebridge.api.AdRouter;
import ad.sdk.core.banner.NativeAdBinder;
import ad.sdk.core.banner.NativeAdData;
import ad.banner.view.BaseNativeAdView;
import dispatch.DimenUtils;
import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class NativeGifAdView extends BaseNativeAdView {
    public View rootView;
    public AspectFrameLayout mediaContainer;
    public ImageView closeView;
    public ImageView gifImage;
    /**
     * Zero means nothing to restore; set only when isAdReady widened the container.
     */
    public int originalWidth;

    public NativeGifAdView(@NonNull Context context, NativeAdData nativeAd) {
        super(context, nativeAd);
    }

    @Override
    public String getAdType() {
        return StringDecoder.decodeString(new byte[]{}, 114);
    }

    @Override
    public void initViews() {
        // Inflated without a parent and added with default params; isAdReady later sets this
        // view's own params.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.izz, null);
        addView(rootView);
        mediaContainer = (AspectFrameLayout) rootView.findViewById(R.id.ol4);
        closeView = (ImageView) rootView.findViewById(R.id.close_view);
        LinearLayout adLogoContainer = (LinearLayout) rootView.findViewById(R.id.skt);
        gifImage = (ImageView) rootView.findViewById(R.id.wy0);

        NativeAdBinder.Builder builder = new NativeAdBinder.Builder(rootView);
        builder.setRatingId(R.id.ol4);
        builder.setDescId(R.id.skt);
        adHolder = builder;
        // The media container is held to an aspect ratio of 1.6.
        mediaContainer.setAspectRatio(1.6F);
        mediaContainer.setAspectMode(0);
        Glide.with(getContext()).load(R.drawable.native_msg_gif_bg).into(gifImage);
        addAdLogoViews(adLogoContainer);
        childViews.add(rootView);
        childViews.add(mediaContainer);
        // The close button calls this view's close, which also restores the container width.
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    @Override
    public void applyBitmap(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        // Wrap width with full height lets FIT_CENTER scale the bitmap to the container's height.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mediaContainer.addView(imageView, params);
    }

    @Override
    public boolean isAdReady() {
        int adStyle = adManager.getAdStyle();
        int width;
        ViewGroup.LayoutParams params;
        FrameLayout.LayoutParams mediaParams;
        final int defaultWidth = DimenUtils.dpToPx(getContext(), 50.0F);
        params = closeView.getLayoutParams();
        // Style 7 uses an 80dp base with a close button a quarter as tall, style 8 a 100dp base
        // with one a fifth as tall, and any other style 50dp with the button untouched; if 80dp
        // maps to 160 px, the ad is 960x160 and the button 40 px tall.
        if (adStyle == 7) {
            width = DimenUtils.dpToPx(getContext(), 80.0F);
            params.height = width / 4;
            closeView.setLayoutParams(params);
        } else if (adStyle == 8) {
            width = DimenUtils.dpToPx(getContext(), 100.0F);
            params.height = width / 5;
            closeView.setLayoutParams(params);
        } else {
            width = defaultWidth;
        }
        // This view's params are replaced by 6w by w, centered horizontally.
        mediaParams = new FrameLayout.LayoutParams(width * 6, width);
        mediaParams.gravity = Gravity.CENTER_HORIZONTAL;
        this.setLayoutParams(mediaParams);
        ViewGroup.LayoutParams gifParams = gifImage.getLayoutParams();
        gifParams.width = width * 6;
        gifParams.height = width;
        gifImage.setLayoutParams(gifParams);

        // Widen the container when it is narrower than the ad; close() restores the old width
        ViewGroup view = AdRouter.getInstance().findView(StringDecoder2.decodeString(new byte[]{}, 78));
        // A missing view leaves the container width alone.
        if (view != null) {
            ViewGroup.LayoutParams rootParams = view.getLayoutParams();
            int rootWidth = rootParams.width;
            // Layout constants such as MATCH_PARENT (-1) compare below 6w, so they are also
            // replaced, and -1 is recorded; a recorded width of 0 is never restored by close.
            if (width * 6 > rootWidth) {
                originalWidth = rootWidth;
                rootParams.width = width * 6;
                view.setLayoutParams(rootParams);
            }
        }
        return true;
    }

    @Override
    public void addContentView(View view) {
        mediaContainer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void close() {
        ViewGroup view = AdRouter.getInstance().findView(StringDecoder.decodeString(new byte[]{}, 98));
        // The width is restored before super.close runs.
        if (view != null && originalWidth != 0) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.width = originalWidth;
            view.setLayoutParams(layoutParams);
        }
        super.close();
    }
}

/*
 * Builds a card-style native ad from a NativeAdData. initViews inflates a root layout holding a
 * media container and logo, plus a separate content layout with title, description and button
 * texts. It registers their ids on a NativeAdBinder builder and adds the text views to childViews.
 * applyBitmap then fills the media container: a copy of the bitmap becomes a cropped background
 * under an overlay drawable, and the original bitmap is centered on top. When setupBackground gets
 * no bitmap it loads the first image url instead, and close recycles whichever background bitmap
 * the view holds.
 */
package ad.splash.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.ex.mmmsj.vivo.R;
import com.ui.aspect.AspectFrameLayout;

import ad.nativebridge.AdController;
import ad.sdk.core.banner.NativeAdBinder;
import ad.sdk.core.banner.NativeAdData;
import ad.banner.view.BaseNativeAdView;
import app.imagecache.ImageCache;
import app.util.AppLog2;
import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class NativeCardAdView extends BaseNativeAdView {
    private static final String TAG = NativeCardAdView.class.getSimpleName();
    private View rootView;
    private AspectFrameLayout mediaContainer;
    private ImageView logoView;
    private ImageView iconView;
    private RelativeLayout contentLayout;
    /**
     * Owned by this view: set in applyBitmap to a mutable RGB_565 copy, or replaced by the loaded
     * image in the setupBackground callback; recycled and cleared in close.
     */
    private Bitmap backgroundBitmap;
    private OnClickListener clickListener;

    public NativeCardAdView(@NonNull Context context, NativeAdData nativeAd) {
        super(context, nativeAd);
    }

    /**
     * Static accessors let the anonymous load callback read and write this instance's state;
     * getAdData and getAdDataCopy both return the same adManager.
     */
    public static Bitmap getBackgroundBitmap(NativeCardAdView view) {
        return view.backgroundBitmap;
    }

    public static AdController getAdData(NativeCardAdView view) {
        return view.adManager;
    }

    public static String getTagName() {
        return TAG;
    }

    public static AdController getAdDataCopy(NativeCardAdView view) {
        return view.adManager;
    }

    /**
     * Returns its argument so a caller can store and use the bitmap in one expression.
     */
    public static Bitmap setBackgroundBitmap(NativeCardAdView view, Bitmap bitmap) {
        view.backgroundBitmap = bitmap;
        return bitmap;
    }

    @Override
    public String getAdType() {
        return StringDecoder2.decodeString(new byte[]{}, 87);
    }

    @Override
    public void initViews() {
        // Inflated without a parent, so its layout comes only from the params passed to addView at
        // the end.
        rootView = View.inflate(getContext(), R.layout.g1c, null);
        NativeAdBinder.Builder builder = new NativeAdBinder.Builder(rootView);
        // The rating id is the media container's id, and it is set again on the builder further
        // down.
        builder.setRatingId(R.id.kr5);
        adHolder = builder;
        mediaContainer = (AspectFrameLayout) rootView.findViewById(R.id.kr5);
        logoView = (ImageView) rootView.findViewById(R.id.ad_logo);

        // The content layout is inflated on its own and never added to this view; it is reachable
        // only through getContentLayout, so whoever uses it must attach it.
        contentLayout = (RelativeLayout) View.inflate(getContext(), R.layout.w9u, null);
        TextView tittleView = (TextView) contentLayout.findViewById(R.id.tv_tittle);
        iconView = (ImageView) contentLayout.findViewById(R.id.t1o);
        // Ids are registered as written: tv_desc goes in as the call-to-action id and tv_btn as
        // the body id.
        adHolder.setTitleId(R.id.tv_tittle);
        TextView descView = (TextView) contentLayout.findViewById(R.id.tv_desc);
        adHolder.setCallToActionId(R.id.tv_desc);
        TextView btnView = contentLayout.findViewById(R.id.tv_btn);
        adHolder.setBodyId(R.id.tv_btn);
        adHolder.setRatingId(R.id.kr5);

        tittleView.setText(nativeAd.getTitle());
        descView.setText(nativeAd.getDesc());
        btnView.setText(nativeAd.getButtonText());
        childViews.add(tittleView);
        childViews.add(descView);
        childViews.add(btnView);
        // Without an ad logo the logo view keeps whatever the layout gives it.
        if (nativeAd.getAdLogo() != null) {
            logoView.setImageBitmap(nativeAd.getAdLogo());
        }

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        addView(rootView, params);
    }

    @Override
    public void applyBitmap(Bitmap bitmap) {
        // The foreground image shows the whole bitmap with FIT_CENTER, above the cropped
        // background.
        ImageView originView = new ImageView(getContext());
        originView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        originView.setImageBitmap(bitmap);
        originView.setId(R.id.dsj);
        // The same bitmap also fills the icon; addContentView may later replace it via Glide when
        // an icon url exists.
        iconView.setImageBitmap(bitmap);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageParams.gravity = Gravity.CENTER;
        // Images under 150 px on either side keep their own pixel size instead of being stretched,
        // e.g. 120x300 gives 120x300 centered, while 400x300 fills the container.
        if (width < 150.0F || height < 150.0F) {
            imageParams.width = width;
            imageParams.height = height;
        }
        //创建背景
        backgroundBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        // Order matters: FrameLayout draws later children on top, so the background and overlay go
        // in before the foreground image.
        setupBackground(mediaContainer, backgroundBitmap);
        mediaContainer.addView(originView, imageParams);
    }

    /**
     * Picks one of three backgrounds: a cropped bitmap under an overlay, an image loaded from the
     * first url under an overlay, or a solid color when there is no url; the final log runs in
     * every case.
     */
    private void setupBackground(AspectFrameLayout container, Bitmap bitmap) {
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            //先展示放大的图
            ImageView imageView = buildImageView(getContext(), bitmap);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Added first so it sits at the bottom of the container.
            container.addView(imageView, params);//加在最底层
            //图层
            ImageView topView = new ImageView(getContext());
            topView.setScaleType(ImageView.ScaleType.FIT_XY);
            // The overlay drawable is stretched with FIT_XY over the whole container above the
            // background.
            topView.setImageResource(R.drawable.f_2);
            FrameLayout.LayoutParams topParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            container.addView(topView, topParams);
        } else {
            //Image url
            String url = getFirstImageUrl();
            if (!TextUtils.isEmpty(url)) {
                // The image view starts empty and is added before the load, so a late result keeps
                // its place in the layering.
                ImageView imageView = buildImageView(getContext(), null);
                int width = ViewGroup.LayoutParams.MATCH_PARENT;
                int height = ViewGroup.LayoutParams.MATCH_PARENT;
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
                params.gravity = Gravity.CENTER;
                container.addView(imageView, params);//加在最底层
                // 图层
                ImageView topView = new ImageView(getContext());
                topView.setScaleType(ImageView.ScaleType.FIT_XY);
                topView.setImageResource(R.drawable.f_2);
                FrameLayout.LayoutParams topParams = new FrameLayout.LayoutParams(width, height);
                container.addView(topView, topParams);
                // The callback may arrive after the ad is gone; both branches return early without
                // touching views when adManager is null.
                loadImage(url, new ImageCache.Callback2() {
                    @Override
                    public void onError(String url, String errorMsg) {
                        if (getAdDataCopy(NativeCardAdView.this) == null) {
                            AppLog2.logDebug(StringDecoder.decodeString(new byte[]{}, 212), StringDecoder.decodeString(new byte[]{}, 2));
                            return;
                        }
                        AppLog2.logInfo(TAG, StringDecoder.decodeString(new byte[]{}, 195) + errorMsg);
                        // On a load error the container gets a solid background color behind the
                        // layers.
                        container.setBackgroundColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 71)));
                    }

                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        if (getAdData(NativeCardAdView.this) == null) {
                            AppLog2.logDebug(StringDecoder2.decodeString(new byte[]{}, 241), StringDecoder2.decodeString(new byte[]{}, 157));
                            return;
                        }
                        // A null bitmap counts as a failure and gets the same color treatment.
                        if (bitmap == null) {
                            AppLog2.logInfo(TAG, StringDecoder.decodeString(new byte[]{}, 159));
                            container.setBackgroundColor(Color.parseColor(StringDecoder2.decodeString(new byte[]{}, 223)));
                            return;
                        }
                        AppLog2.logInfo(TAG, StringDecoder.decodeString(new byte[]{}, 174));
                        // Stored as backgroundBitmap so close recycles the loaded image too.
                        backgroundBitmap = setBackgroundBitmap(NativeCardAdView.this, bitmap);
                        imageView.setImageBitmap(getBackgroundBitmap(NativeCardAdView.this));
                    }
                });
            } else {
                container.setBackgroundColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 110)));
            }
        }
        AppLog2.logInfo(TAG, StringDecoder2.decodeString(new byte[]{}, 12));
    }

    @Override
    public boolean isAdReady() {
        // No sizing work is done here, so the card always reports ready.
        return true;
    }

    public RelativeLayout getContentLayout() {
        return contentLayout;
    }

    @Override
    public void addContentView(View view) {
        // Added on top of everything already in the media container; the icon is then loaded with
        // Glide if a url is present.
        mediaContainer.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        if (!TextUtils.isEmpty(nativeAd.getIconUrl())) {
            Glide.with(view.getContext()).load(nativeAd.getIconUrl()).into(iconView);
        }
    }

    @Override
    public void close() {
        // adManager is dereferenced for the log, so it must be non-null when close runs.
        AppLog2.logDebug(TAG, StringDecoder2.decodeString(new byte[]{}, 8) + adManager.getAdId());
        super.close();
        // The null and isRecycled checks make a repeated close harmless.
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
    }
}

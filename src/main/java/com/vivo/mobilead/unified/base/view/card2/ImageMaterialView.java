/*
 * Builds an ad card with a title above a row of three equal square cells, followed by bound ad
 * widgets, an ad info strip, and an optional source label and tag row. bindAd lays out the views
 * and starts the image loads, and onBitmapLoaded takes each loaded bitmap and reports the outcome
 * through notifyRenderResult. With material type 1, all three cells show group images, and
 * rendering succeeds once all three have arrived. Otherwise the middle cell is a click container
 * holding a media view (type 4) or a cover image, with a fixed drawable on each side. The loaded
 * cover also supplies a blurred backdrop.
 */
package com.vivo.mobilead.unified.base.view.card2;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.util.AdDataUtils;
import com.vivo.mobilead.util.AdFeatureUtils;
import com.vivo.mobilead.util.AdTypeUtils;
import com.vivo.mobilead.util.AdViewBinder;
import com.vivo.mobilead.util.BlurUtils;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ImageUtils;

import java.util.List;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class ImageMaterialView extends AdInfoView {
    private ImageView mainImage;
    /**
     * Slots for the three group images: bindAd creates them, and onBitmapLoaded assigns bitmaps to
     * them.
     */
    private ImageView[] groupImages = new ImageView[3];
    /**
     * Set by the first failed group load; after that, every later callback returns at once, so
     * this branch sends at most one failure report.
     */
    private boolean loadFailed = false;
    /**
     * Counts the group bitmaps placed so far and is also the index of the next empty slot;
     * reaching 3 triggers the success report.
     */
    private int loadedCount = 0;

    public ImageMaterialView(@NonNull Context context) {
        this(context, null);
    }

    public ImageMaterialView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageMaterialView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onBitmapLoaded(String url, Bitmap bitmap) {
        // Material type 1 shows a group of three images
        if (AdTypeUtils.getMaterialType(adModel) == 1) {
            if (loadFailed) {
                return;
            }

            // The url is only tested for emptiness, so a bitmap fills the next free slot whichever
            // URL it came from, and images appear in arrival order. The length guard stops any
            // callback after the third from indexing past the array.
            if (bitmap != null && !TextUtils.isEmpty(url)) {
                if (loadedCount < groupImages.length) {
                    groupImages[loadedCount].setImageBitmap(bitmap);
                    loadedCount++;
                }
            } else {
                // Example: the first bitmap arrives (count 1) and the second fails, so loadFailed
                // becomes true and false is reported; the third callback then returns at the guard
                // above.
                loadFailed = true;
                notifyRenderResult(false);
            }

            // Checked after both branches, but a failure leaves the count below 3, so one callback
            // never reports both success and failure.
            if (loadedCount == groupImages.length) {
                notifyRenderResult(true);
            }
        } else {
            // A missing or recycled cover counts as success only for material type 4, for which
            // bindAd builds a media view instead of a cover image; any other type reports false.
            if (bitmap == null || bitmap.isRecycled()) {
                notifyRenderResult(AdTypeUtils.getMaterialType(adModel) == 4);
                return;
            }

            // mainImage is created only for non-video material, so for type 4 the bitmap feeds
            // only the backdrop. The blur below works on a copy cut to a third of the container
            // size by integer division; for example, 330 x 246 px becomes 110 x 82.
            if (mainImage != null) {
                mainImage.setImageBitmap(bitmap);
            }

            // A blurred, scaled-down copy becomes the background of the click container
            BlurUtils.blur(
                    BlurUtils.scaleBitmap(bitmap, getMaterialContainerWidth() / 3, getMaterialContainerHeight() / 3),
                    3.0F,
                    50,
                    new BlurUtils.BlurCallback() {
                @Override
                public void onBlurred(Bitmap result) {
                    if (adContainer != null) {
                        ImageView imageView = new ImageView(getContext());
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        imageView.setImageBitmap(result);
                        // Index 0 makes the blurred view the first child, so it is drawn beneath
                        // the cover image already in the container.
                        adContainer.addView(imageView, 0, new FrameLayout.LayoutParams(-1, -1));
                    }
                    // Success is reported even when there is no adContainer, and onBlurFailed does
                    // the same, so a blur failure never fails the render.
                    notifyRenderResult(true);
                }

                @Override
                public void onBlurFailed() {
                    notifyRenderResult(true);
                }
            });
        }
    }

    @Override
    public void bindAd(AdModel adModel, AdParams adParams) {
        // A null adParams gives an empty string, which is later handed to addSourceLabel.
        String sourceAppend = adParams == null ? "" : adParams.getSourceAppend();

        TextView titleView = createTitleView(2, adModel);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(-2, -2);
        titleParams.setMargins(0, 0, 0, DensityUtils.dip2px(getContext(), density * 10f));
        contentLayout.addView(titleView, titleParams);

        LinearLayout imageLayout = new LinearLayout(getContext());
        imageLayout.setOrientation(LinearLayout.HORIZONTAL);
        contentLayout.addView(imageLayout, new LinearLayout.LayoutParams(-1, -2));

        if (AdTypeUtils.getMaterialType(adModel) == 1) {
            List<String> imageUrls = adModel.getMaterial().getImageUrls();
            // imageUrls must hold at least three entries, or List.get throws. Each cell starts its
            // own load, and the results come back through onBitmapLoaded.
            for (int i = 0; i < 3; i++) {
                ImageView imageView = createAdWidgetView();
                groupImages[i] = imageView;

                // Each cell is a height-by-height square with weight 1, so spare row width is
                // shared equally among the three cells.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        getMaterialContainerHeight(),
                        getMaterialContainerHeight(),
                        1f
                );
                // Only the second and third cells get a left gap, which spaces the cells apart
                // without indenting the row.
                if (i > 0) {
                    params.setMargins(DensityUtils.dip2px(getContext(), density * 3f), 0, 0, 0);
                }
                imageLayout.addView(imageView, params);
                loadImage(imageUrls.get(i));
            }
        } else {
            selectedIndex = 0;

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    getMaterialContainerHeight(),
                    getMaterialContainerHeight(),
                    1f
            );
            // The left cell shows a fixed drawable stretched with FIT_XY rather than ad material.
            ImageView bgImage = createAdWidgetView();
            bgImage.setImageDrawable(ImageUtils.loadDrawable(getContext(), StringDecoder.decodeString(new byte[]{}, 211)));
            bgImage.setScaleType(ImageView.ScaleType.FIT_XY);
            imageLayout.addView(bgImage, params);

            if (AdTypeUtils.getMaterialType(adModel) == 4) {
                adContainer = createVideoContainer();
                mediaView = createMediaView();
                // The media view's existing layout params are copied into LinearLayout params
                // before it is added.
                adContainer.addView(mediaView, new LinearLayout.LayoutParams(mediaView.getLayoutParams()));

                // Stays null when adParams is null and is passed to bindData as it is.
                Boolean enableAudio = adParams != null ? adParams.getAudioFocus() : null;

                mediaView.bindData(adModel, adParams != null ? adParams.getSourceAppend() : "",
                        StringDecoder2.decode(new byte[]{}, 184), enableAudio);
                adContainer.setOnADWidgetClickListener(clickListener);
            } else {
                adContainer = createImageContainer();
                mainImage = createCoverImage();
                adContainer.addView(mainImage, new LinearLayout.LayoutParams(-1, -1));
                adContainer.setOnADWidgetClickListener(clickListener);
            }

            LinearLayout.LayoutParams clickParams = new LinearLayout.LayoutParams(
                    getMaterialContainerHeight(),
                    getMaterialContainerHeight(),
                    1f
            );
            clickParams.setMargins(DensityUtils.dip2px(getContext(), density * 3f), 0, 0, 0);
            // The click container takes the middle cell, between the two fixed drawables.
            imageLayout.addView(adContainer, clickParams);

            LinearLayout.LayoutParams thirdParams = new LinearLayout.LayoutParams(
                    getMaterialContainerHeight(),
                    getMaterialContainerHeight(),
                    1f
            );
            thirdParams.setMargins(DensityUtils.dip2px(getContext(), density * 3f), 0, 0, 0);
            ImageView thirdImage = createAdWidgetView();
            thirdImage.setImageDrawable(ImageUtils.loadDrawable(getContext(),
                    StringDecoder2.decode(new byte[]{}, 11)));
            thirdImage.setScaleType(ImageView.ScaleType.FIT_XY);
            imageLayout.addView(thirdImage, thirdParams);
            // Only the cover URL is loaded here, so its bitmap reaches the single-image branch of
            // onBitmapLoaded.
            loadImage(AdDataUtils.getImageUrl(adModel));
        }

        // bindResult is passed in and then overwritten by the return value, so it carries over
        // from one bind call to the next.
        bindResult = AdViewBinder.bind(
                context,
                contentLayout,
                adModel,
                density * 8f,
                12f * density,
                bindResult,
                clickListener
        );

        LinearLayout.LayoutParams adInfoParams = new LinearLayout.LayoutParams(
                -1,
                DensityUtils.dp2px(getContext(), density * 26f)
        );
        adInfoParams.setMargins(0, DensityUtils.dip2px(getContext(), density * 8f), 0, 0);
        contentLayout.addView(buildAdInfoLayout(adModel, adParams, true), adInfoParams);

        // The source label is added only when hasFiveElements is true, with a top gap of 5 units
        // scaled by density.
        if (AdFeatureUtils.hasFiveElements(adModel)) {
            LinearLayout.LayoutParams feedbackParams = new LinearLayout.LayoutParams(-2, -2);
            feedbackParams.topMargin = DensityUtils.dip2px(getContext(), density * 5f);
            addSourceLabel(adModel, sourceAppend, feedbackParams);
        }

        // Both checks must pass; a true flag with null tag info adds no tag row.
        if (adModel.hasTagInfo() && adModel.getTagInfo() != null) {
            LinearLayout subscriptLayout = createTagLayout(adModel.getTagInfo());
            contentLayout.addView(subscriptLayout, new LinearLayout.LayoutParams(
                    -2,
                    DensityUtils.dip2px(getContext(), density * 16f)
            ));
        }
    }

    @Override
    public int getMaterialContainerHeight() {
        // The height sets both sides of every square cell and the vertical scale of the blur copy.
        return DensityUtils.dip2px(getContext(), density * 82f);
    }

    @Override
    public int getMaterialContainerWidth() {
        // The width is about 4/3 of the height (109.33 against 82) and is used only for the blur
        // scaling shown here.
        return DensityUtils.dip2px(getContext(), density * 109.33f);
    }

    @Override
    public int[] getMinSize() {
        return new int[]{240, 180};
    }
}

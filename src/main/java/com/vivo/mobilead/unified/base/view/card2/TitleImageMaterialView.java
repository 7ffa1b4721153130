/*
 * Builds an ad card with a row of three square material cells, then an info row of icon, app name,
 * description and optional feedback, then a row holding an action button and a close button.
 * bindAd runs the parent's bindAd first, then adds these three parts to contentLayout in that
 * order and starts the image loads. onBitmapLoaded fills three group images for material type 1
 * and reports success once all have arrived. For other types it shows the cover and puts a blurred
 * copy behind it in the click container. An ad info layout with rounded corners lies over the
 * image row.
 */
package com.vivo.mobilead.unified.base.view.card2;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.unified.base.view.click.AdClickImageView;
import com.vivo.mobilead.unified.base.view.click.ConditionalClickWidget;
import com.vivo.mobilead.util.AdClickBinder;
import com.vivo.mobilead.util.AdDataUtils;
import com.vivo.mobilead.util.AdFeatureUtils;
import com.vivo.mobilead.util.AdTextBinder;
import com.vivo.mobilead.util.AdTypeUtils;
import com.vivo.mobilead.util.AdViewBinder;
import com.vivo.mobilead.util.BlurUtils;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.IdUtils;
import com.vivo.mobilead.util.ImageUtils;

import java.util.List;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class TitleImageMaterialView extends AdInfoView {
    private ImageView mainImage;
    /**
     * Group image slots, filled by onBitmapLoaded in the order bitmaps arrive.
     */
    private ImageView[] groupImages = new ImageView[3];
    /**
     * Set on the first failed group load; later callbacks then return before touching any slot.
     */
    private boolean loadFailed = false;
    /**
     * The number of group slots filled so far, which is also the next slot's index; reaching 3
     * reports success.
     */
    private int loadedCount = 0;

    public TitleImageMaterialView(@NonNull Context context) {
        this(context, null);
    }

    public TitleImageMaterialView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleImageMaterialView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Builds the bottom row: a close button pinned to the right edge and vertically centred, with
     * the action button to its left. It reads the inherited adModel field rather than a parameter,
     * and its only caller is bindAd, after super.bindAd.
     */
    private RelativeLayout createTitleRow() {
        RelativeLayout row = new RelativeLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);

        // The close size is 20 dp, not multiplied by density, unlike the button height further
        // down.
        int closeSize = DensityUtils.dp2px(getContext(), 20.0F);
        int margin = dp12;

        RelativeLayout closeGroup = createCloseButton(false);
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(closeSize, closeSize);
        // 11 is RelativeLayout.ALIGN_PARENT_RIGHT and 15 is CENTER_VERTICAL.
        closeParams.addRule(11);
        closeParams.addRule(15);
        // The left margin keeps a gap between the close button and the action button.
        closeParams.setMargins(margin, 0, 0, 0);
        // The generated id lets the button's layout rule below refer to this view.
        closeGroup.setId(IdUtils.generateId());
        row.addView(closeGroup, closeParams);

        // Stored in the shared btnComponent field, replacing any earlier button.
        btnComponent = new ConditionalClickWidget(getContext());
        btnComponent.applyStyle();
        btnComponent.setText(adModel);
        btnComponent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, density * 13f);
        btnComponent.setOnAWClickListener(clickListener);
        AdClickBinder.bind(getContext(), 5, adModel, btnComponent);

        // The button fills the row up to the close button on its right
        RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(-1, DensityUtils.dip2px(context, density * 35f));
        // 0 is RelativeLayout.LEFT_OF, anchored by the id set on closeGroup above.
        btnParams.addRule(0, closeGroup.getId());
        row.addView(btnComponent, btnParams);

        return row;
    }

    @Override
    public void onBitmapLoaded(String url, Bitmap bitmap) {
        // Material type 1 shows a group of three images
        if (AdTypeUtils.getMaterialType(adModel) == 1) {
            if (loadFailed) {
                return;
            }

            // Only the url's emptiness is checked, so bitmaps go into slots in arrival order. The
            // length guard ignores any callbacks beyond three.
            if (bitmap != null && !TextUtils.isEmpty(url)) {
                if (loadedCount < groupImages.length) {
                    groupImages[loadedCount].setImageBitmap(bitmap);
                    loadedCount++;
                }
            } else {
                // Example: after one success, a failed load sets the flag and reports false once,
                // and the remaining callback returns at the guard.
                loadFailed = true;
                notifyRenderResult(false);
            }

            // A failure leaves the count below 3, so no callback reports both outcomes.
            if (loadedCount == groupImages.length) {
                notifyRenderResult(true);
            }
        } else {
            if (bitmap == null || bitmap.isRecycled()) {
                // With no usable bitmap, only material type 4, which has a media view and no cover
                // image, still counts as success.
                notifyRenderResult(AdTypeUtils.getMaterialType(adModel) == 4);
                return;
            }

            // mainImage is null for type 4, so the bitmap then serves only the blurred backdrop,
            // scaled to a third of the container's width and height.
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
                        // Inserted at index 0 so the blur is drawn under the cover image.
                        adContainer.addView(imageView, 0, new FrameLayout.LayoutParams(-1, -1));
                    }
                    notifyRenderResult(true);
                }

                @Override
                public void onBlurFailed() {
                    // A blur failure still reports success, because the cover image has already
                    // been set.
                    notifyRenderResult(true);
                }
            });
        }
    }

    @Override
    public void bindAd(AdModel adModel, AdParams adParams) {
        // The parent's bindAd runs first, and everything below is added after whatever it put into
        // contentLayout.
        super.bindAd(adModel, adParams);

        String sourceAppend = adParams == null ? "" : adParams.getSourceAppend();

        // A RelativeLayout wrapper lets the ad info layout added later lie over the image row
        // instead of following it.
        RelativeLayout imageWrapper = new RelativeLayout(getContext());
        LinearLayout imageLayout = new LinearLayout(getContext());
        imageLayout.setOrientation(LinearLayout.HORIZONTAL);

        contentLayout.addView(imageWrapper, new LinearLayout.LayoutParams(-1, -2));
        imageWrapper.addView(imageLayout, new LinearLayout.LayoutParams(-1, -2));

        if (AdTypeUtils.getMaterialType(adModel) == 1) {
            List<String> imageUrls = adModel.getMaterial().getImageUrls();
            // Needs at least three image URLs, or List.get throws. Each load returns through
            // onBitmapLoaded.
            for (int i = 0; i < 3; i++) {
                ImageView imageView = createAdWidgetView();
                groupImages[i] = imageView;

                // Square height-by-height cells with weight 1 share the spare row width equally.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        getMaterialContainerHeight(),
                        getMaterialContainerHeight(),
                        1f
                );
                // Gaps go only between cells, never before the first cell.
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
            // The left cell is a fixed drawable stretched with FIT_XY.
            ImageView bgImage = createAdWidgetView();
            bgImage.setImageDrawable(ImageUtils.loadDrawable(getContext(), StringDecoder.decodeString(new byte[]{}, 15)));
            bgImage.setScaleType(ImageView.ScaleType.FIT_XY);
            imageLayout.addView(bgImage, params);

            if (AdTypeUtils.getMaterialType(adModel) == 4) {
                adContainer = createVideoContainer();
                mediaView = createMediaView();
                adContainer.addView(mediaView, new LinearLayout.LayoutParams(mediaView.getLayoutParams()));

                // Null when adParams is null and forwarded as it is.
                Boolean enableAudio = adParams != null ? adParams.getAudioFocus() : null;

                mediaView.bindData(adModel, adParams != null ? adParams.getSourceAppend() : "",
                        StringDecoder.decodeString(new byte[]{}, 187), enableAudio);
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
            // The click container is the middle cell.
            imageLayout.addView(adContainer, clickParams);

            LinearLayout.LayoutParams thirdParams = new LinearLayout.LayoutParams(
                    getMaterialContainerHeight(),
                    getMaterialContainerHeight(),
                    1f
            );
            thirdParams.setMargins(DensityUtils.dip2px(getContext(), density * 3f), 0, 0, 0);
            ImageView thirdImage = createAdWidgetView();
            thirdImage.setImageDrawable(ImageUtils.loadDrawable(getContext(),
                    StringDecoder2.decode(new byte[]{}, 123)));
            thirdImage.setScaleType(ImageView.ScaleType.FIT_XY);
            imageLayout.addView(thirdImage, thirdParams);
            // Loads only the cover, whose bitmap reaches the single-image branch.
            loadImage(AdDataUtils.getImageUrl(adModel));
        }

        // Unlike most sizes here, these radii are not multiplied by density.
        float smallRadius = DensityUtils.dip2px(getContext(), 4.0f);
        float largeRadius = DensityUtils.dip2px(getContext(), 10.0f);
        // The eight radii are read as four x/y pairs: the first pair is 10 dip, the third is 4
        // dip, and the others are 0.
        LinearLayout adInfoLayout = createAdInfoLayout(adModel, adParams, false, new float[]{largeRadius, largeRadius, 0.0F, 0.0F, smallRadius, smallRadius, 0.0F, 0.0F});
        // Added with default params after imageLayout, so it sits at the wrapper's top-left and is
        // drawn over the images.
        imageWrapper.addView(adInfoLayout);

        LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(-1, -2);
        infoParams.topMargin = dp8;
        // sourceAppend is passed as the imageUrl parameter, and createInfoRow forwards it to
        // createFeedbackLayout.
        contentLayout.addView(createInfoRow(sourceAppend), infoParams);

        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(-1, -2);
        titleParams.topMargin = dp12;
        // The title row comes last, below the info row.
        contentLayout.addView(createTitleRow(), titleParams);
    }

    @Override
    public int getMaterialContainerHeight() {
        return DensityUtils.dip2px(getContext(), density * 82f);
    }

    @Override
    public int getMaterialContainerWidth() {
        return DensityUtils.dip2px(getContext(), density * 109.33f);
    }

    @Override
    public int[] getMinSize() {
        return new int[]{240, 150};
    }

    /**
     * Builds the icon plus a vertical text column holding the app name, an optional tag, the
     * description, the bound ad widgets and the feedback layout. It writes the shared bindResult
     * field.
     */
    private LinearLayout createInfoRow(String imageUrl) {
        LinearLayout infoRow = new LinearLayout(context);
        infoRow.setOrientation(LinearLayout.HORIZONTAL);

        AdClickImageView adIcon = new AdClickImageView(context, DensityUtils.dip2px(context, density * 14f));
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(dp60, dp60);
        iconParams.rightMargin = dp12;
        adIcon.setLayoutParams(iconParams);
        adIcon.setOnADWidgetClickListener(clickListener);
        // The icon uses the same click listener as the rest of the card and loads the icon URL
        // straight into itself.
        loadImageInto(adIcon, AdDataUtils.getIconUrl(adModel));
        infoRow.addView(adIcon);

        LinearLayout textLayout = new LinearLayout(context);
        textLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout titleLayout = new LinearLayout(context);
        titleLayout.setOrientation(LinearLayout.HORIZONTAL);

        TextView titleText = new TextView(context);
        // -13421773 is opaque 0xFF333333, a dark grey.
        titleText.setTextColor(-13421773);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, density * 14f);
        // The tag test matches the one below that adds the tag to the same row, so dp98 is used
        // exactly when a tag follows the title.
        titleText.setMaxWidth(adModel.hasTagInfo() && adModel.getTagInfo() != null ? dp98 : dp783);
        titleText.setSingleLine();
        // The binder fills the title from getAppName; single-line mode and end ellipsis then cut
        // long names.
        AdTextBinder.bind(
                context,
                adModel,
                titleText,
                getAppName(adModel),
                density
        );
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        titleLayout.addView(titleText);

        if (adModel.hasTagInfo() && adModel.getTagInfo() != null) {
            LinearLayout.LayoutParams tagParams = new LinearLayout.LayoutParams(-2, -2);
            tagParams.leftMargin = dp8;
            tagParams.gravity = Gravity.CENTER_VERTICAL;
            titleLayout.addView(createTagLayout(adModel.getTagInfo()), tagParams);
        }

        textLayout.addView(titleLayout, new LinearLayout.LayoutParams(-1, -2));

        TextView descText = new TextView(context);
        descText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, density * 10f);
        // -7829368 is opaque 0xFF888888, the same grey passed to createFeedbackLayout.
        descText.setTextColor(-7829368);
        descText.setMaxWidth(DensityUtils.dip2px(context, density * 252f));
        descText.setSingleLine();
        descText.setEllipsize(TextUtils.TruncateAt.END);
        descText.setText(AdDataUtils.getDescription(adModel));

        LinearLayout.LayoutParams descParams = new LinearLayout.LayoutParams(-2, -2);
        descParams.topMargin = dp3;
        textLayout.addView(descText, descParams);

        // Binding into textLayout puts the bound widgets below the description. bindResult carries
        // over between calls.
        bindResult = AdViewBinder.bind(
                context,
                textLayout,
                adModel,
                density * 3f,
                density * 10f,
                bindResult,
                clickListener
        );

        // The feedback layout appears only when hasFiveElements is true.
        if (AdFeatureUtils.hasFiveElements(adModel)) {
            LinearLayout.LayoutParams feedbackParams = new LinearLayout.LayoutParams(-2, -2);
            feedbackParams.topMargin = dp3;
            // imageUrl here holds the source string that bindAd passed in.
            textLayout.addView(createFeedbackLayout(adModel, false, imageUrl, dp100, dp50, -7829368, false), feedbackParams);
        }

        infoRow.addView(textLayout, new LinearLayout.LayoutParams(-1, -2));

        return infoRow;
    }
}

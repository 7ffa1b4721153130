/*
 * Lays out a portrait card whose material area is either a video media view or a cover image,
 * chosen by material type 4 versus anything else. bindAd builds that area, adds the click overlay,
 * ad label, info badge and optional feedback strip over it, then adds an icon, title, description
 * and button row beneath it. When the cover bitmap arrives, onBitmapLoaded shows it and adds a
 * blurred copy behind the material. The render result is reported after the blur finishes or
 * fails, or immediately if the bitmap is unusable.
 */
package com.vivo.mobilead.unified.base.view.card2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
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

import strings.decode.StringDecoder;

public class MaterialImageView extends AdInfoView {
    private ImageView coverImage;

    public MaterialImageView(@NonNull Context context) {
        this(context, null);
    }

    public MaterialImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getMaterialContainerHeight() {
        return DensityUtils.dip2px(getContext(), 592.59F * density);
    }

    @Override
    public int getMaterialContainerWidth() {
        return DensityUtils.dip2px(getContext(), 333.33F * density);
    }

    @Override
    public void bindAd(AdModel adModel, AdParams adParams) {
        super.bindAd(adModel, adParams);
        String sourceAppend = adParams == null ? "" : adParams.getSourceAppend();
        // Material type 4 takes the video path: a media view in a video container with its own
        // click binding. Other types get an image container with a full-size cover image.
        if (AdTypeUtils.getMaterialType(adModel) == 4) {
            adContainer = createVideoContainer();
            mediaView = createMediaView();
            // Reuses the media view's own layout params, sized to the material container by
            // initMediaView.
            adContainer.addView(mediaView, new LinearLayout.LayoutParams(mediaView.getLayoutParams()));
            // 绑定媒体需要的信息
            Boolean audioFocus = (adParams != null) ? adParams.getAudioFocus() : null;
            mediaView.bindData(adModel, (adParams != null) ? adParams.getSourceAppend() : "",
                    StringDecoder.decode(new byte[]{}, 129), audioFocus);
            // materialContainer区域可以点击
            adContainer.setOnADWidgetClickListener(clickListener);
            bindClickView(mediaView, adModel);
        } else {
            adContainer = createImageContainer();
            coverImage = createCoverImage();
            adContainer.addView(coverImage, new LinearLayout.LayoutParams(-1, -1));
            adContainer.setOnADWidgetClickListener(clickListener);
            bindClickView(adContainer, adModel);
        }
        contentLayout.addView(adContainer, new LinearLayout.LayoutParams(getMaterialContainerWidth(),
                getMaterialContainerHeight()));
        attachDisplayView(adModel);
        // The label size argument drops from 18 to 16 when density is below 1.
        adLabelView = AdViewBinder.bindAdInfo(context, adContainer, adModel, 10F * density,
                11F * density, 11F * density, density >= 1f ? 18 : 16,
                adLabelView, clickListener);
        // Info badge pinned to the container's top-right corner.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.topMargin = dp8_67;
        adContainer.addView(buildAdInfoLayout(adModel, adParams, true), layoutParams);
        //反馈按钮
        if (AdFeatureUtils.hasFiveElements(adModel)) {
            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams1.bottomMargin = dp5;
            // The feedback strip is told whether the material is video, and is centered at the
            // bottom with white styling.
            adContainer.addView(
                    createFeedbackLayout(adModel, AdTypeUtils.getMaterialType(adModel) == 4, sourceAppend,
                            dp144, dp53, Color.WHITE, true), layoutParams1
            );
        }
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        layoutParams2.topMargin = dp13;
        contentLayout.addView(createInfoLayout(sourceAppend), layoutParams2);
        // Layout type from the ad model is applied only after every child exists.
        applyLayoutType(AdTypeUtils.getLayoutType(adModel));

    }

    @Override
    public int[] getMinSize() {
        // Minimum size pair reported for this card, replacing the base class's empty array.
        return new int[]{200, 392};
    }

    /**
     * Returns a horizontal row: a clickable app icon at 69 dp times density, then a vertical
     * column of title row, description and action button.
     */
    private LinearLayout createInfoLayout(String sourceAppend) {
        LinearLayout infoLl = new LinearLayout(context);
        infoLl.setOrientation(LinearLayout.HORIZONTAL);
        AdClickImageView appIcon = new AdClickImageView(context, DensityUtils.dip2px(context, 14F * density));
        int iconSize = DensityUtils.dp2px(getContext(), 69F * density);
        LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(iconSize,
                iconSize);
        iconLayoutParams.rightMargin = dp12;
        appIcon.setLayoutParams(iconLayoutParams);
        appIcon.setOnADWidgetClickListener(clickListener);
        loadImageInto(appIcon, AdDataUtils.getIconUrl(adModel));
        infoLl.addView(appIcon);
        LinearLayout textLayout = new LinearLayout(context);
        textLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout titleLayout = new LinearLayout(context);
        titleLayout.setOrientation(LinearLayout.HORIZONTAL);
        TextView title = new TextView(context);
        title.setTextColor(0xFF333333);
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14F * density);
        title.setSingleLine();
        AdTextBinder.bind(context, adModel, title, getAppName(adModel), density);
        // When a logo will be shown beside the title, the title is capped at the narrower dp98
        // width to leave room for it.
        title.setMaxWidth(adModel.hasIcon() && adModel.getLogoUrl() != null ? dp98 : dp783);
        title.setEllipsize(TextUtils.TruncateAt.END);
        titleLayout.addView(title);
        if (adModel.hasIcon() && adModel.getLogoUrl() != null) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = dp8;
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            titleLayout.addView(createIconView(adModel.getLogoUrl()), layoutParams);
        }
        textLayout.addView(titleLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView appDesc = new TextView(context);
        appDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10F * density);
        appDesc.setTextColor(Color.GRAY);
        // Description is one line, capped at 252 dp times density and ellipsized at the end.
        appDesc.setMaxWidth(DensityUtils.dip2px(context, 252F * density));
        appDesc.setSingleLine();
        appDesc.setEllipsize(TextUtils.TruncateAt.END);
        appDesc.setText(AdDataUtils.getDesc(adModel));
        LinearLayout.LayoutParams descLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        descLayoutParams.topMargin = dp3;
        textLayout.addView(appDesc, descLayoutParams);

        // Button widget stored in btnComponent, filled from the ad model and bound to the same
        // clickListener as the rest of the card.
        btnComponent = new ConditionalClickWidget(getContext());
        btnComponent.applyStyle();
        btnComponent.setText(adModel);
        btnComponent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13F * density);
        btnComponent.setOnAWClickListener(clickListener);
        AdClickBinder.bind(getContext(), 5, adModel,
                btnComponent);
        LinearLayout.LayoutParams widgetLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 28F * density)
        );
        widgetLayoutParams.topMargin = dp3;
        textLayout.addView(btnComponent, widgetLayoutParams);

        infoLl.addView(textLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return infoLl;
    }

    @Override
    public void onBitmapLoaded(String url, Bitmap bitmap) {
        if (null == bitmap || bitmap.isRecycled()) {
            notifyRenderResult(AdTypeUtils.getMaterialType(adModel) == 4);
            return;
        }
        // The cover and background are set only on the image path, where coverImage exists.
        if (coverImage != null) {
            coverImage.setImageBitmap(bitmap);
            if (backgroundView != null) {
                backgroundView.setImageBitmap(bitmap);
            }
        }
        // The bitmap is scaled to a third of the container in each dimension before blurring. A
        // 999 by 1776 pixel container gives a 333 by 592 copy.
        BlurUtils.blur(BlurUtils.scaleBitmap(bitmap, getMaterialContainerWidth() / 3, getMaterialContainerHeight() / 3), 3.0F, 50, new BlurUtils.BlurCallback() {
            @Override
            public void onBlurred(Bitmap bitmap) {
                if (null != adContainer) {
                    ImageView overlayImage = new ImageView(getContext());
                    overlayImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    overlayImage.setImageBitmap(bitmap);
                    // Inserted at index 0 so the blur sits behind the cover and overlays.
                    adContainer.addView(overlayImage, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                notifyRenderResult(true);
            }

            @Override
            public void onBlurFailed() {
                // A failed blur still reports success, since the cover is already shown.
                notifyRenderResult(true);
            }
        });
    }

}

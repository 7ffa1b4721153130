/*
 * Lays out an ad card whose media, title, optional app info row, action button and optional extra
 * view sit in one vertical column, and wraps that column in an animated gesture view chosen by
 * style. bindAd builds the column, places it in a ProgressView for style 52 or a ShakeView
 * otherwise, and adds that view to the inherited contentLayout. The animation's end sets
 * animationDone, which gates autoPlayIfVisible. onBitmapLoaded puts the loaded image into the
 * cover and adds a blurred copy behind it, reporting the render result in each case.
 */
package com.vivo.mobilead.unified.base.view.gesture;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;
import com.vivo.ad.view.TagView;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.unified.base.view.card2.AdInfoView;
import com.vivo.mobilead.unified.base.view.click.AdClickImageView;
import com.vivo.mobilead.unified.base.view.click.ConditionalClickWidget;
import com.vivo.mobilead.util.AdClickBinder;
import com.vivo.mobilead.util.AdDataUtils;
import com.vivo.mobilead.util.AdFeatureUtils;
import com.vivo.mobilead.util.AdTypeUtils;
import com.vivo.mobilead.util.AdViewBinder;
import com.vivo.mobilead.util.BlurUtils;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ImageUtils;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class SplashCardView extends AdInfoView {
    private ImageView coverView;
    /**
     * Set once the inner view's animation ends or animation is disabled; autoPlayIfVisible does
     * nothing until then.
     */
    private boolean animationDone;
    private BaseAnimView innerView;
    /**
     * Chooses the inner view in bindAd: 52 gives ProgressView, any other value ShakeView. Assigned
     * after the constructor chain, so it stays 0 for instances made through the other
     * constructors.
     */
    private int style;

    public SplashCardView(@NonNull Context context, int style) {
        this(context, null);
        this.style = style;
    }

    public SplashCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SplashCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public GradientDrawable createCardBackground(float[] radiusArray) {
        // Starts from the parent's background and replaces only its fill colour.
        GradientDrawable gradientDrawable = super.createCardBackground(radiusArray);
        gradientDrawable.setColor(Color.parseColor(StringDecoder.decodeString(
                new byte[]{},

                5)));
        return gradientDrawable;
    }

    @Override
    public void bindAd(AdModel adModel, AdParams adParams) {
        super.bindAd(adModel, adParams);
        // A null adParams is treated as an empty source append.
        String sourceAppend = adParams == null ? "" : adParams.getSourceAppend();

        setBackgroundColor(AdDataUtils.getBackgroundColor(adModel));
        if (AdFeatureUtils.shouldShowAppInfo(adModel)) {
            bindAppInfo(contentLayout, adModel, sourceAppend);
        }
        // The material column is built before the inner view is chosen, because each branch puts
        // it into that view.
        LinearLayout materialLayout = createMaterialLayout();
        // Style 52 adds the column straight into a ProgressView padded 32.67 dp at the sides and
        // 48 dp top and bottom, times density; other styles pass it to ShakeView.addItem, which
        // stacks it on the right panel.
        if (style == 52) {
            materialLayout.setBackgroundColor(Color.parseColor(StringDecoder2.decode(
                    new byte[]{},
                    35)));
            innerView = new ProgressView(getContext());
            int paddingX = DensityUtils.dip2px(getContext(), 32.67f * density);
            int paddingY = DensityUtils.dip2px(getContext(), 48f * density);
            innerView.setPadding(paddingX, paddingY, paddingX, paddingY);
            innerView.addView(materialLayout);
        }else {
            // density is passed as the shake view's scale, so its 268 dp panel width matches
            // getMaterialContainerWidth.
            innerView = new ShakeView(getContext(), density);
            materialLayout.setBackgroundColor(Color.parseColor(StringDecoder.decodeString(
                    new byte[]{},
                    160)));
            innerView.addItem(materialLayout);
        }
        setPadding(0, 0, 0, 0);
        // When the animation ends the card records it and retries autoplay, which
        // autoPlayIfVisible holds back until then.
        innerView.setAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animationDone = true;
                autoPlayIfVisible();
            }
        });
        contentLayout.addView(innerView);
        // The image load is requested only after the material views exist, since onBitmapLoaded
        // writes into coverView and adContainer.
        loadImage(AdDataUtils.getImageUrl(adModel));
    }

    @Override
    public TagView createTagView(Context context) {
        TagView tagView = new TagView(context);
        // Tag padding is 4 dp by 2 dp and, unlike the rest of the card, is not multiplied by
        // density.
        int paddingX = DensityUtils.dip2px(getContext(), 4f);
        int paddingY = DensityUtils.dip2px(getContext(), 2f);
        tagView.setPadding(paddingX, paddingY, paddingX, paddingY);
        tagView.setTextStyle(10, -1);
        return tagView;
    }

    private LinearLayout createMaterialLayout() {
        int paddingPx = DensityUtils.dip2px(getContext(), 12f * density);
        LinearLayout materialContainerLayout = new LinearLayout(getContext());
        // Fixed width and content height; the column stacks media, title, optional app info, the
        // action button and an optional extra view from top to bottom.
        FrameLayout.LayoutParams materialContainerLayoutParams = new FrameLayout.LayoutParams(getMaterialContainerWidth(), FrameLayout.LayoutParams.WRAP_CONTENT);
        materialContainerLayout.setLayoutParams(materialContainerLayoutParams);
        materialContainerLayout.setOrientation(LinearLayout.VERTICAL);
        // Material type 4 gets a video container holding the media view, any other type an image
        // container holding the cover image; only the image branch sets coverView, which
        // onBitmapLoaded fills.
        if (AdTypeUtils.getMaterialType(adModel) == 4) {
            contentState = 0;
            adContainer = createVideoContainer();
            mediaView = createMediaView();
            AdParams adParams = this.adParams;
            Boolean audioFocus = adParams != null ? adParams.getAudioFocus() : null;
            mediaView.bindData(adModel,
                    adParams == null ? "" : adParams.getSourceAppend(),
                    StringDecoder.decodeString(
                            new byte[]{},
                            98), audioFocus);
            adContainer.addView(mediaView, new LinearLayout.LayoutParams(mediaView.getLayoutParams()));
            adContainer.setOnADWidgetClickListener(clickListener);
            bindClickView(mediaView, adModel);
        } else {
            contentState = 0;
            adContainer = createImageContainer();
            coverView = createCoverImage();
            adContainer.addView(coverView, new LinearLayout.LayoutParams(-1, -1));
            adContainer.setOnADWidgetClickListener(clickListener);
            bindClickView(adContainer, adModel);
        }
        LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        contentLayoutParams.width = getMaterialContainerWidth();
        contentLayoutParams.height = getMaterialContainerHeight();
        // adContainer is added before the tag and close button, which are then positioned inside
        // it with relative layout params.
        materialContainerLayout.addView(adContainer, contentLayoutParams);

        attachDisplayView(adModel);
        RelativeLayout.LayoutParams adTagLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The tag sits in the top-left corner and the close button in the top-right, both inset by
        // 12 dp times density.
        adTagLayoutParams.topMargin = paddingPx;
        adTagLayoutParams.leftMargin = paddingPx;
        adContainer.addView(createAdTagView(adModel, adParams), adTagLayoutParams);

        int buttonSize = DensityUtils.dp2px(getContext(), 24f * density);
        RelativeLayout.LayoutParams closeButtonParams = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
        closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeButtonParams.setMargins(0, paddingPx, paddingPx, 0);
        adContainer.addView(createCloseButton(), closeButtonParams);

        TextView titleView = createTitleView(2, adModel);
        LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(-2, -2);
        titleLayoutParams.setMargins(paddingPx, paddingPx, paddingPx, 0);
        materialContainerLayout.addView(titleView, titleLayoutParams);

        // The app info row is 24 dp times density tall and appears only when the model allows it,
        // the same check bindAd uses before bindAppInfo.
        if (AdFeatureUtils.shouldShowAppInfo(adModel)) {
            LinearLayout adInfoLayout = createAppInfoLayout();
            LinearLayout.LayoutParams adInfoLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    DensityUtils.dip2px(getContext(), 24f * density));
            adInfoLayoutParams.topMargin = paddingPx;
            adInfoLayoutParams.leftMargin = paddingPx;
            adInfoLayoutParams.rightMargin = paddingPx;
            materialContainerLayout.addView(adInfoLayout, adInfoLayoutParams);
        }
        btnComponent = new ConditionalClickWidget(getContext());
        btnComponent.applyStyle();
        btnComponent.setText(adModel);
        btnComponent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f * density);
        btnComponent.setOnAWClickListener(clickListener);
        int btnWidth = DensityUtils.dip2px(getContext(), 244f * density);
        int btnHeight = DensityUtils.dip2px(getContext(), 48f * density);
        btnComponent.setWidth(btnWidth);
        btnComponent.setHeight(btnHeight);
        LinearLayout.LayoutParams btnLayoutParams = new LinearLayout.LayoutParams(btnWidth, btnHeight);
        btnLayoutParams.topMargin = DensityUtils.dip2px(getContext(), 28.67f * density);
        btnLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        materialContainerLayout.addView(btnComponent, btnLayoutParams);

        // When an extra view can be added it goes below the button with an 8 dp gap; its text size
        // is 12 times density truncated to int, e.g. 18 at density 1.5.
        if (AdViewBinder.canAddExtraView(context, materialContainerLayout, adModel)) {
            int eHeight = DensityUtils.dip2px(getContext(), 20.67f * density);
            LinearLayout.LayoutParams eLayoutParams = new LinearLayout.LayoutParams(-2, eHeight);
            eLayoutParams.topMargin = DensityUtils.dip2px(getContext(), 8f * density);
            eLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            int textSize = (int) (12f * density);
            extraView = AdViewBinder.addExtraView(context, materialContainerLayout, eLayoutParams, adModel, textSize, extraView, clickListener);
        } else {
            // Without the extra view the button takes a 28 dp bottom margin; the params object is
            // already attached, so the change applies on the next layout.
            btnLayoutParams.bottomMargin = DensityUtils.dip2px(getContext(), 28f * density);
        }

        AdClickBinder.bind(context, 5, adModel, btnComponent);
        return materialContainerLayout;
    }

    private LinearLayout createAppInfoLayout() {
        int iconSize = DensityUtils.dip2px(getContext(), 24f * density);
        // Row of a 24 dp icon and a single-line app name ellipsized at the end, vertically centred
        // 8 dp to its right; the icon forwards clicks to the card's click listener.
        LinearLayout appInfoLayout = new LinearLayout(getContext());
        AdClickImageView iconView = new AdClickImageView(getContext(),
                DensityUtils.dip2px(getContext(), 4f * density));
        iconView.setOnADWidgetClickListener(clickListener);
        appInfoLayout.addView(iconView, iconSize, iconSize);
        loadImageInto(iconView, AdDataUtils.getIconUrl(adModel));
        TextView nameView = new TextView(getContext());
        nameView.setTextColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 54)));
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f * density);
        nameView.setMaxLines(1);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        nameView.setIncludeFontPadding(false);
        nameView.setText(AdDataUtils.getAppName(adModel));
        nameView.setText(adModel.getAppInfo().getName());
        LinearLayout.LayoutParams nameLayoutParams = new LinearLayout.LayoutParams(-2, -2);
        nameLayoutParams.leftMargin = DensityUtils.dip2px(getContext(), 8f * density);
        nameLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        appInfoLayout.addView(nameView, nameLayoutParams);
        return appInfoLayout;
    }

    private RelativeLayout createCloseButton() {
        int sizePx = DensityUtils.dip2px(getContext(), 8f * density);

        // Stored in the inherited closeLayout; its clicks are passed on to mediaClickListener.
        closeLayout = new RelativeLayout(getContext());
        closeLayout.setContentDescription(StringDecoder.decodeString(
                new byte[]{},
                34));
        ImageView image = new ImageView(getContext());
        Drawable drawable = ImageUtils.getDrawable(getContext(), StringDecoder.decodeString(
                new byte[]{},
                27));
        image.setImageDrawable(drawable);
        RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(sizePx, sizePx);
        imageLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        closeLayout.addView(image, imageLayoutParams);

        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mediaClickListener.onClick(v);
            }
        });
        // The 12 dp radius is half the 24 dp button size set in createMaterialLayout, so the
        // background is a circle; the array repeats it for the x and y radius of all four corners.
        int radius = DensityUtils.dip2px(getContext(), 12f * density);
        float[] radiusArray = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};

        GradientDrawable bgDrawable = new GradientDrawable();
        bgDrawable.setColor(Color.parseColor(StringDecoder2.decode(
                new byte[]{},
                212)));
        bgDrawable.setCornerRadii(radiusArray);
        closeLayout.setBackground(bgDrawable);
        return closeLayout;
    }

    @Override
    public int getMaterialContainerHeight() {
        // Together with getMaterialContainerWidth this sets the media area at 268 by 214.33 dp
        // times density.
        return DensityUtils.dip2px(getContext(), 214.33f * density);
    }

    @Override
    public int getMaterialContainerWidth() {
        return DensityUtils.dip2px(getContext(), 268f * density);
    }

    @Override
    public int[] getMinSize() {
        return new int[]{240, 377};
    }

    @Override
    public void autoPlayIfVisible() {
        // Autoplay is held back until animationDone is set by the animation end or by disabling
        // animation.
        if (!animationDone) return;
        super.autoPlayIfVisible();
    }

    public void setAnimationEnable(boolean enable) {
        // Before bindAd there is no inner view, so only the flag changes; disabling marks the
        // animation done at once so autoplay is not held back, enabling clears it to wait for the
        // next animation end.
        if (null != innerView) {
            innerView.setAnimationEnable(enable);
        }
        animationDone = !enable;
    }

    @Override
    public void onBitmapLoaded(String url, Bitmap resource) {
        // A usable bitmap fills the cover and, if present, the background view, then a copy scaled
        // to a third of the media area is blurred; the blurred image goes in at index 0 of
        // adContainer so it sits behind the cover and overlays.
        if (resource != null && !resource.isRecycled()) {
            if (coverView != null) {
                coverView.setImageBitmap(resource);
                if (backgroundView != null) {
                    backgroundView.setImageBitmap(resource);
                }
            }
            // For example an 804 x 643 px media area gives a 268 x 214 px copy to blur, by integer
            // division.
            resource = BlurUtils.scaleBitmap(resource, getMaterialContainerWidth() / 3, getMaterialContainerHeight()/3);
            BlurUtils.blur(resource, 3f, 50, new BlurUtils.BlurCallback() {
                @Override
                public void onBlurred(Bitmap bitmap) {
                    if (adContainer != null) {
                        ImageView imageView = new ImageView(getContext());
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        imageView.setImageBitmap(bitmap);
                        adContainer.addView(imageView, 0, new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    }
                    notifyRenderResult(true);
                }

                @Override
                public void onBlurFailed() {
                    // A failed blur still reports success; only the blurred layer is left out.
                    notifyRenderResult(true);
                }
            });
        } else {
            // With no usable bitmap the render counts as successful only for video material (type
            // 4), which shows the media view instead of the cover image.
            notifyRenderResult(AdTypeUtils.getMaterialType(adModel) == 4);
        }
    }
}

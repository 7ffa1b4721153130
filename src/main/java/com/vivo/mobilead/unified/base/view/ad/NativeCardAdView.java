/*
 * Renders a 90dp-tall native card ad and forwards its clicks to the inherited bannerClickListener.
 * bindAd stores the AdModel, rebuilds every child view through initViews, then picks one of four
 * layouts. App, store and quick-app ads get either an info layout (version tag, size, developer,
 * countdown button) or a download layout (score, download count), depending on
 * AdFeatureUtils.shouldShowAppInfo. Other ads get an image layout when the material has image
 * URLs, and a text-only layout when it has none. After the layout come the close icon, then the
 * optional promote widget, then the optional close-ad widget, so these draw above the content. The
 * remaining overrides report geometry, cover and alpha strings for the parent, close icon and
 * action button through ViewUtils.
 */
package com.vivo.mobilead.unified.base.view.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdWidgetConfig;
import com.vivo.ad.endingcard.BackgroundFactory;
import com.vivo.ad.view.CloseAdWidget;
import com.vivo.ad.view.CountdownTextView;
import com.vivo.ad.view.ClickableWidgetView;
import com.vivo.mobilead.cache3.DiskCache;
import com.vivo.mobilead.listener.AdViewInfoListener;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.ClickMode;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.unified.base.callback.ADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.click.AdClickImageView;
import com.vivo.mobilead.unified.base.view.click.ClickAdTextView;
import com.vivo.mobilead.unified.base.view.click.ConditionalClickWidget;
import com.vivo.mobilead.util.AdFeatureUtils;
import com.vivo.mobilead.util.AdDataUtils;
import com.vivo.mobilead.util.AdTextBinder;
import com.vivo.mobilead.util.AdViewBinder;
import com.vivo.mobilead.util.BlurUtils;
import com.vivo.mobilead.util.ClickReporter;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DeviceUtils2;
import com.vivo.mobilead.util.IdUtils;
import com.vivo.mobilead.util.ImageUtils;
import com.vivo.mobilead.util.imageloader.ImageLoader;
import com.vivo.mobilead.util.imageloader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.view.ViewUtils;

import java.io.File;
import java.util.List;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

/**
 * Implements S8View and AdViewInfoListener; the info-listener getters read the same views the
 * layouts build, so they are only meaningful after bindAd.
 */
public class NativeCardAdView extends BaseAdView implements S8View, AdViewInfoListener {
    /**
     * Replaced by each build*Layout call; holds the content of the layout that was chosen last.
     */
    private RelativeLayout contentLayout;
    /**
     * Wraps actionButton and, when enabled, promoteWidget. Its generated id is the anchor the text
     * columns use with LEFT_OF, so titles ellipsize before reaching the button.
     */
    private RelativeLayout actionContainer;
    private ImageView iconImage;
    private TextView countText;
    private TextView downloadText;
    private ImageView arrowIcon;
    private TextView descText;
    private CountdownTextView promoteButton;
    private TextView tagText;
    private TextView sizeText;
    private TextView footerText;
    private ConditionalClickWidget actionButton;
    private RelativeLayout closeContainer;
    private CloseAdWidget closeWidget;
    private ImageView closeIcon;
    private String prefixKey;
    private String suffixKey;
    private String separatorKey;
    private TextView titleText;
    private AdClickImageView adImage;
    /**
     * Shared by the action button, the promote widget and every attached title view. Clicks on
     * these report as widget clicks, not as ad clicks.
     */
    private final ADWidgetItemClickListener widgetClickListener;
    /**
     * Attached to the close icon by default; attachCloseAd moves it onto the close widget when
     * that widget is enabled.
     */
    private final View.OnClickListener closeClickListener;
    /**
     * Kept across binds so an earlier widget can be removed from actionContainer before a new one
     * is added.
     */
    private ClickAdTextView promoteWidget;
    /**
     * Set at the start of bindAd, before any view exists. Every listener reads it at click time,
     * so a click always reports the most recently bound ad.
     */
    private AdModel adItem;

    public NativeCardAdView(Context context) {
        this(context, null);
    }

    public NativeCardAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Creates only the two listeners; no child views exist until bindAd runs initViews. Both
     * listeners check bannerClickListener when clicked, so it may be assigned after construction.
     */
    public NativeCardAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.prefixKey = StringDecoder.decodeString(new byte[]{}, 31);
        this.suffixKey = StringDecoder.decodeString(new byte[]{}, 240);
        this.separatorKey = StringDecoder.decodeString(new byte[]{}, 3);
        this.widgetClickListener = new ADWidgetItemClickListener() {
            @Override
            public void onClick(View v, AdClickInfo info) {
                if (NativeCardAdView.this.bannerClickListener != null) {
                    NativeCardAdView.this.bannerClickListener.onWidgetClick(v, NativeCardAdView.this.adItem, info);
                }

            }
        };
        this.closeClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NativeCardAdView.this.bannerClickListener != null) {
                    NativeCardAdView.this.bannerClickListener.onCloseClick();
                }

            }
        };
    }

    /**
     * Static accessor that gives code outside this instance the currently bound ad; it returns
     * null before bindAd.
     */
    public static AdModel getAdItem(NativeCardAdView view) {
        return view.adItem;
    }

    // Lets the blur callback round the blurred background.
    public static Bitmap createRoundedBitmap(NativeCardAdView view, Bitmap bitmap, float radius) {
        // The source bitmap is not changed; a new rounded copy is returned (see roundBitmap).
        return view.roundBitmap(bitmap, radius);
    }

    /**
     * Called on every bind. removeAllViews discards the previous layout and all views are created
     * fresh, so repeated binds never stack old children, and per-layout styling (such as white
     * title text) does not carry over.
     */
    private void initViews(Context context) {
        this.removeAllViews();
        // A tap on the card background builds click info from the raw and local touch coordinates
        // the base class recorded, then reports it.
        this.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NativeCardAdView.this.bannerClickListener != null) {
                    AdClickInfo adClickInfo = new AdClickInfo();

                    // If create or report throws, the error is swallowed and onAdClick still
                    // fires. The info is either the empty default or the one built before report
                    // failed, so a reporting failure never loses the click.
                    try {
                        adClickInfo = AdClickInfo.create(NativeCardAdView.this.rawX, NativeCardAdView.this.rawY,
                                NativeCardAdView.this.touchX, NativeCardAdView.this.touchY, false,
                                ClickMode.AdEventData.DEFAULT)
                                .setHandlerJump(NativeManager.getInstance().handlerJump(view))
                                .setArea(NativeManager.getInstance().getArea(view));
                        ClickReporter.report(view, adClickInfo);
                    } catch (Throwable ignored) {
                    }

                    NativeCardAdView.this.bannerClickListener.onAdClick(view, NativeCardAdView.this.adItem, adClickInfo);
                }

            }
        });
        // Card background with a 16dp corner radius; buildImageLayout later adds its own rounded
        // root on top.
        this.setBackground(BackgroundFactory.createRoundBackground(this.getContext(), 16.0F,
                StringDecoder2.decodeString(new byte[]{}, 200)));
        // 60dp square icon with 14dp above and below: 14 + 60 + 14 = 88dp, which fits inside the
        // 90dp default height.
        this.adImage = new AdClickImageView(context, DensityUtils.dip2px(context, 15.0F));
        RelativeLayout.LayoutParams imageLp = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, 60.0F),
                DensityUtils.dip2px(context, 60.0F));
        int padding = DensityUtils.dip2px(context, 14.0F);
        imageLp.leftMargin = DensityUtils.dip2px(context, 15.0F);
        imageLp.topMargin = padding;
        imageLp.bottomMargin = padding;
        this.adImage.setLayoutParams(imageLp);
        // A generated id is needed because the download and info layouts place their text column
        // RIGHT_OF this view.
        this.adImage.setId(IdUtils.generateViewId());
        this.adImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // Icon taps report as onAdClick, like card taps, rather than as widget clicks.
        this.adImage.setOnADWidgetClickListener(new ADWidgetItemClickListener() {
            @Override
            public void onClick(View v, AdClickInfo info) {
                if (NativeCardAdView.this.bannerClickListener != null) {
                    NativeCardAdView.this.bannerClickListener.onAdClick(v, NativeCardAdView.this.adItem, info);
                }

            }
        });
        this.titleText = new TextView(context);
        this.titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
        // -16777216 is 0xFF000000, opaque black; buildImageLayout overrides it with white (-1).
        this.titleText.setTextColor(-16777216);
        this.titleText.setTypeface(Typeface.DEFAULT_BOLD);
        this.titleText.setSingleLine();
        this.titleText.setEllipsize(TextUtils.TruncateAt.END);
        this.iconImage = new ImageView(context);
        // LinearLayout params because this icon is placed in the horizontal download row.
        LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 8.0F),
                DensityUtils.dip2px(context, 9.0F));
        iconLp.rightMargin = DensityUtils.dip2px(context, 3.0F);
        this.iconImage.setImageDrawable(ImageUtils.getAssetDrawable(context,
                StringDecoder2.decodeString(new byte[]{}, 144)));
        this.iconImage.setScaleType(ImageView.ScaleType.FIT_XY);
        this.iconImage.setLayoutParams(iconLp);
        this.countText = new TextView(context);
        this.countText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.0F);
        this.countText.setTextColor(Color.parseColor(StringDecoder2.decodeString(new byte[]{}, 128)));
        this.countText.setSingleLine();
        this.countText.setIncludeFontPadding(false);
        this.downloadText = new TextView(context);
        this.downloadText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.0F);
        this.downloadText.setTextColor(Color.parseColor(StringDecoder2.decodeString(new byte[]{}, 16)));
        this.downloadText.setSingleLine();
        this.downloadText.setAlpha(0.7F);
        this.downloadText.setIncludeFontPadding(false);
        this.arrowIcon = new ImageView(context);
        this.arrowIcon.setImageDrawable(ImageUtils.getAssetDrawable(context,
                StringDecoder.decodeString(new byte[]{}, 151)));
        LinearLayout.LayoutParams arrowLp = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 7.42F),
                DensityUtils.dip2px(context, 7.4F));
        // The 4.3dp left margin separates the arrow from the download label that precedes it in
        // the row.
        arrowLp.leftMargin = DensityUtils.dip2px(context, 4.3F);
        this.arrowIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        this.arrowIcon.setLayoutParams(arrowLp);
        this.descText = new TextView(context);
        this.descText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0F);
        this.descText.setTextColor(-16777216);
        // Half alpha dims the description here; buildImageLayout sets it back to 1.0.
        this.descText.setAlpha(0.5F);
        this.descText.setSingleLine();
        this.descText.setEllipsize(TextUtils.TruncateAt.END);
        this.tagText = new TextView(context);
        this.tagText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0F);
        this.tagText.setTextColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 234)));
        this.tagText.setSingleLine();
        this.tagText.setAlpha(0.5F);
        this.sizeText = new TextView(context);
        this.sizeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0F);
        this.sizeText.setTextColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 25)));
        this.sizeText.setSingleLine();
        this.sizeText.setAlpha(0.5F);
        this.footerText = new TextView(context);
        this.footerText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9.0F);
        this.footerText.setTextColor(Color.parseColor(StringDecoder2.decodeString(new byte[]{}, 254)));
        this.footerText.setSingleLine();
        // The footer shows the developer name in the info layout and takes the leftover row width
        // there, so long names are cut with an ellipsis.
        this.footerText.setEllipsize(TextUtils.TruncateAt.END);
        this.actionContainer = new RelativeLayout(this.getContext());
        // -2 and -1 are WRAP_CONTENT and MATCH_PARENT, so the container spans the full card
        // height.
        RelativeLayout.LayoutParams actionLp = new RelativeLayout.LayoutParams(-2, -1);
        this.actionButton = new ConditionalClickWidget(context);
        RelativeLayout.LayoutParams buttonLp = new RelativeLayout.LayoutParams(-2, -2);
        // Rule 15 is CENTER_VERTICAL, rule 11 is ALIGN_PARENT_RIGHT. The download and info layouts
        // add the container without new params and keep these; the image and text layouts replace
        // them.
        buttonLp.addRule(15);
        this.actionButton.setLayoutParams(buttonLp);
        this.actionContainer.setId(IdUtils.generateViewId());
        actionLp.addRule(11);
        actionLp.addRule(15);
        actionLp.rightMargin = DensityUtils.dip2px(context, 15.0F);
        this.actionContainer.setLayoutParams(actionLp);
        this.actionContainer.addView(this.actionButton);
        // Default click route for the button; attachPromoteWidget clears it when an enabled
        // promote widget takes over clicks.
        this.actionButton.setOnAWClickListener(this.widgetClickListener);
    }

    /**
     * Wraps the content in a FrameLayout root sized to the default width and height. The 52dp
     * content strip is centered vertically in it, with the first image as its background.
     */
    private void buildImageLayout(AdModel adModel) {
        Context context = this.getContext();
        FrameLayout root = new FrameLayout(context);
        FrameLayout.LayoutParams rootLp = new FrameLayout.LayoutParams(this.getDefaultWidth(), this.getDefaultHeight());
        root.setBackground(BackgroundFactory.createRoundBackground(context, 16.0F,
                StringDecoder.decodeString(new byte[]{}, 95)));
        this.addView(root, rootLp);
        this.contentLayout = new RelativeLayout(context);
        LinearLayout textLayout = new LinearLayout(context);
        textLayout.setOrientation(LinearLayout.VERTICAL);
        // White text with a shadow keeps the title readable over the picture; because initViews
        // recreates these views on each bind, this styling stays in this layout.
        this.titleText.setTextColor(-1);
        this.titleText.setTypeface(Typeface.DEFAULT_BOLD);
        this.titleText.setShadowLayer(4.0F, 0.0F, 4.0F,
                Color.parseColor(StringDecoder2.decodeString(new byte[]{}, 83)));
        this.descText.setTextColor(-1);
        this.descText.setTypeface(Typeface.DEFAULT_BOLD);
        this.descText.setShadowLayer(4.0F, 0.0F, 4.0F,
                Color.parseColor(StringDecoder2.decodeString(new byte[]{}, 120)));
        // Undoes the 0.5 alpha from initViews so the white description is fully opaque over the
        // image.
        this.descText.setAlpha(1.0F);
        textLayout.addView(this.titleText);
        textLayout.addView(this.descText);
        RelativeLayout.LayoutParams textLp = new RelativeLayout.LayoutParams(-2, -2);
        textLp.leftMargin = DensityUtils.dip2px(context, 24.0F);
        float textPadding = 27.0F;
        textLp.topMargin = DensityUtils.dip2px(context, textPadding);
        textLp.bottomMargin = DensityUtils.dip2px(context, textPadding);
        textLp.addRule(15);
        textLp.addRule(9);
        // Rule 0 is LEFT_OF and rule 9 is ALIGN_PARENT_LEFT: the text sits between the left edge
        // and the action container.
        textLp.addRule(0, this.actionContainer.getId());
        this.contentLayout.addView(textLayout, textLp);

        RelativeLayout.LayoutParams actionLp = new RelativeLayout.LayoutParams(-2, -2);
        actionLp.addRule(15);
        actionLp.addRule(11);
        actionLp.rightMargin = DensityUtils.dip2px(context, 15.0F);
        // New params replace the ones from initViews, centering the container vertically and
        // aligning it right with a 15dp margin.
        this.contentLayout.addView(this.actionContainer, actionLp);

        // Every layout runs resetState, updateState and setText in this order before the button is
        // shown.
        this.actionButton.resetState();
        this.actionButton.updateState();
        this.actionButton.setText(adModel);
        AdMaterial material = adModel.getMaterial();
        if (material != null) {
            AdTextBinder.setTitle(this.getContext(), adModel, this.titleText, material.getTitle());
            List<String> imageList = material.getImageUrls();
            // Only the first URL is used, and only when DiskCache already holds its bitmap. On a
            // cache miss this method sets no background and starts no load.
            if (imageList != null && !imageList.isEmpty()) {
                String imageUrl = imageList.get(0);
                Bitmap bitmap = DiskCache.getInstance().getBitmap(imageUrl);
                if (bitmap != null) {
                    // The unblurred bitmap is shown first. A copy scaled to the card size is
                    // handed to BlurUtils.blur, whose callback gets this view, the context and
                    // that scaled copy.
                    this.contentLayout.setBackground(new BitmapDrawable(bitmap));
                    Bitmap scaledBitmap = BlurUtils.scaleBitmap(bitmap, this.getDefaultWidth(), this.getDefaultHeight());
                    BlurUtils.blur(scaledBitmap, 1.0F, 50, new BlurBackgroundCallback(this, context,
                            scaledBitmap));
                }
            }
        }

        // Fills the description from getAppName in every non-info layout; the title comes from the
        // material.
        this.descText.setText(this.getAppName(adModel));
        FrameLayout.LayoutParams imageLp = new FrameLayout.LayoutParams(this.getDefaultWidth(),
                DensityUtils.dip2px(context, 52.0F));
        imageLp.gravity = Gravity.CENTER_VERTICAL;
        root.addView(contentLayout, imageLp);

        // attachTitleView receives the previous titleView and returns the one to keep. The stored
        // reference is passed back on the next bind.
        this.titleView = AdViewBinder.attachTitleView(this.getContext(), root, adModel, this.titleView, this.widgetClickListener);
    }

    /**
     * The icon is on the left, then a text column (title, score and download row, description),
     * then the action container on the right. The column is bounded by RIGHT_OF the icon and
     * LEFT_OF the container.
     */
    private void buildDownloadLayout(AdModel adModel) {
        Context context = this.getContext();
        this.contentLayout = new RelativeLayout(context);
        this.addView(this.contentLayout, this.getDefaultWidth(), this.getDefaultHeight());
        LinearLayout infoLayout = new LinearLayout(context);
        infoLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams infoLp = new RelativeLayout.LayoutParams(-2, -2);
        infoLp.leftMargin = DensityUtils.dip2px(context, 10.0F);
        infoLp.rightMargin = DensityUtils.dip2px(context, 11.0F);
        infoLp.addRule(15);
        infoLp.addRule(1, this.adImage.getId());
        infoLp.addRule(0, this.actionContainer.getId());
        LinearLayout downloadRow = new LinearLayout(context);
        downloadRow.setGravity(Gravity.CENTER_VERTICAL);
        downloadRow.setOrientation(LinearLayout.HORIZONTAL);
        downloadRow.addView(this.iconImage);
        downloadRow.addView(this.countText);
        View divider = new View(context);
        LinearLayout.LayoutParams dividerLp = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 1.0F),
                DensityUtils.dip2px(context, 8.0F));
        dividerLp.leftMargin = DensityUtils.dip2px(context, 7.0F);
        dividerLp.rightMargin = DensityUtils.dip2px(context, 7.0F);
        // A third of a dip nudges the 8dp divider down to line up with the 11dp texts beside it.
        dividerLp.topMargin = DensityUtils.dip2px(context, 0.33F);
        divider.setLayoutParams(dividerLp);
        divider.setBackgroundColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 209)));
        divider.setAlpha(0.7F);
        downloadRow.addView(divider);
        downloadRow.addView(this.downloadText);
        downloadRow.addView(this.arrowIcon);
        infoLayout.addView(this.titleText);
        int margin = DensityUtils.dip2px(context, 4.0F);
        LinearLayout.LayoutParams downloadRowLp = new LinearLayout.LayoutParams(-2, -2);
        downloadRowLp.topMargin = margin;
        infoLayout.addView(downloadRow, downloadRowLp);
        LinearLayout.LayoutParams descLp = new LinearLayout.LayoutParams(-2, -2);
        descLp.topMargin = margin;
        infoLayout.addView(this.descText, descLp);
        // Attached inside the text column, so the title view sits below the description.
        this.titleView = AdViewBinder.attachTitleView(this.getContext(), infoLayout, adModel, this.titleView, this.widgetClickListener);
        // Icon and action container are added without params, so they keep the margins and rules
        // set in initViews.
        this.contentLayout.addView(this.adImage);
        this.contentLayout.addView(infoLayout, infoLp);
        this.contentLayout.addView(this.actionContainer);
        String imageUrl = AdDataUtils.getIconUrl(adModel);
        // The icon loads asynchronously; until the callback posts a bitmap or GIF, the icon view
        // stays empty.
        this.loadImageInto(this.adImage, imageUrl);
        AdMaterial material = adModel.getMaterial();
        if (material != null) {
            AdTextBinder.setTitle(this.getContext(), adModel, this.titleText, material.getTitle());
        }

        AdAppInfo appInfo = adModel.getAppInfo();
        if (appInfo != null) {
            // Quick-app ads and ads without app info hide the whole row: score, divider, download
            // label and arrow.
            if (adModel.isQuickAppAd()) {
                downloadRow.setVisibility(GONE);
            } else {
                // String.valueOf of the score, so a float score shows with its decimal part.
                this.countText.setText(String.valueOf(appInfo.getScore()));
                this.downloadText.setText(this.getDownloadLabel(appInfo));
            }
        } else {
            downloadRow.setVisibility(GONE);
        }

        this.descText.setText(this.getAppName(adModel));
        this.actionButton.resetState();
        this.actionButton.updateState();
        this.actionButton.setText(adModel);
    }

    /**
     * Like the download layout, but the column holds the title, a version and size row, and a
     * footer of developer name plus countdown button. The title comes from the app info name, not
     * the material.
     */
    private void buildInfoLayout(AdModel adModel) {
        Context context = this.getContext();
        this.contentLayout = new RelativeLayout(context);
        this.addView(this.contentLayout, this.getDefaultWidth(), this.getDefaultHeight());
        LinearLayout textLayout = new LinearLayout(context);
        textLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams textLp = new RelativeLayout.LayoutParams(-2, -2);
        textLp.leftMargin = DensityUtils.dip2px(context, 10.0F);
        textLp.rightMargin = DensityUtils.dip2px(context, 11.0F);
        textLp.addRule(15);
        textLp.addRule(1, this.adImage.getId());
        textLp.addRule(0, this.actionContainer.getId());
        LinearLayout infoItem = new LinearLayout(context);
        infoItem.setGravity(Gravity.CENTER_VERTICAL);
        infoItem.setOrientation(LinearLayout.HORIZONTAL);
        infoItem.addView(this.tagText);
        View divider = new View(context);
        LinearLayout.LayoutParams dividerLp = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 1.0F),
                DensityUtils.dip2px(context, 10.0F));
        dividerLp.leftMargin = DensityUtils.dip2px(context, 7.0F);
        dividerLp.rightMargin = DensityUtils.dip2px(context, 7.0F);
        divider.setLayoutParams(dividerLp);
        divider.setBackgroundColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 149)));
        infoItem.addView(divider);
        infoItem.addView(this.sizeText);
        LinearLayout footerLayout = new LinearLayout(context);
        footerLayout.setOrientation(LinearLayout.HORIZONTAL);
        footerLayout.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams footerTextLp = new LinearLayout.LayoutParams(-2, -2);
        // Weight 1 lets the developer name take the width left after the spacer and the countdown
        // button, which have weight 0.
        footerTextLp.weight = 1.0F;
        footerLayout.addView(this.footerText, footerTextLp);
        View spacer = new View(context);
        int margin = DensityUtils.dip2px(context, 4.0F);
        LinearLayout.LayoutParams spacerLp = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 1.0F),
                DensityUtils.dip2px(context, 8.0F));
        spacerLp.leftMargin = margin;
        spacerLp.rightMargin = margin;
        spacerLp.weight = 0.0F;
        spacer.setBackgroundColor(Color.parseColor(StringDecoder2.decodeString(new byte[]{}, 95)));
        footerLayout.addView(spacer, spacerLp);
        LinearLayout.LayoutParams promoteLp = new LinearLayout.LayoutParams(-1, -2);
        promoteLp.weight = 0.0F;
        // The countdown button is created here, not in initViews, so only this layout has one; it
        // is bound at the end of this method.
        this.promoteButton = new CountdownTextView(this.getContext());
        this.promoteButton.setTextStyle(Color.parseColor(StringDecoder2.decodeString(new byte[]{}, 210)),
                9);
        this.promoteButton.setId(IdUtils.generateViewId());
        footerLayout.addView(this.promoteButton, promoteLp);
        textLayout.addView(this.titleText);
        int footerMargin = DensityUtils.dip2px(context, 4.0F);
        LinearLayout.LayoutParams infoLp = new LinearLayout.LayoutParams(-2, -2);
        infoLp.topMargin = footerMargin;
        textLayout.addView(infoItem, infoLp);
        LinearLayout.LayoutParams footerLp = new LinearLayout.LayoutParams(-2, -2);
        footerLp.topMargin = footerMargin;
        textLayout.addView(footerLayout, footerLp);
        this.titleView = AdViewBinder.attachTitleView(this.getContext(), textLayout, adModel, this.titleView, this.widgetClickListener);
        this.contentLayout.addView(this.adImage);
        this.contentLayout.addView(textLayout, textLp);
        this.contentLayout.addView(this.actionContainer);
        String imageUrl = AdDataUtils.getIconUrl(adModel);
        this.loadImageInto(this.adImage, imageUrl);
        AdAppInfo appInfo = adModel.getAppInfo();
        if (appInfo != null) {
            if (adModel.isQuickAppAd()) {
                infoItem.setVisibility(GONE);
            } else {
                // With no version name the tag text stays empty, because the view is new on every
                // bind.
                if (!TextUtils.isEmpty(appInfo.getVersionName())) {
                    String tag = appInfo.getVersionName();
                    // The tag is cut to its first 8 characters. A combined string of 11 characters
                    // keeps only characters 0 to 7, so a long version number is truncated
                    // mid-value.
                    tag = StringDecoder.decodeString(new byte[]{}, 60).concat(tag);
                    if (tag.length() > 8) {
                        tag = tag.substring(0, 8);
                    }

                    this.tagText.setText(tag);
                }

                // Size is shown in KB, at least 1.
                int size = (int) (appInfo.getSize() / 1024L);
                if (size <= 0) {
                    size = 1;
                }

                this.sizeText.setText(size + StringDecoder2.decodeString(new byte[]{}, 56));
                this.footerText.setText(appInfo.getDeveloper());
                AdTextBinder.setTitle(this.getContext(), adModel, this.titleText, appInfo.getName());
            }
        } else {
            // Without app info the title keeps no text from this method, since only the app info
            // branch sets it.
            infoItem.setVisibility(GONE);
        }

        // Bound whether or not app info exists, using the inherited sourceAppend value.
        this.promoteButton.bindData(adModel, this.sourceAppend);
        this.actionButton.resetState();
        this.actionButton.updateState();
        this.actionButton.setText(adModel);
    }

    /**
     * Used for non-app ads without images: title and description on the left, action container on
     * the right. The text keeps the black and dimmed styling from initViews.
     */
    private void buildTextLayout(AdModel adModel) {
        Context context = this.getContext();
        this.contentLayout = new RelativeLayout(context);
        this.addView(this.contentLayout, this.getDefaultWidth(), this.getDefaultHeight());
        LinearLayout textLayout = new LinearLayout(context);
        textLayout.setOrientation(LinearLayout.VERTICAL);
        textLayout.addView(this.titleText);
        textLayout.addView(this.descText);
        // Unlike the image layout, the title view is attached inside the text column, not over the
        // whole card.
        this.titleView = AdViewBinder.attachTitleView(this.getContext(), textLayout, adModel, this.titleView, this.widgetClickListener);
        RelativeLayout.LayoutParams textLp = new RelativeLayout.LayoutParams(-2, -2);
        textLp.leftMargin = DensityUtils.dip2px(context, 24.0F);
        float textPadding = 27.0F;
        textLp.topMargin = DensityUtils.dip2px(context, textPadding);
        textLp.bottomMargin = DensityUtils.dip2px(context, textPadding);
        textLp.addRule(15);
        textLp.addRule(9);
        textLp.addRule(0, this.actionContainer.getId());
        this.contentLayout.addView(textLayout, textLp);
        RelativeLayout.LayoutParams actionLp = new RelativeLayout.LayoutParams(-2, -2);
        actionLp.addRule(15);
        actionLp.addRule(11);
        actionLp.rightMargin = DensityUtils.dip2px(context, 15.0F);
        this.contentLayout.addView(this.actionContainer, actionLp);
        AdMaterial material = adModel.getMaterial();
        if (material != null) {
            AdTextBinder.setTitle(this.getContext(), adModel, this.titleText, material.getTitle());
        }

        this.descText.setText(this.getAppName(adModel));
        this.actionButton.resetState();
        this.actionButton.updateState();
        this.actionButton.setText(adModel);
    }

    /**
     * Appends a suffix to a non-empty download count, so "120" becomes "120" plus that suffix. A
     * null app info or an empty count yields a fixed fallback label instead.
     */
    private String getDownloadLabel(AdAppInfo appInfo) {
        return appInfo != null && !TextUtils.isEmpty(appInfo.getDownloadCount())
                ? appInfo.getDownloadCount() + StringDecoder.decodeString(new byte[]{}, 226)
                : StringDecoder2.decodeString(new byte[]{}, 130);
    }

    /**
     * Draws an anti-aliased rounded rectangle as a mask on a transparent canvas. SRC_IN then keeps
     * the source pixels only where the mask is opaque, leaving the corners transparent. The output
     * uses ARGB_4444, so colour depth is lower than a typical ARGB_8888 source.
     */
    private Bitmap roundBitmap(Bitmap bitmap, float radius) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(rectF, radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rectF, paint);
        return output;
    }

    /**
     * Loader callbacks post to this view's queue, so the image view is updated on the UI thread. A
     * view that has not yet been attached may not run the posted work until it is attached.
     */
    private void loadImageInto(final ClickableWidgetView target, String imageUrl) {
        ImageLoader.getInstance().loadImageWithListener(imageUrl, new ImageLoadCallback() {
            @Override
            public void onBitmapLoaded(String url, final Bitmap bitmap) {
                NativeCardAdView.this.post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (target != null) {
                            target.setImageBitmap(bitmap);
                        }

                    }
                });
            }

            @Override
            public void onGifLoaded(String url, final byte[] gif, final File file) {
                NativeCardAdView.this.post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (target != null) {
                            // The GIF path sets a rounding overlay colour before handing over the
                            // data, so the animation is drawn with rounded corners.
                            target.setGifRoundWithOverlayColor(Color.parseColor(
                                    StringDecoder.decodeString(new byte[]{}, 14)));
                            target.setImageData(gif, file);
                        }

                    }
                });
            }
        });
    }

    /**
     * Runs after the chosen layout, so the close container is added last to this view and draws
     * above the content at 8dp left and 2.33dp top.
     */
    private void buildCloseButton() {
        this.closeContainer = new RelativeLayout(this.getContext());
        this.closeIcon = new ImageView(this.getContext());
        FrameLayout.LayoutParams closeIconLp = new FrameLayout.LayoutParams(DensityUtils.dip2px(this.getContext(), 16.0F),
                DensityUtils.dip2px(this.getContext(), 16.0F));
        // Adding the icon to the RelativeLayout container makes the ViewGroup convert these
        // FrameLayout params to RelativeLayout params. That conversion is what attachCloseAd's
        // instanceof check later sees.
        this.closeIcon.setLayoutParams(closeIconLp);
        this.closeIcon.setImageDrawable(ImageUtils.getAssetDrawable(this.getContext(),
                StringDecoder.decodeString(new byte[]{}, 9)));
        this.closeIcon.setOnClickListener(this.closeClickListener);
        FrameLayout.LayoutParams containerLp = new FrameLayout.LayoutParams(-2, -2);
        containerLp.leftMargin = DensityUtils.dip2px(this.getContext(), 8.0F);
        containerLp.topMargin = DensityUtils.dip2px(this.getContext(), 2.33F);
        this.closeContainer.addView(this.closeIcon);
        this.addView(this.closeContainer, containerLp);
    }

    /**
     * Requires buildCloseButton to have run, because it reads closeIcon and closeContainer.
     * Without a close config the plain 16dp icon and its listener are left as they are.
     */
    private void attachCloseAd(AdModel adModel) {
        AdWidgetConfig extra = adModel.getCloseWidget();
        if (extra != null) {
            this.closeWidget = new CloseAdWidget(this.getContext());
            ViewGroup.LayoutParams params = this.closeIcon.getLayoutParams();
            this.closeIcon.setScaleType(ImageView.ScaleType.FIT_XY);
            if (params instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) params;
                // Rule 13 is CENTER_IN_PARENT. Width and height come from the config, with 16
                // passed as the default.
                lp.addRule(13);
                lp.width = extra.getWidth(this.getContext(), 16.0F);
                lp.height = extra.getHeight(this.getContext(), 16.0F);
                this.closeIcon.setLayoutParams(lp);
            }

            // When enabled, the close click moves from the icon to the widget added on top of it
            // in the container. The reported close coordinates still come from the icon.
            if (extra.isEnabled()) {
                this.closeIcon.setOnClickListener(null);
                this.closeWidget.setDataToView(extra);
                this.closeWidget.setOnClickListener(this.closeClickListener);
                this.closeContainer.addView(this.closeWidget);
            }
        }

    }

    /**
     * Without a button config the action button keeps widgetClickListener and no promote widget is
     * added.
     */
    private void attachPromoteWidget(AdModel adModel) {
        AdWidgetConfig promoteAd = adModel.getButtonWidget();
        if (promoteAd != null) {
            if (this.promoteWidget != null) {
                this.actionContainer.removeView(this.promoteWidget);
            }

            // The button gets the ad data even if the widget turns out to be disabled; only the
            // click wiring depends on isEnabled.
            this.actionButton.setAdData(adModel, 1);
            if (promoteAd.isEnabled()) {
                this.promoteWidget = new ClickAdTextView(this.getContext());
                // The button stops handling clicks; the promote widget, added to the same
                // container, forwards them through widgetClickListener instead.
                this.actionButton.setOnAWClickListener(null);
                this.promoteWidget.setOnADWidgetClickListener(this.widgetClickListener);
                this.promoteWidget.setDataToView(promoteAd);
                this.actionContainer.addView(this.promoteWidget);
            }
        }

    }

    /**
     * The order matters. adItem is set first so listeners read it, initViews clears and recreates
     * the views, the layout is built, and then close, promote and close-ad widgets are attached on
     * top. Finally adView is cleared and addAdView registers this view with the model.
     */
    @Override
    public void bindAd(AdModel adModel, int action) {
        this.adItem = adModel;
        this.initViews(this.getContext());
        // App-type ads show the icon layouts, others the image or text layout.
        if (adModel.isAppAd() || adModel.isStoreAd() || adModel.isQuickAppAd()) {
            if (AdFeatureUtils.shouldShowAppInfo(adModel)) {
                this.buildInfoLayout(adModel);
            } else {
                this.buildDownloadLayout(adModel);
            }
        } else {
            AdMaterial material = adModel.getMaterial();
            // A null material, a null URL list or an empty list all choose the text layout;
            // anything with at least one URL takes the image path.
            boolean noImage = material == null || material.getImageUrls() == null || material.getImageUrls().size() <= 0;
            if (noImage) {
                this.buildTextLayout(adModel);
            } else {
                this.buildImageLayout(adModel);
            }
        }

        this.buildCloseButton();
        this.attachPromoteWidget(adModel);
        this.attachCloseAd(adModel);
        this.adView = null;
        this.addAdView(this, adModel);
    }

    @Override
    public String getAdAlpha() {
        // Delegates to ViewUtils.getViewChain for this view.
        return ViewUtils.getViewChain(this);
    }

    @Override
    public int getDefaultHeight() {
        // Fixed 90dp, matching the 60dp icon plus its 14dp margins and the 27dp text margins used
        // by the layouts.
        return DensityUtils.dip2px(this.getContext(), 90.0F);
    }

    @Override
    public int getDefaultWidth() {
        // The narrower side, capped at 360dp, minus 15dp on each side. At density 3 on a 1080 by
        // 2400 screen: 360dp is 1080px, min(1080, 1080, 2400) is 1080, minus 2 × 45 gives 990px.
        int width = Math.min(DensityUtils.dip2px(this.getContext(), 360.0F),
                Math.min(DeviceUtils2.getScreenWidth(), DeviceUtils2.getScreenHeight()));
        return width - DensityUtils.dip2px(this.getContext(), 15.0F) * 2;
    }

    @Override
    public String getAdAreaCover() {
        // Passes the parent cast to ViewGroup to ViewUtils.getCoveringViewsString.
        return ViewUtils.getCoveringViewsString((ViewGroup) this.getParent());
    }

    @Override
    public String getAdCoordinate() {
        ViewParent parent = this.getParent();
        // Returns an empty string while detached or when the parent is not a ViewGroup.
        return parent instanceof ViewGroup ? ViewUtils.getViewRectString((ViewGroup) parent) : "";
    }

    @Override
    public String getCloseAreaCover() {
        // Always measured on the icon, even when an enabled close widget is drawn above it.
        return ViewUtils.getCoveringViewsString(this.closeIcon);
    }

    @Override
    public String getCloseCoordinate() {
        return ViewUtils.getViewRectString(this.closeIcon);
    }

    @Override
    public int getCloseAlpha() {
        // An int percentage here, whereas getBtnAlpha returns the same kind of value as a String.
        return ViewUtils.getAlphaPercent(this.closeIcon);
    }

    @Override
    public String getBtnAlpha() {
        // Reads the action button, not the promote widget that may be shown in the same container.
        return String.valueOf(ViewUtils.getAlphaPercent(this.actionButton));
    }

    @Override
    public String getBtnCoordinate() {
        // The rectangle string is produced by ViewUtils.getViewRectString for the action button.
        return ViewUtils.getViewRectString(this.actionButton);
    }
}

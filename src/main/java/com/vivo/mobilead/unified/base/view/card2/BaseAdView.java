package com.vivo.mobilead.unified.base.view.card2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdTagInfo;
import com.vivo.ad.model.AnimConfig;
import com.vivo.ad.view.TagView;
import com.vivo.mobilead.lottie.LottieAnimationView;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.unified.base.callback.ADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.view.AdClickableLayout;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickable;
import com.vivo.mobilead.util.AdDataUtils;
import com.vivo.mobilead.util.AdViewBinder;
import com.vivo.mobilead.util.ClickReporter;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.imageloader.ImageLoader;
import com.vivo.mobilead.util.imageloader.callback.ImageLoadCallback;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Base of the express ad cards (card2): holds the ad, its parameters and the card's scale, builds
 * the card's vertical content layout and asks the subclass to fill it ({@link #bindAd}); gives
 * the subclasses the card's common pieces (material containers, cover and side images, title,
 * ad label card, tag, app line, icon) and loads the material image into
 * {@link #onBitmapLoaded}. Clicks on the card's widgets go to {@link #clickListener}; a click on
 * the close button goes to {@link #mediaClickListener}.
 */
public abstract class BaseAdView extends FrameLayout {

    /** Width of the card the sizes are drawn for, in dp. */
    private static final float DESIGN_WIDTH = 360f;

    public Context context;
    /** The card's scale: the asked express width over the design width (1 where none is asked). */
    public float density = 1f;
    public AdModel adModel;
    public AdParams adParams;
    public ADWidgetItemClickListener clickListener;
    public OnClickListener mediaClickListener;
    public MediaListener mediaListener;
    public boolean clicked;

    public LinearLayout contentLayout;
    public AdClickableLayout adContainer;
    public RelativeLayout closeLayout;
    public ImageView backgroundView;
    public View clickView;
    public View countdownView;
    public View adLabelView;
    public View bindResult;
    public View extraView;
    public int selectedIndex = -1;
    public int contentState;

    /** Where the card is shown, as its exposure report names it; whether the exposure is reported. */
    public String exposureSource;
    public boolean reportFlag = true;
    /** Whether the material showed: false when its image failed. */
    public boolean renderSuccess;

    private boolean lastShown;

    public BaseAdView(Context context) {
        this(context, null, 0);
    }

    public BaseAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /** Binds the ad: keeps it, builds the content layout, lets the subclass fill it, registers the video. */
    public void bindData(AdModel adModel, AdParams adParams) {
        this.adModel = adModel;
        this.adParams = adParams;
        this.exposureSource = adParams == null ? "" : adParams.getSourceAppend();
        int width = adParams == null ? -1 : adParams.getNativeExpressWidth();
        density = width > 0 ? width / DESIGN_WIDTH : 1f;
        removeAllViews();
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        addView(contentLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        bindAd(adModel, adParams);
        registerVideo();
    }

    public abstract void bindAd(AdModel adModel, AdParams adParams);

    public abstract void onBitmapLoaded(String url, Bitmap bitmap);

    public abstract int getMaterialContainerWidth();

    public abstract int getMaterialContainerHeight();

    /** The smallest width and height (dp) the card can be shown at. */
    public abstract int[] getMinSize();

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void registerVideo() {
    }

    public void unregisterVideo() {
    }

    /** The card leaves its list: its video is let go. */
    public void onRecycle() {
        unregisterVideo();
    }

    /** After the video ended or failed: the action view leaves the video until it plays again. */
    public void resetState() {
        if (clickView != null && clickView.getParent() instanceof ViewGroup) {
            ((ViewGroup) clickView.getParent()).removeView(clickView);
        }
    }

    /** The view laid over the material for the ad's animation (a Lottie view); null where it has none. */
    public View createAdView(AdModel adModel) {
        AnimConfig animConfig = adModel == null ? null : adModel.getAnimConfig();
        if (animConfig == null || TextUtils.isEmpty(animConfig.getLottieUrl())) {
            return null;
        }
        return new LottieAnimationView(context);
    }

    /** Whether at least half of the card is on screen. */
    public boolean isViewVisible() {
        Rect rect = new Rect();
        return isShown() && getWidth() > 0 && getHeight() > 0 && getGlobalVisibleRect(rect)
                && (long) rect.width() * rect.height() * 2 >= (long) getWidth() * getHeight();
    }

    /** The card was shown or hidden ({@code prevShown}: whether it was shown before). */
    public void onVisibilityChanged(boolean visible, boolean prevShown) {
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        dispatchShown();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        dispatchShown();
    }

    private void dispatchShown() {
        boolean shown = isShown();
        if (shown != lastShown) {
            boolean prev = lastShown;
            lastShown = shown;
            onVisibilityChanged(shown, prev);
        }
    }

    public String getBtnAlpha() {
        return "";
    }

    public String getBtnCoordinate() {
        return "";
    }

    public JSONObject getBtnCompntInfo() {
        return null;
    }

    /** The facts of the card's buttons for a click report; null where it has none. */
    public JSONArray getBtnCompntInfos() {
        JSONObject info = getBtnCompntInfo();
        if (info == null) {
            return null;
        }
        JSONArray array = new JSONArray();
        array.put(info);
        return array;
    }

    /** Loads an image of the ad; it comes to {@link #onBitmapLoaded} on the main thread (null bitmap on failure). */
    public void loadImage(final String url) {
        ImageLoader.getInstance().loadImageWithListener(url, new ImageLoadCallback() {
            @Override
            public void onBitmapLoaded(final String s, final Bitmap bitmap) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        BaseAdView.this.onBitmapLoaded(url, bitmap);
                    }
                });
            }

            @Override
            public void onFailure(VivoAdError error) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        BaseAdView.this.onBitmapLoaded(url, null);
                    }
                });
            }
        });
    }

    /** The material showed ({@code success}) or not; a card whose material failed is hidden. */
    public void notifyRenderResult(boolean success) {
        renderSuccess = success;
        setVisibility(success ? VISIBLE : GONE);
    }

    /** A clickable container for the ad's video. */
    public AdClickableLayout createVideoContainer() {
        adContainer = new AdClickableLayout(context, null, 0);
        adContainer.setBackgroundColor(Color.BLACK);
        return adContainer;
    }

    /** A clickable container for the ad's image. */
    public AdClickableLayout createImageContainer() {
        adContainer = new AdClickableLayout(context, null, 0);
        return adContainer;
    }

    /** The image view the ad's main image is shown in. */
    public ImageView createCoverImage() {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return imageView;
    }

    /** One of the images of a card's image row. */
    public ImageView createAdWidgetView() {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    /** The view's clicks are clicks on the ad. */
    public void bindClickView(View view, AdModel adModel) {
        if (view instanceof ADWidgetClickable) {
            ((ADWidgetClickable) view).setOnADWidgetClickListener(clickListener);
            return;
        }
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clicked = true;
                    clickListener.onClick(v, ClickReporter.widgetClick(v, 0, 0, 0, 0));
                }
            }
        });
    }

    /** The ad's title in at most {@code maxLines} lines. */
    public TextView createTitleView(int maxLines, AdModel adModel) {
        TextView textView = new TextView(context);
        textView.setTextColor(0xFF333333);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f * density);
        textView.setMaxLines(maxLines);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setText(AdDataUtils.getTitle(adModel));
        return textView;
    }

    /** A small image (the ad's logo) loaded from its URL. */
    public View createIconView(String url) {
        final ImageView imageView = new ImageView(context);
        int size = DensityUtils.dip2px(context, 14f * density);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        ImageLoader.getInstance().loadImageWithListener(url, new ImageLoadCallback() {
            @Override
            public void onBitmapLoaded(String s, final Bitmap bitmap) {
                imageView.post(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageBitmap(bitmap);
                    }
                });
            }
        });
        return imageView;
    }

    public GradientDrawable createCardBackground(float[] cornerRadius) {
        GradientDrawable drawable = new GradientDrawable();
        if (cornerRadius != null && cornerRadius.length == 8) {
            drawable.setCornerRadii(cornerRadius);
        }
        return drawable;
    }

    /** The ad label card with square corners. */
    public LinearLayout createRoundedCardLayout(AdModel adModel, AdParams adParams) {
        return createCardLayout(adModel, adParams, null);
    }

    /** The ad label card: the ad's tag and its app line on a background with the given corners. */
    public LinearLayout createCardLayout(AdModel adModel, AdParams adParams, float[] cornerRadius) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setBackground(createCardBackground(cornerRadius));
        TagView tagView = createTagView(context);
        AdTagInfo tagInfo = adModel == null ? null : adModel.getTagInfo();
        tagView.setData(null, tagInfo == null ? "" : tagInfo.getText(), null, false);
        layout.addView(tagView);
        LinearLayout appInfoLayout = adModel == null ? null : createAppInfoLayout(adModel.getAppInfo());
        if (appInfoLayout != null) {
            layout.addView(appInfoLayout);
        }
        return layout;
    }

    /** The ad label card laid on the material (no close button here). */
    public LinearLayout createAdTagView(AdModel adModel, AdParams adParams) {
        return createRoundedCardLayout(adModel, adParams);
    }

    public TagView createTagView(Context context) {
        return new TagView(context);
    }

    /** The app's line (its name) in the ad label card; null where the ad names no app. */
    public LinearLayout createAppInfoLayout(AdAppInfo adAppInfo) {
        if (adAppInfo == null) {
            return null;
        }
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        TextView name = new TextView(context);
        name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f * density);
        name.setSingleLine();
        name.setText(adAppInfo.getAppName());
        layout.addView(name);
        return layout;
    }

    /** The developer's name as the app line shows it. */
    public String getDeveloperText(AdAppInfo adAppInfo) {
        if (adAppInfo == null) {
            return "";
        }
        return TextUtils.isEmpty(adAppInfo.getDeveloperName()) ? adAppInfo.getDeveloper() : adAppInfo.getDeveloperName();
    }

    /** The ad's tag (its label text) as a small row. */
    public LinearLayout createTagLayout(AdTagInfo tagInfo) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        TagView tagView = createTagView(context);
        tagView.setData(null, tagInfo == null ? "" : tagInfo.getText(), null, false);
        layout.addView(tagView);
        return layout;
    }

    /** Puts the app's line (developer and version) under the card's content. */
    public void addSourceLabel(AdModel adModel, String sourceAppend, LinearLayout.LayoutParams params) {
        bindAppInfo(contentLayout, adModel, sourceAppend);
        if (bindResult != null) {
            bindResult.setLayoutParams(params);
        }
    }

    /** Puts the app's line of an app ad into the parent; a click on it is a click on the ad. */
    public void bindAppInfo(ViewGroup parent, AdModel adModel, String sourceAppend) {
        bindResult = AdViewBinder.attachTitleView(context, parent, adModel,
                bindResult instanceof TextView ? (TextView) bindResult : null, clickListener);
    }

    /** Lays out the card's content for the ad's layout type: 1 centres it, else it starts at the left. */
    public void applyLayoutType(int layoutType) {
        if (contentLayout != null) {
            contentLayout.setGravity(layoutType == 1 ? Gravity.CENTER_HORIZONTAL : Gravity.START);
        }
    }
}

/*
 * Abstract base view that builds the strip of ad details shown on card-style ads: a rounded card,
 * an optional close button, a row of app details and a row of underlined links that each open an
 * AdDialog. bindAd fills the static density-scaled dimensions that the other builders read, so it
 * must run before createAppInfoLayout or createFeedbackLayout, or their dp4 and dp6 margins and
 * dividers are zero. Each link handler writes selectedOption before calling showDislike, which
 * passes that index to the dialog. The button-reporting overrides combine the parent's values with
 * measurements of btnComponent. loadImageInto fetches images asynchronously and applies them on
 * the UI thread through post.
 */
package com.vivo.mobilead.unified.base.view.card2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.view.AdBaseLayout;
import com.vivo.ad.view.AdDialog;
import com.vivo.ad.view.ClickableWidgetView;
import com.vivo.ad.view.TagView;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.view.click.AdClickButtonView;
import com.vivo.mobilead.unified.base.view.click.AdClickTextView;
import com.vivo.mobilead.unified.base.view.click.ConditionalClickWidget;
import com.vivo.mobilead.util.AdFeatureUtils;
import com.vivo.mobilead.util.AdReporter;
import com.vivo.mobilead.util.ClickReporter;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ImageUtils;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.imageloader.ImageLoader;
import com.vivo.mobilead.util.imageloader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.view.ViewUtils;

import java.io.File;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

import org.json.JSONObject;

public abstract class AdInfoView extends BaseVideoAdView {

    /**
     * Index 0, 1 or 2 of the feedback link tapped last. showDislike reads it and passes it to
     * AdDialog.show, so each handler must set it before calling showDislike.
     */
    private int selectedOption;
    /**
     * Holds the most recent dialog only. showDislike replaces it with a new instance on every
     * call.
     */
    private AdDialog dislikePopup;
    /**
     * Measured by getBtnAlpha, getBtnCoordinate and getBtnCompntInfo. Nothing in this class
     * assigns it, so it has to be set elsewhere before those reports are built.
     */
    public ConditionalClickWidget btnComponent;

    // Density-scaled dimensions, computed in bindAd
    public static int dp3;
    public static int dp4;
    public static int dp5;
    public static int dp6;
    public static int dp8;
    public static int dp8_67;
    public static int dp10;
    public static int dp12;
    public static int dp13;
    public static int dp37;
    public static int dp44;
    public static int dp50;
    public static int dp53;
    public static int dp60;
    public static int dp66;
    public static int dp71;
    public static int dp98;
    public static int dp100;
    public static int dp144;
    public static int dp212;
    public static int dp783;

    public AdInfoView(Context context) {
        super(context);
    }

    public AdInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Passes no corner radii, so createAdInfoLayout falls back to the 4dp rounded card.
     */
    public LinearLayout buildAdInfoLayout(AdModel adModel, AdParams adParams, boolean showCloseIcon) {
        return createAdInfoLayout(adModel, adParams, showCloseIcon, null);
    }

    /**
     * Builds a horizontal, vertically centred row holding the card and, when showCloseIcon is
     * true, a close button after it. A null or empty cornerRadius array selects
     * createRoundedCardLayout; any other array goes unchanged to createCardLayout.
     */
    public LinearLayout createAdInfoLayout(
            AdModel adModel,
            AdParams adParams,
            boolean showCloseIcon,
            float[] cornerRadius
    ) {

        LinearLayout adInfoLayout = new LinearLayout(getContext());
        adInfoLayout.setOrientation(LinearLayout.HORIZONTAL);
        adInfoLayout.setGravity(Gravity.CENTER_VERTICAL);

        // The card row is a fixed 15dp high and is not multiplied by the density factor, unlike
        // the close button margins below.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                DensityUtils.dip2px(context, 15)
        );
        layoutParams.gravity = Gravity.CENTER;
        if (cornerRadius == null || cornerRadius.length == 0) {
            adInfoLayout.addView(createRoundedCardLayout(adModel, adParams), layoutParams);
        } else {
            adInfoLayout.addView(createCardLayout(adModel, adParams, cornerRadius), layoutParams);
        }

        if (showCloseIcon) {
            // The margins are scaled twice, first by the density factor and then by dip2px. For
            // example, with density 1.5 the left margin is dip2px of 10.5dp.
            int marginLeft = DensityUtils.dip2px(getContext(), 7f * density);
            int marginRight = DensityUtils.dip2px(getContext(), 13.67f * density);
            // createCloseButton also stores the new button in closeLayout, so each call replaces
            // the earlier reference.
            RelativeLayout closeButton = createCloseButton(true);
            LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            buttonLayoutParams.setMargins(marginLeft, 0, marginRight, 0);
            adInfoLayout.addView(closeButton, buttonLayoutParams);
        }

        return adInfoLayout;
    }

    @Override
    public GradientDrawable createCardBackground(float[] cornerRadius) {
        // Keeps the parent's shape and corner radii and only replaces the fill colour.
        GradientDrawable drawable = super.createCardBackground(cornerRadius);
        drawable.setColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 56)));
        return drawable;
    }

    @Override
    public LinearLayout createRoundedCardLayout(AdModel adModel, AdParams adParams) {
        // The same 4dp radius is repeated eight times, as one x/y pair for each of the four
        // corners, so every corner rounds equally.
        float cornerRadius = DensityUtils.dip2px(getContext(), 4);
        return createCardLayout(adModel, adParams, new float[]{
                cornerRadius,
                cornerRadius,
                cornerRadius,
                cornerRadius,
                cornerRadius,
                cornerRadius,
                cornerRadius,
                cornerRadius
        });
    }

    @Override
    public TagView createTagView(Context context) {
        TagView tagView = new TagView(getContext());
        // The text size is 10 multiplied by the density factor and cast to int, so a density of
        // 1.25 gives 12.
        tagView.setTextSizeAndColor((int) (10 * density), Color.WHITE);
        int padding = DensityUtils.dip2px(getContext(), 4f * density);
        // Only horizontal padding is set, so the tag's height is left to its own text size.
        tagView.setPadding(padding, 0, padding, 0);
        return tagView;
    }

    @Override
    public LinearLayout createAppInfoLayout(AdAppInfo adAppInfo) {
        // Returns null when there is no app info, so callers must handle a missing layout.
        if (adAppInfo == null) {
            return null;
        }
        LinearLayout appInfoLayout = new LinearLayout(context);
        appInfoLayout.setOrientation(LinearLayout.HORIZONTAL);
        appInfoLayout.setGravity(Gravity.CENTER_VERTICAL);
        // The score block is added only when the model reports a score. It holds a star image, the
        // score, a divider, the developer text with an optional icon, and a second divider. The
        // size text after the block is always added.
        if (adModel.hasScore() && adAppInfo != null) {
            Bitmap bitmap = ImageUtils.getBitmap(context, StringDecoder2.decodeString(new byte[]{}, 234));
            ImageView imageView = new ImageView(context);
            // The star image is a square of 9dp times the density factor, measured through dp2px.
            int width = DensityUtils.dp2px(context, 9f * density);
            int height = width;
            LinearLayout.LayoutParams imageLayout = new LinearLayout.LayoutParams(width, height);
            imageView.setImageBitmap(bitmap);
            appInfoLayout.addView(imageView, imageLayout);

            TextView scoreTV = new TextView(getContext());
            scoreTV.setTextColor(Color.parseColor(StringDecoder2.decodeString(new byte[]{}, 179)));
            scoreTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f * density);
            // Rounds the score to one decimal place. For example, 4.26 becomes Math.round(42.6) =
            // 43, and 43 / 10 = 4.3.
            scoreTV.setText(String.valueOf(Math.round(10.0f * adAppInfo.getScore()) / 10.0f));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            params.setMargins(DensityUtils.dip2px(getContext(), 1f * density), 0, 0, 0);
            appInfoLayout.addView(scoreTV, params);

            View v = new View(getContext());
            v.setBackgroundColor(Color.parseColor(StringDecoder2.decodeString(new byte[]{}, 130)));
            // Each divider is 1dp wide and dp6 high with dp6 margins on both sides, so it
            // collapses to nothing if bindAd has not run.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    DensityUtils.dip2px(getContext(), 1f),
                    dp6
            );
            layoutParams.setMargins(dp6, 0, dp6, 0);
            appInfoLayout.addView(v, layoutParams);

            TextView textView = new TextView(getContext());
            textView.setTextColor(Color.parseColor(StringDecoder2.decodeString(new byte[]{}, 117)));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f * density);
            textView.setText(getDeveloperText(adAppInfo));
            textView.setLines(1);
            // The bounds must be set before setCompoundDrawables, because that method draws with
            // the bounds already on the drawable. Here the drawable's own minimum width and
            // intrinsic height are passed through dip2px as if they were dp values.
            Drawable drawable = ImageUtils.getDrawable(context, StringDecoder2.decodeString(new byte[]{}, 150));
            if (drawable != null) {
                drawable.setBounds(
                        0,
                        0,
                        DensityUtils.dip2px(getContext(), drawable.getMinimumWidth()),
                        DensityUtils.dip2px(getContext(), drawable.getIntrinsicHeight())
                );
                textView.setCompoundDrawables(drawable, null, null, null);
                textView.setCompoundDrawablePadding(dp4);
            }
            appInfoLayout.addView(textView);

            View view = new View(getContext());
            view.setBackgroundColor(Color.parseColor(StringDecoder2.decodeString(new byte[]{}, 27)));
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                    DensityUtils.dip2px(getContext(), 1f),
                    dp6
            );
            params2.setMargins(dp6, 0, dp6, 0);
            appInfoLayout.addView(view, params2);
        }
        TextView title = new TextView(context);
        title.setTextColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 36)));
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f * density);
        // Integer division by 1024 drops the remainder, so a size of 2047 shows as 1 followed by
        // the suffix string.
        title.setText(adAppInfo.getSize() / 1024L + StringDecoder2.decodeString(new byte[]{}, 44));
        title.setLines(1);
        appInfoLayout.addView(title);
        return appInfoLayout;
    }

    /**
     * With inCard true the button gets a 4dp rounded background, 2dp padding and an 11.3dp icon.
     * With inCard false it has no background, 6dp padding and an 8dp icon. Neither size is
     * multiplied by the density factor.
     */
    public RelativeLayout createCloseButton(boolean inCard) {

        int padding = DensityUtils.dip2px(getContext(), inCard ? 2f : 6f);

        closeLayout = new RelativeLayout(getContext());
        if (inCard) {
            float radius = DensityUtils.dip2px(getContext(), 4);
            // Eight equal values in the x/y-per-corner order that GradientDrawable.setCornerRadii
            // expects.
            float[] r = {
                    radius,
                    radius,
                    radius,
                    radius,
                    radius,
                    radius,
                    radius,
                    radius
            };

            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(Color.parseColor(StringDecoder2.decodeString(new byte[]{}, 254)));
            gradientDrawable.setCornerRadii(r);
            closeLayout.setBackgroundDrawable(gradientDrawable);
        }
        closeLayout.setPadding(padding, padding, padding, padding);
        // The content description gives screen readers a label for a button that shows only an
        // image.
        closeLayout.setContentDescription(StringDecoder.decodeString(new byte[]{}, 137));
        ImageView closeIV = new ImageView(getContext());
        String name = inCard ? StringDecoder.decodeString(new byte[]{}, 93) : StringDecoder2.decodeString(new byte[]{}, 55);
        closeIV.setImageDrawable(ImageUtils.getDrawable(getContext(), name));
        int width = DensityUtils.dp2px(getContext(), inCard ? 11.3f : 8f);
        int height = width;

        closeLayout.addView(closeIV, new RelativeLayout.LayoutParams(
                width, height
        ));

        // Taps go straight to mediaClickListener with no check, so it must be set before the
        // button can be tapped.
        closeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mediaClickListener.onClick(v);
            }
        });

        return closeLayout;
    }

    /**
     * Returns null when the model or its app info is missing. Otherwise it builds a row that may
     * start with the title, capped at maxNameWidth, and the prefixed developer name, capped at
     * maxTruncateWidth, each shown only when non-empty. It always ends with three underlined
     * links. isText chooses a text-style or button-style container, and isFeature adds drop
     * shadows to every text.
     */
    public LinearLayout createFeedbackLayout(
            final AdModel adModel,
            boolean isText,
            final String source,
            int maxNameWidth,
            int maxTruncateWidth,
            int color,
            boolean isFeature
    ) {

        if (adModel == null || adModel.getAppInfo() == null) {
            return null;
        }

        AdBaseLayout feedbackLayout;
        if (isText) {
            feedbackLayout = new AdClickTextView(context);
        } else {
            feedbackLayout = new AdClickButtonView(context);
        }
        feedbackLayout.setOrientation(LinearLayout.HORIZONTAL);
        AdAppInfo adAppInfo = adModel.getAppInfo();
        // One LayoutParams instance is shared by every divider in the row. Each divider is 0.5dp
        // wide, 10dp times the density factor high, with dp4 side margins, so a change to it
        // affects all dividers.
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        dividerParams.height = DensityUtils.dip2px(context, 10f * density);
        dividerParams.width = DensityUtils.dip2px(context, 0.5f);
        dividerParams.leftMargin = dp4;
        dividerParams.rightMargin = dp4;
        // The font size is truncated to an int. For example, with density 1.5, 9 × 1.5 = 13.5
        // becomes 13.
        int fontSize = (int) (9 * density);

        if (!TextUtils.isEmpty(adAppInfo.getTitle())) {
            TextView title = new TextView(context);
            title.setIncludeFontPadding(false);
            title.setSingleLine();
            title.setEllipsize(TextUtils.TruncateAt.END);
            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
            title.setTextColor(color);
            title.setMaxWidth(maxNameWidth);
            title.setText(adAppInfo.getTitle());
            feedbackLayout.addView(title);
            if (isFeature) {
                // The shadow has radius 4 and is offset 4 pixels downward with no horizontal
                // shift.
                title.setShadowLayer(4, 0, 4, 1291845632);
            }
            View division = new View(context);
            division.setBackgroundColor(color);
            feedbackLayout.addView(division, dividerParams);
        }

        if (!TextUtils.isEmpty(adAppInfo.getDeveloper())) {
            TextView tv = new TextView(context);
            tv.setIncludeFontPadding(false);
            tv.setSingleLine();
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
            tv.setTextColor(color);
            tv.setMaxWidth(maxTruncateWidth);
            tv.setText(StringDecoder2.decodeString(new byte[]{}, 105) + adAppInfo.getDeveloper());
            feedbackLayout.addView(tv);

            if (isFeature) {
                tv.setShadowLayer(4, 0, 4, 1291845632);
            }
            View division = new View(context);
            division.setBackgroundColor(color);
            feedbackLayout.addView(division, dividerParams);
        }

        TextView tv1 = new TextView(context);
        tv1.setIncludeFontPadding(false);
        tv1.setSingleLine();
        tv1.setEllipsize(TextUtils.TruncateAt.END);
        tv1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
        tv1.setTextColor(color);
        tv1.setText(StringDecoder2.decodeString(new byte[]{}, 95));
        tv1.setPaintFlags(tv1.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // Each of the three links reports the click with the caller's source string before opening
        // the dialog on its own option index.
        tv1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedOption = 0;
                AdReporter.reportFiveElementClick(adModel, source);
                showDislike();
            }
        });
        feedbackLayout.addView(tv1);

        // Every link except the last is followed by a divider. The title and developer texts get
        // one too when they are present.
        View division = new View(context);
        division.setBackgroundColor(color);
        feedbackLayout.addView(division, dividerParams);

        TextView tv2 = new TextView(context);
        tv2.setIncludeFontPadding(false);
        tv2.setSingleLine();
        tv2.setEllipsize(TextUtils.TruncateAt.END);
        tv2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
        tv2.setTextColor(color);
        tv2.setText(StringDecoder2.decodeString(new byte[]{}, 230));
        tv2.setPaintFlags(tv2.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tv2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedOption = 1;
                AdReporter.reportFiveElementClick(adModel, source);
                showDislike();
            }
        });
        feedbackLayout.addView(tv2);

        View division2 = new View(context);
        division2.setBackgroundColor(color);
        feedbackLayout.addView(division2, dividerParams);

        TextView tv3 = new TextView(context);
        tv3.setIncludeFontPadding(false);
        tv3.setSingleLine();
        tv3.setEllipsize(TextUtils.TruncateAt.END);
        tv3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
        tv3.setTextColor(color);
        tv3.setText(StringDecoder.decodeString(new byte[]{}, 56));
        tv3.setPaintFlags(tv3.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tv3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedOption = 2;
                AdReporter.reportFiveElementClick(adModel, source);
                showDislike();
            }
        });
        feedbackLayout.addView(tv3);
        // The inherited clickListener covers the row as a whole, while the three links keep their
        // own handlers.
        feedbackLayout.setOnADWidgetClickListener(clickListener);

        // The links get their shadows here, after creation. The title and developer texts got
        // theirs when they were built.
        if (isFeature) {
            tv3.setShadowLayer(4, 0, 4, 1291845632);
            tv2.setShadowLayer(4, 0, 4, 1291845632);
            tv1.setShadowLayer(4, 0, 4, 1291845632);
        }

        return feedbackLayout;
    }

    /**
     * Does nothing when there is no model or the hosting activity is finishing, since showing a
     * window on a finishing activity can fail. When adParams is null, an empty source string is
     * passed to the dialog.
     */
    private void showDislike() {
        if (adModel == null) {
            return;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return;
            }
        }
        dislikePopup = new AdDialog(getContext(), adModel, adParams == null ? "" : adParams.getSourceAppend());
        if (!dislikePopup.isShowing()) {
            // Any exception from show is logged rather than thrown, so a failed dialog does not
            // crash the tap handler.
            try {
                dislikePopup.show(selectedOption);
            } catch (Exception e) {
                LogUtil.logException(e);
            }
        }
    }

    @Override
    public void bindAd(AdModel adModel, AdParams adParams) {
        // Each value is the base size times the density factor, converted by dip2px. For example,
        // with density 2, dp6 is dip2px of 12dp. Views built before this call see the previous
        // values, or zero on first use.
        dp3 = DensityUtils.dip2px(context, density * 3);
        dp4 = DensityUtils.dip2px(context, density * 4);
        dp5 = DensityUtils.dip2px(context, density * 5);
        dp6 = DensityUtils.dip2px(context, density * 6);
        dp8 = DensityUtils.dip2px(context, density * 8);
        dp8_67 = DensityUtils.dip2px(context, density * 8.67f);
        dp10 = DensityUtils.dip2px(context, density * 10);
        dp12 = DensityUtils.dip2px(context, density * 12);
        dp13 = DensityUtils.dip2px(context, density * 13);
        DensityUtils.dip2px(context, density * 16);
        dp37 = DensityUtils.dip2px(context, density * 37);
        dp44 = DensityUtils.dip2px(context, density * 44);
        dp50 = DensityUtils.dip2px(context, density * 50);
        dp53 = DensityUtils.dip2px(context, density * 53);
        dp60 = DensityUtils.dip2px(context, density * 60);
        dp66 = DensityUtils.dip2px(context, density * 66);
        dp71 = DensityUtils.dip2px(context, density * 71);
        dp98 = DensityUtils.dip2px(context, density * 98);
        dp100 = DensityUtils.dip2px(context, density * 100);
        dp144 = DensityUtils.dip2px(context, density * 144);
        dp212 = DensityUtils.dip2px(context, density * 212);
        dp783 = DensityUtils.dip2px(context, density * 783);
    }

    /**
     * For app ads this returns the app name. Otherwise it falls back to the icon URL, then the
     * image URL, and returns an empty string when the model is null or has neither.
     */
    public String getAppName(AdModel adModel) {
        if (adModel != null) {
            if (AdFeatureUtils.isAppAd(adModel)) {
                return adModel.getAppInfo().getAppName();
            }
            if (adModel.getIcon() != null) {
                return adModel.getIcon().getUrl();
            }
            if (adModel.getImage() != null) {
                return adModel.getImage().getUrl();
            }
        }
        return "";
    }

    @Override
    public String getBtnAlpha() {
        // When the parent's value is non-empty and differs from the compared constant, this
        // button's alpha percentage is appended after a separator. Otherwise the result is this
        // button's percentage alone.
        String btnAlpha = super.getBtnAlpha();
        if (!StringDecoder.decodeString(new byte[]{}, 158).equals(btnAlpha) && !TextUtils.isEmpty(btnAlpha)) {
            return btnAlpha + StringDecoder.decodeString(new byte[]{}, 43) + ViewUtils.getAlphaPercent(btnComponent);
        }
        return String.valueOf(ViewUtils.getAlphaPercent(btnComponent));
    }

    @Override
    public String getBtnCoordinate() {
        // Empty parent coordinates give just this button's rectangle. Otherwise the parent's text
        // is followed by a separator and this button's rectangle.
        String btnCoordinate = super.getBtnCoordinate();
        if (TextUtils.isEmpty(btnCoordinate)) {
            return ViewUtils.getViewRectString(btnComponent);
        }
        return btnCoordinate + StringDecoder2.decodeString(new byte[]{}, 166) + ViewUtils.getViewRectString(btnComponent);
    }

    @Override
    public JSONObject getBtnCompntInfo() {
        // The click info is built only from btnComponent, without the parent's result.
        return ClickReporter.buildClickInfo(btnComponent);
    }

    /**
     * The loader's callbacks may arrive off the UI thread, so both branches use View.post to touch
     * the image view on the thread that owns it. The null check on imageView happens inside the
     * posted task.
     */
    public void loadImageInto(final ClickableWidgetView imageView, final String url) {
        ImageLoader.getInstance().loadImageWithListener(url, new ImageLoadCallback() {
            @Override
            public void onBitmapLoaded(String s, final Bitmap bitmap) {
                post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (imageView != null) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }

            @Override
            public void onGifLoaded(String s, final byte[] bytes, final File file) {
                post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (imageView != null) {
                            // For GIFs the overlay colour is applied before the frame data, so the
                            // first drawn frame already has it.
                            imageView.setGifRoundWithOverlayColor(Color.parseColor(StringDecoder2.decodeString(new byte[]{}, 82)));
                            imageView.setImageData(bytes, file);
                        }
                    }
                });
            }
        });
    }
}

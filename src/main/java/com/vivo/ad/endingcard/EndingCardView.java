/*
 * Lays out a white, rounded end card as a RelativeLayout stacked top to bottom: icon, title, a
 * description of up to two lines, a row with score, download count and optional app size, and a
 * full-width install button, each anchored below the previous view. In landscape the title,
 * description and button get wider side margins and only the left corners are rounded. Also in
 * landscape, an EndingCardFiveElementView is pinned to the bottom and stays hidden until
 * bindFiveElementView finds five elements in the model. Callers fill the parts through the setters
 * and bindAd, and wire clicks with setBtnClick and bindClickListener; the coordinates of the last
 * ACTION_UP are kept so the card-wide click listener can report where the tap landed.
 */
package com.vivo.ad.endingcard;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.ClickMode;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S15View;
import com.vivo.mobilead.unified.base.callback.ADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.click.ClickAdCardView;
import com.vivo.mobilead.unified.base.view.click.ConditionalClickWidget;
import com.vivo.mobilead.util.AdFeatureUtils;
import com.vivo.mobilead.util.AdTextBinder;
import com.vivo.mobilead.util.ClickReporter;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.IdUtils;
import com.vivo.mobilead.util.ImageUtils;
import com.vivo.mobilead.util.TextFormatUtils;

import java.io.File;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class EndingCardView extends RelativeLayout implements S15View {

    /**
     * Stored by initViews so that isLandscape and the dp conversions in later calls use the same
     * context.
     */
    private Context context;
    private ClickAdCardView iconView;
    private TextView titleView;
    private LinearLayout endingCardBtnLayout;
    private LinearLayout scoreLayout;
    private ImageView scoreIconView;
    private TextView scoreView;
    private View scoreSeparator;
    private TextView downloadCountView;
    private View appSizeSeparator;
    private TextView appSizeView;
    private ConditionalClickWidget adInstallView;
    private TextView descView;
    /**
     * Kept as a field so setDesc can change the button row's top margin after layout and reapply
     * the same params object.
     */
    private RelativeLayout.LayoutParams btnLayoutParams;
    private LinearLayout.LayoutParams btnParams;
    /**
     * Created only when construction happens in landscape and null otherwise, which is why each
     * use is guarded by isLandscape.
     */
    private EndingCardFiveElementView fiveElementView;

    /**
     * Written by setBtnText, bindAd, bindFiveElementView and bindClickListener.
     * getEndingCardFiveElementView and bindClickListener read it for the five-element check, so
     * whichever of those writers ran last decides the result.
     */
    private AdModel adModel;
    //touch点击位置x
    private int touchX;
    //touch点击位置y
    private int touchY;
    /**
     * The raw pair is screen-relative, while touchX and touchY are relative to this view.
     */
    private int touchRawX;
    private int touchRawY;

    private String stringE = StringDecoder.decodeString(new byte[]{}, 243);
    private String stringC = StringDecoder.decodeString(new byte[]{}, 40);
    private String stringA = StringDecoder2.decodeString(new byte[]{}, 134);

    public EndingCardView(Context context) {
        super(context);
        initViews(context);
    }

    public ConditionalClickWidget getAdInstallView() {
        return adInstallView;
    }

    public LinearLayout getEndingCardBtnLayout() {
        return endingCardBtnLayout;
    }

    /**
     * Returns the strip only when the current orientation is landscape and the stored model has
     * five elements; otherwise it returns null, so callers must check for null.
     */
    public EndingCardFiveElementView getEndingCardFiveElementView() {
        return isLandscape() && com.vivo.mobilead.util.AdFeatureUtils.hasFiveElements(adModel) ? fiveElementView : null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP is recorded, so the fields describe where the most recent tap ended. The
        // event still goes to the superclass, whose click handling triggers the listener set in
        // bindClickListener.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            touchX = (int) event.getX();
            touchY = (int) event.getY();
            touchRawX = (int) event.getRawX();
            touchRawY = (int) event.getRawY();
        }
        return super.onTouchEvent(event);
    }

    /**
     * 设置安装包大小
     *
     * @param size 安装包大小
     */
    public void setAppSize(long size) {
        // The size is divided by 1024 with truncation, e.g. 5000000 becomes 4882, and a fixed
        // suffix is appended. The label and its separator become visible only here, and any
        // exception leaves both as they were.
        try {
            long appSize = size / 1024;

            appSizeView.setText(appSize + StringDecoder2.decodeString(new byte[]{}, 28));
            appSizeView.setVisibility(VISIBLE);
            appSizeSeparator.setVisibility(VISIBLE);
        } catch (Exception ignore) {
        }
    }

    public void setBtnClick(final ADWidgetItemClickListener listener) {
        // Only the install button gets this listener; icon and card-wide clicks are wired in
        // bindClickListener.
        adInstallView.setOnAWClickListener(listener);
    }

    public void setBtnText(AdModel model) {
        // Also stores the model, so a later five-element check can see it.
        adModel = model;
        adInstallView.setText(model);
    }

    public void setDesc(String desc) {
        descView.setText(desc);
        // The line count is only known after layout, so the margin is chosen in a one-shot global
        // layout listener that removes itself after its first run.
        descView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //按描述行数调整按钮的上边距
                btnLayoutParams.topMargin = DensityUtils.dip2px(context, descView.getLineCount() > 1 ? 23 : 42);
                // Reassigning the params, which are the same object passed to addView in
                // initViews, makes the changed margin take effect on the next layout.
                endingCardBtnLayout.setLayoutParams(btnLayoutParams);
                descView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    public void setDownloadCount(String count) {
        downloadCountView.setText(count);
    }

    public void setIcon(Bitmap icon) {
        iconView.setImageBitmap(icon);
    }

    public void setScore(float score) {
        // The float is shown as String.valueOf gives it, e.g. 4.5f as 4.5 and 4f as 4.0.
        scoreView.setText(String.valueOf(score));
    }

    public void setScoreState(boolean isShow) {
        // Hides or shows the whole row together, including the download count and app size.
        scoreLayout.setVisibility(isShow ? VISIBLE : GONE);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    private void initViews(Context context) {
        this.context = context;
        int iconSize = DensityUtils.dip2px(context, 60);
        LayoutParams iconViewLayoutParams = new LayoutParams(iconSize,
                iconSize);

        // Landscape gives the icon a 50 dp top margin, portrait 32 dp.
        iconViewLayoutParams.topMargin = DensityUtils.dip2px(this.context, isLandscape() ? 50 : 32);
        iconViewLayoutParams.bottomMargin = DensityUtils.dip2px(this.context, 16);
        iconViewLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        iconView = new ClickAdCardView(this.context, 14);
        iconView.setId(IdUtils.generateViewId());
        addView(iconView, iconViewLayoutParams);

        // title
        int margin1 = DensityUtils.dip2px(this.context, 28);
        int margin2 = DensityUtils.dip2px(this.context, 43);
        LayoutParams titleViewLayoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        // Side margins are 43 dp in landscape and 28 dp in portrait; the description below uses
        // the same pair.
        titleViewLayoutParams.leftMargin = isLandscape() ? margin2 : margin1;
        titleViewLayoutParams.rightMargin = isLandscape() ? margin2 : margin1;
        titleViewLayoutParams.bottomMargin = DensityUtils.dip2px(this.context, 13.33f);
        titleViewLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        // Each block is chained with BELOW to the id of the view above it, which is why every
        // anchor gets a generated id before it is added.
        titleViewLayoutParams.addRule(RelativeLayout.BELOW, iconView.getId());

        titleView = new TextView(this.context);
        titleView.setId(IdUtils.generateViewId());
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setIncludeFontPadding(false);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView, titleViewLayoutParams);

        // desc
        LayoutParams descViewLayoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        descViewLayoutParams.leftMargin = isLandscape() ? margin2 : margin1;
        descViewLayoutParams.rightMargin = isLandscape() ? margin2 : margin1;
        descViewLayoutParams.bottomMargin = DensityUtils.dip2px(this.context, 10);
        descViewLayoutParams.addRule(RelativeLayout.BELOW, titleView.getId());
        descViewLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        descView = new TextView(this.context);
        descView.setId(IdUtils.generateViewId());
        // Limited to two lines with an end ellipsis; setDesc reads the resulting line count.
        descView.setMaxLines(2);
        descView.setLineSpacing(10f, 1f);
        descView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        descView.setEllipsize(TextUtils.TruncateAt.END);
        descView.setIncludeFontPadding(false);
        descView.setGravity(Gravity.CENTER);
        descView.setTextColor(Color.GRAY);
        descView.setGravity(Gravity.CENTER);

        addView(descView, descViewLayoutParams);

        // 小bar
        LayoutParams barLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        barLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        barLayoutParams.addRule(RelativeLayout.BELOW, descView.getId());

        scoreLayout = new LinearLayout(this.context);
        scoreLayout.setId(IdUtils.generateViewId());
        scoreLayout.setOrientation(LinearLayout.HORIZONTAL);
        scoreLayout.setGravity(Gravity.CENTER_VERTICAL);
        scoreLayout.setLayoutParams(barLayoutParams);

        // Whatever bitmap the helper returns is placed in an 11 dp square slot; a null bitmap
        // leaves the slot empty.
        Bitmap star = ImageUtils.getBitmap(context, StringDecoder.decodeString(new byte[]{}, 17));

        LinearLayout.LayoutParams starParams;
        scoreIconView = new ImageView(context);
        int starW = DensityUtils.dp2px(context, 11);
        starParams = new LinearLayout.LayoutParams(starW,
                starW);
        scoreIconView.setImageBitmap(star);
        scoreLayout.addView(scoreIconView, starParams);

        LinearLayout.LayoutParams starDecParams;
        scoreView = new TextView(this.context);
        scoreView.setTextColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 36)));
        scoreView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);

        starDecParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        starDecParams.setMargins(DensityUtils.dip2px(this.context, 1), 0, 0, 0);

        scoreLayout.addView(scoreView, starDecParams);

        LinearLayout.LayoutParams separatorParams;
        // 小bar之间的竖线
        int margin8 = DensityUtils.dip2px(this.context, 8);
        int margin6 = DensityUtils.dip2px(this.context, 6);
        scoreSeparator = new View(this.context);
        scoreSeparator.setBackgroundColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 231)));
        // Both dividers in the row are 1 dp wide and 8 dp tall, with 6 dp on each side.
        separatorParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(this.context, 1), margin8);
        separatorParams.setMargins(margin6, 0, margin6, 0);
        scoreLayout.addView(scoreSeparator, separatorParams);

        downloadCountView = new TextView(this.context);
        downloadCountView.setTextColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 245)));
        downloadCountView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        downloadCountView.setLines(1);
        Drawable downloadDrawable = ImageUtils.getDrawable(context, StringDecoder.decodeString(new byte[]{}, 96));

        // Without the drawable, the count appears with no leading icon. The bounds treat the
        // drawable's minimum width and intrinsic height as dp values and convert them to pixels.
        if (downloadDrawable != null) {
            downloadDrawable.setBounds(0, 0, DensityUtils.dip2px(this.context, downloadDrawable.getMinimumWidth()), DensityUtils.dip2px(this.context, downloadDrawable.getIntrinsicHeight()));
            downloadCountView.setCompoundDrawables(downloadDrawable, null, null, null);
            downloadCountView.setCompoundDrawablePadding(DensityUtils.dip2px(this.context, 2));
        }

        scoreLayout.addView(downloadCountView);

        // 竖线2
        appSizeSeparator = new View(this.context);
        appSizeSeparator.setBackgroundColor(Color.parseColor(StringDecoder2.decodeString(new byte[]{}, 183)));

        // The app size and its separator start hidden; only setAppSize shows them.
        appSizeSeparator.setVisibility(GONE);
        LinearLayout.LayoutParams appSizeSeparatorParams =
                new LinearLayout.LayoutParams(DensityUtils.dip2px(this.context, 1), margin8);

        appSizeSeparatorParams.setMargins(margin6, 0, margin6, 0);
        scoreLayout.addView(appSizeSeparator, appSizeSeparatorParams);
        // 安装包大小
        appSizeView = new TextView(this.context);
        appSizeView.setTextColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 145)));
        appSizeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        appSizeView.setLines(1);
        appSizeView.setVisibility(GONE);
        scoreLayout.addView(appSizeView);
        // Added with barLayoutParams so the row sits centered directly below the description.
        addView(scoreLayout, barLayoutParams);

        // btn
        int horizontalMargin = DensityUtils.dip2px(this.context, 22);
        int horizontalMargin2 = DensityUtils.dip2px(this.context, 37);
        endingCardBtnLayout = new LinearLayout(this.context);
        endingCardBtnLayout.setOrientation(LinearLayout.HORIZONTAL);
        endingCardBtnLayout.setGravity(Gravity.CENTER_VERTICAL);

        // A 48 dp tall row spanning the width between its side margins, which are 37 dp in
        // landscape and 22 dp in portrait. The 42 dp top margin is the default that setDesc may
        // lower to 23 dp.
        btnLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dip2px(this.context, 48));
        btnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        btnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        btnLayoutParams.addRule(RelativeLayout.BELOW, scoreLayout.getId());
        btnLayoutParams.bottomMargin = horizontalMargin;
        btnLayoutParams.leftMargin = isLandscape() ? horizontalMargin2 : horizontalMargin;
        btnLayoutParams.rightMargin = isLandscape() ? horizontalMargin2 : horizontalMargin;
        btnLayoutParams.topMargin = DensityUtils.dip2px(this.context, 42);

        btnParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);

        adInstallView = new ConditionalClickWidget(this.context);
        adInstallView.setGravity(Gravity.CENTER);
        adInstallView.setId(IdUtils.generateViewId());
        adInstallView.applyStyle();
        endingCardBtnLayout.addView(adInstallView, btnParams);

        addView(endingCardBtnLayout, btnLayoutParams);

        //add five element
        if (isLandscape()) {
            LayoutParams fiveElementParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            fiveElementParams.bottomMargin = horizontalMargin;
            fiveElementParams.leftMargin = horizontalMargin;
            fiveElementParams.rightMargin = horizontalMargin;
            fiveElementParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            fiveElementParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            fiveElementParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            fiveElementView = new EndingCardFiveElementView(this.context);
            addView(fiveElementView, fiveElementParams);
            fiveElementView.setVisibility(GONE);
        }

        GradientDrawable bgDrawable = new GradientDrawable();
        bgDrawable.setShape(GradientDrawable.RECTANGLE);
        bgDrawable.setColor(Color.WHITE);
        int corner = DensityUtils.dp2px(context, 30);
        if (isLandscape()) {
            // Radii come in x/y pairs for top-left, top-right, bottom-right and bottom-left, so
            // landscape rounds only the left corners by 30 dp, while portrait rounds all four.
            bgDrawable.setCornerRadii(new float[]{corner, corner, 0, 0, 0, 0, corner, corner});
        } else {
            bgDrawable.setCornerRadius(corner);
        }
        setBackground(bgDrawable);
    }

    public void bindAd(AdModel adModel, String adSource) {
        this.adModel = adModel;
        // The last two arguments pick the landscape or portrait background style and pass 2 in
        // landscape, 0 in portrait.
        AdTextBinder.bind(context, adModel, titleView, adSource, adInstallView, this, isLandscape() ? BackgroundFactory.Style.LANDSCAPE : BackgroundFactory.Style.PORTRAIT, isLandscape() ? 2 : 0);
    }

    public void resetDesc() {
        // Replaces the description with fixed formatted text. Unlike setDesc, it registers no
        // layout listener, so the button margin stays as last set.
        descView.setText(TextFormatUtils.format(StringDecoder.decodeString(new byte[]{}, 203), StringDecoder2.decodeString(new byte[]{}, 22), StringDecoder2.decodeString(new byte[]{}, 73), StringDecoder2.decodeString(new byte[]{}, 58)));
    }

    private boolean isLandscape() {
        // Reads the configuration on every call, so the result follows the current orientation
        // rather than the one at construction, while fiveElementView exists only if construction
        // happened in landscape.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? true : false;
    }

    public void bindFiveElementView(AdModel adModel, String adSource) {
        this.adModel = adModel;
        // Both checks must pass; otherwise the strip stays hidden and its texts stay unset.
        if (isLandscape() && AdFeatureUtils.hasFiveElements(adModel)) {
            fiveElementView.bindAd(adModel, adSource);
            fiveElementView.setVisibility(VISIBLE);
        }
    }

    public void saveIconBytes(byte[] iconBytes, File saveFile) {
        iconView.setImageData(iconBytes, saveFile);
    }

    public void bindClickListener(final AdModel adModel, final ADWidgetItemClickListener listener) {
        this.adModel = adModel;
        // The icon receives the listener directly, and the card-wide listener below handles taps
        // elsewhere on the card.
        if (listener != null && iconView != null) {
            iconView.setOnADWidgetClickListener(listener);
        }

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Starts as an empty AdClickInfo, so the listener still receives an object if
                    // building or reporting the detailed one throws.
                    AdClickInfo click = new AdClickInfo();
                    try {
                        click = AdClickInfo.create(
                                        touchRawX,
                                        touchRawY,
                                        touchX,
                                        touchY,
                                        false, ClickMode.AdEventData.CLICK).setArea(NativeManager.getInstance().getArea(v))
                                .setHandlerJump(NativeManager.getInstance().handlerJump(v));
                        ClickReporter.report(v, click);
                    } catch (Throwable ignore) {
                    }
                    listener.onClick(v, click);
                }
            }
        });
        // Uses the same landscape and five-element condition that guards binding and showing the
        // strip.
        if (isLandscape() && com.vivo.mobilead.util.AdFeatureUtils.hasFiveElements(this.adModel)) {
            fiveElementView.setOnADWidgetClickListener(listener);
        }
    }
}

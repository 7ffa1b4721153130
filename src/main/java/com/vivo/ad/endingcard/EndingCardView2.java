/*
 * initViews builds every child once, in the constructor, from top to bottom: icon, title,
 * description, score row, install row and a hidden five-element row. The owner then fills and
 * styles them through the setters. The margin setters change the LayoutParams objects kept in
 * fields and hand them back to their views. setInstallTop and adjustLayout share installTop:
 * setInstallTop stores the base gap above the install row, and adjustLayout adds the description's
 * missing line to it. So adjustLayout belongs after setInstallTop and after the description has
 * been laid out.
 */
package com.vivo.ad.endingcard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.unified.base.callback.ADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.click.ClickAdCardView;
import com.vivo.mobilead.unified.base.view.click.ConditionalClickWidget;
import com.vivo.mobilead.util.ColorUtils;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.IdUtils;

import java.io.File;

import strings.decode.StringDecoder;

/**
 * The app card of the full-screen ending view: icon, title, description, a row of score, download
 * count and package size, and the install button in its own row, one under the other. Its owner
 * sets the texts' sizes, colours and gaps; sizes are in dp, gaps in px.
 */
public class EndingCardView2 extends LinearLayout {

    private ClickAdCardView iconView;
    private TextView titleView;
    private TextView descView;
    private LinearLayout scoreLayout;
    private StarRatingView ratingBar;
    private TextView scoreView;
    private TextView downloadCountView;
    private TextView appSizeView;
    private LinearLayout endingCardBtnLayout;
    private ConditionalClickWidget adInstallView;
    private EndingCardFiveElementView fiveElementView;
    /**
     * Kept so that the margin and size setters can change them in place and reapply them.
     */
    private LinearLayout.LayoutParams titleParams;
    private LinearLayout.LayoutParams descParams;
    private LinearLayout.LayoutParams scoreLayoutParams;
    private LinearLayout.LayoutParams btnLayoutParams;
    private LinearLayout.LayoutParams installParams;
    /**
     * Base gap above the install row in px, set by setInstallTop; adjustLayout adds to it.
     */
    private int installTop;

    public EndingCardView2(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        // Children stack vertically and are centred.
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        iconView = new ClickAdCardView(context, DensityUtils.dip2px(context, 16));
        iconView.setId(IdUtils.generateViewId());
        // The icon's box is 60 dp square.
        addView(iconView, new LayoutParams(DensityUtils.dip2px(context, 60), DensityUtils.dip2px(context, 60)));

        titleView = new TextView(context);
        // The title stays on one line and ends with an ellipsis when it is too long.
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        // With font padding off, the top margins set by the owner measure from the text itself.
        titleView.setIncludeFontPadding(false);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.BLACK);
        titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(titleView, titleParams);

        descView = new TextView(context);
        // The description takes up to two lines; adjustLayout depends on how many it uses.
        descView.setMaxLines(2);
        descView.setEllipsize(TextUtils.TruncateAt.END);
        descView.setIncludeFontPadding(false);
        descView.setGravity(Gravity.CENTER);
        descView.setTextColor(Color.GRAY);
        descParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(descView, descParams);

        // Score row: the stars, then the score 4 dp after them, then the download count and the
        // package size 8 dp apart, the last two held to one line each.
        scoreLayout = new LinearLayout(context);
        scoreLayout.setOrientation(HORIZONTAL);
        scoreLayout.setGravity(Gravity.CENTER_VERTICAL);
        ratingBar = new StarRatingView(context);
        scoreLayout.addView(ratingBar);
        scoreView = new TextView(context);
        LayoutParams scoreParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        scoreParams.leftMargin = DensityUtils.dip2px(context, 4);
        scoreLayout.addView(scoreView, scoreParams);
        downloadCountView = new TextView(context);
        downloadCountView.setLines(1);
        LayoutParams countParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        countParams.leftMargin = DensityUtils.dip2px(context, 8);
        scoreLayout.addView(downloadCountView, countParams);
        appSizeView = new TextView(context);
        appSizeView.setLines(1);
        LayoutParams sizeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        sizeParams.leftMargin = DensityUtils.dip2px(context, 8);
        scoreLayout.addView(appSizeView, sizeParams);
        scoreLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(scoreLayout, scoreLayoutParams);

        endingCardBtnLayout = new LinearLayout(context);
        endingCardBtnLayout.setOrientation(HORIZONTAL);
        endingCardBtnLayout.setGravity(Gravity.CENTER);
        adInstallView = new ConditionalClickWidget(context);
        adInstallView.setId(IdUtils.generateViewId());
        adInstallView.applyStyle();
        // The default install size is 200 × 41 dp; setInstallSize replaces it with sizes in px.
        installParams = new LayoutParams(DensityUtils.dip2px(context, 200), DensityUtils.dip2px(context, 41));
        endingCardBtnLayout.addView(adInstallView, installParams);
        // The install widget gets its own row, so setInstallTop and adjustLayout can move it by
        // that row's top margin alone.
        btnLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(endingCardBtnLayout, btnLayoutParams);

        fiveElementView = new EndingCardFiveElementView(context);
        // Hidden until setAdData finds five elements to show; when shown it sits 12 dp below the
        // install row.
        fiveElementView.setVisibility(GONE);
        LayoutParams fiveElementParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        fiveElementParams.topMargin = DensityUtils.dip2px(context, 12);
        addView(fiveElementView, fiveElementParams);
    }

    public ConditionalClickWidget getAdInstallView() {
        return adInstallView;
    }

    public LinearLayout getEndingCardBtnLayout() {
        return endingCardBtnLayout;
    }

    /**
     * The ad the card stands for; with {@code showFiveElements} the app's five-element row is shown
     * under the button where the ad carries one.
     */
    public void setAdData(AdModel adModel, String adId, boolean showFiveElements) {
        // Both the flag and the ad's data must allow the row; otherwise it is GONE and takes no
        // space.
        if (showFiveElements && com.vivo.mobilead.util.AdFeatureUtils.hasFiveElements(adModel)) {
            fiveElementView.bindAd(adModel, adId);
            fiveElementView.setVisibility(VISIBLE);
        } else {
            fiveElementView.setVisibility(GONE);
        }
    }

    /** Keeps the install row where it stands whether the description takes one line or two. */
    public void adjustLayout() {
        // Example: with installTop 24 px and a line height of 30 px, a one-line description gives
        // 54 px and a two-line one gives 24 px, so the extra margin takes the missing second
        // line's place. Before the description is laid out, getLineCount returns 0, which counts
        // as one line.
        btnLayoutParams.topMargin = installTop + (descView.getLineCount() > 1 ? 0 : descView.getLineHeight());
        endingCardBtnLayout.setLayoutParams(btnLayoutParams);
    }

    // The size is divided by 1024 before the unit suffix is appended.
    public void setAppSize(long size) {
        // Integer division drops the remainder: 5000000 gives 4882, and any size under 1024 gives
        // 0.
        appSizeView.setText(size / 1024 + StringDecoder.decodeString(new byte[0], 113));
    }

    public void setBtnClick(ADWidgetItemClickListener listener) {
        adInstallView.setOnAWClickListener(listener);
    }

    public void setBtnText(AdModel adModel) {
        adInstallView.setText(adModel);
    }

    public void setIconClick(ADWidgetItemClickListener listener) {
        // A null listener is ignored and keeps any earlier one, unlike setBtnClick, which passes
        // it on.
        if (listener != null) {
            iconView.setOnADWidgetClickListener(listener);
        }
    }

    public void setIcon(Bitmap bitmap) {
        iconView.setImageBitmap(bitmap);
    }

    public void loadIcon(byte[] data, File file) {
        iconView.loadImage(data, file);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitleTextSize(float size) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    public void setTitleTextColor(String color) {
        titleView.setTextColor(ColorUtils.parseColor(color));
    }

    public void setTitleTop(int top) {
        titleParams.topMargin = top;
        // Setting the params again makes the view lay out anew, so the new margin applies.
        titleView.setLayoutParams(titleParams);
    }

    public void setDesc(String desc) {
        descView.setText(desc);
    }

    public void setDescTextSize(float size) {
        descView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    public void setDescTextColor(String color) {
        descView.setTextColor(ColorUtils.parseColor(color));
    }

    public void setDescTop(int top) {
        descParams.topMargin = top;
        descView.setLayoutParams(descParams);
    }

    public void setScore(float score) {
        ratingBar.setRating(score);
        // String.valueOf prints the float as it is: 4.5 shows "4.5" and 4 shows "4.0".
        scoreView.setText(String.valueOf(score));
    }

    public void setLlScoreState(boolean show) {
        // INVISIBLE keeps the row's space, so the rows under it do not move.
        scoreLayout.setVisibility(show ? VISIBLE : INVISIBLE);
    }

    public void setScoreTop(int top) {
        scoreLayoutParams.topMargin = top;
        scoreLayout.setLayoutParams(scoreLayoutParams);
    }

    public void setDownloadCount(String count) {
        downloadCountView.setText(count);
    }

    public void setDownloadCountTextSize(float size) {
        downloadCountView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    public void setDownloadTextColor(String color) {
        downloadCountView.setTextColor(ColorUtils.parseColor(color));
    }

    public void setDownloadIcon(Drawable drawable) {
        // setCompoundDrawables draws the drawable at its own bounds, so the caller must set them
        // first; the text starts 2 dp after it.
        downloadCountView.setCompoundDrawables(drawable, null, null, null);
        downloadCountView.setCompoundDrawablePadding(DensityUtils.dip2px(getContext(), 2));
    }

    public void setAppSizeTextColor(String color) {
        appSizeView.setTextColor(ColorUtils.parseColor(color));
    }

    /** Text sizes of the package size and of the score beside the stars. */
    public void setInfoTextSizes(float appSizeTextSize, float scoreTextSize) {
        appSizeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, appSizeTextSize);
        scoreView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, scoreTextSize);
    }

    public void setInstallTop(int top) {
        installTop = top;
        // The margin applies at once; a later adjustLayout recomputes it from the stored value.
        btnLayoutParams.topMargin = top;
        endingCardBtnLayout.setLayoutParams(btnLayoutParams);
    }

    public void setInstallSize(int width, int height) {
        // Width and height are in px, unlike the dp defaults set in initViews.
        installParams.width = width;
        installParams.height = height;
        adInstallView.setLayoutParams(installParams);
    }
}

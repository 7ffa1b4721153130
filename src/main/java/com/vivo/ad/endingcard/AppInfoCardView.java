/*
 * Builds a vertically centered app information card in code: a 60 dp clickable icon, a single-line
 * title, a description of up to two lines, a hidden highlight line, and a horizontal row with a
 * star rating, a download count and an app size split by two thin dividers. Every constructor
 * chains to the three-argument one, which calls initViews once, so the setters can rely on the
 * child fields being non-null. Callers fill the card through the setters. showHighlight swaps the
 * description for highlighted text, and the score row is hidden with INVISIBLE so it keeps its
 * space.
 */
package com.vivo.ad.endingcard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.unified.base.callback.ADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.click.ClickAdCardView;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ImageUtils;
import com.vivo.mobilead.util.TextFormatUtils;

import java.io.File;

import strings.decode.StringDecoder;
import strings.decode.StringDeobfuscator;

public class AppInfoCardView extends LinearLayout {
    private ClickAdCardView iconView;
    private TextView titleView;
    private TextView descView;
    private TextView highlightView;
    private LinearLayout scoreLayout;
    private StarRatingView ratingBar;
    private TextView downloadCountView;
    private TextView appSizeView;
    /**
     * These params are kept as fields so their margins remain reachable after initViews has
     * attached them.
     */
    private LinearLayout.LayoutParams titleParams;
    private LinearLayout.LayoutParams descParams;
    private LinearLayout.LayoutParams scoreLayoutParams;
    private LinearLayout.LayoutParams installParams;

    /**
     * Chains through the two-argument constructor into the three-argument one, which is where
     * initViews runs.
     */
    public AppInfoCardView(Context context) {
        this(context, null);
    }

    /**
     * The order of the addView calls at the end fixes the vertical order: icon, title,
     * description, highlight and score row.
     */
    private void initViews(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);

        iconView = new ClickAdCardView(context, DensityUtils.dip2px(context, 16));
        LinearLayout.LayoutParams iconParams = new LayoutParams(DensityUtils.dip2px(context, 60), DensityUtils.dip2px(context, 60));
        iconView.setLayoutParams(iconParams);

        titleView = new TextView(context);
        titleParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = DensityUtils.dip2px(context, 17);
        titleView.setLayoutParams(titleParams);
        // The title is capped at 181 dp and forced to one line, so a long name is cut with an
        // ellipsis at the end instead of wrapping.
        titleView.setMaxWidth(DensityUtils.dip2px(context, 181));
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setSingleLine();
        titleView.setIncludeFontPadding(false);
        titleView.setTypeface(Typeface.create(StringDeobfuscator.deobfuscate(new byte[0], 133), 0));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
        titleView.setTextColor(Color.parseColor(StringDecoder.decodeString(new byte[0], 204)));

        descView = new TextView(context);
        descParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        descParams.topMargin = DensityUtils.dip2px(context, 10);
        descView.setLayoutParams(descParams);
        // The dp value is turned into pixels here and passed with COMPLEX_UNIT_PX, so the size is
        // applied exactly as computed.
        descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dip2px(context, 15));
        descView.setMaxLines(2);
        descView.setMaxWidth(DensityUtils.dip2px(context, 260));
        // Alpha dims the whole view, not just the text color, so the description draws at 70%
        // opacity on top of its color.
        descView.setAlpha((float) 0.7);
        descView.setGravity(Gravity.CENTER);
        descView.setIncludeFontPadding(false);
        descView.setTextColor(Color.parseColor(StringDeobfuscator.deobfuscate(new byte[0], 242)));

        scoreLayout = new LinearLayout(context);
        scoreLayout.setOrientation(LinearLayout.HORIZONTAL);
        scoreLayout.setGravity(Gravity.CENTER_VERTICAL);

        scoreLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        scoreLayoutParams.topMargin = DensityUtils.dip2px(context, 10);
        scoreLayout.setLayoutParams(scoreLayoutParams);

        ratingBar = new StarRatingView(context);
        View divide1 = new View(context);
        View divide2 = new View(context);
        // One params object is shared by both dividers, giving each a 1 by 8 dp bar with 8 dp on
        // each side, so editing it changes both.
        LinearLayout.LayoutParams divideParams = new LinearLayout.LayoutParams(
                DensityUtils.dip2px(context, 1), DensityUtils.dip2px(context, 8));
        divideParams.leftMargin = DensityUtils.dip2px(context, 8);
        divideParams.rightMargin = DensityUtils.dip2px(context, 8);
        divide1.setLayoutParams(divideParams);
        divide1.setBackgroundColor(Color.parseColor(StringDecoder.decodeString(new byte[0], 178)));
        divide2.setLayoutParams(divideParams);
        divide2.setBackgroundColor(Color.parseColor(StringDecoder.decodeString(new byte[0], 240)));

        downloadCountView = new TextView(context);
        downloadCountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dip2px(context, 15));
        downloadCountView.setTextColor(Color.parseColor(StringDecoder.decodeString(new byte[0], 191)));
        Drawable downloadDrawable = ImageUtils.loadDrawable(context, StringDeobfuscator.deobfuscate(new byte[0], 2));
        // If the drawable cannot be loaded, the download count is shown as plain text with no
        // trailing icon.
        if (downloadDrawable != null) {
            // The drawable's own minimum width and intrinsic height are passed through dip2px, so
            // those values are treated as dp and scaled for the screen.
            downloadDrawable.setBounds(0, 0,
                    DensityUtils.dip2px(context, downloadDrawable.getMinimumWidth()),
                    DensityUtils.dip2px(context, downloadDrawable.getIntrinsicHeight()));
            downloadCountView.setCompoundDrawables(null, null, downloadDrawable, null);
            downloadCountView.setCompoundDrawablePadding(DensityUtils.dip2px(context, 4));
        }

        appSizeView = new TextView(context);
        appSizeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dip2px(context, 15));
        appSizeView.setTextColor(Color.parseColor(StringDecoder.decodeString(new byte[0], 218)));

        // Left-to-right order: rating, divider, download count, divider, size.
        scoreLayout.addView(ratingBar);
        scoreLayout.addView(divide1);
        scoreLayout.addView(downloadCountView);
        scoreLayout.addView(divide2);
        scoreLayout.addView(appSizeView);

        installParams = new LinearLayout.LayoutParams(
                DensityUtils.dip2px(context, 200), DensityUtils.dip2px(context, 41));
        installParams.topMargin = DensityUtils.dip2px(context, 20);

        addView(iconView);
        addView(titleView);
        addView(descView);
        // Called here so the highlight is added after the description and before the score row,
        // which puts it between the two.
        initHighlightView();
        addView(scoreLayout);
    }

    /**
     * The highlight starts GONE, so it takes no space until showHighlight makes it visible.
     */
    private void initHighlightView() {
        highlightView = new TextView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        params.topMargin = DensityUtils.dip2px(getContext(), 10);
        highlightView.setLayoutParams(params);
        highlightView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        highlightView.setLines(1);
        highlightView.setEllipsize(TextUtils.TruncateAt.END);
        highlightView.setTypeface(Typeface.DEFAULT_BOLD);
        // 10 dp of side padding and a single ellipsized line keep bold 18 dp text inside its row.
        highlightView.setPadding(DensityUtils.dip2px(getContext(), 10), 0, DensityUtils.dip2px(getContext(), 10), 0);
        highlightView.setVisibility(View.GONE);
        addView(highlightView, params);

    }

    /**
     * Replaces the description with a fixed text that TextFormatUtils.format builds from four
     * built-in strings.
     */
    public void setDefaultDesc() {
        descView
                .setText(TextFormatUtils.format(StringDecoder.decodeString(new byte[0], 96), StringDecoder.decodeString(new byte[0], 95), StringDecoder.decodeString(new byte[0], 83), StringDeobfuscator.deobfuscate(new byte[]{}, 113)));
    }

    public TextView getDescView() {
        return descView;
    }

    public TextView getTvTitle() {
        return titleView;
    }

    // The size is divided by 1024 before the unit suffix is appended.
    public void setAppSize(long size) {
        try {
            // Integer division on a long truncates: 1,500 gives 1 and 5,242,880 gives 5,120. Any
            // exception is swallowed, and the earlier text stays.
            appSizeView.setText(size / 1024 + StringDecoder.decodeString(new byte[0], 113));
        } catch (Exception e) {
        }
    }

    public void setDesc(String desc) {
        descView.setText(desc);
    }

    public void setDownloadCount(String count) {
        downloadCountView.setText(count);
    }

    public void setIcon(Bitmap bitmap) {
        iconView.setImageBitmap(bitmap);
    }

    public void saveIcon(byte[] data, File file) {
        iconView.loadImage(data, file);
    }

    /**
     * A null listener changes nothing, so any listener set before stays. The wrapper passes the
     * view and the click info through unchanged.
     */
    public void setIconClick(final ADWidgetItemClickListener listener) {
        if (listener != null && iconView != null) {
            iconView.setOnADWidgetClickListener(new ADWidgetItemClickListener() {
                @Override
                public void onClick(View view, AdClickInfo clickInfo) {
                    listener.onClick(view, clickInfo);
                }
            });
        }

    }

    /**
     * INVISIBLE rather than GONE keeps the row's height, so the views below do not move when the
     * score is hidden.
     */
    public void setLlScoreState(boolean show) {
        if (show) {
            scoreLayout.setVisibility(VISIBLE);
        } else {
            scoreLayout.setVisibility(INVISIBLE);
        }
    }

    public void setScore(float score) {
        ratingBar.setRating(score);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public AppInfoCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppInfoCardView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * The highlight takes the description's place. setDesc only changes the text, so the
     * description stays hidden after this.
     */
    public void showHighlight(SpannableStringBuilder sp) {
        highlightView.setText(sp);
        highlightView.setVisibility(VISIBLE);
        descView.setVisibility(GONE);
    }

    /**
     * Has the same effect as setLlScoreState(false).
     */
    public void hideScoreLayout() {
        scoreLayout.setVisibility(INVISIBLE);
    }
}

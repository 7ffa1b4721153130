/*
 * Builds a small strip of app details with two horizontally centered rows: the name, subtitle and
 * score on top, and three underlined text buttons below. bindAd must run before the buttons do
 * anything useful, because it stores the model and source that the shared button listener later
 * reads, and it also fills in the texts. Pressing a button records which of the three was hit,
 * reports the click, then opens an AdDialog at that index. onClick, from S15View, follows a
 * separate path: it builds click info from the inherited touch coordinates and hands it to the
 * widget click listener.
 */
package com.vivo.ad.endingcard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.view.AdBaseLayout;
import com.vivo.ad.view.AdDialog;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.ClickMode;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S15View;
import com.vivo.mobilead.util.AdReporter;
import com.vivo.mobilead.util.ClickReporter;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.IdUtils;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class EndingCardFiveElementView extends AdBaseLayout implements S15View {

    protected LinearLayout topLayout;
    private TextView nameView;
    private TextView subtitleView;
    private TextView scoreView;
    private LinearLayout bottomLayout;
    private TextView firstButton;
    private TextView secondButton;
    private TextView thirdButton;
    /**
     * Index of the last pressed bottom button: 0, 1 or 2 for first, second and third. It keeps its
     * previous value (initially 0) if a click matches none of them, and it is passed to
     * AdDialog.show.
     */
    private int selectedIndex;
    protected AdModel adModel;
    protected String source;
    /**
     * Replaced by a freshly built dialog on every button press in showAdDialog.
     */
    private AdDialog adDialog = null;

    private String stringC = StringDecoder2.decodeString(new byte[]{}, 79);
    private String stringE = StringDecoder2.decodeString(new byte[]{}, 100);

    private String stringA = StringDecoder.decodeString(new byte[]{}, 198);

    public EndingCardFiveElementView(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        topLayout = new LinearLayout(context);
        topLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams topLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        topLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        addView(topLayout, topLayoutParams);
        nameView = new TextView(context);
        // Name and subtitle pass true, so each is followed by a divider, while the score passes
        // false and ends the row. The 90, 180 and 90 dp caps make long text ellipsize instead of
        // widening the row.
        initTextView(context, nameView, 90, topLayout, true, false);
        subtitleView = new TextView(context);
        initTextView(context, subtitleView, 180, topLayout, true, false);
        scoreView = new TextView(context);
        initTextView(context, scoreView, 90, topLayout, false, false);
        bottomLayout = new LinearLayout(context);
        LinearLayout.LayoutParams bottomParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        bottomParams.gravity = Gravity.CENTER_HORIZONTAL;
        bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(bottomLayout, bottomParams);
        firstButton = new TextView(context);
        // Ids are generated because buttonClickListener tells the three buttons apart only by id.
        // The buttons pass 0 as the width, so they get no maximum width.
        firstButton.setId(IdUtils.generateViewId());
        firstButton.setOnClickListener(buttonClickListener);
        initTextView(context, firstButton, 0, bottomLayout, true, true);
        secondButton = new TextView(context);
        secondButton.setId(IdUtils.generateViewId());
        secondButton.setOnClickListener(buttonClickListener);
        initTextView(context, secondButton, 0, bottomLayout, true, true);
        thirdButton = new TextView(context);
        thirdButton.setId(IdUtils.generateViewId());
        thirdButton.setOnClickListener(buttonClickListener);
        initTextView(context, thirdButton, 0, bottomLayout, false, true);
    }

    /**
     * Combines the inherited touch positions with the area and jump handling that NativeManager
     * resolves for the clicked view. It reports the result and forwards it only if
     * adWidgetClickListener is set.
     */
    @Override
    public void onClick(View view) {
        //record click location
        AdClickInfo click = AdClickInfo.create(
                        touchRawX,
                        touchRawY,
                        touchX,
                        touchY,
                        false, ClickMode.AdEventData.CLICK).setArea(NativeManager.getInstance().getArea(view))
                .setHandlerJump(NativeManager.getInstance().handlerJump(view));
        ClickReporter.report(view, click);
        if (adWidgetClickListener != null) {
            adWidgetClickListener.onClick(view, click);
        }
    }

    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == firstButton.getId()) {
                selectedIndex = 0;
            } else if (viewId == secondButton.getId()) {
                selectedIndex = 1;
            } else if (viewId == thirdButton.getId()) {
                selectedIndex = 2;
            }
            // The click is reported before the dialog step, even when adModel is still null and
            // showAdDialog returns without showing anything.
            AdReporter.reportFiveElementClick(adModel, source);
            showAdDialog();
        }
    };

    /**
     * Stores the model and source for later button clicks. Name, subtitle and score are filled
     * only when app info exists, and otherwise keep their previous text; the three button labels
     * are set either way. The score label is a fixed prefix followed by the score value.
     */
    public void bindAd(AdModel adModel, String adSource) {
        this.adModel = adModel;
        this.source = adSource;
        AdAppInfo adAppInfo = adModel.getAppInfo();
        if (adAppInfo != null) {
            nameView.setText(adAppInfo.getName());
            subtitleView.setText(adAppInfo.getSubtitle());
            scoreView.setText(StringDecoder2.decodeString(new byte[]{}, 160) + adAppInfo.getScore());
        }
        firstButton.setText(StringDecoder2.decodeString(new byte[]{}, 231));
        secondButton.setText(StringDecoder2.decodeString(new byte[]{}, 95));
        thirdButton.setText(StringDecoder.decodeString(new byte[]{}, 115));
    }

    /**
     * Makes one label a single ellipsized line of 9 dp gray text and appends it to layout.
     * maxWidth is in dp and is ignored when 0 or less. isButton ORs the underline flag into the
     * existing paint flags. isNeedLine appends a vertical divider 1 dp wide and 6 dp tall with 6
     * dp on both sides, so the name is followed by such a divider before the subtitle.
     */
    private void initTextView(Context context, TextView tv, int maxWidth, LinearLayout layout, boolean isNeedLine, boolean isButton) {
        tv.setSingleLine(true);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        if (maxWidth > 0) {
            tv.setMaxWidth(DensityUtils.dip2px(context, maxWidth));
        }
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tv.setTextColor(Color.GRAY);
        if (isButton) {
            tv.setPaintFlags(tv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }
        LinearLayout.LayoutParams topParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.addView(tv, topParams);
        if (isNeedLine) {
            int margin = DensityUtils.dp2px(context, 6);
            View line = new View(context);
            line.setBackgroundColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 201)));
            LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 1), margin);
            lineParams.gravity = Gravity.CENTER;
            lineParams.setMargins(margin, 0, margin, 0);
            layout.addView(line, lineParams);
        }
    }

    /**
     * Returns silently until bindAd has supplied a model; after that it opens a new dialog at
     * selectedIndex.
     */
    private void showAdDialog() {
        if (adModel == null) {
            return;
        }
        adDialog = new AdDialog(getContext(), adModel, source);
        if (!adDialog.isShowing()) {
            adDialog.show(selectedIndex);
        }
    }
}

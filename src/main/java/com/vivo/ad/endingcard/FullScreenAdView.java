/*
 * Lays out a full-screen ending screen: a center-cropped background image, a 313 dp column on the
 * right holding a styled EndingCardView2, a footer pinned to the bottom of that column, and a
 * close control on top chosen by style (0 gives a text close button, 1 gives a countdown bar).
 * Most setters just forward to the card, while setCloseClick, setRewardText and the countdown
 * methods act only for the matching style. Coordinates recorded on ACTION_UP feed the click info
 * built by the background click listener. The listener stored by setBtnClick is read in
 * bindAdData, so setBtnClick has to come first for it to reach AdViewBinder.
 */
package com.vivo.ad.endingcard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.dialog.FeedbackLayout;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.ClickMode;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S3View;
import com.vivo.mobilead.unified.base.callback.ADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.AdFooterView;
import com.vivo.mobilead.unified.base.view.card3.CloseCountdownBar;
import com.vivo.mobilead.util.AdClickBinder;
import com.vivo.mobilead.util.AdViewBinder;
import com.vivo.mobilead.util.ClickReporter;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.IdUtils;
import com.vivo.mobilead.util.ImageUtils;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;

import strings.decode.StringDecoder;
import strings.decode.StringDeobfuscator;

public class FullScreenAdView extends BaseAdView implements AdViewCallbacks, S3View {

    private RelativeLayout contentLayout;
    private ImageView bgImage;
    private EndingCardView2 endingCardView;
    private FeedbackLayout adLabelView;
    /**
     * 0 selects the text close button and 1 the countdown bar. With any other value neither
     * control is created, and the style-specific methods do nothing.
     */
    private int style = 0;
    private String textOne = StringDecoder.decodeString(new byte[0], 124);
    private String textTwo = StringDeobfuscator.deobfuscate(new byte[0], 133);
    private String textThree = StringDeobfuscator.deobfuscate(new byte[0], 8);
    /**
     * Stays null until setBtnClick runs, and bindAdData passes whatever value it holds at that
     * moment.
     */
    private ADWidgetItemClickListener btnClickCallback;

    /**
     * The style is handed to initViews, which saves it in the field before building any views that
     * depend on it.
     */
    public FullScreenAdView(Context context, int style) {
        super(context, null);
        initViews(context, style);
    }

    /**
     * Last ACTION_UP position, local and screen-relative. Stays zero until the first touch ends.
     */
    private int touchX;
    private int touchY;
    private int rawTouchX;
    private int rawTouchY;

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            // Saved before super.onTouchEvent, which is what triggers the click, so the background
            // listener reads the position of this same gesture.
            touchX = (int) motionEvent.getX();
            touchY = (int) motionEvent.getY();
            rawTouchX = (int) motionEvent.getRawX();
            rawTouchY = (int) motionEvent.getRawY();
        }
        return super.onTouchEvent(motionEvent);
    }


    @Override
    public void setAppSize(long size) {
        endingCardView.setAppSize(size);
    }

    @Override
    public void setBg(Bitmap bitmap) {
        bgImage.setImageBitmap(bitmap);
    }

    @Override
    public void setBgClick(final ADWidgetItemClickListener listener) {
        // The whole view acts as the background click target, and each click builds an AdClickInfo
        // tagged BACKGROUND from the saved touch position.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                AdClickInfo clickInfo = new AdClickInfo();
                // If building or reporting the click info throws, the empty AdClickInfo made above
                // is used and the listener is still called.
                try {
                    clickInfo = AdClickInfo.create(rawTouchX, rawTouchY, touchX, touchY, false, ClickMode.AdEventData.BACKGROUND)
                            .setArea(NativeManager.getInstance().getArea(view))
                            .setHandlerJump(NativeManager.getInstance().handlerJump(view));
                    ClickReporter.report(view, clickInfo);
                } catch (Throwable t) {
                }
                if (listener != null) {
                    listener.onClick(view, clickInfo);
                }
            }
        });

        // The card icon gets the same listener, so a tap on the icon is handled through the same
        // callback as a background tap.
        if (endingCardView != null) {
            endingCardView.setIconClick(listener);
        }

    }

    @Override
    public void setBtnClick(final ADWidgetItemClickListener listener) {
        // Besides the inherited handling and the card's button, the listener is saved for
        // bindAdData.
        super.setBtnClick(listener);
        this.btnClickCallback = listener;
        endingCardView.setBtnClick(listener);
    }

    @Override
    public void setBtnText(AdModel adModel) {
        super.setBtnText(adModel);
        endingCardView.setBtnText(adModel);
        // Styles the inherited button and the card's install view together from the same model,
        // after both have their text.
        AdClickBinder.applyButtonStyle(getContext(), btnView, adModel, endingCardView.getAdInstallView());
    }

    @Override
    public void setCloseClick(OnClickListener listener) {
        // Only the control created for the current style gets the listener. For any other style
        // the call is ignored.
        if (style == 0) {
            closeView.setOnClickListener(listener);
        }
        if (style == 1) {
            countdownBar.setCloseListener(listener);
        }
    }

    @Override
    public void setDesc(String desc) {
        endingCardView.setDesc(desc);
    }

    @Override
    public void setDownloadCount(String count) {
        endingCardView.setDownloadCount(count);
    }

    @Override
    public void setIcon(Bitmap bitmap) {
        endingCardView.setIcon(bitmap);
    }

    @Override
    public void setRewardText(String text) {
        // Only the countdown bar can show the reward text, so style 0 ignores this.
        if (style == 1) {
            countdownBar.setText(text);
        }
    }

    @Override
    public void setScore(float score) {
        endingCardView.setScore(score);
    }

    @Override
    public void setScoreState(boolean visible) {
        endingCardView.setLlScoreState(visible);
    }

    @Override
    public void setTitle(String title) {
        endingCardView.setTitle(title);
    }

    private void initViews(Context context, int style) {
        this.style = style;
        bgImage = new ImageView(context);
        RelativeLayout.LayoutParams bgParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        bgImage.setLayoutParams(bgParams);
        bgImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

        contentLayout = new RelativeLayout(context);
        // A generated id lets the footer's ALIGN_LEFT rule further down refer to this column.
        contentLayout.setId(IdUtils.generateViewId());
        endingCardView = new EndingCardView2(context);
        endingCardView.setBackgroundColor(Color.parseColor(StringDecoder.decodeString(new byte[0], 217)));

        // The text and spacing set here override the card's defaults for this full-screen layout.
        endingCardView.setTitleTextSize(20);
        endingCardView.setTitleTextColor(StringDeobfuscator.deobfuscate(new byte[0], 15));

        endingCardView.setTitleTop(DensityUtils.dip2px(context, 12));
        endingCardView.setDescTextSize(14);
        endingCardView.setDescTextColor(StringDeobfuscator.deobfuscate(new byte[0], 242));

        endingCardView.setDescTop(DensityUtils.dip2px(context, 4));
        endingCardView.setDownloadCountTextSize(13);
        endingCardView.setDownloadTextColor(StringDecoder.decodeString(new byte[0], 68));

        endingCardView.setAppSizeTextColor(StringDeobfuscator.deobfuscate(new byte[0], 255));
        Drawable downloadDrawable = ImageUtils.loadDrawable(context, StringDecoder.decodeString(new byte[0], 49));
        if (downloadDrawable != null) {
            downloadDrawable.setBounds(0, 0, DensityUtils.dip2px(context, downloadDrawable.getMinimumWidth()), DensityUtils.dip2px(context, downloadDrawable.getIntrinsicHeight()));
            endingCardView.setDownloadIcon(downloadDrawable);
        }
        endingCardView.setInfoTextSizes(13, 14);
        endingCardView.setScoreTop(DensityUtils.dip2px(context, 27));
        endingCardView.setInstallTop(DensityUtils.dip2px(context, 15));
        // 167 by 33 dp, the same size moveInstallButton gives the placeholder it leaves in the
        // card.
        endingCardView.setInstallSize(DensityUtils.dip2px(context, 167),
                DensityUtils.dip2px(context, 33));
        endingCardView.setPadding(DensityUtils.dip2px(context, 34), 0, DensityUtils.dip2px(context, 34), 0);
        // 313 dp, matching the column width set below, so the card fills its column.
        RelativeLayout.LayoutParams cardParams = new RelativeLayout.LayoutParams(
                DensityUtils.dip2px(context, 313), LayoutParams.MATCH_PARENT);
        contentLayout.addView(endingCardView, cardParams);

        // Style 0 draws a white text close button on an 18 dp rounded background, 15 dp in from
        // the top-right corner.
        if (style == 0) {
            closeView = new TextView(getContext());
            closeView.setBackground(BackgroundFactory.createRoundBackground(context, 18,
                    StringDecoder.decodeString(new byte[0], 45)));
            closeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            closeView.setPadding(DensityUtils.dip2px(context, 16), DensityUtils.dip2px(context, 7),
                    DensityUtils.dip2px(context, 16), DensityUtils.dip2px(context, 7));
            closeView.setTextColor(Color.WHITE);
            closeView.setText(StringDecoder.decodeString(new byte[0], 22));
            RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            closeParams.rightMargin = DensityUtils.dip2px(context, 15);
            closeParams.topMargin = DensityUtils.dip2px(context, 15);
            closeView.setLayoutParams(closeParams);
        }

        // Style 1 puts a countdown bar on a two-color rounded background at the top right. showAll
        // makes it fully visible from the start.
        if (style == 1) {
            countdownBar = new CloseCountdownBar(context);
            RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            closeParams.rightMargin = DensityUtils.dip2px(getContext(), 15);
            closeParams.topMargin = DensityUtils.dip2px(getContext(), 24);
            countdownBar.setBackground(BackgroundFactory.createTwoColorRoundBackground(getContext(),
                    20, StringDeobfuscator.deobfuscate(new byte[0], 211),
                    StringDecoder.decodeString(new byte[0], 104), 0.33f));
            countdownBar.setPadding(DensityUtils.dip2px(getContext(), 13),
                    DensityUtils.dip2px(getContext(), 4),
                    DensityUtils.dip2px(getContext(), 13),
                    DensityUtils.dip2px(getContext(), 4));
            closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            countdownBar.setLayoutParams(closeParams);
            countdownBar.showAll();
        }

        // Children are added from back to front, so the background lies under the column, the
        // footer and the close control.
        addView(bgImage);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
                DensityUtils.dip2px(context, 313), LayoutParams.MATCH_PARENT);
        // The column hugs the right edge and leaves the rest of the screen to the background
        // image.
        contentParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(contentLayout, contentParams);
        bottomInfoView = new AdFooterView(context);

        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        backParams.leftMargin = DensityUtils.dip2px(context, 37.33f);
        backParams.rightMargin = DensityUtils.dip2px(context, 37.33f);

        backParams.bottomMargin = DensityUtils.dip2px(context, 23);
        backParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        backParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Aligned with the column's left edge and the parent's right edge, so the footer spans the
        // column width, minus its 37.33 dp side margins.
        backParams.addRule(RelativeLayout.ALIGN_LEFT, contentLayout.getId());
        addView(bottomInfoView, backParams);

        // The close control is added last so it is drawn above the card and the footer.
        if (style == 0) {
            addView(closeView);
        }

        if (style == 1) {
            addView(countdownBar);
        }

    }

    /**
     * Each call builds and adds a new label. The field only keeps the latest one, which is the one
     * reattachViews moves.
     */
    public void addAdLabel(String adLabel, String videoPlayTime, String blockCard) {
        adLabelView = new FeedbackLayout.FeedbackBuilder(getContext(), adLabel, videoPlayTime, blockCard).create();
        RelativeLayout.LayoutParams adLabelParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        adLabelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // Chained assignment gives the label a 20 dp margin from both the top and the left.
        adLabelParams.topMargin = adLabelParams.leftMargin = DensityUtils.dip2px(getContext(), 20);
        addView(adLabelView, adLabelParams);
    }

    @Override
    public void stopCountdown() {
        if (style == 1) {
            countdownBar.hideCountdown();
        }
    }

    // Re-adds the overlay views so that they end up on top of the other children.
    @Override
    public void reattachViews() {
        // Posted so the moves run on a later UI pass, after any views added in the meantime.
        post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (countdownBar != null) {
                    // Each view is detached from its current parent before being added again,
                    // because addView rejects a child that still has a parent.
                    if (countdownBar.getParent() instanceof ViewGroup) {
                        ((ViewGroup) countdownBar.getParent()).removeView(countdownBar);
                    }
                    addView(countdownBar);
                }
                if (closeView != null) {
                    if (closeView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) closeView.getParent()).removeView(closeView);
                    }
                    addView(closeView);
                }
                if (FullScreenAdView.this.adLabelView != null) {
                    if (FullScreenAdView.this.adLabelView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) FullScreenAdView.this.adLabelView.getParent()).removeView(FullScreenAdView.this.adLabelView);
                    }
                    addView(FullScreenAdView.this.adLabelView);
                }
            }
        });
    }

    @Override
    public void startCountdown() {
        if (style == 1) {
            countdownBar.showAll();
        }

    }

    // Moves the install button out of the card onto this layout, leaving a placeholder of the same size in the card.
    @Override
    public void moveInstallButton() {
        // The install view must be removed from the card before it can be added to this layout.
        LinearLayout cardBtnLayout = endingCardView.getEndingCardBtnLayout();
        cardBtnLayout.removeView(endingCardView.getAdInstallView());
        // The placeholder matches the 167 by 33 dp install size, so the card's button row keeps
        // its height and the rest of the card does not move.
        cardBtnLayout.addView(new View(getContext()), new LinearLayout.LayoutParams(DensityUtils.dip2px(getContext(), 167), DensityUtils.dip2px(getContext(), 33)));
        // The removed view keeps its LinearLayout params, and their width and height are copied
        // into the new RelativeLayout params.
        LinearLayout.LayoutParams installParams = (LinearLayout.LayoutParams) endingCardView.getAdInstallView().getLayoutParams();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(installParams.width, installParams.height);
        // The card top plus the button row top gives the row's position in this view, since the
        // column sits at the top of this layout. Before layout both tops are 0.
        params.topMargin = endingCardView.getTop() + cardBtnLayout.getTop();
        params.rightMargin = DensityUtils.dip2px(getContext(), 73);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // The button is now a direct child here, at the right edge with a 73 dp margin. A second
        // call would try to add it while it already has this view as parent.
        addView(endingCardView.getAdInstallView(), params);
    }

    @Override
    public void saveIcon(byte[] data, File file) {
        endingCardView.loadIcon(data, file);
    }

    @Override
    public void showAdLabel(String adLabel, String videoPlayTime, String blockAd) {
        addAdLabel(adLabel, videoPlayTime, blockAd);
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * The footer is bound with the same model, mute flag and id. After that the interaction
     * handler is rebuilt from the previous one and the saved button listener.
     */
    @Override
    public void bindAdData(AdModel adModel, boolean isMute, String adId) {
        super.bindAdData(adModel, isMute, adId);
        if (bottomInfoView != null) {
            bottomInfoView.bindAd(adModel, isMute, adId);
        }
        interactionHandler = AdViewBinder.bindInteraction(getContext(), true, this, adModel, interactionHandler, btnClickCallback);
    }

    @Override
    public void bindAdInfo(AdModel adModel, String adId) {
        super.bindAdInfo(adModel, adId);
        endingCardView.setAdData(adModel, adId, false);
    }

    @Override
    public void showEndingCard() {
        if (style == 1) {
            endingCardView.adjustLayout();
        }
    }
}

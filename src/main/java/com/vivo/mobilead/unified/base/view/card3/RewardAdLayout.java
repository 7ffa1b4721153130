/*
 * Builds the overlay drawn over a reward video ad: a bound AdModel decides which dialog is built
 * (end card or plain) and whether a web view is created, and separate add calls place a close
 * countdown bar, a mute button, a bottom feedback bar and an app info block on this
 * RelativeLayout. User actions and dialog events go to the AdActionCallback or, for ad type 44, to
 * the InteractiveCallback. Calls depend on order: setLightComponentsListener must come before
 * binding, binding before showDialog, setLandscape before the add calls, and addBottomBar before
 * addInfoView, whose layout rule uses the bar's id. The hidden flag set by hideControls stops
 * later updates to the close bar.
 */
package com.vivo.mobilead.unified.base.view.card3;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.DownloadListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.dialog.FeedbackLayout;
import com.vivo.ad.view.AdBaseView;
import com.vivo.ad.endingcard.BackgroundFactory;
import com.vivo.ad.endingcard.MuteButton;
import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdInteractInfo;
import com.vivo.ad.model.MaterialInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.view.AdBaseLayout;
import com.vivo.ad.view.AdDialog.AdDialogCallback;
import com.vivo.ad.view.CountdownTextView;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.ClickMode;
import com.vivo.mobilead.unified.base.callback.AdActionCallback;
import com.vivo.mobilead.unified.base.callback.InteractiveCallback;
import com.vivo.mobilead.unified.base.callback.LightComponentsCallback;
import com.vivo.mobilead.unified.base.callback.RewardExpandCallback;
import com.vivo.mobilead.unified.base.view.EndCardDialogView;
import com.vivo.mobilead.unified.base.view.LoadingView;
import com.vivo.mobilead.unified.base.view.PlainDialogView;
import com.vivo.mobilead.unified.base.view.dialog.AdDialogBase;
import com.vivo.mobilead.unified.base.view.dialog.event.DialogEventData;
import com.vivo.mobilead.unified.base.view.dialog.listener.DialogEventListener;
import com.vivo.mobilead.util.AdDataUtils;
import com.vivo.mobilead.util.AdReporter;
import com.vivo.mobilead.util.AdViewBinder;
import com.vivo.mobilead.util.AppUtils;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DeviceUtils2;
import com.vivo.mobilead.util.IdUtils;
import com.vivo.mobilead.util.ImageUtils;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

/**
 * Owns the views it creates and keeps them in fields, so the setters and update methods do nothing
 * while the matching add call has not run yet.
 */
public class RewardAdLayout extends RelativeLayout {

    private AdModel adModel;
    private LoadingView loadingView;
    /**
     * Current mute state; the mute button click flips it and setMuteUi overwrites it, so the next
     * click toggles from whichever was set last.
     */
    private boolean muted = false;
    private MuteButton muteView;
    private CloseCountdownBar closeView;
    /**
     * When true, addMuteButton returns at once and muteView stays null, so every mute setter does
     * nothing.
     */
    private boolean muteDisabled;
    private Context context;
    private boolean hasWebPage;
    private CommonWebView webView;
    private RewardExpandCallback rewardExpandListener;
    /**
     * Copied from the video info when binding; showDialog sets a dialog title only when this is 1.
     */
    public int rewardType = 0;

    /**
     * Read by showDialog to format the countdown title; volatile so a value written on another
     * thread is seen when the dialog is shown.
     */
    private volatile int countdownSecond = 0;
    private boolean clickRewardWatch = false;
    /**
     * One-way flag: set by hideControls and never cleared here, it blocks setCloseText,
     * showCloseView, restoreCloseView, showCloseViewDelayed and both progress updates.
     */
    private boolean hidden;
    private boolean landscape;
    private AdBaseLayout infoContainer;
    private AdDialogBase<AdModel> dialogView;
    /**
     * Set by showDialog after show() and cleared when the retain listener is forwarded, so that
     * listener fires once per showDialog call at most.
     */
    private boolean dialogShowing;
    private DialogInterface.OnShowListener retainShowListener;
    private LinearLayout bottomBar;
    private FeedbackLayout actionView;
    /**
     * The splashScene flag from binding; it picks dialog scene 2 over 1, the simple countdown over
     * the full one, and the close button alone over the whole bar.
     */
    private boolean alternateScene;
    public TextView tipView;
    private AdActionCallback adCallback;
    private InteractiveCallback interactiveCallback;
    private LightComponentsCallback lightComponentsListener;

    public RewardAdLayout(Context context) {
        this(context, null);
    }

    public RewardAdLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RewardAdLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Keeps the context because bindAdWithOptions builds the dialog only while this field is
     * non-null.
     */
    private void initViews(Context context) {
        loadingView = new LoadingView(context);
        new AdBaseView(context);
        this.context = context;
    }

    /**
     * Needs a bound adModel. Pure video or landing page gives 3. With app info: deep link and
     * installed gives 2, deep link and not installed gives 4, no deep link and installed gives 3
     * when the interact type is 1 and 2 otherwise. No app info, or not installed without a deep
     * link, gives 1.
     */
    public int getIconStatus() {
        int status = 2;
        if (adModel.isPureVideo()) {
            return 3;
        } else if (adModel.isLandingPage()) {
            return 3;
        }

        AdAppInfo appInfo = adModel.getAppInfo();
        if (appInfo != null) {
            if (adModel.hasDeepLink()) {
                if (AppUtils.isAppInstalled(getContext(), appInfo.getPackageName())) {
                    return status;
                } else {
                    return 4;
                }
            } else if (AppUtils.isAppInstalled(getContext(), appInfo.getPackageName())) {
                //应用已安装
                AdInteractInfo interactInfo = adModel.getInteractInfo();
                if (interactInfo != null && 1 == interactInfo.getInteractType()) {
                    return 3;
                } else {
                    return status;
                }
            }
        }
        return 1;
    }

    /**
     * Shortcut for binding with a null id, the mute button allowed and the non-alternate scene.
     */
    public void bindAd(AdModel adModel, AdActionCallback callback) {
        bindAdWithOptions(adModel, null, callback, false, false);
    }

    /**
     * Binds an ad model to this reward ad layout, creating the appropriate dialog view
     * (EndCard or Plain) and, when the material asks for it, a web view with download reporting.
     *
     * @param adModel       the ad model to bind; may be null
     * @param adId          the id passed to web view creation and download reporting
     * @param callback      the ad action callback for user interaction events
     * @param muteDisabled  whether the mute button should be left out
     * @param splashScene   whether the alternate scene is used
     */
    public void bindAdWithOptions(final AdModel adModel, final String adId, AdActionCallback callback, boolean muteDisabled, boolean splashScene) {
        this.adModel = adModel;
        this.muteDisabled = muteDisabled;
        alternateScene = splashScene;
        this.adCallback = callback;
        if (adModel != null) {
            if (adModel.getExtraInfo() != null) {
                // Marks the extra info with show type 1 before anything else reads the model.
                adModel.getExtraInfo().setShowType(1);
            }
            if (adModel.getVideoInfo() != null && context != null) {
                // The dialog is only built when video info is present; otherwise dialogView keeps
                // whatever value it already had and showDialog depends on it being non-null.
                rewardType = adModel.getVideoInfo().getRewardType();

                // For example, video type 1 with fullscreen type 2 builds an end card dialog;
                // video type 1 with fullscreen type 1, or any other video type, builds a plain
                // dialog.
                if (adModel.getVideoInfo().getVideoType() == 1 && adModel.getVideoInfo().getFullscreenType() != 1) {
                    dialogView = new EndCardDialogView(context, rewardType);
                } else {
                    dialogView = new PlainDialogView(context);
                }
            }

            if (dialogView != null) {
                // Scene 2 marks the alternate scene and 1 the normal one.
                dialogView.setScene(splashScene ? 2 : 1);
                dialogView.setAdModel(adModel);
            }
            MaterialInfo materialInfo = adModel.getMaterialInfo();
            if (materialInfo != null) {
                // A web page needs web mode 1 and a non-empty URL; a null or empty URL leaves
                // hasWebPage false and no web view is created.
                hasWebPage = materialInfo.getWebMode() == 1 && !TextUtils.isEmpty(materialInfo.getWebUrl());
                if (hasWebPage) {
                    // The light components listener is read here, so setting it after binding does
                    // not reach this web view.
                    webView = IdUtils.createWebView(context, adModel, materialInfo.getWebUrl(), adId, lightComponentsListener);
                    webView.setDownloadListener(new DownloadListener() {
                        @Override
                        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                            // Reports 0 when the web view has recorded a click and 1 otherwise;
                            // the field is read when the download starts, not when the listener
                            // was set.
                            AdReporter.reportDownloadStart(adModel, adId, webView.isClick()?0:1);
                        }
                    });
                    webView.setWebCallBack(lightComponentsListener);
                }
            }
        }


    }

    /**
     * hidden is set only when a close bar exists; the mute button and bottom bar are hidden too
     * but have no flag, so later calls can show them again.
     */
    public void hideControls() {
        if (closeView != null) {
            hidden = true;
            closeView.setVisibility(GONE);
        }
        if (muteView != null) {
            muteView.setVisibility(GONE);
        }
        if (bottomBar != null) {
            bottomBar.setVisibility(GONE);
        }
    }

    /**
     * Shared by the reward dialog and the feedback dialog; every show reaches adCallback, but the
     * retain listener is called only while dialogShowing is true, and that flag is then reset.
     */
    private DialogInterface.OnShowListener dialogShowListener = new DialogInterface.OnShowListener() {
        public void onShow(DialogInterface dialog) {
            if (adCallback != null) {
                adCallback.onDialogShow();
            }

            if (retainShowListener != null) {
                if (dialogShowing) {
                    retainShowListener.onShow(dialog);
                    dialogShowing = false;
                }
            }
        }
    };
    /**
     * Also given to the feedback builder, so a dismiss of either dialog reaches adCallback the
     * same way.
     */
    private DialogInterface.OnDismissListener dialogDismissListener = new DialogInterface.OnDismissListener() {
        public void onDismiss(DialogInterface dialog) {
            if (adCallback != null) {
                adCallback.onDialogDismiss();
            }

        }
    };
    /**
     * Passed to the info countdown view and the feedback builder, whose show and dismiss events go
     * to the same adCallback methods as the dialog listeners.
     */
    private AdDialogCallback dialogCallback = new AdDialogCallback() {
        public void dismiss() {
            if (adCallback != null) {
                adCallback.onDialogDismiss();
            }

        }

        public void onShow() {
            if (adCallback != null) {
                adCallback.onDialogShow();
            }

        }
    };

    /**
     * Shows the loading view with a fixed default text.
     */
    public void showLoading() {
        showLoadingText(StringDecoder.decodeString(new byte[]{}, 48));
    }

    /**
     * Ignored once controls are hidden, so hidden bars never get new text.
     */
    public void setCloseText(String text) {
        if (closeView != null && !hidden) {
            closeView.setText(text);
        }
    }

    public void setClickRewardWatch(boolean clickRewardWatch) {
        this.clickRewardWatch = clickRewardWatch;
    }

    /**
     * Unlike setCloseText, this also acts after hideControls.
     */
    public void setCloseClickable(boolean clickable) {
        if (closeView != null) {
            closeView.setCloseEnable(clickable);
        }
    }

    public void setCloseTextColor(String textColor) {
        if (closeView == null) return;
        closeView.setTextColor(textColor);
    }

    /**
     * Only the end card dialog takes this value; with a plain dialog or none it is dropped.
     */
    public void setDSPLongKey(long downX) {
        if (dialogView instanceof EndCardDialogView) {
            ((EndCardDialogView) dialogView).setLongKey(downX);
        }
    }

    public void setInteractiveRetainClickListener(InteractiveCallback interactiveRetainClickListener) {
        this.interactiveCallback = interactiveRetainClickListener;
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    public void setLightComponentsListener(LightComponentsCallback lightComponentsListener) {
        this.lightComponentsListener = lightComponentsListener;
    }

    /**
     * Moves an existing mute button with the same layout as addMuteButton: 27dp square, 15dp from
     * the left and 15dp plus y from the bottom. y is in pixels and is added after the dp
     * conversion, so with density 3 and y of 100 the bottom margin is 45 + 100 = 145 px.
     */
    public void setMute(int y) {
        if (muteView == null) return;
        int padding = DensityUtils.dip2px(getContext(), 15);
        int size = DensityUtils.dip2px(getContext(), 27);
        LayoutParams params = new LayoutParams(size, size);
        params.addRule(ALIGN_PARENT_LEFT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.bottomMargin = padding + y;
        params.leftMargin = padding;
        muteView.setLayoutParams(params);
    }

    public void setMuteClickable(boolean clickable) {
        if (muteView != null) {
            muteView.setClickable(clickable);
        }
    }

    /**
     * Updates the field even when no button exists, so a button added later still starts its
     * toggle from this state.
     */
    public void setMuteUi(boolean mute) {
        muted = mute;
        if (muteView != null) {
            muteView.setImageBitmap(ImageUtils.loadBitmap(getContext(), mute ? StringDecoder2.decodeString(new byte[]{}, 204) : StringDecoder2.decodeString(new byte[]{}, 222)));
        }
    }

    /**
     * Forwarded by dialogShowListener only on a show that follows showDialog.
     */
    public void setRetainReportShowListener(DialogInterface.OnShowListener retainReportShowListener) {
        this.retainShowListener = retainReportShowListener;
    }

    public void setRewardClickExpandListener(RewardExpandCallback rewardExpandClickListener) {
        this.rewardExpandListener = rewardExpandClickListener;
    }

    public void setRewardCloseBg(Drawable rewardCloseBg) {
        if (closeView != null)
            closeView.setBackground(rewardCloseBg);
    }

    /**
     * Must be set before showDialog to affect the dialog title.
     */
    public void setRewardCountSecond(int rewardCountSecond) {
        this.countdownSecond = rewardCountSecond;
    }

    /**
     * Covers the mute and close controls together but not the bottom bar.
     */
    public void setUiClickable(boolean clickable) {
        if (muteView != null) {
            muteView.setClickable(clickable);
        }
        if (closeView != null) {
            closeView.setCloseEnable(clickable);
        }
    }

    public CommonWebView getLightInteractiveComponents() {
        return this.webView;
    }

    /**
     * Detaches the web view from its parent before destroying it, then clears the field so
     * getLightInteractiveComponents returns null afterwards.
     */
    public void destroyWebView() {
        if (webView != null) {
            ViewParent viewParent = webView.getParent();
            if (viewParent instanceof ViewGroup) {
                ((ViewGroup) viewParent).removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    /**
     * Shows the close button unless the controls are hidden.
     */
    public void showCloseView() {
        // Shows the close button and makes the bar visible, since addCloseButton creates it as
        // GONE.
        if (closeView != null && !hidden) {
            closeView.showClose();
            if (closeView.getVisibility() != VISIBLE) {
                closeView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * False when no close bar has been added.
     */
    public boolean isCloseReady() {
        if (closeView != null) {
            return closeView.isCloseVisible();
        }
        return false;
    }

    /**
     * 重新将mute于close 加入到当前的View中
     */
    public void reattachViews() {
        // A view can have only one parent, so each control is removed from its current parent
        // first; addView without params reuses the layout params set earlier, and the controls end
        // up drawn above children added before.
        if (muteView != null) {
            if (muteView.getParent() instanceof ViewGroup) {
                ((ViewGroup) muteView.getParent()).removeView(muteView);
            }
            addView(muteView);
        }
        if (closeView != null) {
            if (closeView.getParent() instanceof ViewGroup) {
                ((ViewGroup) closeView.getParent()).removeView(closeView);

            }
            addView(closeView);
        }
    }

    /**
     * Hides the countdown part but keeps the bar visible, unless controls are hidden.
     */
    public void restoreCloseView() {
        if (this.closeView != null && !hidden) {
            closeView.hideCountdown();
            if (closeView.getVisibility() != VISIBLE) {
                closeView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Shows the whole close bar unless the controls are hidden; in the alternate scene
     * only the close button is shown.
     */
    public void showCloseViewDelayed() {
        // In the alternate scene this falls back to showCloseView, matching the simpler countdown
        // used there by updateProgress.
        if (this.closeView != null && !hidden) {
            if (alternateScene) {
                showCloseView();
            } else {
                closeView.showAll();
                if (closeView.getVisibility() != VISIBLE) {
                    closeView.setVisibility(VISIBLE);
                }
            }
        }
    }

    /**
     * The bar and actionView are created together in addBottomBar, so checking the bar is enough
     * to reach the feedback view.
     */
    public void stopBottomAction() {
        if (bottomBar != null) {
            actionView.clearContent();
        }
    }

    /**
     * Needs a dialog built by binding. Event 501 sends a click and 502 a retry to adCallback; 503
     * and 505 build click info and call the expand or secondary expand click; 504 calls onAdClick,
     * or for ad type 44 the interactive callback. Unknown codes are ignored.
     */
    public void showDialog() {

        dialogView.setOnDialogEventListener(new DialogEventListener() {
            @Override
            public void onDialogEvent(int event, DialogEventData data, ClickMode.AdEventData adEventData) {
                switch (event) {
                    case 501:
                        if (adCallback != null) {
                            adCallback.onAdClick();
                        }
                        break;
                    case 502:
                        if (adCallback != null) {
                            adCallback.onAdRetry();
                        }
                        break;
                    case 503:
                        if (adModel != null && data != null) {
                            // Copies touch positions, sizes and click area from the event so the
                            // receiver gets the full gesture.
                            AdClickInfo adClickInfo = new AdClickInfo()
                                    .setDownX(data.getDownX())
                                    .setDownY(data.getDownY())
                                    .setUpX(data.getUpX())
                                    .setUpY(data.getUpY())
                                    .setEventData(adEventData)
                                    .setWidth(data.getWidth())
                                    .setRealWidth(data.getRealWidth())
                                    .setRealHeight(data.getRealHeight())
                                    .setHeight(data.getHeight())
                                    .setClickArea(data.getClickArea());

                            if (adModel.getAdType() == 44) {
                                if (interactiveCallback != null) {
                                    interactiveCallback.onInteractClick(adClickInfo, event);
                                }
                            } else {
                                // The expand click reaches adCallback only when it also implements
                                // RewardExpandCallback; otherwise the event is dropped.
                                if (adCallback != null && adCallback instanceof RewardExpandCallback) {
                                    ((RewardExpandCallback) adCallback).onExpandClick(adClickInfo, event);
                                }
                            }
                        }
                        break;
                    case 504:

                        if (adModel != null) {
                            if (adModel.getAdType() == 44) {
                                // For ad type 44 click info needs event data, so without data
                                // nothing is sent; other types call onAdClick even without data.
                                if (interactiveCallback != null && data != null) {
                                    AdClickInfo adClickInfo = new AdClickInfo()
                                            .setDownX(data.getDownX())
                                            .setDownY(data.getDownY())
                                            .setUpX(data.getUpX())
                                            .setUpY(data.getUpY())
                                            .setEventData(adEventData)
                                            .setWidth(data.getWidth())
                                            .setRealWidth(data.getRealWidth())
                                            .setRealHeight(data.getRealHeight())
                                            .setHeight(data.getHeight())
                                            .setClickArea(data.getClickArea());

                                    interactiveCallback.onInteractClick(adClickInfo, event);
                                }
                            } else if (adCallback != null) {
                                adCallback.onAdClick();
                            }
                        }
                        break;
                    case 505:

                        if (adModel != null && data != null) {
                            AdClickInfo adClickInfo = new AdClickInfo()
                                    .setDownX(data.getDownX())
                                    .setDownY(data.getDownY())
                                    .setUpX(data.getUpX())
                                    .setUpY(data.getUpY())
                                    .setEventData(adEventData)
                                    .setWidth(data.getWidth())
                                    .setRealWidth(data.getRealWidth())
                                    .setRealHeight(data.getRealHeight())
                                    .setHeight(data.getHeight())
                                    .setClickArea(data.getClickArea());
                            if (adModel.getAdType() == 44) {
                                if (interactiveCallback != null) {
                                    interactiveCallback.onInteractClick(adClickInfo, event);
                                }
                            } else {
                                if (adCallback != null && adCallback instanceof RewardExpandCallback) {
                                    ((RewardExpandCallback) adCallback).onExpandSecondaryClick(adClickInfo, event);
                                }
                            }
                        }
                        break;
                }
            }
        });
        dialogView.setOnDismissListener(dialogDismissListener);
        dialogView.setOnShowListener(dialogShowListener);
        // Titles apply only to reward type 1. With countdownSecond 5 and no click reward, the
        // countdown format gets 5; with 0 the plain reward title is used; after a click reward the
        // reward title is set and the content locked.
        if (this.rewardType == 1) {
            if (!clickRewardWatch) {
                if (countdownSecond > 0) {
                    String title = String.format(AdDataUtils.getCountdownTitleFormat(this.adModel), countdownSecond);
                    dialogView.setTitle(title);
                } else {
                    dialogView.setTitle(AdDataUtils.getRewardTitle(adModel));
                }
            } else {
                dialogView.setTitle(AdDataUtils.getRewardTitle(adModel));
                dialogView.lockContent();
            }
        }
        dialogView.show();
        // Set after show() so that dialogShowListener forwards the next show event to the retain
        // listener.
        dialogShowing = true;
    }

    /**
     * Exceptions from dismiss are swallowed, so calling this with no dialog showing has no effect
     * on the caller.
     */
    public void dismissDialog() {
        try {
            if (this.dialogView != null) {
                dialogView.dismiss();
            }
        } catch (Exception de) {

        }
    }

    /**
     * Needs a bound model with app info and an existing bottom bar, whose id anchors this block.
     * Builds a vertical column of a version line, a developer line and a countdown view, then
     * places it below the bar.
     */
    public void addInfoView(String uuid) {

        final AdAppInfo appInfo = adModel.getAppInfo();

        LinearLayout.LayoutParams lParams = null;
        infoContainer = new AdBaseLayout(getContext());
        infoContainer.setClickable(false);
        infoContainer.setId(IdUtils.generateId());
        infoContainer.setOrientation(LinearLayout.VERTICAL);
        TextView versionTextView = new TextView(getContext());
        TextView developerTextView = new TextView(getContext());
        versionTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        versionTextView.setEllipsize(TextUtils.TruncateAt.END);
        versionTextView.setSingleLine();
        // The size is divided by 1024 with integer division, so 2047 shows as 1 and 1023 as 0.
        versionTextView.setText(appInfo.getAppName() + StringDecoder2.decodeString(new byte[]{}, 239) + appInfo.getVersionName() + StringDecoder.decodeString(new byte[]{}, 131) + (appInfo.getAppSize() / 1024) + StringDecoder2.decodeString(new byte[]{}, 64));
        versionTextView.setTextColor(Color.parseColor(StringDecoder2.decodeString(new byte[]{}, 242)));
        versionTextView.setShadowLayer(DensityUtils.dp2px(getContext(), 1), 0, DensityUtils.dp2px(getContext(), 1), Color.parseColor(StringDecoder.decodeString(new byte[]{}, 217)));

        lParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        infoContainer.addView(versionTextView, lParams);

        developerTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        developerTextView.setEllipsize(TextUtils.TruncateAt.END);
        developerTextView.setSingleLine();
        developerTextView.setTextColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 43)));
        developerTextView.setShadowLayer(DensityUtils.dp2px(getContext(), 1), 0, DensityUtils.dp2px(getContext(), 1), Color.parseColor(StringDecoder.decodeString(new byte[]{}, 224)));
        developerTextView.setText(appInfo.getDeveloperName());
        lParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        infoContainer.addView(developerTextView, lParams);

        final CountdownTextView infoView = new CountdownTextView(getContext());
        final RelativeLayout.LayoutParams infoParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // The negative left margin moves the countdown view 7dp left of the column edge.
        infoParams.leftMargin = DensityUtils.dp2px(getContext(), -7);
        infoParams.topMargin = DensityUtils.dp2px(getContext(), 5);
        infoView.setTextColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 103)));
        infoView.setTextShadow(DensityUtils.dp2px(getContext(), 1), 0, DensityUtils.dp2px(getContext(), 1), Color.parseColor(StringDecoder2.decodeString(new byte[]{}, 27)));

        RelativeLayout rel = new RelativeLayout(getContext());
        rel.addView(infoView, infoParams);

        RelativeLayout.LayoutParams lpCountdown = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpCountdown.addRule(RelativeLayout.BELOW, infoContainer.getId());
        rel.setLayoutParams(lpCountdown);

        infoContainer.addView(rel);

        RelativeLayout.LayoutParams infoContainerLP = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Placed 25dp from the left and 7dp below the bottom bar.
        infoContainerLP.addRule(BELOW, bottomBar.getId());
        infoContainerLP.leftMargin = DensityUtils.dp2px(getContext(), 25);
        infoContainerLP.topMargin = DensityUtils.dp2px(getContext(), 7);

        infoView.bindData(adModel, uuid);
        // Lets the countdown view's dialog report show and dismiss through the shared callback.
        infoView.setDialogListener(dialogCallback);
        addView(infoContainer, infoContainerLP);

        // The tip view is bound for every ad type except 44 and stored back into the public field.
        if (adModel != null && adModel.getAdType() != 44) {
            tipView = AdViewBinder.bindView(getContext(), infoContainer, this, this.adModel, tipView, adCallback);
        }
    }

    public void showLoadingText(String text) {
        if (loadingView != null) {
            loadingView.show(text);
        }

    }

    public void hideLoading() {
        if (loadingView != null) {
            loadingView.hide();
        }
    }

    public void setConfigVerify(boolean configVerify) {
    }

    /**
     * The alternate scene gets the simple countdown and the normal scene the full one; the bar is
     * made visible because it starts GONE.
     */
    public void updateProgress(int progress, int maxProgress) {
        if (closeView != null && !hidden) {
            if (alternateScene) {
                closeView.setCountdown(progress, maxProgress);
            } else {
                closeView.updateCountdown(progress, maxProgress);
            }

            if (closeView.getVisibility() != VISIBLE) {
                closeView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * 设置文案信息
     */
    public void updateProgressWithText(int progress, int maxProgress, String userText) {
        // Matches updateProgress, except the normal scene also shows the given text.
        if (closeView != null && !hidden) {
            if (alternateScene) {
                closeView.setCountdown(progress, maxProgress);
            } else {
                closeView.setCountdownText(progress, maxProgress, userText);
            }


            if (closeView.getVisibility() != VISIBLE) {
                closeView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Works even after hideControls, since only the null check guards it.
     */
    public void updateText(String textColor, String strokeColor, String userText) {
        if (closeView == null) return;
        closeView.setColors(textColor, strokeColor, userText);
    }

    /**
     * The click toggles mute only when adCallback is set: it flips muted, reloads the icon, then
     * notifies the callback. A 27dp button sits 15dp from the left and y plus 15dp from the
     * bottom.
     */
    public void addMuteButton(Context context, int y) {
        if (muteDisabled) {
            return;
        }
        muteView = new MuteButton(context);
        muteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adCallback != null) {
                    muted = !muted;
                    muteView.setImageBitmap(ImageUtils.loadBitmap(getContext(), muted ? StringDecoder.decodeString(new byte[]{}, 50) : StringDecoder.decodeString(new byte[]{}, 138)));
                    adCallback.onMuteChanged();
                }
            }
        });
        muteView.setId(IdUtils.generateId());
        int padding = DensityUtils.dip2px(getContext(), 15);
        int size = DensityUtils.dip2px(getContext(), 27);
        LayoutParams params = new LayoutParams(size, size);
        params.addRule(ALIGN_PARENT_LEFT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.bottomMargin = y + padding;
        params.leftMargin = padding;
        addView(muteView, params);
    }

    /**
     * Top margin is 16.5dp in landscape, 16dp on a phone in portrait with ad style 4, and 24dp in
     * every other case; the right margin is always 15dp.
     */
    public void addCloseButton(Context context) {
        closeView = new CloseCountdownBar(context);

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.rightMargin = DensityUtils.dip2px(context, 15);
        if (landscape) {
            params.topMargin = DensityUtils.dip2px(context, 16.5f);
        } else if (!DeviceUtils2.isTablet(getContext())) {
            if (adModel != null && adModel.getAdStyle() == 4) {
                params.topMargin = DensityUtils.dip2px(context, 16);
            } else {
                params.topMargin = DensityUtils.dip2px(context, 24);
            }
        } else {
            params.topMargin = DensityUtils.dip2px(context, 24);
        }

        // Runs after closeView is assigned, because setRewardCloseBg does nothing while the bar is
        // null.
        this.setRewardCloseBg(BackgroundFactory.createTwoColorRoundBackground(context, 20, StringDecoder2.decodeString(new byte[]{}, 176), StringDecoder.decodeString(new byte[]{}, 142), 0.33f));

        closeView.setPadding(DensityUtils.dip2px(context, 13), DensityUtils.dip2px(context, 4), DensityUtils.dip2px(context, 13), DensityUtils.dip2px(context, 4));
        params.addRule(ALIGN_PARENT_RIGHT);
        addView(closeView, params);

        closeView.setCloseListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adCallback != null) {
                    adCallback.onCloseClick();
                }
            }
        });

        // Starts hidden; updateProgress or a show method makes it visible.
        closeView.setVisibility(GONE);
    }

    /**
     * Replaces any earlier bar so repeated calls leave a single bar; its generated id is what
     * addInfoView anchors to.
     */
    public void addBottomBar(String uuid) {
        if (bottomBar != null) {
            removeView(bottomBar);
        }
        bottomBar = new LinearLayout(getContext());
        bottomBar.setGravity(Gravity.CENTER);
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        bottomBar.setBackgroundColor(Color.TRANSPARENT);
        bottomBar.setId(View.generateViewId());

        FeedbackLayout.FeedbackBuilder feedbackBuilder = new FeedbackLayout.FeedbackBuilder(getContext(), adModel, uuid);
        // The feedback dialog shares the reward dialog's listeners, so its show and dismiss reach
        // adCallback and can trigger the retain listener.
        feedbackBuilder.setShowListener(dialogShowListener);
        feedbackBuilder.setDismissListener(dialogDismissListener);
        feedbackBuilder.setCallback(dialogCallback);
        actionView = feedbackBuilder.build();
        bottomBar.addView(actionView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        LayoutParams bottomBarParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        bottomBarParams.addRule(ALIGN_PARENT_LEFT);
        // Landscape uses a 15dp left and 20dp top margin and binds the tip view with the expand
        // listener; portrait uses 23dp left and a 20dp top margin on phones with ad style 4, else
        // 27dp.
        if (landscape) {
            bottomBarParams.leftMargin = DensityUtils.dip2px(getContext(), 15);
            bottomBarParams.topMargin = DensityUtils.dip2px(getContext(), 20);
            tipView = AdViewBinder.bindTipView(getContext(), this, this.adModel, tipView, rewardExpandListener);
        } else {
            bottomBarParams.leftMargin = DensityUtils.dip2px(getContext(), 23);
            if (!DeviceUtils2.isTablet(getContext())) {
                if (adModel != null && adModel.getAdStyle() == 4) {
                    bottomBarParams.topMargin = DensityUtils.dip2px(getContext(), 20);
                } else {
                    bottomBarParams.topMargin = DensityUtils.dip2px(getContext(), 27);
                }
            } else {
                bottomBarParams.topMargin = DensityUtils.dip2px(getContext(), 27);
            }
        }
        addView(bottomBar, bottomBarParams);
    }
}

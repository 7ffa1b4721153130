/*
 * Wraps a LottieView as a native node of a virtual-view template and turns the template's
 * attribute values into an AnimConfig that drives playback, shaking and touch handling. The typed
 * setters store type, timing and geometry values, while expression-valued strings go into the
 * ViewCache to be resolved later. onParseValueFinished builds the AnimConfig, starts a one-time
 * background prefetch of the animation file and creates the ShakeManager; bind must come after it,
 * because it reads the text, animInfo and shakeManager that parsing filled. In bind, touches on
 * the animation are sorted into slides or taps and reported to the AdVideoControl listener. A
 * TouchHandler on a separate button view receives the same touch points.
 */
package com.vivo.mobilead.unified.base.anim;

import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdModel2;
import com.vivo.ad.model.AnimConfig;
import com.vivo.ad.model.AnimParams;
import com.vivo.ad.view.LottieView;
import com.vivo.ad.view.ShakeManager;
import com.vivo.ad.view.ShakeView;
import com.vivo.advv.TextUtils;
import com.vivo.advv.Utils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.loader.StringLoader;
import com.vivo.mobilead.cache3.DiskCache;
import com.vivo.mobilead.lottie.TextDelegate;
import com.vivo.mobilead.net.DownloadTask;
import com.vivo.mobilead.net.HttpRequester;
import com.vivo.mobilead.net.RequestException;
import com.vivo.mobilead.unified.base.dynamic.AdVideoControl;
import com.vivo.mobilead.unified.base.dynamic.TouchHandler;
import com.vivo.mobilead.unified.base.sizing.LayoutHelper;
import com.vivo.mobilead.util.TaskExecutor;
import com.vivo.mobilead.util.thread.SafeRunnable;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class LottieNativeView extends NativeViewBase {

    /**
     * Set as __mNative in the constructor, so the base class treats this LottieView as the node's
     * real view; all playback calls go to it.
     */
    private LottieView animView;
    /**
     * Stays -1 until setAttribute(int, int) receives the type key. The AnimConfig helpers read it
     * to decide whether the view is clickable, shakable or download-type.
     */
    private int adType = -1;
    private AnimConfig animInfo;
    /**
     * These defaults stand when the template gives no value; onParseValueFinished copies each of
     * them into AnimParams.
     */
    private long duration = 500;
    private long interval = 500;
    private float cornerRadius = 10.0f;
    private float shakeRange = 15.0f;
    private float padding = 10.0f;
    private float offset = 5.0f;
    private float margin = 5.0f;
    /**
     * The literal text attribute, used both as the Lottie URL and as the key for DiskCache lookups
     * and the local file path.
     */
    private String text;
    /**
     * Click-area rectangle parsed from the template; null when none is given, in which case taps
     * are not bounded by it and the click-threshold getters return 0.
     */
    private AdModel2 model;
    /**
     * Each id is resolved once in the constructor; the setters compare incoming keys against these
     * ids.
     */
    private int typeAttrId;
    private int textAttrId;
    private int durationAttrId;
    private int intervalAttrId;
    private int cornerAttrId;
    private int srcAttrId;
    private int paddingAttrId;
    private int modelAttrId;
    private int offsetAttrId;
    private int marginAttrId;
    /**
     * Only assigned in bind for download-type ads that have a button, so every use first checks
     * for null.
     */
    private TouchHandler touchHandler;
    /**
     * Only created in onParseValueFinished for shake types; otherwise it stays null and startShake
     * and stopShake do nothing.
     */
    private ShakeManager shakeManager;

    /**
     * Captured by value in bind for the ShakeView and TouchHandler, so it must be set before bind
     * for those to report to it.
     */
    private AdVideoControl clickListener;

    /**
     * Resolves every attribute id through the context's StringLoader before any attribute can
     * arrive, since the setters need the ids to match keys.
     */
    public LottieNativeView(VafContext c, ViewCache viewCache) {
        super(c, viewCache);
        this.animView = new LottieView(c.forViewConstruction());
        this.__mNative = animView;

        StringLoader stringLoader = c.getStringLoader();
        typeAttrId = stringLoader.getStringId(StringDecoder2.decodeString(new byte[]{}, 132), false);
        textAttrId = stringLoader.getStringId(StringDecoder2.decodeString(new byte[]{}, 126), false);
        durationAttrId = stringLoader.getStringId(StringDecoder2.decodeString(new byte[]{}, 169), false);
        intervalAttrId = stringLoader.getStringId(StringDecoder.decodeString(new byte[]{}, 243), false);
        cornerAttrId = stringLoader.getStringId(StringDecoder2.decodeString(new byte[]{}, 200), false);
        srcAttrId = stringLoader.getStringId(StringDecoder2.decodeString(new byte[]{}, 159), false);
        paddingAttrId = stringLoader.getStringId(StringDecoder.decodeString(new byte[]{}, 222), false);
        modelAttrId = stringLoader.getStringId(StringDecoder.decodeString(new byte[]{}, 24), false);
        offsetAttrId = stringLoader.getStringId(StringDecoder2.decodeString(new byte[]{}, 114), false);
        marginAttrId = stringLoader.getStringId(StringDecoder.decodeString(new byte[]{}, 1), false);
    }

    /**
     * Factory the template framework calls to create one new node per build request.
     */
    public static class ViewBuilder implements IBuilder {
        @Override
        public ViewBase build(VafContext c, ViewCache cache) {
            return new LottieNativeView(c, cache);
        }
    }

    /**
     * These static accessors let the anonymous listener and task read the outer instance's fields
     * through LottieNativeView.this.
     */
    public static AnimConfig getAnimInfo(LottieNativeView notificationCard) {
        return notificationCard.animInfo;
    }

    public String getText() {
        return this.text;
    }

    public void pause() {
        animView.pauseAnimation();
    }

    public void stopAnimation() {
        animView.stop();
    }

    public void resume() {
        animView.resumeAnimation();
    }

    @Override
    public void onParseValueFinished(float scaleFactor) {
        super.onParseValueFinished(scaleFactor);

        final AnimConfig animInfo = new AnimConfig();
        animInfo.setType(adType);
        animInfo.setLottieUrl(text);

        // The click area takes the current scale factor before it is attached, so its rectangle
        // matches the scaled layout.
        if (model != null) {
            model.setScaleFactor(mScaleFactor);
            animInfo.setClickArea(model);
        }

        AnimParams animParams = new AnimParams();
        animParams.setScaleFactor(mScaleFactor);
        animParams.setShakeRange(shakeRange);
        animParams.setDuration(duration);
        animParams.setCornerRadius(cornerRadius);
        animParams.setInterval(interval);
        animParams.setPadding(padding);
        animParams.setOffset(offset);
        animParams.setMargin(margin);
        animInfo.setAnimParams(animParams);

        // The field is replaced only after the config is fully filled; the background task below
        // reads it through getAnimInfo.
        this.animInfo = animInfo;

        // The flag is per instance, so a node parsed again does not start a second prefetch.
        if (!downloadChecked) {
            downloadChecked = true;
            // Prefetch the animation file once when it is not cached yet.
            TaskExecutor.execute(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    AnimConfig animConfig = getAnimInfo(LottieNativeView.this);
                    if (animConfig == null) {
                        return;
                    }

                    String url = animConfig.getLottieUrl();
                    // The download is skipped when the URL is empty or DiskCache already holds it
                    // in its secondary store. For example, a cached URL gives containsSecondary
                    // true, so needDownload is false.
                    final boolean needDownload = animConfig == null || TextUtils.isEmpty(url)
                            ? false : !DiskCache.getInstance().containsSecondary(url);

                    if (needDownload) {
                        DownloadTask downloadTask = new DownloadTask(url, null);
                        HttpRequester httpRequester = new HttpRequester(downloadTask);
                        // Request failures are swallowed; bind later loads from getSecondaryPath
                        // whether or not this download succeeded.
                        try {
                            httpRequester.request();
                        } catch (RequestException e) {
                            // ignore
                        }
                    }
                }
            });
        }

        animView.setType(animInfo.getType());
        // Each parse with a shake type creates a new ShakeManager from the AnimParams getters and
        // hands it to the animation view.
        if (isShakeEnabled()) {
            shakeManager = new ShakeManager(mContext.forViewConstruction());
            shakeManager.setShakeThreshold(animParams.getShakeThreshold());
            shakeManager.setShakeAngle(animParams.getShakeAngle());
            shakeManager.setShakeDuration(animParams.getShakeDuration());
            shakeManager.setShakeInterval(animParams.getShakeInterval());
            shakeManager.setShakeCount(animParams.getShakeCount());
            shakeManager.setShakeDelay(animParams.getShakeDelay());
            animView.setShakeManager(shakeManager);
        }
    }

    @Override
    public boolean setAttribute(int key, String value) {
        boolean ret = super.setAttribute(key, value);
        if (ret) {
            return ret;
        }

        if (key == typeAttrId) {
            if (Utils.isEL(value)) {
                mViewCache.put(this, typeAttrId, value, 0);
            }
        } else if (key == textAttrId) {
            if (Utils.isEL(value)) {
                mViewCache.put(this, textAttrId, value, 2);
            } else {
                this.text = value;
            }
        } else if (key == durationAttrId) {
            if (Utils.isEL(value)) {
                mViewCache.put(this, durationAttrId, value, 0);
            }
        } else if (key == intervalAttrId) {
            if (Utils.isEL(value)) {
                mViewCache.put(this, intervalAttrId, value, 0);
            }
        } else if (key == cornerAttrId) {
            if (Utils.isEL(value)) {
                mViewCache.put(this, cornerAttrId, value, 1);
            }
        } else if (key == srcAttrId) {
            if (Utils.isEL(value)) {
                mViewCache.put(this, srcAttrId, value, 1);
            }
        } else if (key == modelAttrId) {
            // The model string is parsed at once, and the method then returns the base result,
            // false, even though the value was stored.
            this.model = loadModel(value);
            return ret;
        } else if (key == offsetAttrId) {
            if (Utils.isEL(value)) {
                mViewCache.put(this, offsetAttrId, value, 1);
            }
        } else if (key == marginAttrId) {
            if (Utils.isEL(value)) {
                mViewCache.put(this, marginAttrId, value, 1);
            }
        } else {
            return ret;
        }

        return true;
    }

    private int getAdType() {
        return this.adType;
    }

    public void setClickListener(AdVideoControl clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Returns 0 in every case; it does nothing before parsing or for non-shake types.
     */
    public int startShake() {
        if (shakeManager != null) {
            shakeManager.start();
        }
        return 0;
    }

    /** The width of the animation's click area, 0 where its template gives none. */
    public double getClickThresholdWidth() {
        return model == null ? 0 : model.getWidth();
    }

    /** The height of the animation's click area, 0 where its template gives none. */
    public double getClickThresholdHeight() {
        return model == null ? 0 : model.getHeight();
    }

    /**
     * Falls back to 0.0 when no TouchHandler exists, which is the case for non-download ads or
     * before bind.
     */
    public double getTouchValue() {
        if (touchHandler != null) {
            return touchHandler.getTouchValue();
        }
        return 0.0;
    }

    public int stopShake() {
        if (shakeManager != null) {
            shakeManager.stop();
        }
        return 0;
    }

    private AdModel2 loadModel(String value) {
        // Delegates rectangle parsing to LayoutHelper with this node's context.
        return LayoutHelper.parseRect(mContext, value);
    }

    public boolean isInteractive() {
        return AnimConfig.isClickType(adType);
    }

    public boolean isShakeEnabled() {
        return AnimConfig.isShakeType(adType);
    }

    public boolean isDownloadAd() {
        return AnimConfig.isDownloadType(adType);
    }

    private boolean downloadChecked;

    /**
     * Binds an ad to the view. A null adModel does nothing. Any exception hides both the button
     * and this view with setVisibility(2), and adModel is marked bound only when every step
     * succeeds.
     */
    public void bind(final AdModel adModel, final ViewBase btnBase) {
        if (adModel == null) {
            return;
        }
        try {
            // Loads the animation from the local cache path for the URL, relying on the prefetch
            // started in onParseValueFinished.
            animView.loadAnimation(DiskCache.getInstance().getSecondaryPath(mContext.forViewConstruction(), text), text);

            // Type 7 plays once; any other type, or a missing config, loops.
            if (animInfo != null && animInfo.getType() == 7) {
                animView.loop(false);
            } else {
                animView.loop(true);
            }

            if (shakeManager != null) {
                // The ShakeView links shake detection to the animation view and to the listener
                // current at this moment.
                shakeManager.setShakeView(new ShakeView(mContext.forViewConstruction(), shakeManager, animView, null, this, clickListener, false));
            }

            TextDelegate textDelegate = new TextDelegate(animView);
            animView.setTextDelegate(textDelegate);
            textDelegate.setCacheText(true);
            animView.setOnTouchListener(new View.OnTouchListener() {
                // The down position is kept between events of one gesture so that the up event can
                // measure the distance moved.
                public float downX = 0F, downY = 0F;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Type 5 never takes the touch, and type 3 takes it only when the ad's
                    // interact type is 2. Returning false lets the event pass to other handlers.
                    if (typeOf(LottieNativeView.this) == 5
                            || typeOf(LottieNativeView.this) == 3 && adModel.getInteractType() != 2) {
                        return false;
                    }

                    // A new gesture clears the handler's earlier points before recording the
                    // start.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        downX = event.getRawX();
                        downY = event.getRawY();
                        if (getTouchHandler(LottieNativeView.this) != null) {
                            getTouchHandler(LottieNativeView.this).reset();
                            getTouchHandler(LottieNativeView.this).addPoint(Pair.create(downX, downY));
                        }
                    }
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        float upX = event.getRawX();
                        float upY = event.getRawY();
                        if (getTouchHandler(LottieNativeView.this) != null) {
                            getTouchHandler(LottieNativeView.this).addPoint(Pair.create(upX, upY));
                        }
                        // Example: down at (100,100) and up at (115,120) gives sqrt(225+400) = 25,
                        // which is more than 24, so the gesture is a slide.
                        double dis = Math.sqrt(Math.pow((upX - downX), 2) + Math.pow((upY - downY), 2));
                        // A move longer than 24px counts as a slide, otherwise as a click.
                        if (dis > 24) {
                            // Slides on non-download types are consumed without any callback.
                            if (!isDownloadAd()) {
                                return true;
                            }
                            if (getTouchHandler(LottieNativeView.this) != null) {
                                final double touchVal = getTouchHandler(LottieNativeView.this).getTouchValue();
                                // A slide that fails isTriggered falls through and is consumed
                                // silently at the end. clickFrom is 1 for types 1 and 2, and -1
                                // for all other types.
                                if (getTouchHandler(LottieNativeView.this).isTriggered(touchVal)) {
                                    int clickFrom = -1;
                                    if (typeOf(LottieNativeView.this) == 1
                                            || typeOf(LottieNativeView.this) == 2) {
                                        clickFrom = 1;
                                    }
                                    if (getClickListener(LottieNativeView.this) != null) {
                                        getClickListener(LottieNativeView.this).onTemplateSlide(LottieNativeView.this, isAutoDL(), LayoutHelper.getActionParamValue(LottieNativeView.this), clickFrom, touchVal, (int) event.getRawX(), (int) event.getRawY(), (int) event.getX(), (int) event.getY());
                                    }

                                    return true;
                                }
                            }
                        } else {
                            if (!isInteractive()) {
                                return true;
                            }

                            if (getModel(LottieNativeView.this) != null) {
                                float xInLayout = event.getX();
                                float yInLayout = event.getY();
                                // A tap outside the model rectangle, or beyond the measured size,
                                // is dropped. Example: with left 10, top 20, width 100 and height
                                // 50, a tap at (50,80) fails because 80 > 20+50.
                                if ((yInLayout < getModel(LottieNativeView.this).getTop()) || (yInLayout > getComMeasuredHeight())
                                        || (yInLayout > getModel(LottieNativeView.this).getHeight() + getModel(LottieNativeView.this).getTop()) || (xInLayout < getModel(LottieNativeView.this).getLeft())
                                        || (xInLayout > getComMeasuredWidth()) || (xInLayout > getModel(LottieNativeView.this).getWidth() + getModel(LottieNativeView.this).getLeft())) {
                                    return true;
                                }
                            }

                            // Reports both screen coordinates (raw) and view-local coordinates.
                            if (getClickListener(LottieNativeView.this) != null) {
                                getClickListener(LottieNativeView.this).onTemplateClick(LottieNativeView.this, isAutoDL(), LayoutHelper.getActionParamValue(LottieNativeView.this), (int) event.getRawX(), (int) event.getRawY(), (int) event.getX(), (int) event.getY());
                            }
                        }
                    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        float moveX = event.getRawX();
                        float moveY = event.getRawY();
                        if (getTouchHandler(LottieNativeView.this) != null) {
                            getTouchHandler(LottieNativeView.this).addPoint(Pair.create(moveX, moveY));
                        }
                    }
                    // Every gesture that passes the type filter is consumed, including DOWN, so
                    // this listener receives the MOVE and UP events that follow.
                    return true;
                }
            });

            // A download ad needs a button for its TouchHandler; without a button, this view is
            // hidden with setVisibility(2) instead.
            if (isDownloadAd()) {
                if (btnBase != null) {
                    View buttonView = btnBase.getNativeView();
                    TouchHandler touchHandler = new TouchHandler(this, buttonView, adModel);
                    touchHandler.setAutoDownload(isAutoDL());
                    touchHandler.setActionParam(LayoutHelper.getActionParamValue(LottieNativeView.this));
                    touchHandler.setAdType(adType);
                    if (animInfo != null) {
                        AnimParams animParams = animInfo.getAnimParams();
                        if (animParams != null) {
                            // The slide distance is scaled to the layout. For example, 50 with a
                            // scale factor of 2 becomes 100.
                            touchHandler.setSlideDistance(animParams.getSlideDistance() * mScaleFactor);
                        }
                    }

                    if (buttonView != null) {
                        buttonView.setOnTouchListener(touchHandler);
                    }
                    touchHandler.setClickListener(clickListener);
                    this.touchHandler = touchHandler;
                } else {
                    setVisibility(2);
                }
            }

            // For non-download types the button is not used, so it is hidden.
            if (!isDownloadAd() && btnBase != null) {
                btnBase.setVisibility(2);
            }
            adModel.setBound(true);
        } catch (Exception e) {
            if (btnBase != null) {
                btnBase.setVisibility(2);
            }
            setVisibility(2);
        }
    }

    @Override
    public boolean setRPAttribute(int key, float value) {
        boolean ret = super.setRPAttribute(key, value);
        if (ret) {
            return ret;
        }

        if (key == paddingAttrId) {
            padding = rp2px(value);
        } else {
            return ret;
        }

        return true;
    }

    @Override
    public boolean setRPAttribute(int key, int value) {
        boolean ret = super.setRPAttribute(key, value);
        if (ret) {
            return ret;
        }

        if (key == paddingAttrId) {
            padding = rp2px(value);
        } else {
            return ret;
        }

        return true;
    }

    @Override
    public boolean setPXAttribute(int key, int value) {
        boolean ret = super.setPXAttribute(key, value);
        if (ret) {
            return ret;
        }

        if (key == paddingAttrId) {
            padding = value;
        } else {
            return ret;
        }

        return true;
    }

    @Override
    public boolean setAttribute(int key, int value) {
        boolean ret = super.setAttribute(key, value);
        if (ret) {
            return ret;
        }

        if (key == typeAttrId) {
            adType = value;
        } else if (key == durationAttrId) {
            duration = value;
        } else if (key == intervalAttrId) {
            interval = value;
        } else {
            return ret;
        }

        return true;
    }

    @Override
    public boolean setAttribute(int key, float value) {
        boolean ret = super.setAttribute(key, value);
        if (ret) {
            return ret;
        }

        if (key == cornerAttrId) {
            cornerRadius = value;
        } else if (key == shakeRange) {
            shakeRange = value;
        } else if (key == paddingAttrId) {
            padding = Utils.dp2px(value);
        } else if (key == marginAttrId) {
            margin = value;
        } else if (key == offsetAttrId) {
            offset = value;
        } else {
            return ret;
        }

        return true;
    }

    /**
     * These accessors expose private state to the touch listener in bind, which reads them on each
     * event, so their values are current when an event arrives.
     */
    public static TouchHandler getTouchHandler(LottieNativeView notificationCard) {
        return notificationCard.touchHandler;
    }

    public static int typeOf(LottieNativeView notificationCard) {
        return notificationCard.getAdType();
    }

    public static AdVideoControl getClickListener(LottieNativeView notificationCard) {
        return notificationCard.clickListener;
    }

    public static AdModel2 getModel(LottieNativeView notificationCard) {
        return notificationCard.model;
    }
}

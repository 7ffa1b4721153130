/*
 * Abstract FrameLayout base for native ad templates, whose subclasses build, render and register
 * the actual views. The constructor pulls the controller from the ad data and calls initViews only
 * when both exist. bindAd shows the ad through onAdShown only while the view has no parent;
 * otherwise it logs and reports an error through the controller. A click schedules closing the ad
 * half a second later through the shared manager, and close or release tear down animation,
 * children and, for a full release, listener, reports and references.
 */
package ad.banner.view;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import app.toast.ConfigChecker;
import app.util.AppLog2;
import app.util.MainThread;
import ad.sdk.core.banner.NativeAdBinder;
import ad.sdk.core.banner.NativeAdData;
import ad.nativebridge.AdController;
import ad.nativebridge.AdHost;
import ad.nativebridge.NativeAdManager;
import strings.decode.ByteStringDecoder;
import strings.decode.StringDecoder;

public abstract class BaseAdView extends FrameLayout implements AdEventListener {
    /**
     * Controller taken from nativeAd in the constructor; stays null when the ad data or its param
     * is null, which makes bindAd return early and release skip all reporting.
     */
    public AdController adManager;
    public NativeAdData nativeAd;
    public NativeAdBinder.Builder adHolder;
    public List<AdController> adList;
    public List<NativeAdData> adEntries;
    /**
     * Set by onRegister, run during a full release, then cleared.
     */
    public CloseListener closeListener;
    public boolean showAds;
    /**
     * Child views kept by subclasses; emptied on every release, whatever the flag.
     */
    public List<View> childViews = new ArrayList<>();
    public Bitmap bitmap;
    public Animator animator;

    public BaseAdView(@NonNull Context context, NativeAdData nativeAdData) {
        this(context, null, nativeAdData);
    }

    public BaseAdView(@NonNull Context context, @Nullable AttributeSet attrs, NativeAdData nativeAdData) {
        this(context, attrs, 0, nativeAdData);
    }

    public BaseAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, NativeAdData nativeAdData) {
        super(context, attrs, defStyleAttr);
        this.nativeAd = nativeAdData;
        // Without a controller initViews is never called, so the view stays empty.
        if (nativeAd != null && nativeAd.getADParam() != null) {
            this.nativeAd = nativeAdData;
            adManager = nativeAd.getADParam();
            initViews();
        }
    }

    @Override
    public void bindAd(AdHost adHost) {
        // With no controller there is nothing to show or report to, so only a debug log is
        // written.
        if (adManager == null) {
            AppLog2.logDebug(ByteStringDecoder.decode(new byte[]{}, 14), StringDecoder.decodeString(new byte[]{}, 213));
            return;
        }
        // A view that already has a parent is not shown again; the controller gets an error report
        // instead.
        if (getParent() != null) {
            AppLog2.logDebug(StringDecoder.decodeString(new byte[]{}, 140), StringDecoder.decodeString(new byte[]{}, 105) + this);
            adManager.reportError(ByteStringDecoder.decode(new byte[]{}, 130), StringDecoder.decodeString(new byte[]{}, 168), "", "");
        } else {
            this.onAdShown(adHost);
        }
    }

    public abstract void initViews();

    public abstract void onAdShown(AdHost adHost);

    public abstract void attachAdView(AdHost adHost, String tag);

    public abstract void applyBitmap(Bitmap bitmap);

    public abstract void addContentView(View view);

    public abstract boolean isAdReady();

    public abstract void registerAdView(NativeAdBinder adInfo);

    @Override
    public void close() {
        this.release(1);
    }


    public abstract String getAdType();

    public abstract void renderAd(AdHost adHost);

    /**
     * The templates act on clicks only (onClick); other ad events change nothing on the view.
     */
    @Override
    public void onAdEvent(AdEventData data) {
    }

    @Override
    public void onRegister(CloseListener listener) {
        this.closeListener = listener;
    }

    /**
     * Flag 1, as sent by close, does a full teardown; any other value only stops the animation,
     * clears children and drops the bitmap reference, keeping listener, controller and ad data.
     * Each stage has its own try so one failure still lets later stages run.
     */
    public void release(int flag) {
        try {
            if (animator != null) {
                animator.cancel();
                animator = null;
            }
        } catch (Exception e) {
            AppLog2.logThrowable(ByteStringDecoder.decode(new byte[]{}, 89), StringDecoder.decodeString(new byte[]{}, 230), e);
        }
        try {
            removeAllViews(); //清空原先的数据
            ConfigChecker.clearView(this);
            childViews.clear();
        } catch (Exception e) {
            AppLog2.logThrowable(ByteStringDecoder.decode(new byte[]{}, 87), StringDecoder.decodeString(new byte[]{}, 249), e);
        }
        // Only the reference is dropped here; recycle is not called on the bitmap.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap = null;
        }
        // flag 1: full teardown, notify the listener, report the close and drop all references
        if (flag == 1) {
            try {
                if (closeListener != null) {
                    closeListener.onClose();
                }
                if (adManager != null) {
                    // For an ad id of -1 notifyClose is skipped and the close, dismiss and finish
                    // reports are sent straight through the static report call, each with its own
                    // parameter and the same report data.
                    if (adManager.getAdId() != -1) {
                        adManager.notifyClose();
                    } else {
                        AdController.report(adManager.getParam(StringDecoder.decodeString(new byte[]{}, 134)), AdController.ReportType.CLOSE, adManager.getReportData());
                        AdController.report(adManager.getParam(ByteStringDecoder.decode(new byte[]{}, 14)), AdController.ReportType.DISMISS, adManager.getReportData());
                        AdController.report(adManager.getParam(ByteStringDecoder.decode(new byte[]{}, 21)), AdController.ReportType.FINISH, adManager.getReportData());
                    }
                    // The controller is released on both branches.
                    adManager.release();
                }
            } catch (Exception e) {
                AppLog2.logThrowable(StringDecoder.decodeString(new byte[]{}, 162), StringDecoder.decodeString(new byte[]{}, 69), e);
            }
            // References are cleared after reporting, so a second full release finds nulls and
            // neither calls the listener nor reports again.
            try {
                if (nativeAd != null) {
                    nativeAd.destory();
                    nativeAd = null;
                }

                closeListener = null;
                adHolder = null;
                adManager = null;
            } catch (Exception e) {
                AppLog2.logThrowable(StringDecoder.decodeString(new byte[]{}, 71), ByteStringDecoder.decode(new byte[]{}, 78), e);
            }
        }
    }

    @Override
    public void onClick() {
        // The close runs 500 ms later on the main thread; adManager is read only then, so a full
        // release in between leaves it null and nothing is closed.
        MainThread.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (adManager != null) {
                        NativeAdManager.getInstance().closeAd(adManager.getAdId());
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    AppLog2.logDebugWithTrace(ByteStringDecoder.decode(new byte[]{}, 250), StringDecoder.decodeString(new byte[]{}, 157) + e);
                }
            }
        }, 500);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}

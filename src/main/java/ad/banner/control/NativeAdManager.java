/*
 * Loads native ads for controllers, keeps the resulting ad data and views by ad id, and wraps a
 * host view in the SDK's ad container when an ad is bound. loadAD delays only the first request
 * until three seconds after initialization. loadNativeAD then creates an SDK request whose
 * NativeAdLoadListener fills mNativeBeans. registerView later moves the host view into a
 * VivoNativeAdContainer and registers it with the stored response, holding at most one video view
 * at a time in tVideoView. The close, pause, resume and destroy paths all act on that single video
 * view, and a lifecycle hook resumes it when the activity captured at registration resumes.
 */
package ad.banner.control;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.ex.mmmsj.vivo.R;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import java.util.ArrayList;
import java.util.List;

import ad.nativebridge.AdController;
import ad.nativebridge.AdManager;
import ad.view.helper.AdInitializer;
import app.net.report.SdkManager;
import app.toast.ConfigChecker;
import app.util.AppLog2;
import app.util.MainThread;
import ad.sdk.core.banner.NativeAdData;
import strings.decode.ByteStringDecoder;
import strings.decode.StringDecoder;

public class NativeAdManager {
    private static final String TAG = null;
    /**
     * Ad data keyed by ad id; package-visible so the load listener can fill it and the close
     * callback can remove entries.
     */
    SparseArray<NativeAdData> mNativeBeans = new SparseArray<>();
    /**
     * Views keyed by ad id; removed on close, and on timeout released through ConfigChecker before
     * removal.
     */
    SparseArray<View> mNativeViews = new SparseArray<>();


    /**
     * Only the most recently registered video view; registering a second video ad replaces the
     * reference.
     */
    private NativeVideoView tVideoView;
    /**
     * Set after layout from the class name of the container's first child; onResume reads it to
     * decide whether to pause before starting.
     */
    public boolean isQQVideo;
    /**
     * The top activity at the last registerView call; only a resume of that same instance triggers
     * onResume.
     */
    private Activity currentActivity;
    // 缓存参数
    private SparseArray<AdController> msgParams = new SparseArray<>();


    /**
     * Each construction registers one more application-wide lifecycle callback, of which only the
     * resume event does any work.
     */
    public NativeAdManager() {
        SdkManager.getSharedInstance().getApplication()
                .registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityResumed(@NonNull Activity activity) {
                        // The comparison is by identity, so a new instance of the same activity
                        // class does not restart playback.
                        if (currentActivity != null && currentActivity == activity) {
                            NativeAdManager.this.onResume();
                        }
                    }

                    @Override
                    public void onActivityStarted(@NonNull Activity activity) {

                    }

                    @Override
                    public void onActivityPaused(@NonNull Activity activity) {

                    }

                    @Override
                    public void onActivityStopped(@NonNull Activity activity) {

                    }

                    @Override
                    public void onActivityCreated(@NonNull Activity activity, Bundle bundle) {

                    }

                    @Override
                    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {

                    }

                    @Override
                    public void onActivityDestroyed(@NonNull Activity activity) {

                    }
                });

    }

    // 用 VivoNativeAdContainer 包裹传入的 View，并把容器注册到广告响应
    final void registerView(final ViewGroup originalView, List<View> otherClickViews, final AdController controller,
                            ViewGroup.LayoutParams originalParams, NativeAdData adData) {
        NativeResponse response = (NativeResponse) adData.getData();
        // The stored data must hold the response set at load time; without it an error is reported
        // and nothing is wrapped.
        if (response == null) {
            controller.reportError(ByteStringDecoder.decodeString(new byte[]{}, 105), StringDecoder.decodeString(new byte[]{}, 163), "", "");
            return;
        }
        // Captured here so the lifecycle hook knows whose resume should restart the video.
        currentActivity = AdManager.getInstance().getTopActivity();
        final VivoNativeAdContainer container = new VivoNativeAdContainer(SdkManager.getSharedInstance().getApplication());
        ViewGroup parent = (ViewGroup) originalView.getParent();
        // A view with a parent is swapped for the container in the same slot; a detached view
        // stays put but hands all its children to the container, which becomes its only child.
        if (parent != null) {
            // Params passed in by the caller win over the view's own, so the container takes the
            // size the caller chose.
            ViewGroup.LayoutParams params = originalParams == null ? originalView.getLayoutParams() : originalParams;
            parent.removeView(originalView);
            parent.addView(container, params);
            // 添加原来的View
            container.addView(originalView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {

            List<View> originalViews = new ArrayList<>();
            List<ViewGroup.LayoutParams> layoutParams = new ArrayList<>();
            // Children and their params are copied into lists first, because removing children
            // while indexing them would shift positions.
            for (int i = 0; i < originalView.getChildCount(); i++) {
                originalViews.add(originalView.getChildAt(i));
                layoutParams.add(originalView.getChildAt(i).getLayoutParams());
            }

            for (int i = 0; i < originalViews.size(); i++) {
                // A child that fails to move is logged and skipped, so the remaining children
                // still reach the container.
                try {
                    View view = originalViews.get(i);
                    originalView.removeView(view);
                    container.addView(view, layoutParams.get(i));
                } catch (Exception e) {
                    AppLog2.logDebug(ByteStringDecoder.decodeString(new byte[]{}, 37), ByteStringDecoder.decodeString(new byte[]{}, 15) + e.getMessage());
                }
            }
            // 添加新的父View
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The container spans the full width, wraps its height and is centered inside the
            // original view.
            params.gravity = Gravity.CENTER;
            originalView.addView(container, params);
        }
        // Only the video render type with a media view registers that view; other render types, or
        // a missing media view, register the container alone.
        if (TextUtils.equals(adData.getRenderType(), ByteStringDecoder.decodeString(new byte[]{}, 66))) {

            final NativeVideoView videoView = (NativeVideoView) adData.getMediaView();
            if (videoView != null) {

                this.tVideoView = videoView;
                // One-shot listener: it removes itself on the first layout pass, then inspects the
                // container only if it has children and contains the view with id mqp.
                videoView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        videoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        View contentBox = container.findViewById(R.id.mqp);
                        if (container.getChildCount() > 0 && contentBox != null) {
                            ViewGroup child = (ViewGroup) container.getChildAt(0);
                            // The flag becomes true when the first child's class name contains the
                            // decoded marker, false otherwise; if the check is skipped, the flag
                            // keeps its old value.
                            if (child.getClass().getName().contains(StringDecoder.decodeString(new byte[]{}, 194))) {
                                isQQVideo = true;
                            } else {
                                isQQVideo = false;
                            }
                        }
                    }
                });
                // The controller is cached by ad id only for video ads; clearTimeOutAd removes it
                // again.
                msgParams.put(controller.getAdId(), controller);

                // The container acts both as the ad container and as the click view.
                response.registerView(container, container, videoView);

            } else {
                // 注册点击View
                response.registerView(container, container);
            }
        } else {
            response.registerView(container, container);
        }

    }


    public void clearTimeOutAd(AdController controller) {

        // Drops every entry held for this ad id; the view is passed to ConfigChecker before its
        // map entry goes, and removing an absent id changes nothing.
        int adId = controller.getAdId();
        mNativeBeans.remove(adId);
        msgParams.remove(adId);
        ConfigChecker.releaseView(mNativeViews.get(adId));
        mNativeViews.remove(controller.getAdId());

    }


    public void closeMsg(AdController controller) {

        // Stops and releases the one tracked video whichever controller closed; nulling the field
        // makes later pause and resume calls do nothing.
        if (tVideoView != null) {
            tVideoView.pause();
            tVideoView.release();
            tVideoView = null;
            AppLog2.logInfo(ByteStringDecoder.decodeString(new byte[]{}, 162), ByteStringDecoder.decodeString(new byte[]{}, 235));
        }
        isQQVideo = false;

    }


    /**
     * 加载广告，首次调用时若距初始化不足 3 秒则延迟加载
     */
    public void loadAD(AdController controller) {

        AppLog2.logInfo(StringDecoder.decodeString(new byte[]{}, 150), StringDecoder.decodeString(new byte[]{}, 150)
                + controller.getAdId() + StringDecoder.decodeString(new byte[]{}, 129) + controller.getAdType());

        // Only the first call per manager can be delayed. For example, with init at 10000 ms and a
        // first call at 11200 ms, cost is 1200 and loading is posted 1800 ms later. A cost of 0 or
        // less, or of 3000 or more, loads at once.
        if (isFirstTime) {
            AppLog2.logDebugWithTrace(ByteStringDecoder.decodeString(new byte[]{}, 10), StringDecoder.decodeString(new byte[]{}, 32));
            isFirstTime = false;
            long cost = System.currentTimeMillis() - AdInitializer.getInstance().getInitTime();
            if (cost < 3000 && cost > 0) {
                MainThread.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppLog2.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 210), StringDecoder.decodeString(new byte[]{}, 225));
                        loadNativeAD(controller);
                    }
                }, (3000L - cost));
                return;
            }
        }

        loadNativeAD(controller);
    }

    private boolean isFirstTime = true;
    private int plaqueWidth = -1;


    public void loadNativeAD(AdController controller) {

        // A controller whose decoded parameter equals the decoded value is skipped entirely, with
        // no error reported.
        if (TextUtils.equals(controller.getParam(ByteStringDecoder.decodeString(new byte[]{}, 85)), StringDecoder.decodeString(new byte[]{}, 229))) {
            return;
        }

        AppLog2.logInfo(StringDecoder.decodeString(new byte[]{}, 247), StringDecoder.decodeString(new byte[]{}, 96)
                + controller.getAdId() + StringDecoder.decodeString(new byte[]{}, 45) + controller.getAdType());

        // Each call builds its own request and listener bound to this controller, so repeated
        // calls for one ad id each write their results into the same map slot.
        NativeAdParams.Builder builder = new NativeAdParams.Builder(controller.getCodeId());
        NativeAdListener mVivoAdListener = new NativeAdLoadListener(NativeAdManager.this, controller);
        VivoNativeAd mNativeAd = new VivoNativeAd(SdkManager.getSharedInstance().getActivity(), builder.build(), mVivoAdListener);
        mNativeAd.loadAd();

    }


    public void onDestroy() {
        // Releases the tracked video and resets the flag, without nulling the field as closeMsg
        // does.
        if (tVideoView != null) {
            tVideoView.release();
            isQQVideo = false;
        }
    }

    public void onPause() {
        // Pausing is done only when a video view is tracked; otherwise this call has no effect.
        if (tVideoView != null) {

            AppLog2.logInfo(StringDecoder.decodeString(new byte[]{}, 8), StringDecoder.decodeString(new byte[]{}, 215));
            tVideoView.pause();
        }
    }

    public void onResume() {
        if (tVideoView != null) {

            AppLog2.logInfo(StringDecoder.decodeString(new byte[]{}, 18), ByteStringDecoder.decodeString(new byte[]{}, 31) + isQQVideo);
            {
                try {
                    // When the flag is false, playback is paused and then started; when true,
                    // start is called directly. Any throwable from the player is printed and
                    // ignored.
                    if (!isQQVideo) {
                        tVideoView.pause();
                    }
                    tVideoView.start();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }

    }
}

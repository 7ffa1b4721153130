package ad.sdk.core.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import ad.nativebridge.AdController;
import app.util.AppLog2;

/**
 * A native ad's material (title, texts, images, media view) as the ad SDK delivered it, and the hooks that register its
 * view with the SDK. NativeAdData fills it.
 */
public class AdConstants {
    private static final String TAG = "AdConstants";

    /** Video playback events of the ad's media view. */
    public interface MediaListener {
        void onVideoLoad();

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onVideoError(int code, String msg);

        void onVideoAdComplete();
    }

    /** Download progress of an app ad. */
    public interface DownloadListener2 {
        void downloadFailed(int errorCode, String errorMsg);

        void downloadFinished();

        void appInstalled();

        void downloadActive(int progress);
    }

    /** Registers an ad container view with the ad SDK. */
    public interface AdContainerRegisterListener {
        void registerAd(ViewGroup container, List<View> clickViews, ViewGroup.LayoutParams params);
    }

    /** The parts of an app ad's details that can be clicked. */
    public static class ClickArea {
        public enum Item {PRIVACY, PERMISSION, INTRODUCE}
    }

    /** Registers a bound ad view with the ad SDK. */
    public interface NativeAdBindListener {
        void registerAd(NativeAdBinder adBinder, List<View> clickViews, FrameLayout.LayoutParams params);
    }

    protected final Context context;
    protected String mTitle;
    protected String mDesc;
    protected String mButtonText;
    protected String mIconUrl;
    protected List<String> mImageList = new ArrayList<>();
    protected AdController mADParam;
    protected Object data;
    protected View mediaView;
    protected Bitmap mLogoBitmap;
    protected String renderType;
    protected MediaListener mMediaListener;
    protected AdContainerRegisterListener mRegisterListener;
    protected NativeAdBindListener mRegisterViewListener;
    protected DownloadListener2 downloadListener;
    /** Who serves the ad, and the app an app ad installs: its name, developer and version (unset when the SDK gave none). */
    protected String mAdSource;
    protected String mAdName;
    protected String mAdCompany;
    protected String mAdVersion;
    private Bitmap bigBitmap;

    public AdConstants(Context context, AdController adParam) {
        this.context = context;
        this.mADParam = adParam;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDesc() {
        return mDesc;
    }

    public String getButtonText() {
        return mButtonText;
    }

    public View getMediaView() {
        return mediaView;
    }

    public AdController getADParam() {
        return mADParam;
    }

    public String getRenderType() {
        return renderType;
    }

    public List<String> getImageList() {
        return mImageList;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public String getAdSource() {
        return mAdSource;
    }

    public String getAdName() {
        return mAdName;
    }

    public String getAdCompany() {
        return mAdCompany;
    }

    public String getAdVersion() {
        return mAdVersion;
    }

    public Bitmap getAdLogo() {
        return mLogoBitmap;
    }

    public Bitmap getBigBitmap() {
        return bigBitmap;
    }

    public void setBigBitmap(Bitmap bigBitmap) {
        this.bigBitmap = bigBitmap;
    }

    public void setDownloadListener(DownloadListener2 downloadListener) {
        this.downloadListener = downloadListener;
    }

    /** Hands the bound ad view to the ad SDK, which then reports its show and clicks. */
    public void registerView(NativeAdBinder adBinder, List<View> clickViews, FrameLayout.LayoutParams params) {
        if (mRegisterViewListener != null) {
            mRegisterViewListener.registerAd(adBinder, clickViews, params);
        }
    }

    public void registerView(ViewGroup container, List<View> clickViews, ViewGroup.LayoutParams params) {
        if (mRegisterListener != null) {
            mRegisterListener.registerAd(container, clickViews, params);
        }
    }

    /** A click on one of the app's details (privacy policy, permissions, introduction); the ad SDK opens its page. */
    public void onViewClick(ClickArea.Item item, View view) {
        AppLog2.logInfo(TAG, "detail click " + item + " " + (mADParam != null ? mADParam.getAdId() : -1));
    }

    /** Lets go of the material once the ad is closed. */
    public void destory() {
        mediaView = null;
        mLogoBitmap = null;
        bigBitmap = null;
        data = null;
        mMediaListener = null;
        downloadListener = null;
    }
}

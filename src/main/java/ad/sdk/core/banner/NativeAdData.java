/*
 * Holds the metadata for one native ad: title, description, button text, icon URL, logo bitmap,
 * media view, image URLs, render type, an opaque data object and listeners. The fields are
 * inherited from AdConstants; this class fills them through setters and reads them back through
 * getters, several of which override superclass methods.
 */
package ad.sdk.core.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import ad.nativebridge.AdController;

import java.util.List;

/**
 * NativeAd 元数据存储类
 */
public class NativeAdData extends AdConstants {

    public NativeAdData(Context context, AdController adParam) {
        super(context, adParam);
    }

    public MediaListener getMediaListener() {
        return mMediaListener;
    }

    public void setIconUrl(String iconUrl) {
        this.mIconUrl = iconUrl;
    }

    public void setRegisterListener(AdContainerRegisterListener listener) {
        mRegisterListener = listener;
    }

    public void setRegisterViewListener(NativeAdBindListener registerViewListener) {
        mRegisterViewListener = registerViewListener;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    /**
     * Returns the AdController held in mADParam.
     */
    public AdController getAdView() {
        return mADParam;
    }

    public Object getData() {
        return data;
    }

    /**
     * Appends to mImageList rather than replacing it, so calls with [a] and then [b] leave both
     * entries in the list.
     */
    public void addImages(List<String> list) {
        mImageList.addAll(list);
    }


    @Override
    public String getButtonText() {
        return mButtonText;
    }

    @Override
    public String getDesc() {
        return mDesc;
    }

    @Override
    public View getMediaView() {
        return mediaView;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    public void setLogoBitmap(Bitmap logoBitmap) {
        this.mLogoBitmap = logoBitmap;
    }

    public void setMediaView(View mediaView) {
        this.mediaView = mediaView;
    }

    public void setRenderType(String renderType) {
        this.renderType = renderType;
    }

    public void setDesc(String mDesc) {
        this.mDesc = mDesc;
    }

    public void setButtonText(String mButtonText) {
        this.mButtonText = mButtonText;
    }

    /**
     * Accepts any object with no type check; getData returns it unchanged, so callers must cast it
     * themselves.
     */
    public void setData(Object data) {
        this.data = data;
    }
}
